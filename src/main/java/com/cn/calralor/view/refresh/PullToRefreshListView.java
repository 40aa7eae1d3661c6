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
        // As in the pull-to-refresh library, the list holds one leading header row of its own
        // (empty here: the loading strip sits outside the list). The screens count it: their item
        // clicks take position 1 as the first item.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
