/*
 * Base for Robolectric tests that start the plug-in as a host would. Before each test it moves the
 * shadow clock forward a day to noon, takes the player service from the framework, gives it a
 * shared HostConfigFetcher and registers a main-looper handler that records the what of each
 * message in arrival order. After each test it stops the player, drains the looper and unregisters
 * the handler. Static helpers reach the logic singleton, the engine and the server service, build
 * catalogue channels and contents, and run the main looper.
 */
package com.huawei.odin.plugable.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;
import com.huawei.playerinterface.HlsDmpPlayer;
import com.huawei.videocloud.framework.center.HostConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.videosdk.server.VideoSdkService;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Starts the plug-in as the host does (the player service from the framework, with the host's config) and records
 * the messages the logic layer sends.
 */
public abstract class PlayerTestBase {
    /**
     * Filled only while the main looper runs, so tests call idle() or idleFor() before they read
     * it; subclasses may clear it mid-test to look at one step alone.
     */
    protected final List<Integer> messages = new ArrayList<>();

    /**
     * Bound to the main looper, so messages handed to it through HandlerManager are recorded only
     * when the looper is run.
     */
    private final Handler recorder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    protected IServicePlayer service;

    /**
     * The same instance is given to the service in every test, so a test that changes a key must
     * set it back, as the guest-login test does in a finally block.
     */
    protected final HostConfigFetcher config = new HostConfigFetcher();

    /**
     * Each test starts at noon a day later than the one before, so the process-wide player sees time pass, the
     * server's daily play allowance starts afresh and no play runs past midnight.
     */
    private static long clockShift;

    @Before
    public void startPlugin() {
        // Example: the first test runs one day ahead of the real clock, the second two days ahead,
        // and so on.
        clockShift += 86_400_000L;
        Calendar noon = Calendar.getInstance();
        noon.setTimeInMillis(System.currentTimeMillis() + clockShift);
        // Only the hour is set; minutes, seconds and milliseconds keep the current values, so the
        // clock lands somewhere in the hour after twelve.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
        service = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        ((PlayerService) service).setConfigFetcher(config);
        HandlerManager.getInstance().register(recorder);
    }

    @After
    public void stopPlayer() {
        // The looper runs after the stop so that messages the stop posts are handled while the
        // recorder is still registered.
        logic().stop();
        idle();
        HandlerManager.getInstance().unRegister(recorder);
    }

    protected static ILogicPlayer logic() {
        return PlayerLogicCenter.getInstance().getPlayerLogic();
    }

    protected static HlsDmpPlayer engine() {
        // Returns null when no engine player exists; tests check for null before asking it
        // anything.
        return (HlsDmpPlayer) PlayerInstance.getInstance().getDmpPlayer();
    }

    protected static VideoSdkService server() {
        return (VideoSdkService) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    /** A live channel of the catalogue as the live-video service hands it to the host. */
    public static ChannelData channel(String contentId) {
        // Filled by the listener's success callback, which arrives only after the looper is run
        // below.
        List<ChannelData> channels = new ArrayList<>();
        IChannelListener listener = new IChannelListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onChannelFectchedSuccess(ResultData data) {
                channels.addAll((List<ChannelData>) data.getData());
            }

            @Override
            public void onChannelFetchedFailed() {
            }

            @Override
            public void onGetChannelTotalCount(ResultData data) {
            }
        };
        IServiceLiveVideo live = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        // Only cat_news and cat_sports are searched; a channel in any other category ends in the
        // AssertionError below.
        live.getCategoryChannelList("cat_news", listener, -1, 0);
        live.getCategoryChannelList("cat_sports", listener, -1, 0);
        idle();
        // The first channel in list order whose logical content id matches is returned.
        for (ChannelData channel : channels) {
            if (channel.getLogicalChannel().getContentId().equals(contentId)) {
                return channel;
            }
        }
        throw new AssertionError("no channel " + contentId);
    }

    /** A content of the stand-in server's catalogue, with its HLS H.264 media. */
    public static PlayerInfo content(PlayerType type, String contentId, String mediaId) {
        // Gives a single media entry with format "2" and codec H.264, the combination the logic
        // layer can pick.
        PlayerInfo info = PlayerInfo.create(type);
        info.setContentId(contentId);
        MediaInfo media = new MediaInfo();
        media.setMediaId(mediaId);
        media.setFileFormat("2");
        media.setVideoCodec("H.264");
        // Copied into an ArrayList because singletonList cannot be changed, and the list is handed
        // on in a form that can be.
        info.setMediaInfoList(new ArrayList<>(Collections.singletonList(media)));
        return info;
    }

    public static void idle() {
        // Runs only tasks that are due now; idleFor also moves the shadow clock forward and runs
        // the tasks due within that span.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
