package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the host's tab strip: one TextView tab per ViewPager page (titled by
 * getPageTitle), an indicator under the selected tab, an optional underline and dividers.
 * The pager keeps only one OnPageChangeListener and the page owner sets its own, so the strip
 * takes none: it follows the pager's current item on tab clicks and before each frame of its
 * window (a page change scrolls the pager, which redraws the window).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** Called on every tab click, also on the tab already selected. */
    public interface OnTabClickListener {
        void onTabClick(View tab, int position);
    }

    private static final int UNDERLINE_COLOR = 0x1A000000;

    private final LinearLayout mTabsContainer;

    private final Paint mPaint = new Paint();

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = () -> {
        followPager();
        return true;
    };

    private ViewPager mPager;

    private OnTabClickListener mTabClickListener;

    private int mSelected;

    private int mTextSize = 12;

    private int mSelectedTextSize = 12;

    private int mDividerPadding;

    private int mTabPadding;

    private int mIndicatorHeight = 8;

    private int mUnderlineHeight = 2;

    private int mDividerColor = 0x1A000000;

    private int mTextColor = Color.DKGRAY;

    private int mSelectedTextColor = Color.BLACK;

    private int mIndicatorColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter; tapping a tab selects its page. */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(v -> {
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClick(v, position);
                }
                mPager.setCurrentItem(position);
                select(position);
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    /** Tab text size, in sp. */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        updateTabStyles();
    }

    /** Selected tab text size, in sp. */
    public void setSelectedTextSize(int textSize) {
        mSelectedTextSize = textSize;
        updateTabStyles();
    }

    public void setDividerPadding(int padding) {
        mDividerPadding = padding;
        invalidate();
    }

    /** Left and right padding of each tab, in pixels. */
    public void setTabpaddingLeftRight(int padding) {
        mTabPadding = padding;
        updateTabStyles();
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    /** Tab text colour (an ARGB value). */
    public void setTextColorResource(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    /** Selected tab text colour (an ARGB value). */
    public void setSelectedTextColorResource(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    /** Indicator colour (an ARGB value). */
    public void setIndicatorColorResource(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    /** Height of the line along the bottom of the strip; 0 draws none. */
    public void setUnderlineHeight(int height) {
        mUnderlineHeight = height;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(UNDERLINE_COLOR);
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        mPaint.setColor(mDividerColor);
        for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
            int x = mTabsContainer.getChildAt(i).getRight();
            canvas.drawRect(x, mDividerPadding, x + 1, height - mDividerPadding, mPaint);
        }
        View tab = mTabsContainer.getChildAt(mSelected);
        if (tab != null) {
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(tab.getLeft(), height - mIndicatorHeight, tab.getRight(), height, mPaint);
        }
    }

    private void followPager() {
        if (mPager != null && mPager.getCurrentItem() != mSelected) {
            select(mPager.getCurrentItem());
        }
    }

    private void select(int position) {
        mSelected = position;
        updateTabStyles();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - mTabPadding, 0);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelected;
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(selected ? mSelectedTextSize : mTextSize);
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }
}
