/*
 * Adds landscape rotation, live seek-bar position and control auto-hide callbacks to the base
 * player view listener.
 */
package com.huawei.odin.plugable.player.view.core.base.helper.listener;

public interface IMiniPlayerViewListener extends IPlayerViewListener {

    void onOrientationLandscape();

    void onLiveSeekbarUpdate(int position);

    void onOperViewAutoHide();
}
