package com.cn.calralor.view.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that reports its vertical scroll position in pixels to ObservableScrollViewCallbacks,
 * together with touch down and release. ListView has no pixel offset of its own, so the position
 * is summed from the heights of the rows above the first visible one, as far as they have been
 * seen. An OnScrollListener set on it still gets every scroll event.
 */
public class ObservableListView extends ListView implements Scrollable {

    private ObservableScrollViewCallbacks mCallbacks;
    private List<ObservableScrollViewCallbacks> mCallbackCollection;
    private OnScrollListener mOriginalScrollListener;
    private ViewGroup mTouchInterceptionViewGroup;

    /** Heights of the rows seen so far, by adapter position. */
    private final SparseIntArray mChildrenHeights = new SparseIntArray();
    private int mScrollY;
    private int mPrevScrollY;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            onScrollChanged();
        }
    };

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(mScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps its own listener to measure the position and passes events on to this
        // one.
        mOriginalScrollListener = l;
    }

    @Override
    @Deprecated
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (mCallbackCollection == null) {
            mCallbackCollection = new ArrayList<>();
        }
        mCallbackCollection.add(listener);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (mCallbackCollection != null) {
            mCallbackCollection.remove(listener);
        }
    }

    @Override
    public void clearScrollViewCallbacks() {
        if (mCallbackCollection != null) {
            mCallbackCollection.clear();
        }
    }

    /**
     * Scrolls so that the row at about y pixels comes to the top, taking the first visible row's
     * height as the height of every row.
     */
    @Override
    public void scrollVerticallyTo(int y) {
        View firstVisibleChild = getChildAt(0);
        if (firstVisibleChild != null && firstVisibleChild.getHeight() > 0) {
            int baseHeight = firstVisibleChild.getHeight();
            setSelection(y / baseHeight);
        }
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new drag starts: the next scroll report is flagged as the first one.
            mFirstScroll = mDragging = true;
            if (mTouchInterceptionViewGroup != null) {
                // The given parent stays free to take over the gesture.
                mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(false);
            }
            dispatchOnDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                dispatchOnUpOrCancelMotionEvent(mScrollState);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onScrollChanged() {
        if (getChildCount() == 0 || !hasCallbacks()) {
            return;
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(firstVisiblePosition + i, getChildAt(i).getHeight());
        }
        View firstVisibleChild = getChildAt(0);
        int scrolledChildrenHeight = 0;
        for (int position = 0; position < firstVisiblePosition; position++) {
            // Rows not seen yet are taken to be as tall as the first visible one.
            scrolledChildrenHeight += mChildrenHeights.get(position, firstVisibleChild.getHeight());
        }
        mScrollY = scrolledChildrenHeight - firstVisibleChild.getTop() + getPaddingTop();

        dispatchOnScrollChanged(mScrollY, mFirstScroll, mDragging);
        if (mFirstScroll) {
            mFirstScroll = false;
        }

        if (mPrevScrollY < mScrollY) {
            mScrollState = ScrollState.UP;
        } else if (mScrollY < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        } else {
            mScrollState = ScrollState.STOP;
        }
        mPrevScrollY = mScrollY;
    }

    private boolean hasCallbacks() {
        return mCallbacks != null || (mCallbackCollection != null && mCallbackCollection.size() > 0);
    }

    private void dispatchOnDownMotionEvent() {
        if (mCallbacks != null) {
            mCallbacks.onDownMotionEvent();
        }
        if (mCallbackCollection != null) {
            for (ObservableScrollViewCallbacks callbacks : mCallbackCollection) {
                callbacks.onDownMotionEvent();
            }
        }
    }

    private void dispatchOnScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        if (mCallbackCollection != null) {
            for (ObservableScrollViewCallbacks callbacks : mCallbackCollection) {
                callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            }
        }
    }

    private void dispatchOnUpOrCancelMotionEvent(ScrollState scrollState) {
        if (mCallbacks != null) {
            mCallbacks.onUpOrCancelMotionEvent(scrollState);
        }
        if (mCallbackCollection != null) {
            for (ObservableScrollViewCallbacks callbacks : mCallbackCollection) {
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
    }
}
