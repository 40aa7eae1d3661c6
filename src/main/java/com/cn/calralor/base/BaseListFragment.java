/*
 * ListView version of the non-lazy adapter-view fragment. It inflates lib_list_content_simple and
 * calls initViews once the view exists. initAdapterView wires the PullToRefreshListView with its
 * optional header, click listeners, last-updated label and divider setting, and setAdapter binds
 * the animation adapter.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.refresh.PullToRefreshListView;

/**
 * 普通的list的fragment
 * @param <D>
 * @param <L>
 */
public abstract class BaseListFragment<D, L> extends
		BaseAdapterViewFragment<D, L, ListView> {


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_list_content_simple,
				container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        initViews(view);
	}

	/**
	 * 是否需要设置列表分割线
	 * 
	 * @return
	 */
	protected boolean isNeedDriverLine() {
		return true;
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initAdapterView(View view) {
		mAdapterViewBase = (PullToRefreshListView) view.findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();
		// The header is added before initViews calls setAdapter, the order older ListView versions
		// require.
		View childView = initHeaderChildView();
		if (childView != null) {
			mAdapterView.addHeaderView(childView);
		}
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
		// The label is blank while lastRefreshDate is empty, otherwise the "last time" string plus
		// the trimmed date.
		mAdapterViewBase
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						Tools.isEmpty(lastRefreshDate) ? "" : getString(
								R.string.xlistview_header_last_time)
								+ Tools.trim(lastRefreshDate));
		// isNeedDriverLine defaults to true, so dividers are removed only when a subclass
		// overrides it to false.
		if (!isNeedDriverLine()) {
			// 设置listView没有分割线
			mAdapterView.setDivider(null);
		}

	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(animationAdapter);
	}

	/**
	 * 手动触发刷新数据
	 */
	public void manualRefreshDatas() {
		// Public entry point for outside code to reload from page 1 through the same path as a
		// pull-down.
		onRefresh();
	}

}
