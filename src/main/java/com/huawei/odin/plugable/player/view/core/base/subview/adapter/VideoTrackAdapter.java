/*
 * Shows a list of track codes as readable names and highlights the selected row. setTrackList
 * replaces the stored names. setCurrentPosition records the highlighted index and calls
 * notifyDataSetChanged, which makes the list ask getView for its rows again. getView turns each
 * stored code into a display name through the user-manager service.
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
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Sub track adapter
 */

public class VideoTrackAdapter extends BaseAdapter {
    private static final String TAG = "VideoTrackAdapter";

    /**
     * Owned by the adapter. setTrackList copies the elements in with addAll, so later changes to
     * the caller's list are not seen here.
     */
    private List<String> mTrackList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext ;
    /**
     * Index of the highlighted row, 0 by default, so the first row is highlighted until set. It is
     * not range-checked: a value outside 0..getCount()-1 highlights no row.
     */
    private int mCurrentPosition = 0;

    public VideoTrackAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * An empty input clears the list. Otherwise the list ends up holding exactly the new elements
     * in their order. Either way the list is not redrawn until notifyDataSetChanged runs, for
     * example through setCurrentPosition.
     */
    public void setTrackList(List<String> trackList) {
        if (ArrayUtils.isEmpty(trackList)) {
            mTrackList.clear();
            Logger.d(TAG, "input track list is empty, clear trackList, return.");
        } else {
            // This check only skips clearing a list that is already empty; it does not change the
            // result.
            if (!ArrayUtils.isEmpty(mTrackList)) {
                mTrackList.clear();
            }
            mTrackList.addAll(trackList);
        }
    }

    public void setCurrentPosition(int position) {
        this.mCurrentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTrackList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return mTrackList.get(position);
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
            // The parent is passed so that the row gets its layout params. attachToRoot is false
            // because the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.player_audio_item, parent, false);
            holder.mTrackTextView = (TextView)convertView.findViewById(R.id.textview_audio);            
            convertView.setTag(holder);            
        } else {
            holder = (ViewHolder)convertView.getTag();
        }        

        // Rows are recycled, so the text set earlier for another position is cleared before a track
        // whose name or lookup result is empty is bound.
        String audio = mTrackList.get(position);
        holder.mTrackTextView.setText("");
        Logger.i(TAG,"audio is "+audio);

        if (!TextUtils.isEmpty(audio)) {
            // The service is looked up by name each time a row with a non-empty code is bound.
            IServiceUserMgr userMgrService = (IServiceUserMgr) Framework.getInstance()
                    .findService("usermgr.IServiceUserMgr");
            String s = userMgrService.getIsoCode3Name(mTrackList.get(position));
            Logger.i(TAG,"s is "+s);
            if (!TextUtils.isEmpty(s)) {
               // Only the part before the first ';' is shown. For example, "English;Eng" becomes
               // "English".
               if (s.contains(";")) {
                   s = s.split(";")[0];
               }
               holder.mTrackTextView.setText(s);
            }
        }
        
        // Colours are read through the skin library, so the selected row (c1) and the other rows
        // (c3) follow the current skin.
        if (mCurrentPosition == position) {
            holder.mTrackTextView.setTextColor(SkinCompatResources.getColor(mContext, R.color.c1));
        } else {
            holder.mTrackTextView.setTextColor(SkinCompatResources.getColor(mContext, R.color.c3));
        }
        
        return convertView;
    }

    /**
     * Caches the row's TextView in the view tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView mTrackTextView;
    }
}
