package com.cn.calralor.view.refresh;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cn.calralor.view.refresh.base.PullToRefreshBase;

/**
 * A ListFragment whose list can be pulled to refresh: the plain list of ListFragment is replaced
 * by the pull-to-refresh view that subclasses build, and its refreshable view becomes the list the
 * fragment works with (setListAdapter, getListView).
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>>
        extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();

        // Puts the pull-to-refresh view where the plain list was, with the same layout params.
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        T pullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        // ListFragment finds its list by this id.
        pullToRefreshListView.getRefreshableView().setId(android.R.id.list);
        parent.addView(pullToRefreshListView, lvIndex, lv.getLayoutParams());

        return layout;
    }

    /**
     * Builds the pull-to-refresh view; its refreshable view must be a ListView.
     */
    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
