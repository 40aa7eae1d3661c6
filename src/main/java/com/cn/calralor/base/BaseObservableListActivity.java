/*
 * ObservableListView version of the adapter-view activity. It inflates
 * lib_observable_list_content_simple, takes the list from PullToRefreshObservableListView, adds
 * the optional header, sends clicks here and registers this activity for scroll callbacks. Unlike
 * the list and grid activities, it binds mAdapter directly with no animation wrapper.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.view.observablescrollview.ObservableListView;
import com.cn.calralor.view.observablescrollview.ObservableScrollViewCallbacks;
import com.cn.calralor.view.observablescrollview.ScrollState;
import com.cn.calralor.view.refresh.PullToRefreshObservableListView;

/**
 * 动态列表
 */
public abstract class BaseObservableListActivity<D, L> extends
		BaseAdapterViewActivity<D, L, ObservableListView> implements
		ObservableScrollViewCallbacks {

	@Override
	protected void setContentView() {
		setContentView(R.layout.lib_observable_list_content_simple);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initAdapterView() {
		mAdapterViewBase = (PullToRefreshObservableListView) findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();

		View childView = initHeaderChildView();
		if (childView != null) {
			mAdapterView.addHeaderView(childView);
		}

		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);

		// Scroll events come back to the three empty callbacks below; subclasses override them to
		// react to scrolling.
		mAdapterView.setScrollViewCallbacks(this);
	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(mAdapter);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

}
