/*
 * A share popup for the non-full-screen player. It inflates its own layout and sends the Twitter,
 * Facebook, WhatsApp and "more" rows to the base onClick. Unsupported platforms are hidden. Unlike
 * the full-screen version, it has a separate cancel view, closes only through that view or the
 * share rows, and leaves the virtual keys alone.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.share;

import android.view.View;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.share.listener.IShareListener;
import com.huawei.videocloud.framework.component.share.ShareManager;

public class MiniShareView extends ShareViewBase {
    public MiniShareView(View parentView, IPlayerViewHelper playerViewHelper, IShareListener shareListener) {
        super(parentView, playerViewHelper, shareListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_livevideo_share;
    }

    @Override
    protected void initView(View view) {
        View twitterShareView = view.findViewById(R.id.ll_twitter);
        twitterShareView.setOnClickListener(this);

        View facebookShareView = view.findViewById(R.id.ll_facebook);
        facebookShareView.setOnClickListener(this);

        View whatsappShareView = view.findViewById(R.id.ll_whatsapp);
        whatsappShareView.setOnClickListener(this);

        View shareMore = view.findViewById(R.id.ll_more);
        shareMore.setOnClickListener(this);

        // share_unuse_view acts as the cancel area. The base onClick has no case for it, so the
        // only thing that dismisses the popup here is the switch below.
        View cancelBtn = view.findViewById(R.id.share_unuse_view);
        cancelBtn.setOnClickListener(this);

        // Supported platforms come from ShareManager. Each unsupported row is GONE, so it cannot
        // be tapped.
        boolean supportFacebook = ShareManager.getInstance().supportFacebookShare();
        boolean supportTwitter = ShareManager.getInstance().supportTwitterShare();
        boolean supportWhatsapp = ShareManager.getInstance().supportWhatsapp(view.getContext());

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
    public void onClick(View v) {
        // The base first handles the share ids, calling the listener and then hiding. This switch
        // adds only the cancel-area case.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.share_unuse_view:
            hide();
            break;
        default:
            break;
        }
    }

}
