/*
 * Full-screen live search player view. It keeps the behaviour of the live full-screen view apart
 * from its log tag, and it turns `setDataSourceOnly` and `clear` into no-ops.
 */
package com.huawei.odin.plugable.player.view.custom.livesearch;

import android.app.Activity;

import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.live.LiveFullPlayerView;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * 直播搜索全屏播放器
 */
public class LiveSearchFullPlayerView extends LiveFullPlayerView {
    public LiveSearchFullPlayerView(Activity pAct, IPlayerViewHelper pHelper) {
        super(pAct, pHelper);
    }

    @Override
    protected String getLogTag() {
        return "LiveSearchFullPlayerView";
    }

    /**
     * Empty override, so the inherited data-source-only path does not run for this view.
     */
    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo) {
    }

    @Override
    public void clear() {
    }
}
