/*
 * Fragment form of the sticky-header list. onCreateView inflates the shared layout and
 * onViewCreated hands the view to the base initViews. initAdapterView finds the pull-to-refresh
 * list, adds an optional header, sets the last-updated label and can remove dividers. As in the
 * activity, next pages come only through pull-up mode.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.refresh.PullToRefreshStickyListView;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.cn.calralor.view.stickylistheaders.StickyListHeadersListView;

public abstract class BaseStickyListFragment<D, L> extends BaseStickyAdapterViewFragment<D, L, StickyListHeadersListView> {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.lib_sticky_list_content_simple,
                container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the inflated view, which exists from this point.
        initViews(view);
    }
    /**
     * Overridable; returning false removes the list dividers.
     */
    protected boolean isNeedDriverLine(){return true;};
    @SuppressLint("WrongViewCast")
    protected void initAdapterView(View view) {
        mAdapterViewBase = (PullToRefreshStickyListView) view.findViewById(R.id.list);
        mAdapterView=mAdapterViewBase.getRefreshableView();
        View childView = initHeaderChildView();
        if (childView != null) {
            mAdapterView.addHeaderView(childView);
        }
        mAdapterView.setOnItemClickListener(this);
        mAdapterView.setOnItemLongClickListener(this);

        // lastRefreshDate is set only in onLoad. While Tools.isEmpty reports it empty the label is
        // an empty string; on a view rebuilt for the same instance it shows the previous load time
        // after the resource prefix.
        mAdapterViewBase.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.isEmpty(lastRefreshDate)?"":getString(R.string.xlistview_header_last_time)+ Tools.trim(lastRefreshDate));
        if(!isNeedDriverLine()){
            mAdapterView.setDivider(null);
        }

    }

    protected void setAdapter() {
        // The plain adapter is attached, not the base class's animation wrapper.
        mAdapterView.setAdapter(mAdapter);

    }


    @Override
    protected void setLoadingMore(boolean isHasMore) {
        // A DISABLED mode stays disabled. BOTH enables pull-up to onLoadMore while pages remain,
        // and PULL_FROM_START turns it off.
        if (mAdapterViewBase.getMode() != PullToRefreshBase.Mode.DISABLED) {
            if (isHasMore) {
                mAdapterViewBase.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    public void onLastItemVisible() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
