/*
 * Pauses the shared player when the screen turns off or the user leaves through the Home or
 * recent-apps key, and resumes it later only if this class did the pausing. initReceiver registers
 * the broadcast receiver on the application context. onResume triggers the conditional resume. The
 * isPauseByMe flag links the two paths.
 */
package com.huawei.odin.plugable.player.view.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.api.data.PlayerState;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;

public class SystemEventMgr
{
    private static final String TAG = "SystemEventMgr";

    private static final SystemEventMgr INSTANCE = new SystemEventMgr();

    /**
     * Set only by tryPausePlayer and cleared only after a successful resume, so a player paused
     * elsewhere is not resumed from here.
     */
    private boolean isPauseByMe = false;

    private SystemEventMgr()
    {

    }

    public static SystemEventMgr getInstance()
    {
        return INSTANCE;
    }

    public void initReceiver()
    {
        Context context = PlayerConfig.getInstance().getAppContext();

        //动态注册广播（屏幕开关广播）
        IntentFilter intentFilter = new IntentFilter();
        // Screen-on is registered too, but it only logs. Leaving by Home arrives as
        // ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        //监听Home
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册监听
        context.registerReceiver(receiver, intentFilter);
    }

    public void onResume()
    {
        tryResumePlayer();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Broadcasts without an action are ignored, which also keeps the string switch from
            // receiving null.
            if(intent == null || intent.getAction() == null)
            {
                return;
            }

            String action = intent.getAction();
            switch (action)
            {
                case Intent.ACTION_SCREEN_OFF:
                    Logger.i(TAG, "onReceive ACTION_SCREEN_OFF");
                    tryPausePlayer();
                    break;

                case Intent.ACTION_SCREEN_ON:
                    Logger.i(TAG, "onReceive ACTION_SCREEN_ON");
                    break;

                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // Only the "homekey" and "recentapps" reasons pause playback. Other reasons
                    // for closing dialogs are ignored.
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (SYSTEM_HOME_KEY.equals(reason))
                    {
                        //表示按了home键,程序切到后台
                        Logger.i(TAG, "onReceive SYSTEM_HOME_KEY");
                        tryPausePlayer();
                    }
                    else if (SYSTEM_HOME_KEY_LONG.equals(reason))
                    {
                        //表示长按home键,显示最近使用的程序列表
                        Logger.i(TAG, "onReceive SYSTEM_HOME_KEY_LONG");
                        tryPausePlayer();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void tryPausePlayer()
    {
        ILogicPlayer playerLogic = PlayerLogicCenter.getInstance().getPlayerLogic();
        PlayerState playerState = playerLogic.getPlayerState();
        Logger.i(TAG, "tryPausePlayer, playerState is " + playerState);
        if (playerState == null)
        {
            Logger.i(TAG, "tryPausePlayer(), playerState == null, return.");
            return;
        }
        // Only a player in the init or playing state is suspended and marked. A player that is
        // already paused or stopped is left as it is.
        if(playerState == PlayerState.init 
        		|| playerState == PlayerState.playing)
        {
            playerLogic.suspend();
            isPauseByMe = true;
        }
    }

    private void tryResumePlayer()
    {
        if (!isPauseByMe)
        {
            Logger.i(TAG, "tryResumePlayer(), isPauseByMe = false, return.");
            return;
        }

        // For catch-up TV the method returns with isPauseByMe still true, so playback stays
        // paused.
        PlayerInfo playerInfo = PlayerLogicCenter.getInstance().getPlayerLogic().getPlayerInfo();
        // 回看节目不自动恢复播放
        if(playerInfo != null && playerInfo.getPlayerType() == PlayerType.CATCHUP_TV)
        {
            Logger.i(TAG, "tryResumePlayer(), PlayerType is catchupTv, return.");
            return;
        }

        // The flag is cleared after resume, so a second onResume does nothing.
        PlayerLogicCenter.getInstance().getPlayerLogic().resume();
        isPauseByMe = false;
    }
}
