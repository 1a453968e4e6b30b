/*
 * Backs the two-entry scale list with drawable ids, one image per scale choice. It shows which
 * choice is selected by swapping each entry between its checked and normal image.
 * setCurrentScreenMode rewrites both entries and redraws the list, and getView only applies the
 * stored id to the row.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.odin.plugable.player.R;
import com.elrotec.framework.plugable.Logger;

/**
 * 播放器画面比例适配器
 * 
 */
public class VideoScaleAdapter extends BaseAdapter {

    private static final String TAG = "VideoScaleAdapter";

    private LayoutInflater mInflater;

    /**
     * Always two entries, index 0 for the first choice and 1 for the second; only the ids inside
     * change, so getCount returns 2.
     */
    private int[] mScreenImages = {R.drawable.bt_horizontal_zoom01_chekced, R.drawable.bt_horizontal_zoom02_normal };

    /**
     * Starts at 1, which matches the initial images with the first entry checked.
     */
    private int mCurrentScreenMode = 1;

    public VideoScaleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * set current screen mode which has been selected <br>
     * 
     */
    public void setCurrentScreenMode(int currentScreenMode) {
        Logger.d(TAG, "setCurrentScreenMode :" + currentScreenMode);
        mCurrentScreenMode = currentScreenMode;
        // A value of 1 checks the first image; any other value, such as 0 or 2, checks the second.
        if (1 == mCurrentScreenMode) {
            mScreenImages[0] = R.drawable.bt_horizontal_zoom01_chekced;
            mScreenImages[1] = R.drawable.bt_horizontal_zoom02_normal;
        } else {
            mScreenImages[0] = R.drawable.bt_horizontal_zoom01_normal;
            mScreenImages[1] = R.drawable.bt_horizontal_zoom02_chekced;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mScreenImages == null || mScreenImages.length == 0) {
            count = 0;
        } else {
            count = mScreenImages.length;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id boxed as an Integer.
        return mScreenImages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.player_screenscale_item, parent, false);
            holder.mScreenImg = (ImageView) convertView.findViewById(R.id.imageview_screen);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is applied as the view's background, not as its image source.
        holder.mScreenImg.setBackgroundResource(mScreenImages[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView mScreenImg;
    }
}
