/*
 * Full-screen on-demand player view. It marks itself as non-live, and `setDataSourceOnly`,
 * `clearLast` and `clear` do nothing here. Its only real behaviour is the settings panel:
 * `showScaleView` toggles the panel, and `hideScaleView` simply sets it GONE.
 */
package com.huawei.odin.plugable.player.view.core.video;

import android.app.Activity;
import android.view.View;

import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.view.core.base.BaseFullPlayerView;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;

public class VideoFullPlayerView extends BaseFullPlayerView {
    public VideoFullPlayerView(Activity pAct, IPlayerViewHelper pHelper) {
        super(pAct, pHelper);
        // `isLivePlayer` is inherited and is set after `super`, so it replaces whatever value the
        // base constructor left.
        isLivePlayer = false;
    }

    @Override
    protected String getLogTag() {
        return "VideoFullPlayerView";
    }

    @Override
    public void setDataSourceOnly(PlayerInfo playerInfo) {
    }

    @Override
    public void clearLast() {
    }

    @Override
    protected void showScaleView() {
        // Acts as a toggle: a second call while the panel is visible hides it instead of
        // refreshing its content.
        if (mVideoSettingView == null) {
            Logger.i(getLogTag(), "mVideoSettingView is empty, return.");
        } else if (mVideoSettingView.getVisibility() == View.VISIBLE) {
            Logger.i(getLogTag(), "mVideoSettingView is visible, hide it, return.");
            hideScaleView();
        } else {
            // Subtitle and audio-track lists are read from the shared player logic on every open,
            // so the panel reflects the current media's tracks.
            ILogicPlayer player = PlayerLogicCenter.getInstance().getPlayerLogic();
            mVideoSettingView.showSettings(player.getSubtitleList(), player.getAudioTrackList());
            mVideoSettingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideScaleView() {
        if (mVideoSettingView == null) {
            Logger.i(getLogTag(), "hideScaleView, mVideoSettingView is null, return.");
        } else {
            mVideoSettingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clear() {

    }
}
