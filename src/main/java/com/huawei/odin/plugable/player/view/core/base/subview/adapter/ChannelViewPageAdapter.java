/*
 * Supplies one page per category to a view pager, where each page is the view of a ProgramListView
 * built for that category and position. Page objects are cached by position and by category id, so
 * re-creating a page reuses its ProgramListView, and other code can reach a page through
 * getViewByPosition or getViewByCategoryId. Each page view is tagged with its position, which
 * getItemPosition reads back to decide whether the pager rebuilds it. setData replaces the
 * categories and drops both caches.
 */
package com.huawei.odin.plugable.player.view.core.base.subview.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.odin.plugable.player.view.core.base.subview.ProgramListView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道界面左右滑动pageradapter<br>
 * 
 */
public class ChannelViewPageAdapter extends PagerAdapter {

    private static final String TAG = "ChannelViewPageAdapter";

    /**
     * Guards the check, creation and caching of page objects in instantiateItem.
     */
    private static final Object LOCK = new Object();

    /**
     * Last position asked for through getViewByPosition; getItemPosition treats that page as
     * changed.
     */
    private int mCurrentPosition;

    /**
     * Views are cached per page position and kept after destroyItem, so a page returned to later
     * reuses its view; new data clears the cache.
     */
    private SparseArray<ProgramListView> mCurrentViewMap = new SparseArray<ProgramListView>();// 记录每一页显示的View

    /**
     * 按栏目id记录显示的View
     */
    private Map<String, ProgramListView> mCategoryViewMap = new HashMap<String, ProgramListView>();

    /**
     * Source of the page count and the titles, and of the category each newly created page shows.
     */
    private List<Category> categoryList = new ArrayList<Category>();

    private IPlayerViewHelper playerViewHelper;

    public ChannelViewPageAdapter(IPlayerViewHelper playerViewHelper) {
        this.playerViewHelper = playerViewHelper;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是
        // 原来的那个Key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.d(TAG, "instantiateItem, position = " + position);
        ProgramListView categoryView;
        synchronized (LOCK) {
            // A cached ProgramListView is reused as it is; only a missing one is created and bound
            // to its category.
            categoryView = mCurrentViewMap.get(position);
            if (categoryView == null) {
                Logger.d(TAG, "instantiateItem : " + position);
                categoryView = new ProgramListView(playerViewHelper, position);
                Category category = getCategory(position);
                categoryView.setCategory(category);
                mCurrentViewMap.put(position, categoryView);
                // Pages whose category or category id is null are cached by position only and
                // cannot be found through getViewByCategoryId.
                if (null != category && null != category.getId()) {
                    mCategoryViewMap.put(category.getId(), categoryView);
                }
            }
        }
        View pageView = categoryView.getView();
        // getItemPosition reads this tag back; it is set on every call, so a reused view carries
        // the position it is shown at.
        pageView.setTag(Integer.valueOf(position));
        // A reused view may still be attached, and ViewGroup.addView throws IllegalStateException
        // for a child that already has a parent, so the view is added only when detached.
        if (pageView.getParent() == null) {
            container.addView(pageView);
        }
        // Data is fetched on every instantiation, including when a cached view is reused.
        categoryView.fetchData();
        return pageView;
    }

    @Override
    public int getItemPosition(Object object) {
        int pagePosition = (Integer) ((View) object).getTag();
        // The page last requested through getViewByPosition, and a page no longer cached, report
        // POSITION_NONE, so the pager rebuilds it on notifyDataSetChanged; every other page is kept.
        if (mCurrentPosition == pagePosition || mCurrentViewMap.get(pagePosition) == null) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d(TAG, "destroy view at position : " + position);
        // Only detaches the view; the cached ProgramListView stays in both maps until setData.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null category name gives an empty title.
        String categoryName = categoryList.get(position).getName();
        if (categoryName == null) {
            categoryName = "";
        }
        return categoryName;
    }

    /**
     * 设置数据<br>
     * 
     * @param categories 栏目列表数据
     */
    public void setData(List<Category> categories) {
        // A null list leaves the adapter empty rather than failing. Views of the old categories go.
        categoryList.clear();
        mCurrentViewMap.clear();
        mCategoryViewMap.clear();
        if (categories != null) {
            categoryList.addAll(categories);
        }
        notifyDataSetChanged();
    }


    /**
     * 根据position获取category数据<br>
     */
    private Category getCategory(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
        return this.categoryList.get(position);
    }

    /**
     * 根据position获取节目列表View<br>
     */
    public ProgramListView getViewByPosition(int position) {
        synchronized (mCurrentViewMap) {
            // The position is recorded even when no page is cached there; in that case null is
            // returned.
            mCurrentPosition = position;
            return mCurrentViewMap.get(position);
        }
    }

    /**
     * 根据栏目id获取节目列表View<br>
     * 
     * @param categoryId 栏目id
     */
    public ProgramListView getViewByCategoryId(String categoryId) {
        synchronized (mCurrentViewMap) {
            // A null id returns null without a lookup.
            return categoryId == null ? null : mCategoryViewMap.get(categoryId);
        }
    }
}
