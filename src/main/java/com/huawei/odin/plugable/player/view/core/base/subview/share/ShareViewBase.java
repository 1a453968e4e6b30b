/*
 * Base for the share popups. The constructor stores the listener and player helper, inflates the
 * layout the subclass chooses, and lets the subclass wire the views in initView. It then sets the
 * popup to full screen, focusable and outside-touchable, with a coloured background. show toggles
 * the popup over the parent view's window. onClick maps each platform id to a ShareType, tells the
 * listener, and then hides.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.config.PlayerConstants;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.share.listener.IShareListener;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;

public abstract class ShareViewBase extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "ShareViewBase";
    private View mParentView;
    private IShareListener mShareListener;
    private Context mContext;
    protected IPlayerViewHelper mPlayerViewHelper;
    private String pictureUrl;

    /**
     * The abstract methods are called from this constructor, so subclass field initializers have
     * not run yet when initView executes. Only the fields assigned above are ready: the listener,
     * the helper and the context.
     */
    public ShareViewBase(View parentView, IPlayerViewHelper playerViewHelper, IShareListener shareListener) {
        this.mParentView = parentView;
        this.mShareListener = shareListener;
        this.mPlayerViewHelper = playerViewHelper;
        mContext = PlayerConfig.getInstance().getAppContext();

        View view;
        LayoutInflater inflaterHelper = LayoutInflater.from(mContext);
        // The layout is inflated with no root, so its root layout params are ignored. The popup's
        // own width and height set below control the size.
        view = inflaterHelper.inflate(getLayoutResId(), null, false);
        initView(view);

        this.setContentView(view);

        // The popup fills the parent window. Focusable lets it take key events; outside-touchable
        // lets touches outside its bounds reach it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.pop_background));
        this.setBackgroundDrawable(dw);

        // Only computed and logged; nothing in this class reads pictureUrl again.
        ChannelData channelData = PlayerConfig.getInstance().getChannelData();
        pictureUrl = PlayerUtils.getChannelPicByChannelData(channelData);
        Logger.d(TAG, " pictureUrl:" + pictureUrl);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    /**
     * Acts as a toggle: calling it while the popup is showing dismisses it. The popup is placed at
     * 0,0 with no gravity, and parentView only supplies the window.
     */
    public void show() {
        if (isShowing()) {
            hide();
        } else {
            showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void hide() {
        dismiss();
    }

    /**
     * Each share id calls the listener only if one was given, then always hides. Ids not listed
     * are ignored, so subclasses add their own cases after calling super.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll:
            hide();
            break;
        case R.id.ll_facebook:
            if (mShareListener != null) {
                mShareListener.startShare(PlayerConstants.ShareType.facebook);
            }
            hide();
            break;
        case R.id.ll_twitter:
            if (mShareListener != null) {
                mShareListener.startShare(PlayerConstants.ShareType.twitter);
            }
            hide();
            break;
        case R.id.ll_whatsapp:
            if (mShareListener != null) {
                mShareListener.startShare(PlayerConstants.ShareType.whatsapp);

            }
            hide();
            break;
        case R.id.ll_more:
            if (mShareListener != null) {
                mShareListener.startShare(PlayerConstants.ShareType.more);
            }
            hide();
            break;
        default:
            break;
        }
    }
}
