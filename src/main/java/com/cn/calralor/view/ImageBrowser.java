package com.cn.calralor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * An image pager (banner or gallery) with a row of page points at the bottom, right-aligned
 * unless setPointCenter() is called. The adapter may report a much larger count than the real
 * number of images so the pager loops; the page count given with the adapter says how many points
 * there are, and page i lights point i % count. startScroll()/stopScroll() turn automatic paging
 * (every 3 seconds) on and off.
 */
public class ImageBrowser extends FrameLayout {

    /** The pager itself, e.g. for getCurrentItem(). */
    public AutoScrollViewPager pager;
    private LinearLayout pointLayout;
    private int pageCount = 0;
    private boolean isAutoScroll = false;

    public ImageBrowser(Context context) {
        super(context);
        init(context);
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pager = new AutoScrollViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        addView(pointLayout, lp);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /**
     * Puts the page points in the middle instead of at the right.
     */
    public void setPointCenter() {
        LayoutParams lp = (LayoutParams) pointLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pointLayout.setLayoutParams(lp);
    }

    /**
     * Shows the adapter's pages with one point per image.
     *
     * @param count the number of images
     */
    public void setPagerAdapter(PagerAdapter adapter, int count) {
        setPagerAdapter(adapter, count, true, false);
    }

    /**
     * @param isShowPoint whether the page points are shown
     */
    public void setPagerAdapter(PagerAdapter adapter, int count, boolean isShowPoint) {
        setPagerAdapter(adapter, count, isShowPoint, false);
    }

    /**
     * @param isShowPoint  whether the page points are shown
     * @param isAutoScroll whether automatic paging starts at once
     */
    public void setPagerAdapter(PagerAdapter adapter, int count, boolean isShowPoint, boolean isAutoScroll) {
        pageCount = Math.max(count, 0);
        pager.setAdapter(adapter);

        pointLayout.removeAllViews();
        // A single image needs no points.
        if (isShowPoint && pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                pointLayout.addView(new PointView(getContext()));
            }
            pointLayout.setVisibility(VISIBLE);
        } else {
            pointLayout.setVisibility(GONE);
        }

        // A looping adapter starts in its middle, on the first image, so it can be swiped both
        // ways.
        if (adapter != null && pageCount > 0 && adapter.getCount() > pageCount) {
            int middle = adapter.getCount() / 2;
            pager.setCurrentItem(middle - middle % pageCount, false);
        }
        selectPoint(pager.getCurrentItem());

        if (isAutoScroll) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    /** Shows the adapter's pages with one point per path. */
    public void setPagerAdapter(PagerAdapter adapter, List<String> imagePaths) {
        setPagerAdapter(adapter, imagePaths == null ? 0 : imagePaths.size());
    }

    public void setPagerAdapter(PagerAdapter adapter, List<String> imagePaths, boolean isShowPoint, boolean isAutoScroll) {
        setPagerAdapter(adapter, imagePaths == null ? 0 : imagePaths.size(), isShowPoint, isAutoScroll);
    }

    public PagerAdapter getPagerAdapter() {
        return pager.getAdapter();
    }

    /**
     * Moves to the page at index. Past the end of an adapter that does not loop, it starts again
     * at the first page.
     */
    public void setPagerIndex(int index) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (index >= adapter.getCount()) {
            pager.setCurrentItem(0, false);
        } else {
            pager.setCurrentItem(Math.max(index, 0));
        }
    }

    /** Starts paging automatically, when there is more than one page. */
    public void startScroll() {
        isAutoScroll = true;
        pager.startAutoScrollTask();
    }

    public void stopScroll() {
        isAutoScroll = false;
        pager.stopAutoScrollTask();
    }

    private void selectPoint(int position) {
        if (pageCount <= 0) {
            return;
        }
        int selected = position % pageCount;
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            pointLayout.getChildAt(i).setSelected(i == selected);
        }
    }

    /**
     * Automatic paging pauses while the view is off the window (e.g. a list header scrolled away
     * or a closed screen) and goes on when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            pager.startAutoScrollTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pager.stopAutoScrollTask();
    }
}
