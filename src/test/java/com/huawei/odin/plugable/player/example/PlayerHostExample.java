/*
 * A Robolectric test that acts as a host: it sets the shadow clock to wall time, builds an
 * activity, takes the player service from the framework with a fresh config, and registers a
 * handler that records message codes. It picks a player view by the player.view property, adds it
 * to the activity's content view and runs the looper for 500 ms. It then gives the view the
 * channel and a data source, steps the looper one second at a time while printing state, position
 * and duration, and prints the current content and the messages. It ends by stopping the play and
 * destroying the view.
 */
package com.huawei.odin.plugable.player.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.PlayerService;
import com.huawei.odin.plugable.player.PlayerTestBase;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.videocloud.framework.center.HostConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * An example host: it loads the player plug-in through the framework, puts a mini player view into its
 * activity, hands it the catalogue's first live channel (or, with -Dplayer.view=catchup|search|short, a
 * catch-up programme, the search view or a short video), runs the main looper for some seconds of player time
 * and prints what the player did.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerHostExample {
    private final List<Integer> messages = new ArrayList<>();

    @Test
    public void play() {
        // Any value other than short, catchup or search takes the mini player view, the same as
        // live.
        String kind = System.getProperty("player.view", "live");
        // The host runs on the wall clock.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IServicePlayer player = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        ((PlayerService) player).setConfigFetcher(new HostConfigFetcher());
        HandlerManager.getInstance().register(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });

        // Looks the channel up in the catalogue, which runs the looper itself.
        ChannelData channel = PlayerTestBase.channel("ch001");
        IPlayerView view;
        if ("short".equals(kind)) {
            view = player.getShortVideoView(activity);
        } else if ("catchup".equals(kind)) {
            view = player.getCatchuptvMiniPlayerView(activity);
        } else if ("search".equals(kind)) {
            view = player.getSearchMiniPlayerView(activity);
        } else {
            view = player.getMiniPlayerView(activity);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view.getView());
        // The views start from their own layout and messages; a search view also ends what was playing.
        run(500);
        // Every kind of view gets the channel before its data source.
        view.setCurChannelData(channel);

        if ("short".equals(kind)) {
            // A short video is set up in two steps: the data source is set without playing, then
            // play is restarted.
            view.setDataSourceOnly(PlayerTestBase.content(PlayerType.SHORT_VOD, "short001", "m_short001_hls"));
            view.restartPlayShortVideo();
        } else if ("catchup".equals(kind)) {
            view.setDataSource(PlayerTestBase.content(PlayerType.CATCHUP_TV, "pb_ch001_0600", "m_ch001_hls"));
        } else {
            // Live, search and any unrecognised kind all play the channel, converted to a
            // PlayerInfo.
            view.setDataSource(PlayerUtils.convert(channel));
        }

        ILogicPlayer logic = PlayerLogicCenter.getInstance().getPlayerLogic();
        // Six samples: t=0 only runs tasks already due, and each later step moves 1000 ms on, so
        // the last sample is 5000 ms after the data source was set.
        for (int second = 0; second <= 5; second++) {
            run(second == 0 ? 0 : 1000);
            System.out.println("player " + kind + " t=" + second + "s state=" + logic.getPlayerState()
                + " position=" + logic.getCurrentPosition() + "ms duration=" + logic.getDuration() + "ms");
        }
        PlayerInfo info = player.getCurrentPlayerInfo();
        // Prints "playing null" when the service has no current content.
        System.out.println("playing " + (info == null ? null : info.getPlayerType() + " " + info.getContentId()));
        System.out.println("messages " + messages);
        // The play is ended before the view is destroyed; run(0) then lets the tasks both calls
        // post run before the test ends.
        view.endPlayAtOnce();
        view.destroy();
        run(0);
    }

    /**
     * Runs tasks due within the given span, and only those already due when it is 0.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
