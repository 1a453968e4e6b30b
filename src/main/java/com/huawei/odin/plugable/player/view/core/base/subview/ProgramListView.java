/*
 * One page of the channel panel, listing the channels of a single category with its own loading,
 * error and no-data overlays. The owning pager creates it with the helper and a live page index.
 * setCategory must be called before any fetch can happen, and onFetchData then requests that
 * category's channels through the helper. Results arrive through setData, which either resets or
 * appends to the accumulated channel list depending on the paging start carried in the response
 * tag.
 */
package com.huawei.odin.plugable.player.view.core.base.subview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.ProgramListItemAdapter;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.widget.LoadingBarView;
import com.huawei.videocloud.framework.widget.NoDataView;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>频道列表view</p>
 */
public class ProgramListView extends BaseViewProxy implements
        ProgramListItemAdapter.OnItemClickListener {

    private static final String TAG = "ProgramListView";

    /**
     * Number of '@'-separated parts a channel response tag must have before its paging start, part
     * 2, is checked.
     */
    private static final int CHANNEL_LIST_SIZE = 4;

    /**
     * Paging start value that marks a first, non-paged request.
     */
    private static final String CHANNEL_COUNT_START = "-1";

    private IPlayerViewHelper playerViewHelper;

    /**
     * Page index handed to the item adapter; -1 is the default.
     */
    private int livePager = -1;

    private Category category;

    private ListView listView;

    /**
     * Accumulates every page of channel data received for this category; it is cleared only when a
     * first-request response arrives.
     */
    private List<ChannelData> mChannelsData = new ArrayList<>();

    private ProgramListItemAdapter adapter;

    private PlayerNetworkErrorView mErrorView;

    private ViewGroup mExceptionViewParent;

    private LoadingBarView mLoadingView;

    private NoDataView mNoDataView;

    /**
     * The view is built later by the proxy through onViewCreated and onViewInit, so the adapter
     * and overlays do not exist until then.
     */
    public ProgramListView(IPlayerViewHelper helper, int livePager) {
        super(null);
        playerViewHelper = helper;
        this.livePager = livePager;
    }

    @Override
    protected View onViewCreated() {
        return View.inflate(PlayerConfig.getInstance().getAppContext(), R.layout.view_livevideo_channellist_full, null);
    }

    @Override
    protected void onViewInit(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        mExceptionViewParent = (ViewGroup) view.findViewById(R.id.program_list_exception_layout);
        attachExceptionView(mExceptionViewParent);
        // The adapter receives the same live page index this page was created with.
        adapter = new ProgramListItemAdapter(playerViewHelper, livePager);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 异常view初始化
     */
    private void attachExceptionView(final ViewGroup viewGroup) {
        Context context = PlayerConfig.getInstance().getAppContext();
        // load view初始化
        mLoadingView = new LoadingBarView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingView.setLayoutParams(params);
        viewGroup.addView(mLoadingView);

        // 网络异常view初始化
        mErrorView = new PlayerNetworkErrorView(context);
        mErrorView.setTextVisible(false);
        mErrorView.setLayoutParams(params);
        viewGroup.addView(mErrorView);

        // 无数据view初始化
        mNoDataView = new NoDataView(context);
        mNoDataView.setLayoutParams(params);
        viewGroup.addView(mNoDataView);

        mErrorView.setOnTryClickListener(new PlayerNetworkErrorView.OnTryClickListener() {
            @Override
            public void doTryAgain() {
                onFetchData();
            }

            @Override
            public void doReplaceCdnUrl(ReportPlayLimitType type, Object info) {

            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFetchData();
            }
        });
        mNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFetchData();
            }
        });
    }

    //异常状态下选中tab时fetchData，展示loading页面，重新获取数据
    @Override
    protected void onFetchData() {
        Logger.d(TAG, "onFetchData");
        // Fetching requires setCategory to have been called first, and a page that already lists
        // channels makes no new request, so only empty or failed pages reload when their tab is
        // selected.
        if (category == null) {
            return;
        }
        //如果adapter有数据项，不重复显示异常页面
        if (!adapter.isEmpty()) {
            Logger.i(TAG, "onFetchData,adapter is not empty, ingore.");
            return;
        }

        //显示loading页面
        showLoadingView();
        // ChannelListView.setChannelData routes the result back to this page by the category id at
        // the front of its tag.
        playerViewHelper.getCategoryChannelList(category.getId());//选中tab时，获取频道列表；
    }

    @Override
    protected void onDestroy() {
        // nothing to do
    }

    public void setCategory(Category c) {
        category = c;
    }

    public void setData(ResultData data) {
        // The tag is split on '@'. With four parts and part 2 starting with -1, as in "c1@a@-1@b",
        // the list is reset before adding; otherwise the new items are appended as a further page.
        // The payload is cast to a List, which ChannelListView checks before calling here.
        String[] tagParts = ((String) data.getInvokerTag()).split("@"); //返回的请求标签
        //若请求参数start=-1，说明是第一次(非分页)请求，需要清空mChannelsData；
        if (tagParts.length == CHANNEL_LIST_SIZE
                && tagParts[2].startsWith(CHANNEL_COUNT_START)) {
            mChannelsData.clear();
        } else {
            Logger.i(TAG, "is page data, no clear.");
        }

        mChannelsData.addAll((List<ChannelData>) data.getData());
        adapter.setData(mChannelsData);
        // An empty list after merging shows the no-data overlay; otherwise every overlay is
        // hidden.
        if(adapter.isEmpty()) {
            showNoDataView();
        } else {
            hideExceptionView();
        }
    }

    /**
     * 网络访问异常处理
     */
    public void showErrorView() {
        Logger.d(TAG, "showErrorView()");
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.isPlayError(false, false, false);
        mErrorView.setIsFullView(true);
        mExceptionViewParent.setVisibility(View.VISIBLE);
    }


    /**
     * 加载view
     */
    private void showLoadingView() {
        // Same overlay scheme as the panel: exactly one child is made visible, then the container
        // is shown.
        Logger.d(TAG, "showLoadingView()");
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadImage();
        mExceptionViewParent.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据view
     */
    private void showNoDataView() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mExceptionViewParent.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏异常view
     */
    private void hideExceptionView() {
        Logger.d(TAG, "hideExceptionView()");
        // Only the container is hidden; child visibility is left for the next show call to set.
        mExceptionViewParent.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick() {

    }
}
