/*
 * Grid version of the shared adapter-view activity. It inflates the common grid layout and takes
 * the HeaderGridView out of the pull-to-refresh wrapper found under R.id.list. It then adds the
 * optional header, sends item clicks and long clicks to this activity, and binds the scale-in
 * animation adapter instead of the raw data adapter.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.view.HeaderGridView;
import com.cn.calralor.view.refresh.PullToRefreshGridView;

public abstract class BaseGridActivity<D, L> extends BaseAdapterViewActivity<D, L, HeaderGridView> {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_common_grid_list);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initAdapterView() {
		mAdapterViewBase = (PullToRefreshGridView) findViewById(R.id.list);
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
		mAdapterView.setAdapter(scaleInAnimationAdapter);
	}

}
