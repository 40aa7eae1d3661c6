package com.cn.calralor.base;

import android.os.Bundle;

/**
 * Loads its data only when the user first sees it: in a ViewPager a page that is not the current
 * one waits until it is selected (setUserVisibleHint), a plain fragment loads once its view and
 * activity are ready. The load goes through the subclass's onRefresh.
 */
public abstract class BaseLazyLoadFragment<L> extends BaseLoadFragment<L> {

	private boolean isPrepared = false;
	private boolean isLazyLoaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the subclass's views are set up by now.
		isPrepared = true;
		tryLazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		tryLazyLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isPrepared = false;
	}

	private void tryLazyLoad() {
		if (isPrepared && getUserVisibleHint() && !isLazyLoaded) {
			isLazyLoaded = true;
			onRefresh();
		}
	}

	/**
	 * Loads the first page; also used by pull-down refresh.
	 */
	public abstract void onRefresh();
}
