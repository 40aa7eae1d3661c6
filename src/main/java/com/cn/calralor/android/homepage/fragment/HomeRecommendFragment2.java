/*
 * Fills a vertical LinearLayout with six rows inflated from item_home_recommend2. Each row is
 * titled "title:" plus its index, and its image is loaded from one of two fixed URLs, alternating
 * by row.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeRecommendFragment2 extends BaseFragment {

	private LinearLayout rootView;
	private List<HomePageBean_NEW2.JumpBean> jumpBeanList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the parent fragment is a HomePageFragment_New; any other parent makes this cast
		// throw.
		jumpBeanList = ((HomePageFragment_New) getParentFragment()).getRecommendData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout is reused when the view is recreated, which is why onViewCreated first
		// removes the old rows.
		if (rootView == null) {
			rootView = new LinearLayout(getActivity());
			rootView.setOrientation(LinearLayout.VERTICAL);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView.removeAllViews();

		String ss1 = "http://images.example/topic/37e1282ecff44cfea8206bfb75c7cb0f.jpg";
		String ss2 = "http://images.example/topic/687acf2a480f4e79bfcc3a09df59e28e.jpg";
		for (int i = 0; i < 6; i++) {
			View itemLayout = View.inflate(getActivity(), R.layout.item_home_recommend2, null);
			((TextView) itemLayout.findViewById(R.id.tv_name)).setText("title:" + i);
			ImageView ivSrc = (ImageView) itemLayout.findViewById(R.id.iv_bg);
			// Even rows (0, 2, 4) load ss1 and odd rows (1, 3, 5) load ss2.
			ImageLoader.getInstance().displayImage(i % 2 == 0 ? ss1 : ss2, ivSrc);
			rootView.addView(itemLayout);
		}
	}
}
