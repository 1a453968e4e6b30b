/*
 * Mini-screen live search player view. It drives playback directly through the view helper instead
 * of the base class paths. Its constructor registers the view as mini listener, ends current
 * playback and records the last player as live. A background layer covers the surface from view
 * init until the first playing callback. `startPlay`, `endPlay` and `setDataSource` bypass their
 * super versions and only toggle the gravity sensor and call the helper.
 */
package com.huawei.odin.plugable.player.view.custom.livesearch;

import android.app.Activity;
import android.view.View;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.live.LiveMiniPlayerView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.data.PlayerInfo;

/**
 * 直播搜索迷你播放器
 */
public class LiveSearchMiniPlayerView extends LiveMiniPlayerView {
    /**
     * Assigned in `onViewInit`; `onPlayerPlaying` dereferences it, so init must run before the
     * first playing callback.
     */
    private View mSurfaceViewBg;

    public LiveSearchMiniPlayerView(Activity pAct, IPlayerViewHelper pHelper) {
        super(pAct, pHelper);

        Logger.d(getLogTag(), "LiveSearchMiniPlayerView, setMiniListener(this)");
        //设置播放控件监听
        playerViewHelper.setMiniListener(this, false);
        // Playback is ended right after registration, so this view starts from a stopped player.
        playerViewHelper.end();

        PlayerUtils.setPlayerLastLive(true);
    }

    @Override
    protected String getLogTag() {
        return "LiveSearchMiniPlayerView";
    }

    @Override
    protected void setMiniListener() {

    }

    @Override
    public void setDataSource(PlayerInfo playerInfo) {
        showLoadingView();
        initOperView(playerInfo);

        // Loading state and operation views are prepared before the helper receives the data
        // source; the base `setDataSource` is not called.
        playerViewHelper.switchGravitySensor(true);
        //启动播放器
        playerViewHelper.setDataSource(playerInfo);
    }

    @Override
    protected void onViewInit(View playerView) {
        super.onViewInit(playerView);
        mSurfaceViewBg = playerView.findViewById(R.id.player_surface_bg_layout);
        mSurfaceViewBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerPlaying() {
        super.onPlayerPlaying();
        // Removes the cover once frames are playing, so the surface is hidden behind it until
        // then.
        mSurfaceViewBg.setVisibility(View.GONE);
    }

    @Override
    protected void doPlayerLastLive() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void startPlay() {
        playerViewHelper.switchGravitySensor(true);
        // Only the gravity sensor and helper start run; the base `startPlay` is skipped.
        playerViewHelper.start();
    }

    @Override
    public void endPlay() {
        playerViewHelper.switchGravitySensor(false);
        playerViewHelper.end();
    }
}
