package com.cn.calralor.view.indicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * The number of pages, which bounds the valid indexes for getIconResId.
     */
    int getCount();
}
