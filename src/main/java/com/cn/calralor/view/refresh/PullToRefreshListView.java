package com.cn.calralor.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;

/**
 * Pull to refresh around a ListView; getRefreshableView() returns it.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }
}
