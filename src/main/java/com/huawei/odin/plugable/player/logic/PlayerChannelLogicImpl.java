/*
 * Connects player code to the live video service: init looks the service up by name, and each
 * fetch call hands it an anonymous listener whose callbacks log and re-post the outcome as a
 * numbered message through the inherited sendMessage or sendEmptyMessage. All fetch methods share
 * the one service field, so init must run before any of them.
 */
package com.huawei.odin.plugable.player.logic;

import com.huawei.odin.plugable.player.logic.api.ILogicPlayerChannel;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;

public class PlayerChannelLogicImpl extends BaseLogic implements ILogicPlayerChannel
{
    private static final String TAG = "PlayerChannelLogicImpl";

    /**
     * Set only by init and null until then, so a fetch called first throws NullPointerException.
     */
    private IServiceLiveVideo mServiceLiveVideo;

    @Override
    public void init()
    {
        mServiceLiveVideo = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
    }

    @Override
    public void getCategoryChannelList(final String categoryId, int count, int offset)
    {
        Logger.d(TAG, "PlayerChannelLogic, getCategoryChannelList, categoryId = " + categoryId + ", count = " + count + ", offset = " + offset);
        // The anonymous listener reads categoryId, which is why that parameter is declared final.
        mServiceLiveVideo.getCategoryChannelList(categoryId, new IChannelListener()
        {
            @Override
            public void onChannelFectchedSuccess(ResultData data)
            {
                Logger.d(TAG, "getCategoryChannelList onChannelFectchedSuccess!");
                sendMessage(20001001, data);
            }

            @Override
            public void onChannelFetchedFailed()
            {
                Logger.d(TAG, "getCategoryChannelList onChannelFetchedFailed!");
                // This failure callback receives no data, so the captured categoryId is sent
                // instead, telling receivers which category failed.
                sendMessage(20001002, categoryId);
            }

            @Override
            public void onGetChannelTotalCount(ResultData data)
            {
                Logger.d(TAG, "onGetChannelTotalCount");
                // The total count comes through its own callback and message code, separate from
                // the list data.
                sendMessage(20001005, data);
            }

        }, count, offset);
    }

    @Override
    public void getCategoryChannelList(final String categoryId)
    {
        // Delegates with count -1 and offset 0, so this form shares the listener and message codes
        // of the three-argument form.
        getCategoryChannelList(categoryId, -1, 0);
    }

    @Override
    public void getChannelCategories()
    {
        mServiceLiveVideo.getCategory(new ICategoryListener()
        {
            @Override
            public void onCategoryFectchedSuccess(ResultData data)
            {
                Logger.d(TAG, "getChannelCategories onCategoryFectchedSuccess!");
                sendMessage(20001003, data);
            }

            @Override
            public void onCategoryFectchedFailed(ResultData data)
            {
                Logger.d(TAG, "getChannelCategories onCategoryFectchedFailed!");
                // The ResultData passed on failure is dropped, and only the message code goes out.
                sendEmptyMessage(20001004);
            }
        });
    }
}
