/*
 * Lists subtitle names and colours the selected row with c1 and all others with c3. The selection
 * is a plain position stored by setCurrentPosition, which also triggers the redraw.
 * setSubtitleList only replaces the names, so a caller must set the position afterwards for a new
 * list to show.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.odin.plugable.player.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 字幕列表adapter
 * 
 */
public class VideoSubtitleAdapter extends BaseAdapter {

    private static final String TAG = "VideoSubtitleAdapter";

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The adapter's own list; names are copied in, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<String> mSubtitleList = new ArrayList<String>();

    /**
     * Not checked against the list size, so a position outside the list highlights no row.
     */
    private int mCurrentPosition = 0;

    public VideoSubtitleAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * set subtitle list
     * 
     */
    public void setSubtitleList(List<String> subtitleList) {
        // Empty input drops all old names instead of keeping them.
        if (ArrayUtils.isEmpty(subtitleList)) {
            mSubtitleList.clear();
            Logger.d(TAG, "input subtitle list is empty, clear subtitleList, return.");
        } else {
            // Old names are cleared before the new ones are added, so the list is replaced rather
            // than appended to.
            if (!ArrayUtils.isEmpty(mSubtitleList)) {
                mSubtitleList.clear();
            }
            mSubtitleList.addAll(subtitleList);
        }
    }

    /**
     * set current selected position
     * 
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ArrayUtils.isEmpty(mSubtitleList) ? 0 : mSubtitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubtitleList.get(position);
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
            convertView = mInflater.inflate(R.layout.player_subtitle_item, parent, false);
            holder.mSubtitleTxt = (TextView) convertView.findViewById(R.id.textview_subtitle);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String subtitle = mSubtitleList.get(position);
        // Rows are recycled, so the previous text is cleared before an empty name is bound.
        holder.mSubtitleTxt.setText("");
        if (!TextUtils.isEmpty(subtitle)) {
            holder.mSubtitleTxt.setText(subtitle);
        }

        // Example: with position 1 selected in [a, b, c], b is drawn in c1 and the other two in
        // c3.
        if (mCurrentPosition == position) {
            holder.mSubtitleTxt.setTextColor(SkinCompatResources.getColor(mContext, R.color.c1));
        } else {
            holder.mSubtitleTxt.setTextColor(SkinCompatResources.getColor(mContext, R.color.c3));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView mSubtitleTxt;
    }
}
