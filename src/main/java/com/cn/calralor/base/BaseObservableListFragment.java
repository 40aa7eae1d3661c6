package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.view.observablescrollview.ObservableListView;
import com.cn.calralor.view.observablescrollview.ObservableScrollViewCallbacks;
import com.cn.calralor.view.observablescrollview.ScrollState;
import com.cn.calralor.view.refresh.PullToRefreshObservableListView;

/**
 * Fragment counterpart of BaseObservableListActivity: a pull-to-refresh list that reports its
 * scrolling to onScrollChanged. The subclass inflates its own view in onCreateView; that view must
 * hold a PullToRefreshObservableListView with the id list.
 */
public abstract class BaseObservableListFragment<D, L> extends
		BaseAdapterViewFragment<D, L, ObservableListView> implements
		ObservableScrollViewCallbacks {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initAdapterView(View view) {
		mAdapterViewBase = (PullToRefreshObservableListView) view.findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();

		View childView = initHeaderChildView();
		if (childView != null) {
			mAdapterView.addHeaderView(childView);
		}

		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
		mAdapterView.setScrollViewCallbacks(this);
	}

	@Override
	protected void setAdapter() {
		// Like the activity, the plain adapter is set, without the animation wrapper.
		mAdapterView.setAdapter(mAdapter);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}
}
