/*
 * Tests the rules the logic layer builds on, each against its class directly and without the
 * plug-in service: player state-machine transitions on a PlayerContext, the outcomes of the auth
 * state machine as seen by a recording listener, the yesterday and tomorrow checks on programme
 * time strings against the shadow clock, and the order in which a media id is chosen from a
 * content's media list.
 */
package com.huawei.odin.plugable.player.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;
import com.huawei.odin.plugable.player.logic.api.data.PEvent;
import com.huawei.odin.plugable.player.logic.api.data.PlayerEvent;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.huawei.odin.plugable.player.logic.api.listener.IAuthListener;
import com.huawei.odin.plugable.player.logic.auth.AuthStateMachine;
import com.huawei.odin.plugable.player.logic.core.PlayerContext;
import com.huawei.odin.plugable.player.logic.core.PlayerStateMachine;
import com.huawei.odin.plugable.player.util.DataProcessUtil;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The rules the logic layer rests on: the player and auth state machines, programme days and media id choice.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicRulesTest {

    private static MediaInfo media(String id, String format, String codec) {
        MediaInfo info = new MediaInfo();
        info.setMediaId(id);
        info.setFileFormat(format);
        info.setVideoCodec(codec);
        return info;
    }

    /**
     * Builds a Live context with one media of format "2" and codec H.264; a null media id makes
     * the context fail the auth machine's data check.
     */
    private static PlayerContext liveContext(String contentId, String mediaId) {
        PlayerInfo info = PlayerInfo.create(PlayerType.Live);
        info.setContentId(contentId);
        info.setMediaInfoList(new ArrayList<>(Arrays.asList(media(mediaId, "2", "H.264"))));
        PlayerContext context = new PlayerContext();
        context.setPlayerInfo(info);
        return context;
    }

    /** Records what the auth machine ends with. */
    private static class AuthResult implements IAuthListener {
        /**
         * Failures add their ErrorType and success adds the string "success", so one list keeps
         * both kinds in the order they arrived.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public void onAuthFailed(PErrorMsg errorMsg) {
            results.add(errorMsg.getErrorType());
        }

        @Override
        public void onAuthSuccess() {
            results.add("success");
        }
    }

    @Test
    public void playerStateMachineAcceptsOnlyRegisteredTransitions() {
        PlayerContext context = new PlayerContext();
        PlayerStateMachine machine = new PlayerStateMachine();
        // start puts the context into prepare without an event; from there start and resume are
        // refused.
        machine.start(context);
        assertEquals(PlayerState.prepare, context.getPlayerState());
        assertFalse(machine.canAccept(PlayerEvent.start));
        assertFalse(machine.canAccept(PlayerEvent.resume));

        machine.next(PlayerEvent.play, context);
        assertEquals(PlayerState.playing, context.getPlayerState());
        // An event without a transition is ignored and leaves the state alone.
        machine.next(PlayerEvent.resume, context);
        assertEquals(PlayerState.playing, context.getPlayerState());

        machine.next(PlayerEvent.suspend, context);
        // From suspend only resume brings play back; start is refused.
        assertFalse(machine.canAccept(PlayerEvent.start));
        machine.next(PlayerEvent.resume, context);
        assertEquals(PlayerState.playing, context.getPlayerState());

        machine.next(PlayerEvent.error, context);
        // After error, play is accepted and returns the context to playing.
        machine.next(PlayerEvent.play, context);
        assertEquals(PlayerState.playing, context.getPlayerState());

        machine.next(PlayerEvent.complete, context);
        assertEquals(PlayerState.complete, context.getPlayerState());
        // Complete is final: no event of the enum is accepted afterwards.
        for (PlayerEvent event : PlayerEvent.values()) {
            assertFalse(machine.canAccept(event));
        }
    }

    @Test
    public void invalidContextEndsInInvalidDataErrorAtOnce() {
        AuthResult listener = new AuthResult();
        // The null media id fails at start, with no next() call and no looper run, and gives
        // exactly one InvalidDataError; a context with no player info gives the same.
        new AuthStateMachine(listener).start(liveContext("ch001", null));
        assertEquals(Arrays.<Object>asList(PErrorMsg.ErrorType.InvalidDataError), listener.results);

        AuthResult noContext = new AuthResult();
        new AuthStateMachine(noContext).start(new PlayerContext());
        assertEquals(Arrays.<Object>asList(PErrorMsg.ErrorType.InvalidDataError), noContext.results);
    }

    @Test
    public void loginAndSubscribeFailuresEndInTheirOwnErrors() {
        AuthResult login = new AuthResult();
        AuthStateMachine loginMachine = new AuthStateMachine(login);
        // One failure event after start gives exactly one error of the matching type.
        loginMachine.start(liveContext("ch001", "m_ch001_hls"));
        loginMachine.next(PEvent.authLoginFailed);
        assertEquals(Arrays.<Object>asList(PErrorMsg.ErrorType.LoginError), login.results);

        AuthResult subscribe = new AuthResult();
        AuthStateMachine subscribeMachine = new AuthStateMachine(subscribe);
        subscribeMachine.start(liveContext("ch001", "m_ch001_hls"));
        subscribeMachine.next(PEvent.authSubscribeFailed);
        assertEquals(Arrays.<Object>asList(PErrorMsg.ErrorType.SubscribeError), subscribe.results);

        // The server's late answer reaches machines that are already finished and changes nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, login.results.size());
        assertEquals(1, subscribe.results.size());
    }

    @Test
    public void programmeDaysAreCountedAcrossMonthEnds() {
        // The clock is set to noon on the first day of a month, and the programme time is the
        // evening of the previous month's last day, which counts as yesterday although the day
        // numbers differ.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2030, Calendar.MARCH, 1, 12, 0).getTimeInMillis());
        assertTrue(PlayerUtils.isYesterday("20300228200000"));
        assertFalse(PlayerUtils.isTomorrow("20300228200000"));
        // The same check forward: the clock is on a month's last day, and a programme on the next
        // month's first day counts as tomorrow.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2030, Calendar.MARCH, 31, 12, 0).getTimeInMillis());
        assertTrue(PlayerUtils.isTomorrow("20300401080000"));
        assertFalse(PlayerUtils.isYesterday("20300401080000"));
    }

    @Test
    public void mediaIdFollowsFormatAndCodecPreference() {
        PlayerInfo info = PlayerInfo.create(PlayerType.Live);
        List<MediaInfo> medias = new ArrayList<>();
        info.setMediaInfoList(medias);
        // Traced preference: format "1" with H.265 alone gives null; "2" with H.264 is then
        // chosen; "4" with H.264 beats it; "2" with H.265 beats both; "4" with H.265 beats all.
        // The codec outranks the format, and format "4" beats "2" for the same codec.
        medias.add(media("smooth", "1", "H.265"));
        assertNull(DataProcessUtil.getMediaId(info));
        medias.add(media("hls264", "2", "H.264"));
        assertEquals("hls264", DataProcessUtil.getMediaId(info));
        medias.add(media("dash264", "4", "H.264"));
        assertEquals("dash264", DataProcessUtil.getMediaId(info));
        medias.add(media("hls265", "2", "H.265"));
        assertEquals("hls265", DataProcessUtil.getMediaId(info));
        medias.add(media("dash265", "4", "H.265"));
        assertEquals("dash265", DataProcessUtil.getMediaId(info));
    }
}
