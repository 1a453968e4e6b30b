/*
 * Callback that a share popup calls with the chosen ShareType just before it dismisses itself.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.share.listener;

import com.huawei.odin.plugable.player.config.PlayerConstants;

public interface IShareListener {
    void startShare(PlayerConstants.ShareType share);
}
