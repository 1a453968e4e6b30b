package com.elrotec.plugable.api.livevideo.server;

import android.os.Handler;
import android.os.Looper;

import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.server.Catalogue;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the live-video server: answers the categories and a category's channels (with
 * today's play bills) from the catalogue, posting each answer to the main looper. The channel
 * answer's invoker tag is "categoryId@channel@count@offset".
 */
public class LiveVideoService implements IServiceLiveVideo {
    private final Handler main = new Handler(Looper.getMainLooper());

    private final Catalogue catalogue = new Catalogue();

    @Override
    public void getCategory(final ICategoryListener listener) {
        final CategoryListResponse response = new CategoryListResponse(catalogue.getCategories());
        main.post(() -> listener.onCategoryFectchedSuccess(new ResultData(response, "category")));
    }

    @Override
    public void getCategoryChannelList(String categoryId, final IChannelListener listener, int count, int offset) {
        List<String> ids = catalogue.getChannelIds(categoryId);
        if (ids == null) {
            main.post(listener::onChannelFetchedFailed);
            return;
        }
        final List<ChannelData> channels = new ArrayList<>();
        int end = count < 0 ? ids.size() : Math.min(ids.size(), offset + count);
        for (int i = offset; i < end; i++) {
            channels.add(channelData(ids.get(i)));
        }
        final String tag = categoryId + "@channel@" + count + "@" + offset;
        main.post(() -> listener.onChannelFectchedSuccess(new ResultData(channels, tag)));
    }

    private ChannelData channelData(String channelId) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
        List<PlayBill> bills = catalogue.getPlayBillsToday(channelId);
        ChannelData data = new ChannelData();
        data.setLogicalChannel(catalogue.getChannel(channelId));
        data.setPlayBillList(bills);
        for (int i = 0; i < bills.size(); i++) {
            PlayBill bill = bills.get(i);
            if (bill.getStarttime().compareTo(now) <= 0 && now.compareTo(bill.getEndtime()) < 0) {
                data.setCurrentPlayBill(bill);
                data.setNextPlayBill(i + 1 < bills.size() ? bills.get(i + 1) : null);
            }
        }
        return data;
    }
}
