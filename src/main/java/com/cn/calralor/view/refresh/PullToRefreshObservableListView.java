/*
 * Supplies a pull-to-refresh container whose inner list is an ObservableListView; the rest of its
 * behaviour is inherited from PullToRefreshAdapterViewBase.
 */
package com.cn.calralor.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.calralor.view.observablescrollview.ObservableListView;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;

/**
 * Pull to refresh around an ObservableListView (reports its scroll position); getRefreshableView() returns it.
 */
public class PullToRefreshObservableListView extends PullToRefreshAdapterViewBase<ObservableListView> {

    public PullToRefreshObservableListView(Context context) {
        super(context);
    }

    public PullToRefreshObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableListView(context);
    }
}
