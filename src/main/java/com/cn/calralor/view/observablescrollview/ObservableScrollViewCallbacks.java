/*
 * Receives the scroll offset with first-scroll and dragging flags, the touch-down event, and the
 * touch-up or cancel event with its ScrollState.
 */
package com.cn.calralor.view.observablescrollview;

public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
