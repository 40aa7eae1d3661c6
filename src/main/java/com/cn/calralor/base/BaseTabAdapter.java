/*
 * Feeds a FragmentPagerAdapter a fixed list of fragments and matching titles, one pair per tab.
 */
package com.cn.calralor.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the given fragments, one per tab, with the tab titles as page titles.
 */
public class BaseTabAdapter extends FragmentPagerAdapter {

	private final List<String> titles;
	private final List<Fragment> fragments;

	public BaseTabAdapter(List<String> titles, List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null fragment list gives an empty pager.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles may be fewer than fragments or missing; a page without a title shows an empty
		// string.
		return titles != null && position < titles.size() ? titles.get(position) : "";
	}
}
