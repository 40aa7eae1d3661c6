/*
 * Grid version of the adapter-view fragment. onCreateView inflates lib_grid_content_simple, and
 * onViewCreated passes the view to initViews. initViews calls back into initAdapterView to wire
 * the HeaderGridView inside the pull-to-refresh wrapper, then calls setAdapter to bind the
 * animation adapter.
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
import com.cn.calralor.view.HeaderGridView;
import com.cn.calralor.view.refresh.PullToRefreshGridView;

public abstract class BaseGridFragment<D, L> extends
		BaseAdapterViewFragment<D, L, HeaderGridView> {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_grid_content_simple,
				container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        initViews(view);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initAdapterView(View view) {
		mAdapterViewBase = (PullToRefreshGridView) view.findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
		// The last-updated label is blank while lastRefreshDate is empty; otherwise it is the
		// "last time" string followed by the trimmed date. Unlike the activity and list versions,
		// this grid fragment adds no header view.
		mAdapterViewBase
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						Tools.isEmpty(lastRefreshDate) ? "" : getString(
								R.string.xlistview_header_last_time)
								+ Tools.trim(lastRefreshDate));
	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(animationAdapter);
	}
}
