/*
 * Advances the pager one page every three seconds with a Handler message that reposts itself. On
 * each setAdapter, reflection swaps the pager's private scroller for a ViewPagerScroller.
 * startAutoScrollTask arms the loop, each handled message moves forward and re-arms it, and
 * stopAutoScrollTask clears the pending message.
 */
package com.cn.calralor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cn.calralor.view.scroller.ViewPagerScroller;

import java.lang.reflect.Field;

@SuppressLint("HandlerLeak")
public class AutoScrollViewPager extends ViewPager {

    private Context context;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        initViewPagerScroll();
    }

    public void startAutoScrollTask() {
        try {
            // Removing any queued message first keeps repeated starts from stacking into parallel
            // loops; with zero or one page nothing is posted.
            mHandler.removeMessages(0);
            if (getAdapter() != null && getAdapter().getCount() > 1)
                mHandler.sendEmptyMessageDelayed(0, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that constructs the view; each message
     * posts the next one, so the loop runs until its message is removed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            setCurrentItem(getCurrentItem() + 1, true);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    private void initViewPagerScroll() {
        try {
            // Replaces the field ViewPager uses for animated scrolls; if the reflection throws,
            // the exception is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(getContext());
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAutoScrollTask() {
        try {
            mHandler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
