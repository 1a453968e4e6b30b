/*
 * Builds a player settings panel with three lists, for picture scale, subtitles and audio tracks,
 * each backed by its own adapter. At construction it inflates the layout, reads the current scale
 * mode from the player logic singleton and wires item-click listeners. showSettings fills the
 * subtitle and track lists and highlights the entries the player logic reports as current. Clicks
 * update the adapter's highlight first and then forward the choice to the IPlayerViewHelper given
 * through setPlayerViewHelper. Without a helper the choice is only highlighted and logged.
 */
package com.huawei.odin.plugable.player.view.core.base.subview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.logic.PlayerLogicCenter;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer.ScaleMode;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.VideoScaleAdapter;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.VideoSubtitleAdapter;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.VideoTrackAdapter;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 播放器设置显示View
 *
 */
public class VideoSettingView extends RelativeLayout {

    /**
     * Minimum gap in milliseconds between two accepted clicks on the scale list; only the scale
     * listener uses it.
     */
    private static final int MIN_TIME_DIFFERENCE = 1000;

    private static final String TAG = "VideoSettingView";

    private ListView mScreenListView;

    private ListView mSubtitleListView;

    private ListView mTrackListView;

    private VideoScaleAdapter mScaleAdapter;

    private VideoSubtitleAdapter mSubtitleAdapter;

    private VideoTrackAdapter mTrackAdapter;

    /**
     * Receives every choice the user makes; stays null until setPlayerViewHelper is called, and
     * each click handler checks for that.
     */
    private IPlayerViewHelper mPlayerViewHelper;

    public VideoSettingView(Context context) {
        this(context, null);
    }

    public VideoSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because initListener attaches listeners to the list views and
        // uses the adapters that initView creates.
        initView();
        initListener();
    }

    /**
     * set player helper class to help manange view and logic data
     * 
     */
    public void setPlayerViewHelper(IPlayerViewHelper playerViewHelper) {
        mPlayerViewHelper = playerViewHelper;
    }

    /**
     * 显示字幕和音轨设置
     * 
     */
    public void showSettings(List<String> subtitleList, List<String> trackList) {
        Logger.i(TAG, "showSettings, subtitleList:" + subtitleList + "trackList:" + trackList);
        // The subtitle list is set before the highlighted position because setCurrentPosition is
        // what refreshes the subtitle list; setSubtitleList alone does not redraw.
        mSubtitleAdapter.setSubtitleList(subtitleList);

        int subtitleIndex = 0;
        String subtitle = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            // indexOf returns -1 when the current subtitle is not one of the names, and the check
            // below turns that into 0.
            subtitleIndex = subtitleList.indexOf(subtitle);
        }
        // Out-of-range indexes, and a subtitle not in the list, fall back to the first entry, so the
        // highlight never points past the end of the list.
        if (subtitleIndex < 0 || subtitleIndex >= subtitleList.size()) {
            subtitleIndex = 0;
        }

        mSubtitleAdapter.setCurrentPosition(subtitleIndex);
        mTrackAdapter.setTrackList(trackList);

        int trackIndex = 0;
        String track = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentTrack();
        if (!TextUtils.isEmpty(track)) {
            // Example: with tracks [a, b] and a current track of c, indexOf gives -1 and the
            // highlight falls back to a; an empty current track keeps index 0 without a lookup.
            trackIndex = trackList.indexOf(track);
        }
        if (trackIndex < 0 || trackIndex >= trackList.size()) {
            trackIndex = 0;
        }

        mTrackAdapter.setCurrentPosition(trackIndex);
    }

    /**
     * 初始化视图
     * 
     */
    private void initView() {
        View.inflate(getContext(), R.layout.view_video_settings_layout, this);
        mScreenListView = (ListView) findViewById(R.id.listview_swing);
        mScaleAdapter = new VideoScaleAdapter(getContext());
        mScreenListView.setAdapter(mScaleAdapter);
        // The scale highlight reflects the mode at construction time only; later it changes only
        // through clicks, which call setCurrentScreenMode again.
        ScaleMode scaleMode = PlayerLogicCenter.getInstance().getPlayerLogic().getCurrentScreenMode();
        mScaleAdapter.setCurrentScreenMode(scaleMode.getValue());

        mSubtitleListView = (ListView) findViewById(R.id.listview_subtitle);
        mSubtitleAdapter = new VideoSubtitleAdapter(getContext());
        mSubtitleListView.setAdapter(mSubtitleAdapter);
        mTrackListView = (ListView) findViewById(R.id.listview_audio);
        mTrackAdapter = new VideoTrackAdapter(getContext());
        mTrackListView.setAdapter(mTrackAdapter);
    }

    /**
     * 初始化listener
     * 
     */
    private void initListener() {
        AdapterView.OnItemClickListener screenItemClickListener = new AdapterView.OnItemClickListener() {
            // Time of the last accepted click, kept per listener; starting at 0 lets the first
            // click pass, since the current time is far above one second.
            private long mLastScreenClickTime = 0;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i(TAG, "mScreenListView[onItemClick] position = " + position);
                // 控制点击上下间隔，1000毫秒才能点击
                long currentClickTime = System.currentTimeMillis();
                // Example: after a click accepted at t, a click at t+600 ms is dropped without
                // updating the time, so a third click at t+1100 ms is accepted.
                if ((currentClickTime - mLastScreenClickTime) < MIN_TIME_DIFFERENCE) {
                    Logger.d(TAG, "clicked frequence, return.");
                    return;
                }
                mLastScreenClickTime = currentClickTime;

                // Position 0 selects fullScreen and 1 selects keepScale; any other position keeps
                // the fullScreen default.
                ScaleMode scaleMode = ScaleMode.fullScreen;
                if (position == 0) {
                    // 全屏
                    scaleMode = ScaleMode.fullScreen;
                } else if (1 == position) {
                    // 保持比例
                    scaleMode = ScaleMode.keepScale;
                }

                // The highlight changes even when no helper is set, so the list can show a mode
                // the player never received.
                mScaleAdapter.setCurrentScreenMode(scaleMode.getValue());
                if (mPlayerViewHelper != null) {
                    mPlayerViewHelper.setScreenMode(scaleMode);
                } else {
                    Logger.d(TAG, "Error, mScreenListView, " + "mPlayerViewHelper is not inited.");
                }
            }
        };

        mScreenListView.setOnItemClickListener(screenItemClickListener);

        AdapterView.OnItemClickListener subtitleItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i(TAG, "mSubtitleListView[onItemClick] position = " + position);
                // The row is highlighted first, then the name is looked up by the same position
                // and handed to the helper; getItem returns the entry from the adapter's own list.
                mSubtitleAdapter.setCurrentPosition(position);
                String subtitle = (String) mSubtitleAdapter.getItem(position);
                if (mPlayerViewHelper != null) {
                    mPlayerViewHelper.setSubtitle(subtitle);
                } else {
                    Logger.d(TAG, "Error, mSubtitleListView, mPlayerViewHelper is not inited.");
                }
            }
        };

        mSubtitleListView.setOnItemClickListener(subtitleItemClickListener);

        AdapterView.OnItemClickListener trackItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i(TAG, "mTrackListView[onItemClick] position = " + position);
                // Same order as for subtitles: the adapter highlight is updated before the helper
                // is told, and a missing helper only logs.
                mTrackAdapter.setCurrentPosition(position);
                String track = (String) mTrackAdapter.getItem(position);
                if (mPlayerViewHelper != null) {
                    mPlayerViewHelper.setTrack(track);
                } else {
                    Logger.d(TAG, "Error, mTrackListView, mPlayerViewHelper is not inited.");
                }
            }
        };

        mTrackListView.setOnItemClickListener(trackItemClickListener);
    }

}
