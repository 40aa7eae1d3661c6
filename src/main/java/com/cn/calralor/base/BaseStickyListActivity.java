/*
 * Sticky-header list activity: it sets the shared layout, takes the pull-to-refresh list from
 * R.id.list, adds an optional header and sends row clicks to the base class. Next pages are
 * offered through pull-up mode instead of loading on reaching the end.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.view.refresh.PullToRefreshStickyListView;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.cn.calralor.view.stickylistheaders.StickyListHeadersListView;

public abstract class BaseStickyListActivity<D, L> extends BaseStickyAdapterViewActivity<D, L, StickyListHeadersListView> {

    @SuppressLint("WrongViewCast")
    @Override
    protected void initAdapterView() {
        mAdapterViewBase = (PullToRefreshStickyListView) findViewById(R.id.list);
        mAdapterView = mAdapterViewBase.getRefreshableView();
        View childView = initHeaderChildView();
        if (childView != null) {
            mAdapterView.addHeaderView(childView);
        }
        mAdapterView.setOnItemClickListener(this);
        mAdapterView.setOnItemLongClickListener(this);
    }

    @Override
    protected void setAdapter() {
        // Attaches the plain adapter, not the animation wrapper the base class builds.
        mAdapterView.setAdapter(mAdapter);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.lib_sticky_list_content_simple);

    }

    @Override
    protected void setLoadingMore(boolean isHasMore) {
        // A DISABLED mode is left unchanged. Otherwise BOTH turns on pull-up, which calls
        // onLoadMore, and PULL_FROM_START turns it off after the last page.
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
    protected void onDestroy() {
        super.onDestroy();

    }
}
