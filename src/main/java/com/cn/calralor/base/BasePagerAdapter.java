package com.cn.calralor.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter whose pages are views: the subclass adds the page view to the container in
 * instantiateItem and returns it; it is removed again when the pager drops the page.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
