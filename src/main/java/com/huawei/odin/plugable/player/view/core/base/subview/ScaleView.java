package com.huawei.odin.plugable.player.view.core.base.subview;

import android.view.View;
import android.widget.ImageView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer.ScaleMode;
import com.huawei.odin.plugable.player.logic.core.PlayerInstance;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;

/**
 * The Scale control of popup list layout
 * 
 */
public class ScaleView implements View.OnClickListener {

    private IPlayerViewHelper playerViewHelper;

    private View view;

    private ImageView keepScaleBtn;

    private ImageView fullScreenBtn;

    /**
     * Holds the last mode chosen or read when shown; drawing does not depend on it.
     */
    private ScaleMode mCurrentScreenMode = ScaleMode.keepScale;

    /**
     * Constructs a <code>ScaleView</code> object.
     * 
     * @param view The view of scale
     * @param playerViewHelper The player view helper
     */
    public ScaleView(View view, IPlayerViewHelper playerViewHelper) {
        this.playerViewHelper = playerViewHelper;

        initView(view);
    }

    /**
     * Initializes the view.
     * <p/>
     * Sets click listener and search ImageView by id.
     * 
     * @param view The view of scale
     */
    private void initView(View view) {
        this.view = view;

        keepScaleBtn = (ImageView) view.findViewById(R.id.half_screen);
        fullScreenBtn = (ImageView) view.findViewById(R.id.full_screen);

        keepScaleBtn.setOnClickListener(this);
        fullScreenBtn.setOnClickListener(this);
    }

    /**
     * Shows the contain view of Scale.
     */
    public void show() {
        if (isShowing()) {
            hide();
        } else {
            // The mode is re-read from the helper on every open, so a change made elsewhere is
            // shown correctly.
            mCurrentScreenMode = playerViewHelper.getScreenMode();
            showSelectedScaleMode(mCurrentScreenMode);

            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the contain view of Scale.
     */
    public void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * Get the visible status of scale view.
     * 
     * @return if visible, return true, otherwise, return false
     */
    private boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View iv) {
        switch (iv.getId()) {
        case R.id.full_screen:
            onScaleModeSelected(ScaleMode.fullScreen);
            break;
        case R.id.half_screen:
            onScaleModeSelected(ScaleMode.keepScale);
            break;
        default:
            break;
        }
    }

    /**
     * Show the selected of Scale mode.
     * 
     * @param scaleMode The mode of selected
     */
    private void showSelectedScaleMode(ScaleMode scaleMode) {
        if (scaleMode == null) {
            return;
        }

        // The highlight follows the player's current mode, not the argument; the argument only
        // stops drawing when it is null. If the player has not yet applied a new mode, the old one
        // stays highlighted.
        if (PlayerInstance.getInstance().getCurrentScreenMode() == ScaleMode.fullScreen) {
            fullScreenBtn.setImageResource(R.drawable.bt_horizontal_zoom01_chekced);
            keepScaleBtn.setImageResource(R.drawable.bt_horizontal_zoom02_normal);
        } else if (PlayerInstance.getInstance().getCurrentScreenMode() == ScaleMode.keepScale) {
            fullScreenBtn.setImageResource(R.drawable.bt_horizontal_zoom01_normal);
            keepScaleBtn.setImageResource(R.drawable.bt_horizontal_zoom02_chekced);
        }
    }

    private void onScaleModeSelected(ScaleMode scaleMode) {
        // The mode is applied before redrawing because the redraw reads it back from the player.
        playerViewHelper.setScreenMode(scaleMode);

        showSelectedScaleMode(scaleMode);

        mCurrentScreenMode = scaleMode;
    }
}
