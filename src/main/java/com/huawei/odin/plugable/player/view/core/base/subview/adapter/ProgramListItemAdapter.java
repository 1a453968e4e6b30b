/*
 * Binds live channel entries to rows that show the channel name and the current programme, and
 * highlights the row whose channel number matches the channel the IPlayerViewHelper reports as
 * playing. Clicking a row converts its entry to player info. When that succeeds, a new ChannelData
 * built from the entry becomes the helper's current channel, together with this adapter's page
 * index. The data is then posted as a message, the list redraws so the highlight moves, and the
 * OnItemClickListener is told. Rows use a holder pattern and are fully rebound on each getView.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 直播频道列表adapter<br>
 * 
 */
public class ProgramListItemAdapter extends BaseAdapter {
    private static final String TAG = "ProgramListItemAdapter";

    /**
     * The adapter's own copy of the channels; setData replaces its contents, and getView indexes
     * it by row position.
     */
    private List<ChannelData> channelList = new ArrayList<ChannelData>();

    private Context context;

    private OnItemClickListener onItemClickListener;

    /**
     * Page index given by the owner; it is handed to the helper on every successful click along
     * with the chosen channel.
     */
    private int livePager = -1;

    private IPlayerViewHelper playerViewHelper;

    public ProgramListItemAdapter(IPlayerViewHelper playerViewHelper, int livePager) {
        this.playerViewHelper = playerViewHelper;
        // Inflation and colours use the application context from the player config, not a context
        // passed in.
        context = PlayerConfig.getInstance().getAppContext();
        this.livePager = livePager;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_consumption_list_fullscreen, null);
            holder = new Holder();
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.currentProgram = (TextView) convertView.findViewById(R.id.tv_currentBill);
            holder.currentProgramFlag = (ImageView) convertView.findViewById(R.id.iv_current_program);
            holder.consumptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_consumption);
            holder.convertView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Fresh and recycled rows both go through initView, so every field a row shows is set
        // again for its position.
        initView(holder, position);
        return convertView;
    }

    /**
     * 设置新数据<br>
     * 
     * @param channelDataList 逻辑频道列表数据
     */
    public void setData(List<ChannelData> channelDataList) {
        channelList.clear();
        // A null list leaves the adapter empty.
        if (channelDataList != null) {
            channelList.addAll(channelDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * 初始化控件和View<br>
     */
    private void initView(Holder holder, final int position) {
        final ChannelData channelData = channelList.get(position);
        // A null entry is only logged, and the row keeps whatever its views already show.
        if (null == channelData) {
            Logger.w(TAG, "initView, no channelData, position is " + position);
            return;
        }
        final LogicalChannel logicalChannel = channelData.getLogicalChannel();
        String channelName = "";
        if (null == logicalChannel) {
            channelName = "";
        } else {
            channelName = logicalChannel.getName();
        }
        holder.channelName.setText(channelName);

        final PlayBill curPlayBill = channelData.getCurrentPlayBill();
        String curProgramName = PlayerUtils.parseProgramInfo(curPlayBill);

        // Without a current playbill the flag and programme text are hidden with INVISIBLE, which
        // keeps their space in the row.
        if (curPlayBill == null) {
            holder.currentProgramFlag.setVisibility(View.INVISIBLE);
            holder.currentProgram.setVisibility(View.INVISIBLE);
        } else {
            holder.currentProgramFlag.setVisibility(View.VISIBLE);
            holder.currentProgram.setVisibility(View.VISIBLE);
            holder.currentProgram.setText(curProgramName);
        }

        // The playing row gets its own icon and colours, and takes its programme name from the
        // helper's current channel rather than from the list entry.
        if (isPlaying(logicalChannel)) {
            // 当前正在播放的频道
            holder.currentProgramFlag.setImageResource(R.mipmap.current_program_playing);
            holder.currentProgram.setTextColor(SkinCompatResources.getColor(context, R.color.pop_checked));
            holder.consumptionLayout.setBackgroundColor(SkinCompatResources.getColor(context, R.color.c17));
            // getCurChannelData is not null here, because isPlaying returns true only after
            // finding it non-null.
            PlayBill tempCurPlayBill = playerViewHelper.getCurChannelData().getCurrentPlayBill();
            if (null != tempCurPlayBill) {
                // 使用当前播放频道的节目名称
                curProgramName = (null == tempCurPlayBill.getName() ? "" : tempCurPlayBill.getName());
            }
            holder.currentProgram.setText(curProgramName);
        } else {
            holder.currentProgramFlag.setImageResource(R.mipmap.current_program_unplaying);
            holder.currentProgram.setTextColor(SkinCompatResources.getColor(context, R.color.pop_unchecked));
            holder.consumptionLayout.setBackgroundColor(context.getResources().getColor(R.color.full_translucent));
        }

        // A new listener is set on every bind, so a recycled row always acts on the entry it
        // currently shows, captured as channelData and position.
        holder.convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 播放节目
                PlayerInfo playerInfo = PlayerUtils.convert(channelData);
                // When conversion yields null, nothing is played and nothing changes besides the
                // log.
                if (null == playerInfo) {
                    Logger.i(TAG, "click to play channel, invalid channelData: " + position);
                } else {
                    Logger.d(TAG, "click to play channel, start to play new channel: " + position);
                    // A separate ChannelData, carrying the entry's playbills, failure flag and
                    // logical channel, becomes the helper's current channel instead of the list
                    // entry itself.
                    ChannelData cData = new ChannelData();
                    cData.setNextPlayBill(channelData.getNextPlayBill());
                    cData.setRequestPlayBillFailed(channelData.isRequestPlayBillFailed());
                    cData.setCurrentPlayBill(channelData.getCurrentPlayBill());
                    cData.setLogicalChannel(channelData.getLogicalChannel());
                    cData.setPlayBillList(channelData.getPlayBillList());
                    playerViewHelper.setCurChannelData(cData);
                    playerViewHelper.setLivePager(livePager);
                    // The new channel data is posted through the shared handler manager under a
                    // fixed message code.
                    HandlerManager.getInstance().sendMessage(20000016, cData);
                    // Redraws the rows so that isPlaying, now comparing against the new current
                    // channel, moves the highlight to the clicked row.
                    notifyDataSetChanged();
                    // Reached only after a successful conversion, once the helper and the list are
                    // updated.
                    onItemClickListener.onItemClick();
                }
            }
        });

        ViewUtils.setImageAutoMirrored(holder.currentProgramFlag, true);
    }

    /**
     * Returns true only when the given channel, the helper's current channel data and its logical
     * channel all exist, and both channel numbers are non-empty and equal; the do-while(false)
     * block lets each missing piece exit through break. Example: numbers 12 and 12 give true,
     * while 12 and 13, or two empty numbers, give false.
     */
    private boolean isPlaying(LogicalChannel logicalChannel) {
        boolean playing = false;
        do {
            if (null == logicalChannel) {
                break;
            }

            ChannelData channelData = playerViewHelper.getCurChannelData();
            if (null == channelData) {
                break;
            }

            LogicalChannel tempLogicalChannel = channelData.getLogicalChannel();
            if (null == tempLogicalChannel) {
                break;
            }

            String tempChannelNo = tempLogicalChannel.getChanNo();
            String chanNo = logicalChannel.getChanNo();
            if (!StringUtil.isEmpty(tempChannelNo) && !StringUtil.isEmpty(chanNo) && tempChannelNo.equals(chanNo)) {
                playing = true;
            }
        } while (false);

        return playing;
    }

    /**
     * Notified after a row click has started a new channel.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Per-row cache of looked-up views, stored as the row's tag; convertView is kept so the click
     * listener can be set on the whole row.
     */
    private static class Holder {
        private TextView channelName;

        private TextView currentProgram;

        private ImageView currentProgramFlag;

        private LinearLayout consumptionLayout;

        private View convertView;
    }

}
