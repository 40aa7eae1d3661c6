package com.cn.calralor.view.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller for ViewPager page changes that takes a fixed, slower time, so automatic paging
 * glides instead of jumping.
 */
public class ViewPagerScroller extends Scroller {

    /** Every page change takes this long, in milliseconds. */
    private static final int SCROLL_DURATION = 800;

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Decelerates towards the end (quintic ease-out).
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
