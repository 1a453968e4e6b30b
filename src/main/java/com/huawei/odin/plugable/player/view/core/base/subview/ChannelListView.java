/*
 * Popup panel that lists channels grouped by category, with a tab strip bound to a ViewPager that
 * holds one ProgramListView page per category. Construction inflates the layout, shows a loading
 * overlay and asks the helper for categories. setCategoryData then fills the pager and requests
 * the first category's channels. setChannelData routes each channel response to the page whose
 * category id comes before the first '@' of the response's invoker tag. Selecting or clicking a
 * tab asks that page to fetch its data, and every panel overlay's retry restarts from the category
 * request.
 */
package com.huawei.odin.plugable.player.view.core.base.subview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.util.PlayerUtils;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.adapter.ChannelViewPageAdapter;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.widget.LoadingBarView;
import com.huawei.videocloud.framework.widget.NoDataView;
import com.huawei.videocloud.framework.widget.PagerSlidingTabStrip;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * <p>channel 列表view</p>
 */
public class ChannelListView extends PopupWindow {

    private static final String TAG = "ChannelListView";

    private IPlayerViewHelper playerViewHelper;

    private PagerSlidingTabStrip contentTabStrip;

    private ViewPager contentViewPager;

    private ChannelViewPageAdapter viewPageAdapter;

    /**
     * Set after categories are loaded and cleared by the next channel response, so only the first
     * channel result after a category load may jump the pager to the helper's live page.
     */
    private boolean firstFlag = false;

    private View contentView;

    /**
     * Root of the inflated layout, used as the popup's content.
     */
    private View mainView;

    /**
     * Anchor view that show() passes to showAtLocation.
     */
    private View parentView;

    private PlayerNetworkErrorView mErrorView;

    /**
     * Container for the loading, error and no-data overlays; hiding it hides whichever overlay is
     * showing.
     */
    private ViewGroup mExceptionViewParent;

    private LoadingBarView mLoadingView;

    private NoDataView mNoDataView;

    /**
     * Order matters: initView must build the views and overlays before initData switches the
     * overlay to loading and requests categories.
     */
    public ChannelListView(View parentview, IPlayerViewHelper helper) {
        super();
        playerViewHelper = helper;
        initView(parentview);
        initData();
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it, otherwise the popup is shown
     * against the right edge of the anchor view.
     */
    public void show() {
        if (isShowing()) {
            hide();
        } else {
            showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Besides dismissing, asks the helper to hide the virtual keys again.
     */
    public void hide() {
        dismiss();
        playerViewHelper.hideVirtualKey();
    }

    // 栏目列表数据回填
    public void setCategoryData(ResultData data) {
        Logger.d(TAG, "setCategoryData, livePager");
        // Clears the loading overlay first, and each failing branch below puts up its own overlay:
        // a null result or a payload that is not a CategoryListResponse gets the whole-panel error
        // view, and a missing or empty list gets the no-data view.
        hideExceptionView();

        if (data == null) {
            showErrorView(null);
            return;
        }

        Object object = data.getData();
        if (null == object || !(object instanceof CategoryListResponse)) {
            showErrorView(null);
            return;
        }

        CategoryListResponse categoryListResponse = (CategoryListResponse) object;
        List<Category> categoryList = categoryListResponse.getCategorylist();
        if (null == categoryList || categoryList.isEmpty()) {
            showNoDataView();
            return;
        }

        // The first category is requested directly because setCurrentItem(0) on a pager already at
        // page 0 does not fire onPageSelected, so no page fetch would start for it.
        playerViewHelper.getCategoryChannelList(categoryList.get(0).getId());//默认请求第一个栏目；
        viewPageAdapter.setData(categoryList);
        // The tab strip is bound only after the adapter holds the categories, so its tabs are
        // built from them.
        contentTabStrip.setViewPager(contentViewPager); // 给tabStrip 设置bindAdapter
        contentViewPager.setCurrentItem(0);
        firstFlag = true;
    }

    // 频道列表数据回填
    public void setChannelData(ResultData data) {
        hideExceptionView();
        if (null == data) {
            Logger.w(TAG, "setChannelData, no resultData.");
            return;
        }

        // The invoker tag carries the category id before its first '@'; for example "c1@a@-1@b"
        // yields "c1". A tag without '@' leaves the id null, and the response is dropped.
        String idTag = (String) data.getInvokerTag();
        String categoryId = null;
        if (idTag.contains("@")) {
            categoryId = idTag.substring(0, idTag.indexOf("@"));
        }

        if (categoryId == null) {
            Logger.w(TAG, "setChannelData, no category id tag.");
            return;
        }

        ProgramListView programListView = viewPageAdapter.getViewByCategoryId(categoryId);
        if (programListView == null) {
            Logger.w(TAG, "setChannelData, no relative ProgramListView.");
            return;
        }

        Object object = data.getData();
        // A payload that is not a List marks only this category's page as failed, and the rest of
        // the panel stays usable.
        if (null == object || !(object instanceof List<?>)) {
            programListView.showErrorView();
            return;
        }

        programListView.setData(data);
        // When the helper reports a live page (-1 means none), only the first channel response
        // after a category load switches to it. The switch fires onPageSelected, which makes that
        // page fetch its own channels, and firstFlag is cleared below so later responses never
        // move the pager.
        int livePager = playerViewHelper.getLivePager();
        Logger.d(TAG, "setChannelData, livePager = " + livePager);
        if (livePager != -1 && livePager != contentViewPager.getCurrentItem() && firstFlag) {
            contentViewPager.setCurrentItem(livePager);
        }

        firstFlag = false;
        return;
    }

    /**
     * 网络访问异常处理
     */
    public void showErrorView(String categoryId) {
        // A null id means the failure concerns the whole panel, such as the category request, and
        // the panel error view is shown. Otherwise only the matching page shows its error, and an
        // unknown id is logged and ignored.
        if (null == categoryId) {
            showErrorView();
        } else {
            ProgramListView programListView = viewPageAdapter.getViewByCategoryId(categoryId);
            if (programListView == null) {
                Logger.w(TAG, "setChannelData, no relative ProgramListView.");
                return;
            }
            programListView.showErrorView();
        }
    }

    private void initView(View parentview) {
        parentView = parentview;
        Context context = PlayerConfig.getInstance().getAppContext();
        // Inflated without a parent because the view becomes the popup's content further down.
        mainView = LayoutInflater.from(context).inflate(R.layout.view_livevideo_consumprionlist_fullscreen, null, false);
        mExceptionViewParent = (ViewGroup) mainView.findViewById(R.id.channelList_exception_layout);

        contentView = mainView.findViewById(R.id.categorys);
        contentTabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabStrip);
        initTabStripView();
        contentViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        initViewPager();
        attachExceptionView(mExceptionViewParent);

        setContentView(mainView);
        // Natural width and full height; focusable plus outside-touchable lets the popup take key
        // input and close on a touch outside it.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.pop_background));
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    private void initData() {
        showLoadingView();
        // Also the retry entry point for all three panel overlays, so a retry restarts from the
        // category request rather than from a single page.
        playerViewHelper.getChannelCategories();//获取频道栏目列表
    }

    private void initViewPager() {
        // The adapter is created before the pager is attached, because the page listener and
        // setCategoryData both look pages up through it.
        viewPageAdapter = new ChannelViewPageAdapter(playerViewHelper);
        contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(TAG, "onPageSelected  position: " + position);
                ProgramListView programListView = viewPageAdapter.getViewByPosition(position);
                if (programListView == null) {
                    Logger.w(TAG, "onPageSelected  no programListView found in position: " + position);
                    return;
                }
                programListView.fetchData();//选中tab时，获取频道列表；
            }
        });
        contentViewPager.setAdapter(viewPageAdapter);
    }

    private void initTabStripView() {
        Context context = PlayerConfig.getInstance().getAppContext();
        contentTabStrip.setTextSize(16);
        contentTabStrip.setSelectedTextSize(16);
        contentTabStrip.setDividerPadding(0);
        // Horizontal tab padding is 15 dp converted to pixels, while the text sizes and indicator
        // height are passed as raw numbers.
        contentTabStrip.setTabpaddingLeftRight(PlayerUtils.dip2px(15));
        contentTabStrip.setIndicatorHeight(5);
        contentTabStrip.setDividerColor(android.R.color.transparent);
        // Colors are read through SkinCompatResources so they follow the active skin.
        contentTabStrip.setTextColorResource(SkinCompatResources.getColor(context, R.color.white));
        contentTabStrip.setSelectedTextColorResource(SkinCompatResources.getColor(context, R.color.live_current_categroy));
        contentTabStrip.setIndicatorColorResource(SkinCompatResources.getColor(context, R.color.live_current_categroy));
        contentTabStrip.setBackgroundColor(SkinCompatResources.getColor(context, R.color.c17));
        contentTabStrip.setUnderlineHeight(0); //取消下划线
        contentTabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                Logger.d(TAG, "onTabClick  position: " + position);
                ProgramListView programListView = viewPageAdapter.getViewByPosition(position);
                if (programListView == null) {
                    Logger.w(TAG, "onTabClick  no programListView found in position: " + position);
                    return;
                }

                //选中tab时，获取频道列表；
                programListView.fetchData();
            }
        });
    }

    /**
     * 异常view初始化
     */
    private void attachExceptionView(final ViewGroup viewGroup) {
        Context context = PlayerConfig.getInstance().getAppContext();
        // load view初始化
        mLoadingView = new LoadingBarView(context);
        // All three overlays share one MATCH_PARENT params object and sit stacked in the same
        // container, so the show methods below keep exactly one of them visible.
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

        // The retry button and a tap anywhere on the error or no-data view all reload from the
        // category request.
        mErrorView.setOnTryClickListener(new PlayerNetworkErrorView.OnTryClickListener() {
            @Override
            public void doTryAgain() {
                initData();
            }

            @Override
            public void doReplaceCdnUrl(ReportPlayLimitType type, Object info) {

            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * 加载view
     */
    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView()");
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadImage();
        mExceptionViewParent.setVisibility(View.VISIBLE);
    }

    /**
     * 异常view
     */
    public void showErrorView() {
        Logger.d(TAG, "showErrorView()");
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setIsFullView(true);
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
        // Only the container is hidden; the child overlays keep their visibility until the next
        // show call sets it.
        mExceptionViewParent.setVisibility(View.GONE);
    }
}
