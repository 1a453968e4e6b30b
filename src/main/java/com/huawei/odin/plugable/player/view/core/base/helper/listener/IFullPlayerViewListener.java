/*
 * Callbacks a player view listener receives on top of the base listener: portrait rotation,
 * virtual-key hiding, category and channel list results or failures, control auto-hide, live seek
 * position, clock ticks and battery state.
 */
package com.huawei.odin.plugable.player.view.core.base.helper.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

public interface IFullPlayerViewListener extends IPlayerViewListener {

    void onOrientationPortrait();

    void onVirtualKeyHide();

    void onGetCategoryListSuccess(ResultData data);

    void onGetCategoryListFailed();

    void onOperViewAutoHide();

    void onLiveSeekbarUpdate(int position);

    void onGetChannelListSuccess(ResultData data);

    void onGetChannelListFailed(String categoryId);

    void onTimeTick(String timeStr);

    void onBatteryChanged(int precent, int scale, boolean isCharging);

    void onGetChannelListTotalCount(ResultData data);
}
