package com.cn.calralor.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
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
        ListView listView = new ListView(context);
        // The list's first row is the (empty) refresh header, as in the pull-to-refresh list the
        // screens were written for: their item clicks take one off the position for it.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
