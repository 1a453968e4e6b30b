/*
 * Runs the player plug-in's full-screen path end to end under Robolectric. Each test builds a
 * plain host Activity and puts a mini view from the service on it. It then plays content and opens
 * the full view, either with the mini view's full-screen button or with an accelerometer tilt.
 * enterFullScreen checks the Intent the host received, builds the container from that Intent and
 * keeps the full view's root in fullView, which the find, click and text helpers search. The
 * fields host, mini, full and fullView are filled in that order, and closeViews tears down full
 * before mini after each test.
 */
package com.huawei.odin.plugable.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.odin.plugable.player.PlayerTestBase;
import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.activity.FullPlayerActivity;
import com.huawei.odin.plugable.player.view.core.base.subview.ChannelListView;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.VideoSubtitleAdapter;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.VideoTrackAdapter;
import com.huawei.odin.plugable.player.view.support.GSensorMgr;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.ProxyHostActivity;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The full-screen jobs as the host joins them: a mini view from PlayerService on the host's page, its full-screen
 * button starting the host container with FullPlayerActivity, and the full view's own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class FullViewJobsTest extends PlayerTestBase {
    /**
     * Whose shadow records the Intent that the mini view starts; it must be set before
     * openFullScreen or enterFullScreen runs.
     */
    private Activity host;

    /**
     * Destroyed in closeViews, so a test that builds other views must destroy them itself.
     */
    private IPlayerView mini;

    /**
     * Null until enterFullScreen runs; a test that destroys the container itself sets this back to
     * null, so closeViews does not destroy it a second time.
     */
    private ActivityController<ProxyHostActivity> full;

    /**
     * The first child of view_container; because lookups start here, views that live in popups
     * cannot be reached through find.
     */
    private View fullView;

    @After
    public void closeViews() {
        // The back button or a tilt may already have finished the container, so finish is called
        // only when it has not been.
        if (full != null) {
            if (!full.get().isFinishing()) {
                full.get().finish();
            }
            // Walks the controller down through pause, stop and destroy, which lets the full view
            // run its teardown before the mini view is destroyed.
            full.pause().stop().destroy();
        }
        if (mini != null) {
            mini.destroy();
        }
    }

    /** The host's page plays the content in the mini view, with the channel's data. */
    private void playMini(IPlayerView view, ChannelData channel, PlayerInfo info) {
        // Assigned first, so closeViews still destroys the view if a later step of the helper
        // throws.
        mini = view;
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(mini.getView());
        // The channel data goes in before the data source; channel may be null, as one test passes
        // to check that a live PlayerInfo alone is enough.
        mini.setCurChannelData(channel);
        mini.setDataSource(info);
        idle();
    }

    private void playLive() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelData channel = channel("ch001");
        // convert builds the live PlayerInfo from the same ChannelData that is passed as channel
        // data, so both describe ch001.
        playMini(service.getMiniPlayerView(host), channel, PlayerUtils.convert(channel));
    }

    private void playCatchup(ChannelData channel) {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A catch-up programme of ch001 and its media id; the channel data comes from the caller,
        // so a test can change its current bill first.
        playMini(service.getCatchuptvMiniPlayerView(host), channel, content(PlayerType.CATCHUP_TV, "pb_ch001_0600",
            "m_ch001_hls"));
    }

    /** Taps the mini view's full-screen button; the host pauses its page and starts the container it was asked to. */
    private void openFullScreen(int viewType) {
        mini.getView().findViewById(R.id.player_full_screen_btn).performClick();
        enterFullScreen(viewType);
    }

    /** The host pauses its page and starts the container that the mini view asked for. */
    private void enterFullScreen(int viewType) {
        // Pops the Intent that the shadow recorded on host; if nothing was started it is null and
        // the next line throws.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FullPlayerActivity.class.getName(), started.getStringExtra("extra.proxy_class"));
        // The view type travels inside the bundle extra; these tests use 1 for the live view and 5
        // for the catch-up view.
        assertEquals(viewType, started.getBundleExtra("extra.bundle").getInt("intent_data_key_player_view_type"));
        // Pausing the mini view here stands for the host pausing its page before the container
        // comes up.
        mini.pause();
        // Building from the started Intent hands its extras to the container; setup takes it
        // through create, start and resume.
        full = Robolectric.buildActivity(ProxyHostActivity.class, started).setup();
        idle();
        fullView = ((ViewGroup) full.get().findViewById(R.id.view_container)).getChildAt(0);
    }

    private View find(int id) {
        return fullView.findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** A finger put down at the fraction of the bar's track, then lifted. */
    private static void drag(View bar, float fraction) {
        // Maps the fraction onto the track between the paddings; for a 200 px bar with 10 px
        // padding on each side, 0.5 gives 10 + 180 × 0.5 = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        // Down and up at the same point with no move between them, so the bar sees a press at one
        // spot.
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0; each event is
        // dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Swipes up on the left half of the picture; true if the volume tip showed. */
    private boolean swipeShowsVolume() {
        View surface = find(R.id.player_surface_layout);
        // A quarter of the width keeps the finger in the left half; the finger moves from 80% to
        // 30% of the height.
        float x = surface.getWidth() / 4f;
        touch(surface, MotionEvent.ACTION_DOWN, x, surface.getHeight() * 0.8f);
        touch(surface, MotionEvent.ACTION_MOVE, x, surface.getHeight() * 0.3f);
        // Read before the UP, while the gesture is still in progress.
        boolean shown = find(R.id.player_voice_layout).getVisibility() == View.VISIBLE;
        touch(surface, MotionEvent.ACTION_UP, x, surface.getHeight() * 0.3f);
        return shown;
    }

    /**
     * Checks four layers in turn: the service's current info (type and id), the logic's state and
     * the engine itself.
     */
    private void assertPlays(PlayerType type, String contentId) {
        assertEquals(type, service.getCurrentPlayerInfo().getPlayerType());
        assertEquals(contentId, service.getCurrentPlayerInfo().getContentId());
        assertEquals(PlayerState.playing, logic().getPlayerState());
        assertTrue("the engine plays", engine() != null && engine().isPlaying());
    }

    /**
     * The channel list and the share panel open as popup windows, so they are reached through the
     * application's latest popup and not through fullView.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void fullScreenButtonOpensThePlayingFullViewAndBackReturnsToTheMiniView() {
        playLive();
        openFullScreen(1);
        // One child in the full view's surface layout shows that the picture surface is attached
        // there.
        assertEquals(1, ((ViewGroup) find(R.id.player_surface_layout)).getChildCount());
        assertEquals("City News", text(R.id.player_channel_name));
        assertPlays(PlayerType.Live, "ch001");

        click(R.id.player_back);
        assertTrue(full.get().isFinishing());
        // Robolectric does not bring the host back by itself, so the test resumes the mini view as
        // the host would.
        mini.resume();
        idle();
        // After the return the mini view's surface layout again holds one child, and the same live
        // channel still plays.
        assertEquals(1, ((ViewGroup) mini.getView().findViewById(R.id.player_surface_layout)).getChildCount());
        assertPlays(PlayerType.Live, "ch001");
    }

    @Test
    public void liveChannelHandedOnWithoutItsChannelDataPlaysInTheFullView() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerInfo info = PlayerUtils.convert(channel("ch001"));
        // No channel data, only the PlayerInfo; the full view must still play ch001.
        playMini(service.getMiniPlayerView(host), null, info);
        openFullScreen(1);
        assertPlays(PlayerType.Live, "ch001");
    }

    @Test
    public void turningTheDeviceOpensTheFullViewAndUprightReturnsToTheMiniView() throws ReflectiveOperationException {
        // The sensor service that the plug-in took when it first started its gravity sensor.
        Field taken = GSensorMgr.class.getDeclaredField("sensorManager");
        taken.setAccessible(true);
        SensorManager sensors = (SensorManager) taken.get(GSensorMgr.getInstance());
        if (sensors == null) {
            sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before any play starts.
        shadowOf(sensors).addSensor(accelerometer);
        playLive();

        // Gravity along the screen's x axis: the device lies on its side.
        tilt(sensors, accelerometer, 9.81f, 0);
        // No button is clicked here, so the tilt alone must have started the container that
        // enterFullScreen checks.
        enterFullScreen(1);
        assertPlays(PlayerType.Live, "ch001");
        // Exactly upright again.
        tilt(sensors, accelerometer, 0, 9.81f);
        // Gravity along y alone finishes the container.
        assertTrue(full.get().isFinishing());
    }

    private static void tilt(SensorManager sensors, Sensor accelerometer, float x, float y) {
        // Each reading arrives more than a second after whatever ran before it.
        idleFor(1100);
        // The event goes to every listener registered on that manager, with values in x, y, z
        // order.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setValues(new float[] {x, y, 0}).build());
        idle();
    }

    @Test
    public void lockHidesTheBarsAndLocksGesturesUntilUnlocked() {
        playLive();
        openFullScreen(1);
        // The first click locks the view: both bars go away and a swipe no longer shows the volume
        // tip. The second click undoes all three.
        click(R.id.player_lock_btn);
        assertEquals(View.GONE, find(R.id.player_top_2_layout).getVisibility());
        assertEquals(View.GONE, find(R.id.player_bottom_layout).getVisibility());
        assertFalse(swipeShowsVolume());

        click(R.id.player_lock_btn);
        assertEquals(View.VISIBLE, find(R.id.player_top_2_layout).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.player_bottom_layout).getVisibility());
        assertTrue(swipeShowsVolume());
    }

    @Test
    public void channelListShowsCategoriesAsTabsAndAChosenChannelPlays() {
        playLive();
        openFullScreen(1);
        click(R.id.player_channel_list_btn);
        // The first child of tabStrip holds one child per category tab: three here, with Sports at
        // index 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) popup().findViewById(R.id.tabStrip)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Sports", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        idle();
        // Pages of the view pager carry their index as tag, so tag 1 is the Sports page, which has
        // two channels.
        ListView sports = popup().findViewById(R.id.viewpager).findViewWithTag(1).findViewById(R.id.list);
        assertEquals(2, sports.getAdapter().getCount());

        tabs.getChildAt(0).performClick();
        idle();
        ListView news = popup().findViewById(R.id.viewpager).findViewWithTag(0).findViewById(R.id.list);
        assertEquals(3, news.getAdapter().getCount());
        // The message list is cleared and one second passes before the row click, so the message
        // code checked next comes from that click.
        messages.clear();
        idleFor(1000);
        // Row 1 of the three News channels is ch002, whose name the full view must then show.
        news.getChildAt(1).performClick();
        idle();
        assertTrue(messages.contains(20000016));
        assertPlays(PlayerType.Live, "ch002");
        assertEquals("Cinema Plus", text(R.id.player_channel_name));
    }

    @Test
    public void channelListShowsNoDataForEmptyAnswersAndNewPagesForNewCategories() {
        playLive();
        openFullScreen(1);
        click(R.id.player_channel_list_btn);
        // The popup window is itself the ChannelListView, so the test can feed it answers
        // directly.
        ChannelListView list = (ChannelListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first page of News comes back empty after it had shown its channels.
        list.setChannelData(new ResultData(new ArrayList<ChannelData>(), "cat_news@channel@-1@0"));
        View news = popup().findViewById(R.id.viewpager).findViewWithTag(0);
        // An empty answer for the News page turns on that page's own no-data layer.
        assertEquals(View.VISIBLE, news.findViewById(R.id.program_list_exception_layout).getVisibility());

        list.setCategoryData(new ResultData(new CategoryListResponse(Arrays.asList(new Category("cat_sports", "Sports"))),
            "category"));
        idle();
        // With only Sports in the new category list, page 0 now holds Sports' two channels.
        ListView first = popup().findViewById(R.id.viewpager).findViewWithTag(0).findViewById(R.id.list);
        assertEquals(2, first.getAdapter().getCount());

        list.setCategoryData(new ResultData(new CategoryListResponse(new ArrayList<Category>()), "category"));
        // An empty category list turns on the no-data layer of the whole list rather than of one
        // page.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.channelList_exception_layout).getVisibility());
    }

    @Test
    public void qualityAndPictureScaleChoicesReachTheEngine() {
        playLive();
        openFullScreen(1);
        click(R.id.player_quality_btn);
        // The quality menu opens inside the full view, and the LD choice must be offered.
        assertEquals(View.VISIBLE, find(R.id.quality_layout).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.LD).getVisibility());
        click(R.id.LD);
        // The playlist's lowest variant, 400 kbit/s, with the engine's 100 either side.
        assertEquals(300, engine().getSetting(HASetParam.MIN_PLAYER_BITRATE));
        assertEquals(500, engine().getSetting(HASetParam.MAX_PLAYER_BITRATE));
        // The quality label repeats the text of the chosen entry.
        assertEquals(text(R.id.LD), text(R.id.player_quality_text));

        click(R.id.player_setting_btn);
        assertEquals(View.VISIBLE, find(R.id.setting_layout).getVisibility());
        // Full picture sets scale mode 1 on the engine; half screen sets it back to 0.
        click(R.id.full_screen);
        assertEquals(1, engine().getSetting(HASetParam.SCALE_MODE));
        click(R.id.half_screen);
        assertEquals(0, engine().getSetting(HASetParam.SCALE_MODE));
    }

    @Test
    public void autoQualityChosenInFullScreenLeadsTheNextPlaysQualityList() {
        playLive();
        openFullScreen(1);
        click(R.id.player_quality_btn);
        // Auto is chosen in full screen, then the test goes back, resumes the mini view and waits
        // a second before the next channel.
        click(R.id.Auto);
        click(R.id.player_back);
        mini.resume();
        idleFor(1000);
        mini.setDataSource(PlayerUtils.convert(channel("ch002")));
        idle();
        assertPlays(PlayerType.Live, "ch002");
        // The next channel's list of bitrate types starts with AUTO.
        assertEquals("AUTO", logic().getSupportBitrateTypes().get(0));
    }

    @Test
    public void catchupSettingsOfferThePlaylistTracksAndTheSeekBarSeeks() {
        playCatchup(channel("ch001"));
        openFullScreen(5);
        // Tracks that this programme lacks leave the first entries marked.
        logic().setSubtitle("fr");
        logic().setTrack("fr");
        click(R.id.player_setting_btn);
        ListView subtitles = (ListView) find(R.id.listview_subtitle);
        ListView audio = (ListView) find(R.id.listview_audio);
        // The marked row is recognised by its text colour, c1.
        int marked = RuntimeEnvironment.getApplication().getColor(R.color.c1);
        assertEquals(marked, ((TextView) subtitles.getChildAt(0).findViewById(R.id.textview_subtitle)).getCurrentTextColor());
        assertEquals(marked, ((TextView) audio.getChildAt(0).findViewById(R.id.textview_audio)).getCurrentTextColor());
        // Entry 1 is the zh track; the audio row shows it with a readable language name.
        assertEquals("zh", subtitles.getAdapter().getItem(1));
        assertEquals("Chinese", ((TextView) audio.getChildAt(1).findViewById(R.id.textview_audio)).getText().toString());
        // Position 1 and id 1 select the zh rows; each choice must reach the engine as a track
        // switch.
        subtitles.performItemClick(subtitles.getChildAt(1), 1, 1);
        audio.performItemClick(audio.getChildAt(1), 1, 1);
        assertEquals("zh", engine().getSetting(HASetParam.SWITCH_SUBTITLES_TRACK));
        assertEquals("zh", engine().getSetting(HASetParam.SWITCH_AUDIO_TRACK));

        // The bar's range is the programme's length once its one-second refresh has run.
        idleFor(1000);
        drag(find(R.id.player_seekbar), 0.5f);
        // Half the bar lands near 20 s, within 1 s, so the bar's range is about 40 s.
        assertEquals(20000, logic().getCurrentPosition(), 1000);

        // A row recycled for a track without a name shows no other track's name.
        VideoSubtitleAdapter subtitleRows = (VideoSubtitleAdapter) subtitles.getAdapter();
        subtitleRows.setSubtitleList(Arrays.asList("", "zh"));
        // A row is built for the named track at position 1 and then reused for the unnamed track
        // at position 0, so stale text would show up here.
        View row = subtitleRows.getView(1, null, subtitles);
        row = subtitleRows.getView(0, row, subtitles);
        assertEquals("", ((TextView) row.findViewById(R.id.textview_subtitle)).getText().toString());
        VideoTrackAdapter audioRows = (VideoTrackAdapter) audio.getAdapter();
        audioRows.setTrackList(Arrays.asList("", "zh"));
        row = audioRows.getView(0, audioRows.getView(1, null, audio), audio);
        assertEquals("", ((TextView) row.findViewById(R.id.textview_audio)).getText().toString());
    }

    @Test
    public void timeShiftBarSeeksTheLiveChannelIntoThePast() {
        playLive();
        openFullScreen(1);
        // The time-shift bar is shown for a live channel in the full view.
        View bar = find(R.id.player_tstv_seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(bar, 0.75f);
        // A quarter of ch001's hour-long window back.
        assertEquals(900000, engine().getCurrentPosition(), 1000);
        // Once the play moves off the live edge, the live label no longer shows the m_live text.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.m_live), text(R.id.player_live_text));
        assertTrue(engine().isPlaying());
    }

    @Test
    public void clockAndBatteryBarFollowTheSystem() {
        playLive();
        openFullScreen(1);
        // The clock shows hours and minutes in the default locale.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), text(R.id.player_time_text));
        int width = find(R.id.player_power_progress).getLayoutParams().width;
        // Level 20 of 100 while charging: the progress width must change from its first value, and
        // the charge icon must show.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertNotEquals(width, find(R.id.player_power_progress).getLayoutParams().width);
        assertEquals(View.VISIBLE, find(R.id.player_power_charge_icon).getVisibility());

        // The system destroys the container without finishing it: the full view stops listening.
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // The full view listens for time ticks while the container lives.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tick).isEmpty());
        full.pause().stop().destroy();
        // Nulled so closeViews does not destroy this container again.
        full = null;
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tick).isEmpty());
    }

    @Test
    public void firstRunGuideShowsOnceAndATapHidesIt() {
        // Marks the guide as not yet seen before the full view opens.
        PlayerConfig.getInstance().setFullPlayerGuide(false);
        playLive();
        openFullScreen(1);
        assertEquals(View.VISIBLE, find(R.id.guide_play_full_screen).getVisibility());
        click(R.id.guide_play_full_screen);
        assertEquals(View.GONE, find(R.id.guide_play_full_screen).getVisibility());

        // A back key press finishes the container just as the back button does.
        full.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(full.get().isFinishing());
        // The finished container is destroyed before reopening, because openFullScreen replaces
        // the reference held in full.
        full.pause().stop().destroy();
        mini.resume();
        openFullScreen(1);
        // The second opening finds the guide already marked as seen.
        assertEquals(View.GONE, find(R.id.guide_play_full_screen).getVisibility());
    }

    @Test
    public void liveShareFromTheFullViewStartsAShareIntentWithTheConfiguredText() {
        playLive();
        openFullScreen(1);
        assertEquals(View.VISIBLE, find(R.id.player_share_btn).getVisibility());
        click(R.id.player_share_layout);
        popup().findViewById(R.id.ll_twitter).performClick();
        // The share Intent is started from the container and not from the host, so it is read from
        // the container's shadow.
        Intent share = shadowOf(full.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch this channel live with me http://127.0.0.1:8080/share/live/twitter/ch001",
            share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void catchupEndingAtTheCurrentBillGoesToLive() {
        // Tomorrow 03:00, well inside the night bulletin, so the programme is still on air when it ends.
        Calendar night = Calendar.getInstance();
        night.setTimeInMillis(System.currentTimeMillis());
        night.add(Calendar.DAY_OF_MONTH, 1);
        // Only the hour is set; minutes and seconds keep their current values.
        night.set(Calendar.HOUR_OF_DAY, 3);
        SystemClock.setCurrentTimeMillis(night.getTimeInMillis());
        // The host's home page keeps a live mini view; its helper carries the live messages.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IPlayerView live = service.getMiniPlayerView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(live.getView());
        try {
            playCatchup(channel("ch001"));
            openFullScreen(5);
            // 41 s runs past the end of the catch-up programme, after which ch001 must play live.
            idleFor(41000);
            assertPlays(PlayerType.Live, "ch001");
        } finally {
            // The home page's view is not known to closeViews, so the test destroys it here.
            live.destroy();
        }
    }

    @Test
    public void catchupEndingOfAPastBillPlaysTheChannelsCurrentBill() throws ParseException {
        ChannelData channel = channel("ch001");
        // Bill 1 of ch001's list, moved back a day, becomes the channel's current bill and is the
        // programme that is played.
        PlayBill today = channel.getPlayBillList().get(1);
        channel.setCurrentPlayBill(new PlayBill(today.getId(), today.getName(), yesterday(today.getStarttime()),
            yesterday(today.getEndtime()), today.getPicture()));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerInfo info = content(PlayerType.CATCHUP_TV, "pb_ch001_0600", "m_ch001_hls");
        ChannelInfo programme = new ChannelInfo();
        // The programme's start time is taken from that current bill.
        programme.setCurProgramStartTime(channel.getCurrentPlayBill().getStarttime());
        info.setChannelInfo(programme);
        playMini(service.getCatchuptvMiniPlayerView(host), channel, info);
        openFullScreen(5);
        idleFor(1000);
        // After the one-second refresh, the seek bar's time shows the 06:00 start.
        assertTrue(text(R.id.player_seekbar_curtime).startsWith("06:00"));
        // Meanwhile the channel's current bill moved on to yesterday's noon slot.
        PlayBill noon = channel.getPlayBillList().get(2);
        channel.setCurrentPlayBill(new PlayBill(today.getId(), today.getName(), yesterday(noon.getStarttime()),
            yesterday(noon.getEndtime()), today.getPicture()));
        messages.clear();
        idleFor(41000);
        // At the programme's end both message codes are posted, and the content id stays
        // pb_ch001_0600 while its time moves to the noon bill.
        assertTrue(messages.containsAll(Arrays.asList(20000004, 20000006)));
        assertPlays(PlayerType.CATCHUP_TV, "pb_ch001_0600");
        idleFor(1000);
        assertTrue(text(R.id.player_seekbar_curtime).startsWith("12:00"));

        // Without a current bill the view stays, with nothing to play.
        channel.setCurrentPlayBill(null);
        idleFor(41000);
        // With no current bill, the programme's end leaves the container open.
        assertFalse(full.get().isFinishing());
    }

    private static String yesterday(String stamp) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Parses the stamp in the default time zone and subtracts a fixed 86,400,000 ms, that is
        // 24 hours; a 06:00 stamp comes back as 06:00 on the day before.
        return format.format(new Date(format.parse(stamp).getTime() - 86_400_000L));
    }
}
