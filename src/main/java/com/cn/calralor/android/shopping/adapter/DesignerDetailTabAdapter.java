/*
 * Pager adapter for a designer's detail screen holding three fragments (story, goods, reports),
 * all given the designer id as the "id" argument.
 */
package com.cn.calralor.android.shopping.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cn.calralor.android.shopping.fragment.DesignerGoodsFragment;
import com.cn.calralor.android.shopping.fragment.DesignerReportsFragment;
import com.cn.calralor.android.shopping.fragment.DesignerStoryFragment;

import java.util.ArrayList;
import java.util.List;

public class DesignerDetailTabAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList = new ArrayList<>();

	/**
	 * One Bundle object is built and handed to all three fragments; page order is story, goods,
	 * reports.
	 */
	public DesignerDetailTabAdapter(FragmentManager fm, String id) {
		super(fm);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		DesignerStoryFragment designerStoryFragment = new DesignerStoryFragment();
		designerStoryFragment.setArguments(bundle);
		fragmentList.add(designerStoryFragment);
		DesignerGoodsFragment designerGoodsFragment = new DesignerGoodsFragment();
		designerGoodsFragment.setArguments(bundle);
		fragmentList.add(designerGoodsFragment);
		DesignerReportsFragment designerReportsFragment = new DesignerReportsFragment();
		designerReportsFragment.setArguments(bundle);
		fragmentList.add(designerReportsFragment);
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragmentList.get(arg0);
	}

	@Override
	public int getCount() {
		// The count is fixed at 3 and matches the three fragments added in the constructor.
		return 3;
	}

}
