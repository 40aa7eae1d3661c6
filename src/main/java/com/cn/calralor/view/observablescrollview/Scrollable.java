package com.cn.calralor.view.observablescrollview;

import android.view.ViewGroup;

public interface Scrollable {

    /**
     * Deprecated. Use addScrollViewCallbacks and removeScrollViewCallbacks for registration
     * instead.
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void clearScrollViewCallbacks();

    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

    /**
     * Set a parent of a ScrollView to intercept touch events.
     *
     * @param viewGroup the parent of a ScrollView.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

}
