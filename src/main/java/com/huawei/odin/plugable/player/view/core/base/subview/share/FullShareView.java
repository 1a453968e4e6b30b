/*
 * A full-screen share popup. It inflates the full-screen layout and sends clicks on the outer
 * container, Twitter, Facebook, WhatsApp and "more" rows to the base onClick. It shows only the
 * platforms that ShareManager reports as supported. hide also hides the virtual keys through the
 * player helper.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.share;

import android.view.View;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.share.listener.IShareListener;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;

public class FullShareView extends ShareViewBase {
    private static final String TAG = "FullShareView";
    /**
     * Assigned in initView, which runs inside the base constructor. This field has no initializer,
     * so the value set there is kept after the subclass fields are initialized.
     */
    private String pictureUrl;

    public FullShareView(View parentView, IPlayerViewHelper playerViewHelper, IShareListener shareListener) {
        super(parentView, playerViewHelper, shareListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_livevideo_share_fullscreen;
    }

    @Override
    protected void initView(View view) {
        ChannelData channelData = PlayerConfig.getInstance().getChannelData();
        pictureUrl = PlayerUtils.getChannelPicByChannelData(channelData);
        Logger.d(TAG, " pictureUrl:" + pictureUrl);

        // R.id.ll is the outer container. The base onClick only hides the popup for it, so a tap
        // on the dimmed area closes the popup.
        View shareView = view.findViewById(R.id.ll);
        shareView.setOnClickListener(this);

        View twitterShareView = shareView.findViewById(R.id.ll_twitter);
        twitterShareView.setOnClickListener(this);

        View facebookShareView = shareView.findViewById(R.id.ll_facebook);
        facebookShareView.setOnClickListener(this);

        View whatsappShareView = view.findViewById(R.id.ll_whatsapp);
        whatsappShareView.setOnClickListener(this);

        View shareMore = shareView.findViewById(R.id.ll_more);
        shareMore.setOnClickListener(this);

        boolean supportFacebook = ShareManager.getInstance().supportFacebookShare();
        boolean supportTwitter = ShareManager.getInstance().supportTwitterShare();
        boolean supportWhatsapp = ShareManager.getInstance().supportWhatsapp(view.getContext());

        // Each platform row is GONE when it is not supported, so it takes no space and cannot be
        // clicked.
        if (supportFacebook) {
            facebookShareView.setVisibility(View.VISIBLE);
        } else {
            facebookShareView.setVisibility(View.GONE);
        }
        if (supportTwitter) {
            twitterShareView.setVisibility(View.VISIBLE);
        } else {
            twitterShareView.setVisibility(View.GONE);
        }
        if (supportWhatsapp) {
            whatsappShareView.setVisibility(View.VISIBLE);
        } else {
            whatsappShareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        // The popup is dismissed first, then the virtual navigation keys are hidden again for
        // full-screen playback.
        super.hide();
        mPlayerViewHelper.hideVirtualKey();
    }

    @Override
    public void onClick(View v) {
        // super.onClick already sends each share id to the listener and hides the popup. This
        // switch adds one more hide() for the WhatsApp row.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_whatsapp:
            hide();
            break;
        default:
            break;
        }
    }
}
