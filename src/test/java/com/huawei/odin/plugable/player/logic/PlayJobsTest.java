/*
 * Integration tests on PlayerTestBase that drive the logic layer the way the views do. Each test
 * makes a PlayerViewHelper of a view type whose mini listener is a proxy that logs the names of
 * the methods called on it. The test then feeds content through the helper or the logic singleton
 * and runs the looper. It checks the recorded message codes, the view calls, the logic state, the
 * engine and what the server and the statistics managers recorded: bookmarks, reported seconds and
 * events. After each test the helpers' listeners are set back to null.
 */
package com.huawei.odin.plugable.player.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.odin.plugable.player.PlayerTestBase;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;
import com.huawei.odin.plugable.player.view.core.base.helper.PlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.helper.listener.IMiniPlayerViewListener;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.usermgr.UserMgrService;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.reportplaylimit.ReportPlayLimitRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The logic jobs, from a view helper (as the views join it) through PlayerLogicCenter to the server and the
 * player engine, and back as messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest extends PlayerTestBase {
    /**
     * Names of the listener methods called, in call order and with repeats.
     */
    private final List<String> viewCalls = new ArrayList<>();

    private final List<PlayerViewHelper> helpers = new ArrayList<>();

    @After
    public void dropHelpers() {
        for (PlayerViewHelper helper : helpers) {
            // The same false flag used when the listener was set is passed again with the null
            // listener.
            helper.setMiniListener(null, false);
        }
    }

    /** A view helper whose mini listener records what the views would be told. */
    private PlayerViewHelper helper(PlayerConstants.PlayerViewType type) {
        PlayerViewHelper helper = new PlayerViewHelper(type);
        // Object methods also reach this handler: equals answers by identity, hashCode by identity
        // hash, and every other Object method returns "view". Without this branch, equals would
        // return null and fail when unboxed to boolean.
        IMiniPlayerViewListener listener = (IMiniPlayerViewListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {IMiniPlayerViewListener.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? (Object) (proxy == args[0])
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "view";
                }
                // Every interface method is logged by name and returns null.
                viewCalls.add(method.getName());
                return null;
            });
        helper.setMiniListener(listener, false);
        helpers.add(helper);
        return helper;
    }

    @Test
    public void liveChannelPlaysAfterAuthAndPlayLimitReport() {
        // The clock has moved to a new day, so a report adds one day entry to the server's map: n
        // entries become n + 1.
        int reportedDays = server().getReportedSeconds().size();
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.live);
        helper.setDataSource(content(PlayerType.Live, "ch001", "m_ch001_hls"));
        idle();

        // 20000006 comes first, before any outcome; the auth-failure test shows it ahead of each
        // one.
        assertEquals(Integer.valueOf(20000006), messages.get(0));
        assertTrue(messages.contains(20000018));
        assertTrue(messages.contains(20000001));
        assertTrue(viewCalls.contains("onPlayerPlaying"));
        assertEquals(PlayerState.playing, logic().getPlayerState());
        assertEquals("ch001", service.getCurrentPlayerInfo().getContentId());
        assertTrue(engine().isPlaying());
        assertEquals(reportedDays + 1, server().getReportedSeconds().size());
    }

    @Test
    public void vodFollowsTheClockKeepsABookmarkAndCanBeReplayedAfterItEnds() {
        ((UserMgrService) Framework.getInstance().findService("usermgr.IServiceUserMgr")).setLogin(true);
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.video);
        helper.setDataSource(content(PlayerType.VOD, "vod001", "m_vod001_hls"));
        idle();
        // After 5000 ms of looper time the position is 5000 ms within 100 ms, of a 60000 ms
        // programme.
        idleFor(5000);
        assertEquals(60000, logic().getDuration());
        assertEquals(5000, logic().getCurrentPosition(), 100);

        logic().stop();
        idle();
        // The bookmark is stored in seconds: 5000 ms becomes "5".
        assertEquals("5", server().getBookmarks().get("vod001"));
        assertEquals(PlayerState.init, logic().getPlayerState());

        helper.setDataSource(content(PlayerType.VOD, "vod001", "m_vod001_hls"));
        idle();
        // 61000 ms is longer than the whole 60000 ms programme, wherever play starts, so it
        // reaches the end: 20000004 arrives and the state is complete.
        idleFor(61000);
        assertTrue(messages.contains(20000004));
        assertEquals(PlayerState.complete, logic().getPlayerState());

        // The ended programme plays again from the start.
        messages.clear();
        helper.setDataSource(content(PlayerType.VOD, "vod001", "m_vod001_hls"));
        idle();
        assertEquals(Integer.valueOf(20000006), messages.get(0));
        assertEquals(PlayerState.playing, logic().getPlayerState());
        ((UserMgrService) Framework.getInstance().findService("usermgr.IServiceUserMgr")).setLogin(false);
    }

    @Test
    public void authFailuresReachTheirViews() {
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.live);
        // Each of the four contents gives 20000006 and then one outcome code, in the order
        // 20000005, 20000007, 20000014, 20000003; the last content has a null media id.
        helper.setDataSource(content(PlayerType.Live, "ch003", "m_ch003_hls"));
        idle();
        helper.setDataSource(content(PlayerType.Live, "ch005", "m_ch005_hls"));
        idle();
        helper.setDataSource(content(PlayerType.Live, "ch004", "m_ch004_hls"));
        idle();
        helper.setDataSource(content(PlayerType.Live, "ch001", null));
        idle();
        assertEquals(Arrays.asList(20000006, 20000005, 20000006, 20000007, 20000006, 20000014, 20000006, 20000003),
            messages);
        assertTrue(viewCalls.containsAll(Arrays.asList("onPlayerUnSubscribe", "onPlayerUnLogin",
            "onLocationAuthFailed", "onPlayerError")));
    }

    @Test
    public void guestMustLogInWhenTheConfigSaysSo() {
        // Set back in the finally block, so later tests in the same process get "0" even if the
        // play throws.
        config.set("cfg_top_guest_need_login", "1", null);
        try {
            helper(PlayerConstants.PlayerViewType.live).setDataSource(content(PlayerType.Live, "ch001", "m_ch001_hls"));
            idle();
        } finally {
            config.set("cfg_top_guest_need_login", "0", null);
        }
        assertEquals(Arrays.asList(20000006, 20000007), messages);
        // No engine may exist at all, so null counts as not playing.
        assertFalse(engine() != null && engine().isPlaying());
    }

    @Test
    public void seekSuspendAndResumeReachTheEngine() {
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.video);
        helper.setDataSource(content(PlayerType.VOD, "vod001", "m_vod001_hls"));
        idle();
        // Cleared after the first play so the checks below see only what the seek sends.
        messages.clear();

        logic().seekAndPlay(30000);
        idle();
        assertTrue(messages.containsAll(Arrays.asList(20000018, 20000001)));
        assertEquals(30000, logic().getCurrentPosition(), 100);

        logic().suspend();
        idle();
        assertEquals(PlayerState.suspend, logic().getPlayerState());
        assertTrue(messages.contains(20000008));
        // 3000 ms pass while suspended and the position stays at 30000.
        idleFor(3000);
        assertEquals(30000, logic().getCurrentPosition(), 100);

        messages.clear();
        logic().resume();
        idle();
        // Resume sends exactly these four codes first, in this order.
        assertEquals(Arrays.asList(20000019, 20000018, 20000020, 20000001), messages.subList(0, 4));
        idleFor(2000);
        // 2000 ms after resume the position has moved from 30000 to 32000.
        assertEquals(32000, logic().getCurrentPosition(), 100);

        // A seek that asks for a pause stays paused once it completes.
        PlayerInstance.getInstance().seekAndPause(10000);
        idle();
        assertFalse(engine().isPlaying());
    }

    @Test
    public void endOfASessionIsRecordedOnceAndWithItsOwnType() {
        helper(PlayerConstants.PlayerViewType.short_video).setDataSource(content(PlayerType.SHORT_VOD, "short002",
            "m_short002_hls"));
        idle();
        logic().suspend();
        idle();
        // The count after the suspend, which already sent the end record.
        int stats = StatManager.getInstance().getEvents().size();
        // The suspend sent the end record; stopping without a new start sends none again.
        logic().stop();
        idle();
        assertEquals(stats, StatManager.getInstance().getEvents().size());

        idleFor(1000);
        helper(PlayerConstants.PlayerViewType.live).setDataSource(content(PlayerType.Live, "ch001", "m_ch001_hls"));
        idle();
        stats = StatManager.getInstance().getEvents().size();
        // A new player replacing the live one ends the live session as live.
        PlayerInstance.getInstance().createAndPlay("http://127.0.0.1:8080/short/clip2.m3u8", PlayerType.SHORT_VOD,
            0, false, 0);
        idle();
        assertEquals("LivePlayEvent", StatManager.getInstance().getEvents().get(stats).getClass().getSimpleName());
    }

    @Test
    public void playLastWithoutACachedLiveChannelKeepsTheCurrentPlay() {
        // No live channel is cached, so playLast has nothing to play.
        PlayerConfig.getInstance().setLastLiveVideo(null);
        helper(PlayerConstants.PlayerViewType.short_video).setDataSource(content(PlayerType.SHORT_VOD, "short002",
            "m_short002_hls"));
        idle();
        logic().playLast();
        logic().stop();
        idle();
        // After playLast and stop no engine is left.
        assertNull(engine());
    }

    @Test
    public void playTimeOfAStopReportThatFailedGoesWithTheNextReport() throws Exception {
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.live);
        helper.setDataSource(content(PlayerType.Live, "ch001", "m_ch001_hls"));
        idle();
        idleFor(10000);
        ReportPlayLimitImpl reports = (ReportPlayLimitImpl) PlayerLogicCenter.getInstance().getReportPlayLimitLogic();
        // The local name service hides the inherited service field within this method.
        Field service = ReportPlayLimitImpl.class.getDeclaredField("videoSDKService");
        service.setAccessible(true);
        // The play-limit report fails without an answer, as on a network error.
        service.set(reports, (IServiceVideoSDK) (request, cb) -> {
            if (request instanceof ReportPlayLimitRequest) {
                // A failure with an empty ResultData.
                cb.onFailed(new ResultData(null, null));
            } else {
                server().send(request, cb);
            }
        });
        logic().stop();
        idle();
        // init() runs after the failed stop report; the next play's report must then carry those
        // 10 seconds: R reported seconds before become R + 10.
        reports.init();

        int reported = reportedSeconds();
        helper.setDataSource(content(PlayerType.Live, "ch001", "m_ch001_hls"));
        idle();
        assertEquals(reported + 10, reportedSeconds());
    }

    /**
     * Sums every day's seconds, so the check does not depend on the day a report is filed under.
     */
    private static int reportedSeconds() {
        int seconds = 0;
        for (int daySeconds : server().getReportedSeconds().values()) {
            seconds += daySeconds;
        }
        return seconds;
    }

    @Test
    public void shortVideoStartStatisticsCarryTheBufferTime() {
        helper(PlayerConstants.PlayerViewType.short_video).setDataSource(content(PlayerType.SHORT_VOD, "short002",
            "m_short002_hls"));
        idle();
        // Three seconds pass after the player was prepared, so the start statistics sent by the
        // seek report 3 seconds and the analytics event 3000 ms.
        idleFor(3000);
        int stats = StatManager.getInstance().getEvents().size();
        int analytics = AnalyticsManager.getInstance().getEvents().size();
        // Every seek starts playing again, three seconds after the player was prepared.
        logic().seekAndPlay(1000);
        idle();
        // The trailing comma keeps values such as 30 from matching.
        assertTrue(StatManager.getInstance().getEvents().get(stats).toString().contains("bufferingDuration=3,"));
        assertEquals("3000", AnalyticsManager.getInstance().getEvents().get(analytics).getValue());
    }

    @Test
    public void categoriesAndTheirChannelsArrive() {
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.live);
        // Three requests in order give 20001003, then 20001001 for cat_news, then 20001002 for a
        // category the catalogue lacks.
        helper.getChannelCategories();
        idle();
        helper.getCategoryChannelList("cat_news");
        idle();
        helper.getCategoryChannelList("no_such_category");
        idle();
        assertEquals(Arrays.asList(20001003, 20001001, 20001002), messages);
    }

    @Test
    public void qualitySubtitleAndTrackComeFromThePlaylist() {
        PlayerViewHelper helper = helper(PlayerConstants.PlayerViewType.video);
        helper.setDataSource(content(PlayerType.VOD, "vod001", "m_vod001_hls"));
        idle();

        List<String> qualities = helper.getSupportBitrateList();
        assertTrue(qualities.containsAll(Arrays.asList("LD", "SD", "HD", "UHD")));
        helper.setBitrate("LD");
        // After LD is chosen, the engine reports 350 for PLAY_BITRATE.
        assertEquals(350, engine().getProperties(HAGetParam.PLAY_BITRATE));

        // Subtitles and audio tracks come back in playlist order.
        assertEquals(Arrays.asList("en", "fr"), logic().getSubtitleList());
        assertEquals(Arrays.asList("en", "fr", "de"), logic().getAudioTrackList());
        helper.setSubtitle("fr");
        helper.setTrack("de");
        // The helper's choices reach the engine's switch settings unchanged.
        assertEquals("fr", engine().getSetting(HASetParam.SWITCH_SUBTITLES_TRACK));
        assertEquals("de", engine().getSetting(HASetParam.SWITCH_AUDIO_TRACK));
    }
}
