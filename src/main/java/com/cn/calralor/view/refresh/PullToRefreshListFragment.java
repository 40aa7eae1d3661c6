/*
 * Supplies the base list fragment with a new PullToRefreshListView built on the hosting activity.
 */
package com.cn.calralor.view.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView>{

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}


}
