package com.cn.calralor.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;

/**
 * Pull to refresh around a ListView; getRefreshableView() returns it. Like the pull-to-refresh
 * library's list, the ListView holds one empty header row before the items, so the screens take
 * one off the click position to get the item's index.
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
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
