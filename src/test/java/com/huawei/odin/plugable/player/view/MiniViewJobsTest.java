/*
 * Checks the mini views that the service hands out (live, search, catch-up and short-video cell)
 * on a vertical page inside a Robolectric Activity. openPage builds the page before each test.
 * show adds each view's root to the page and records the view, so closeViews can destroy it once
 * the shared player has been stopped. Tests hand over content and drive buttons, touch gestures
 * and surface callbacks. They then check the logic's PlayerState, the engine's settings, the
 * posted message codes, the Intents started on the application's shadow and the calls caught by
 * recorder proxies.
 */
package com.huawei.odin.plugable.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.odin.plugable.player.PlayerService;
import com.huawei.odin.plugable.player.PlayerTestBase;
import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.framework.center.HostConfigFetcher;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.util.ObjectContainer;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.listener.IPlayLimitListener;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.player.view.IPlayerViewCallback;
import com.elrotec.plugable.api.usermgr.UserMgrService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mini-view jobs as the host joins them: views from PlayerService on an Activity, catalogue content handed to them,
 * their buttons and gestures, and what reaches the player, the host's callbacks and the started Intents.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniViewJobsTest extends PlayerTestBase {
    /**
     * Every view passed to show, in order; closeViews destroys each one.
     */
    private final List<IPlayerView> views = new ArrayList<>();

    /**
     * Built fresh for each test; setup takes it to the resumed state.
     */
    private Activity activity;

    /**
     * The Activity's content view; views added through show stack from top to bottom.
     */
    private LinearLayout page;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
    }

    /** Stops while the views listen (their helpers then keep a plain pause to replay); drops the clip's bookmark. */
    @After
    public void closeViews() {
        // The short-video view is cleared and the bookmark reset first, then the player is stopped
        // and the looper idled, and only after that are the views destroyed.
        service.clearCurrentShortVideoView();
        service.cacheVodBookmark("short001", 24000, 24000);
        logic().stop();
        idle();
        for (IPlayerView view : views) {
            view.destroy();
        }
    }

    @Test
    public void miniViewsInflateAttachTheSurfaceAndPlay() {
        ChannelData ch001 = channel("ch001");
        IPlayerView live = service.getMiniPlayerView(activity);
        View liveRoot = show(live);
        live.setCurChannelData(ch001);
        live.setDataSource(PlayerUtils.convert(ch001));
        // runUntil steps one task at a time, so the short loading state is seen before a full idle
        // would move past it.
        assertTrue(runUntil(() -> loading(liveRoot)));
        idle();
        assertPlaying(liveRoot);
        // While playing, the play/pause button shows the stop picture.
        assertEquals(R.mipmap.play_stop, icon(liveRoot));
        // Two more live views built in one turn each ask for the last state; the latest shows it.
        show(service.getMiniPlayerView(activity));
        View third = show(service.getMiniPlayerView(activity));
        idle();
        assertEquals(R.mipmap.play_stop, icon(third));

        // The search view ends the current play.
        IPlayerView search = service.getSearchMiniPlayerView(activity);
        View searchRoot = show(search);
        // The search view holds a surface at once, and after 1.5 s the current play is back in the
        // init state.
        assertTrue(surfaceIn(searchRoot));
        assertState(PlayerState.init, 1500);
        search.setDataSource(PlayerUtils.convert(channel("ch002")));
        idle();
        assertPlaying(searchRoot);
        // The search view's play becomes the service's current one.
        assertEquals("ch002", service.getCurrentPlayerInfo().getContentId());
    }

    @Test
    public void playPauseButtonTransportCallsAndLifecycle() {
        ChannelData ch001 = channel("ch001");
        IPlayerView live = service.getMiniPlayerView(activity);
        View root = playLive(ch001, live);
        // A PlayerInfo converted from the same channel counts as the current one; a different
        // channel and media id do not.
        assertTrue(service.isSameAsCurPlayerInfo(PlayerUtils.convert(ch001)));
        assertFalse(service.isSameAsCurPlayerInfo(content(PlayerType.Live, "ch002", "m_ch002_264")));

        click(root, R.id.player_play_pause_btn);
        // One click suspends the play within 500 ms and turns the icon into the play picture; the
        // second click restores both.
        assertState(PlayerState.suspend, 500);
        assertEquals(R.mipmap.small_player_play, icon(root));
        click(root, R.id.player_play_pause_btn);
        idleFor(500);
        assertPlaying(root);
        assertEquals(R.mipmap.play_stop, icon(root));

        live.pausePlay();
        assertState(PlayerState.suspend, 500);
        live.resumePlay();
        assertState(PlayerState.playing, 500);
        live.endPlay();
        idleFor(500);
        // endPlay clears the current info, so the same channel no longer matches.
        assertNull(service.getCurrentPlayerInfo());
        assertFalse(service.isSameAsCurPlayerInfo(PlayerUtils.convert(ch001)));
        live.startPlay();
        // startPlay rebuilds the play, allowing it up to 1.5 s to reach playing.
        assertState(PlayerState.playing, 1500);
        assertTrue(engine().isPlaying());

        live.pause();
        assertState(PlayerState.suspend, 500);
        live.resume();
        idleFor(500);
        assertPlaying(root);
        // A wake lock is held while the view plays and is released by destroy.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        live.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void authResultsShowTheirLayersAndButtons() {
        IPlayerView live = service.getMiniPlayerView(activity);
        View root = show(live);
        View layer = root.findViewById(R.id.player_subscribe_layout);
        View button = root.findViewById(R.id.player_login_subscribe_btn);

        // ch004 shows the subscribe layer without its button and with the area-unavailable text.
        live.setDataSource(PlayerUtils.convert(channel("ch004")));
        idle();
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(activity.getString(R.string.i_area_unavailiable), text(root, R.id.player_status_remind_text));

        live.setDataSource(PlayerUtils.convert(channel("ch003")));
        idle();
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        // For ch003 the button is shown, and a click starts the subscribe action with playType
        // live.
        button.performClick();
        Intent subscribe = nextStarted();
        assertEquals("com.huawei.videocloud.action.SUBSCRIBE", subscribe.getAction());
        assertEquals("live", subscribe.getStringExtra("playType"));

        live.setDataSource(PlayerUtils.convert(channel("ch005")));
        idle();
        assertEquals(View.VISIBLE, layer.getVisibility());
        // For ch005 the same button starts the login action instead.
        button.performClick();
        Intent login = nextStarted();
        assertEquals("com.huawei.videocloud.action.LOGIN", login.getAction());
        assertEquals("live", login.getStringExtra("playType"));

        // An unknown media id hides the subscribe layer and shows the network error view.
        live.setDataSource(content(PlayerType.Live, "ch001", "no_such_media"));
        idle();
        assertEquals(View.GONE, layer.getVisibility());
        PlayerNetworkErrorView error = errorView(root);
        assertEquals(View.VISIBLE, error.getVisibility());
        messages.clear();
        // Clicking the error view's second child must post 20000006 first and 20000003 somewhere
        // after it.
        error.getChildAt(1).performClick();
        idle();
        assertEquals(Integer.valueOf(20000006), messages.get(0));
        assertTrue(messages.contains(20000003));
    }

    @Test
    public void loginAndLogoutAreAuthorisedAgain() {
        // The user manager is looked up by its service name so the test can switch the login
        // state.
        UserMgrService users = (UserMgrService) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        IPlayerView live = service.getMiniPlayerView(activity);
        View root = show(live);
        View layer = root.findViewById(R.id.player_subscribe_layout);
        live.setDataSource(PlayerUtils.convert(channel("ch005")));
        idle();
        assertEquals(View.VISIBLE, layer.getVisibility());

        // The host's login page logs the user in; the host ends and starts the play.
        users.setLogin(true);
        // The login event is posted first; the host then ends the play and starts it again.
        EventBusFactory.getInstance().getCommon().post(new EventMessage("event_login_success"));
        live.endPlay();
        idleFor(500);
        live.startPlay();
        idleFor(1500);
        assertPlaying(root);
        assertEquals(View.GONE, layer.getVisibility());

        // Logged out while the page was paused: the play is authorised again on resume.
        live.pause();
        users.setLogin(false);
        EventBusFactory.getInstance().getCommon().post(new EventMessage("event_logout_success"));
        idleFor(500);
        messages.clear();
        // On resume both message codes are posted and the subscribe layer comes back for the
        // logged-out user.
        live.resume();
        idleFor(1500);
        assertTrue(messages.containsAll(Arrays.asList(20000006, 20000007)));
        assertEquals(View.VISIBLE, layer.getVisibility());
    }

    @Test
    public void playLimitShowsTheLimitLayerAndLocksTheControls() {
        ChannelData ch001 = channel("ch001");
        IPlayerView live = service.getMiniPlayerView(activity);
        View root = playLive(ch001, live);
        // Thirteen minutes of play reach the limit: the limit message code is posted and the error
        // view shows its limit state.
        idleFor(13 * 60 * 1000);
        assertTrue(messages.contains(20000017));
        PlayerNetworkErrorView error = errorView(root);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.isPlayLimitShow());
        // The play/pause button stops taking clicks, and the play ends as complete.
        assertFalse(root.findViewById(R.id.player_play_pause_btn).isClickable());
        assertState(PlayerState.complete, 0);

        // The same day, a new play is limited at once.
        idleFor(1500);
        // 1.5 s later the same channel is limited at once, and the engine is either absent or not
        // playing.
        live.setDataSource(PlayerUtils.convert(ch001));
        idle();
        assertTrue(errorView(root).isPlayLimitShow());
        assertEquals(View.VISIBLE, errorView(root).getVisibility());
        assertFalse(engine() != null && engine().isPlaying());
    }

    @Test
    public void liveShareFromTheMiniViewStartsAShareIntent() {
        View root = playLive(channel("ch001"), service.getMiniPlayerView(activity));
        View shareButton = root.findViewById(R.id.player_share_btn);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        shareButton.performClick();
        // The share panel is a popup window, so it is reached through the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_twitter).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch this channel live with me http://127.0.0.1:8080/share/live/twitter/ch001",
            share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shortVideoCellShowsItsDataPlaysFromTheBookmarkPausesAndResumes() {
        IPlayerView cell = service.getShortVideoView(activity);
        View root = show(cell);
        // setDataSourceOnly fills in title, length and watch count but starts nothing, so the
        // cover layer stays shown.
        cell.setDataSourceOnly(shortVideo(3));
        assertEquals("Goal of the Week", text(root, R.id.shortvideo_title_tv));
        // A length of 24 seconds reads as 00:24.
        assertEquals("00:24", text(root, R.id.short_time_tv));
        assertEquals("1.2K", text(root, R.id.number_watched_tv));
        assertTrue(shown(root, R.id.player_mul_cover_layout));
        assertEquals(R.mipmap.common_750x424_img, picture(root, R.id.player_cover_poster_iv));
        // The top bar makes room for the title: 85 dp.
        float density = root.getResources().getDisplayMetrics().density;
        // For a display density of 2 the bar is Math.round(85 × 2) = 170 px high.
        assertEquals(Math.round(85 * density), root.findViewById(R.id.player_top_layout).getLayoutParams().height);

        // An 8 s bookmark on a 24 s clip; the engine must receive 8000 as its history play point.
        service.cacheVodBookmark("short001", 8000, 24000);
        cell.restartPlayShortVideo();
        idle();
        assertPlaying(root);
        assertTrue(surfaceIn(root));
        assertFalse(shown(root, R.id.player_mul_cover_layout));
        assertEquals(8000, engine().getSetting(HASetParam.HISTORY_PLAY_POINT));
        // The feed position 3 passed in shortVideo becomes the service's current short-video
        // position.
        assertEquals(3, service.getCurShortVodPosition());

        // The engine starts again after a pause once its surface exists, as it does on screen.
        surfaceCallbacks(root, true);
        try {
            service.pauseShortVideoPlay();
            idleFor(2000);
            assertFalse(engine().isPlaying());
            int pausedAt = logic().getCurrentPosition();
            service.startShortVideoPlay();
            idleFor(2000);
            assertState(PlayerState.playing, 0);
            // After a 2 s pause and 2 s of play, the position is 2000 ms past the paused point,
            // within 200 ms.
            assertEquals(pausedAt + 2000, logic().getCurrentPosition(), 200);
        } finally {
            // The surface is reported destroyed again even when an assertion fails.
            surfaceCallbacks(root, false);
        }
    }

    @Test
    public void shortVideoIsClearedByTheHostAndJumpsToTheVodDetail() {
        IPlayerView cell = service.getShortVideoView(activity);
        View root = show(cell);
        cell.setDataSourceOnly(shortVideo(3));
        cell.restartPlayShortVideo();
        idle();
        // With the cell at feed position 3, the range 2 to 5 leaves the play running, while the
        // range 0 to 2 ends it and brings the cover back.
        service.clearShortVideoView(2, 5);
        assertState(PlayerState.playing, 0);
        service.clearShortVideoView(0, 2);
        idle();
        assertNull(service.getCurrentPlayerInfo());
        assertTrue(shown(root, R.id.player_mul_cover_layout));

        // Each restart waits 1.5 s after the previous stop.
        idleFor(1500);
        cell.restartPlayShortVideo();
        idle();
        service.clearCurrentShortVideoView();
        idle();
        assertNull(service.getCurrentPlayerInfo());
        // Clearing the current view also resets the position to -1.
        assertEquals(-1, service.getCurShortVodPosition());

        idleFor(1500);
        cell.restartPlayShortVideo();
        idleFor(6000);
        click(root, R.id.detail_layout);
        Intent detail = nextStarted();
        assertEquals(PhoneVodBlackActivity.class.getName(), detail.getComponent().getClassName());
        // The Vod travels as a long key into ObjectContainer and not as an extra of its own.
        assertEquals("short001", ((Vod) ObjectContainer.get(detail.getLongExtra("mvod", -1))).getId());
        assertTrue(detail.getBooleanExtra("isFromShortVideo", false));
        assertEquals("home", detail.getStringExtra("vodFrom"));
        assertEquals("play_from_home", detail.getStringExtra("adjustVodFrom"));
        // Six seconds of idling after the restart yield a reported play time of 5.
        assertEquals(5, detail.getIntExtra("shortVideoPlayTime", 0));
        // The jump to the detail page ends the short-video play.
        assertNull(service.getCurrentPlayerInfo());
    }

    @Test
    public void endOfACatchupProgrammeCallsTheHost() {
        ChannelData ch001 = channel("ch001");
        ChannelInfo channelInfo = PlayerUtils.convert(ch001).getChannelInfo();
        List<List<Object>> host = new ArrayList<>();
        IPlayerView catchup = service.getCatchuptvMiniPlayerView(activity);
        View root = show(catchup);
        // Every call the view makes on its callback is recorded in host as a method name followed
        // by its arguments.
        catchup.setMiniPlayerCallback(recorder(IPlayerViewCallback.class, host));
        catchup.setCurChannelData(ch001);
        PlayerInfo programme = content(PlayerType.CATCHUP_TV, "pb_ch001_0600", "m_ch001_hls");
        programme.setChannelInfo(channelInfo);
        catchup.setDataSource(programme);
        assertTrue(loading(root));
        idle();
        assertPlaying(root);
        // Runs 2 s past the programme's duration; the host must then get videoPlayOver, then
        // catchUpTvPlayOver with the channel info and the channel data.
        idleFor(logic().getDuration() + 2000);
        assertEquals(Arrays.asList(Arrays.asList("videoPlayOver"), Arrays.asList("catchUpTvPlayOver", channelInfo, ch001)),
            host);
    }

    @Test
    public void hostReportsPlayLimitAndRunsTheHmsTimer() {
        List<List<Object>> host = new ArrayList<>();
        IPlayLimitListener listener = recorder(IPlayLimitListener.class, host);
        // Counts the reports the server already holds, so only the one made here is checked.
        int reports = server().getReportedSeconds().size();
        service.reportPlayLimit(0, ReportPlayLimitType.StartPlayer, listener);
        idle();
        // A start report answers continuePlay with the start type and a null third argument.
        assertEquals(Arrays.asList(Arrays.asList("continuePlay", ReportPlayLimitType.StartPlayer, null)), host);
        assertEquals(reports + 1, server().getReportedSeconds().size());

        // On mobile data the timer retries every 5 s until it is stopped; on Wi-Fi it resets at once.
        service.startRestHmsTimer();
        idle();
        service.stopRestHmsTimer();
        idle();
        setWifi(true);
        try {
            idleFor(10000);
            // On Wi-Fi, ten idle seconds bring no new call; only the fresh start adds resetHmsUrl
            // as the second call.
            assertEquals(1, host.size());
            service.startRestHmsTimer();
            idle();
            assertEquals("resetHmsUrl", host.get(1).get(0));
        } finally {
            setWifi(false);
            // The network goes back to mobile and a stop report is sent, even when an assertion
            // fails.
            service.reportPlayLimit(0, ReportPlayLimitType.StopPlayer, listener);
            idle();
        }
    }

    @Test
    public void hostPropertiesConfigFetcherAndShortVideoPosition() {
        PlayerService host = (PlayerService) service;
        host.addProperty("property_key_j_session_id", "JSESSIONID=host-1");
        // The session-id property reaches PlayerConfig.
        assertEquals("JSESSIONID=host-1", PlayerConfig.getInstance().getSessionId());

        service.setCurShortVodPosition(7);
        assertEquals(7, service.getCurShortVodPosition());

        // A host fetcher without live share text: the plug-in reads it, so the live share button hides.
        host.setConfigFetcher(new HostConfigFetcher() {
            @Override
            public Object get(String key, IConfigConsumer consumer) {
                // Only the live share text key returns null; every other key falls through to the
                // default fetcher.
                return "cfg_top_live_share_text_map".equals(key) ? null : super.get(key, consumer);
            }
        });
        try {
            View root = show(service.getMiniPlayerView(activity));
            assertFalse(shown(root, R.id.player_share_btn));
        } finally {
            // The fetcher held by the base class is put back even when an assertion fails.
            host.setConfigFetcher(config);
        }
    }

    @Test
    public void surfaceGesturesChangeVolumeAndBrightnessAndTapTogglesTheControls() {
        View root = show(service.getMiniPlayerView(activity));
        idle();
        View surface = root.findViewById(R.id.player_surface_layout);
        float w = surface.getWidth();
        float h = surface.getHeight();
        // The device's audio, through the context the plug-in was created with.
        AudioManager audio = (AudioManager) PlayerConfig.getInstance().getAppContext()
            .getSystemService(Context.AUDIO_SERVICE);
        // The music volume starts at 0, so any rise comes from the swipe.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        swipe(surface, w / 4, h * 0.9f, h * 0.4f);
        // A swipe up on the left quarter raises the volume and leaves the window brightness below
        // 0, the platform's value for no override.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);
        // The same swipe on the right quarter sets a positive brightness on the host's window.
        swipe(surface, w * 3 / 4, h * 0.9f, h * 0.4f);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0);

        // A parent that takes the gesture sends cancel in place of up; the tip goes all the same.
        long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w / 4, h * 0.9f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, w / 4, h / 2, 0));
        assertTrue(root.findViewById(R.id.player_voice_layout).isShown());
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_CANCEL, w / 4, h / 2, 0));
        assertFalse(root.findViewById(R.id.player_voice_layout).isShown());

        // A tap in the centre hides the controls, and a second tap shows them again.
        swipe(surface, w / 2, h / 2, h / 2);
        assertFalse(shown(root, R.id.player_oper_layout));
        swipe(surface, w / 2, h / 2, h / 2);
        assertTrue(shown(root, R.id.player_oper_layout));
    }

    /** Adds the view's content to the page, as the host does, and remembers it for destroy. */
    private View show(IPlayerView view) {
        // Recorded before attaching, so closeViews destroys the view even if attaching throws.
        views.add(view);
        View root = view.getView();
        page.addView(root);
        return root;
    }

    private View playLive(ChannelData channel, IPlayerView live) {
        View root = show(live);
        live.setCurChannelData(channel);
        live.setDataSource(PlayerUtils.convert(channel));
        idle();
        assertPlaying(root);
        return root;
    }

    /** A host listener that records each call as its method name followed by its arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<List<Object>> calls) {
        // The proxy implements only the given interface, with the list as its store.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString are answered by the list itself, so the proxy
                // still works in assertions and messages.
                return method.invoke(calls, args);
            }
            List<Object> call = new ArrayList<>(Arrays.asList(method.getName()));
            // For a method with no arguments the handler gets null, which is recorded as the name
            // alone.
            call.addAll(args == null ? Arrays.asList() : Arrays.asList(args));
            calls.add(call);
            // Every recorded method returns null, so the interface's methods may only return void
            // or objects; a primitive return type would fail on unboxing.
            return null;
        });
    }

    private static PlayerInfo shortVideo(int feedPosition) {
        PlayerInfo info = content(PlayerType.SHORT_VOD, "short001", "m_short001_hls");
        info.setVideoName("Goal of the Week");
        info.setVideoTimeLength(24);
        info.setWatchNumber("1.2K");
        info.setPictureUrl("http://127.0.0.1:8080/poster/short001.jpg");
        // The feed position is stored as the info's current position; the cell tests use 3.
        info.setCurrentPos(feedPosition);
        return info;
    }

    private static void assertState(PlayerState state, long afterMillis) {
        // Lets time pass before checking, so a call can be given the delay it needs.
        idleFor(afterMillis);
        assertEquals(state, logic().getPlayerState());
    }

    private static void assertPlaying(View root) {
        assertState(PlayerState.playing, 0);
        assertFalse(shown(root, R.id.player_exception_layout));
    }

    private static boolean loading(View root) {
        ViewGroup layer = root.findViewById(R.id.player_exception_layout);
        // Loading means the exception layer and its first child are shown while the error view,
        // its second child, is not.
        return layer.isShown() && layer.getChildAt(0).isShown() && !errorView(root).isShown();
    }

    private static PlayerNetworkErrorView errorView(View root) {
        return (PlayerNetworkErrorView) ((ViewGroup) root.findViewById(R.id.player_exception_layout)).getChildAt(1);
    }

    private static boolean surfaceIn(View root) {
        ViewGroup container = root.findViewById(R.id.player_surface_layout);
        // An empty surface layout, or one whose first child is not a SurfaceView, counts as having
        // no surface.
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof SurfaceView;
    }

    /** What Android tells the surface's callbacks when the surface appears on (or leaves) the screen. */
    private static void surfaceCallbacks(View root, boolean created) {
        SurfaceView surface = (SurfaceView) ((ViewGroup) root.findViewById(R.id.player_surface_layout)).getChildAt(0);
        // Robolectric's fake holder carries the callbacks that the plug-in registered on the
        // surface.
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private static int icon(View root) {
        return picture(root, R.id.player_play_pause_btn);
    }

    private static int picture(View root, int id) {
        // The drawable's source resource id, as recorded by its shadow, lets the test compare
        // icons by resource.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Pops the next Intent started through the application; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper one task at a time until the condition holds. */
    private static boolean runUntil(BooleanSupplier condition) {
        // Gives up after 50 tasks and returns whatever the condition says at that point.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return condition.getAsBoolean();
    }

    /** A finger from (x, y0) to (x, y1) in three steps; equal ends make a tap. */
    private static void swipe(View view, float x, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Three moves 20 ms apart; from 900 to 400 they land at about 733.3, 566.7 and 400. Equal
        // ends skip the moves entirely, leaving a tap.
        for (int step = 1; step <= 3 && y0 != y1; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x,
                y0 + (y1 - y0) * step / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y1, 0));
        // After the UP, 400 ms pass so the view can finish acting on the gesture.
        idleFor(400);
    }

    private static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected active network of the Wi-Fi or mobile type, with subtype 0 and
        // available set to true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
            NetworkInfo.State.CONNECTED));
    }
}
