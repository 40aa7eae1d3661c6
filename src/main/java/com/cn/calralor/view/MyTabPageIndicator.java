/*
 * Binds to a ViewPager by registering itself as that pager's page change listener, then builds one
 * TextView tab per adapter page, so tab index equals page index. Tab taps only move the pager; the
 * pager's onPageSelected comes back through setCurrentItem, which stores mSelectedTabIndex,
 * recolours the tabs, scrolls the chosen tab toward the middle and redraws the underline. Scroll
 * and scroll-state events are only passed on to the optional outer listener. setViewPager must run
 * before notifyDataSetChanged or setCurrentItem, since both read mViewPager.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.view.indicator.PageIndicator;

/**
 * A row of tabs for the pages of a ViewPager, titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the current tab is highlighted and underlined and scrolled into view. Up to
 * four tabs share the width equally, more scroll sideways.
 */
public class MyTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * With four tabs or fewer each gets width 0 and weight 1 and they split the row; with five or
     * more each wraps its text and the row scrolls sideways.
     */
    private static final int MAX_EQUAL_TABS = 4;
    private static final int COLOR_SELECTED = 0xFFF86F6F;
    private static final int COLOR_NORMAL = 0xFF4A4A4A;

    /**
     * The only child of this scroll view; tabs are added in page order.
     */
    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Read by dispatchDraw for the underline; an index with no tab makes getChildAt return null,
     * so no line is drawn.
     */
    private int mSelectedTabIndex;

    public MyTabPageIndicator(Context context) {
        this(context, null);
    }

    public MyTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least this view's width, which the weighted equal-width tabs
        // need to fill it.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so this listener is not added to it twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // notifyDataSetChanged reads the adapter at once, so a pager without one is refused here.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Runs after the tabs are built, so the highlight and the pager both move to
        // initialPosition.
        setCurrentItem(initialPosition);
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    @Override
    public void notifyDataSetChanged() {
        // Each new tab's click handler captures its own index, so old tabs are dropped rather than
        // reused.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        boolean equalWidth = count <= MAX_EQUAL_TABS;
        int padding = dp(14);
        for (int i = 0; i < count; i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            // A null page title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the pager is moved; the tab highlight follows when the pager reports
                    // the new page through onPageSelected.
                    mViewPager.setCurrentItem(index);
                }
            });
            LinearLayout.LayoutParams lp = equalWidth
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mTabLayout.addView(tab, lp);
        }
        // Clamps a stale index when pages were removed, e.g. index 5 with 3 tabs becomes 2, and 0
        // with no tabs; setCurrentItem below then sets it from the pager.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Stored without a range check.
        mSelectedTabIndex = item;
        // When called from onPageSelected the pager is already on this item, so the guard avoids
        // setting it again.
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        animateToTab(item);
        invalidate();
    }

    /** Scrolls so the tab is in the middle, once it is laid out. */
    private void animateToTab(final int position) {
        // No tab at this position means nothing to scroll to.
        final View tabView = mTabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        // Posted so it runs after layout; tabs just added have no left edge or width yet.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab: with this view 1080 wide and a tab at left 900 and 200 wide,
                // 900 - (1080 - 200) / 2 = 460; out-of-range values are held within the scroll
                // range by the scroll view.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one outer listener is kept; it is not added to the pager but called from the
        // methods below.
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the outer listener hears of the new page.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The underline is drawn after the tabs so it lies over them.
        super.dispatchDraw(canvas);
        // The line under the current tab.
        View tab = mTabLayout.getChildAt(mSelectedTabIndex);
        if (tab != null) {
            // A 2dp bar along this view's bottom edge, spanning the selected tab's left and right
            // in the scrolled content, so it moves with the tabs.
            int height = dp(2);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    /**
     * Converts dp to pixels rounded to nearest, e.g. 14dp at density 1.5 gives 21 + 0.5, truncated
     * to 21.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
