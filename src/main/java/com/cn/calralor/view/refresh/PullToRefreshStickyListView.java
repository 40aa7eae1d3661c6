/*
 * Supplies a pull-to-refresh container whose inner list is a StickyListHeadersListView; the rest
 * of its behaviour is inherited from PullToRefreshAdapterViewBase.
 */
package com.cn.calralor.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.calralor.view.stickylistheaders.StickyListHeadersListView;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;

/**
 * Pull to refresh around a StickyListHeadersListView; getRefreshableView() returns it.
 */
public class PullToRefreshStickyListView extends PullToRefreshAdapterViewBase<StickyListHeadersListView> {

    public PullToRefreshStickyListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyListHeadersListView(context);
    }
}
