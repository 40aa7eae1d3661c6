package com.cn.calralor.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.calralor.view.HeaderGridView;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;

/**
 * Pull to refresh around a HeaderGridView (a grid that can take header rows); getRefreshableView() returns it.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context);
    }
}
