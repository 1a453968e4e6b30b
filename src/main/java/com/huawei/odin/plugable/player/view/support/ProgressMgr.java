/*
 * Seeks the shared player by a fraction of the clip length, relative to the current position, and
 * reports the position it sought to. Position and duration are read from PlayerInstance, and the
 * seek goes through PlayerLogicCenter.
 */
package com.huawei.odin.plugable.player.view.support;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;

public class ProgressMgr
{
    private static final String TAG = "LightMgr";

    private static final ProgressMgr INSTANCE = new ProgressMgr();

    private int movedPosition;

    private ProgressMgr()
    {

    }

    public static ProgressMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * 调节播放进度
     * @param percent 比例
     * @return 当前播放位置
     */
    public int adjustProgress(final float percent)
    {
        int duration = PlayerInstance.getInstance().getDuration();
        int currentTime = PlayerInstance.getInstance().getCurrentPosition();
        float moveLength = percent * duration;
        // For example, a duration of 600000, a current position of 100000 and a percent of 0.1
        // give 160000. The result is clamped to the range 0 to duration before seekAndPlay.
        movedPosition = (int) (currentTime + moveLength);
        if (movedPosition >= duration)
        {
            movedPosition = duration;
        }
        else if (movedPosition < 0)
        {
            movedPosition = 0;
        }
        PlayerLogicCenter.getInstance().getPlayerLogic().seekAndPlay(movedPosition);
        return movedPosition;
    }

}
