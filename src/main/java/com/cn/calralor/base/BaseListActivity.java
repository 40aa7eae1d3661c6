/*
 * ListView version of the adapter-view activity. It inflates activity_common_title_list, takes the
 * ListView from the PullToRefreshListView under R.id.list, and adds the optional header. It then
 * sends clicks to this activity and binds the scale-in animation adapter.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.view.refresh.PullToRefreshListView;

public abstract class BaseListActivity<D, L> extends
		BaseAdapterViewActivity<D, L, ListView> {
	/**
	 * Kept as a field so subclasses can reach the header after setup; it is null when
	 * initHeaderChildView returns none.
	 */
	protected View headChildView;

	@SuppressLint("WrongViewCast")
	@Override
	protected void initAdapterView() {
		mAdapterViewBase = (PullToRefreshListView) findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();

		headChildView = initHeaderChildView();
		if (headChildView != null) {
			mAdapterView.addHeaderView(headChildView);
		}

		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(scaleInAnimationAdapter);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_common_title_list);
	}

}
