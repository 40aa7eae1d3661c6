/*
 * Callbacks that let a custom load-more footer show loading, done and no-more states.
 */
package com.cn.calralor.view.recyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    void onSetNoMore(View headerView, boolean noMore);

    void onLoadMoreComplete(View headerView);

    void onLoadingMore(View headerView);
}
