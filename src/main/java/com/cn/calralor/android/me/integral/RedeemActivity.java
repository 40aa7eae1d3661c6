/*
 * Shows a redeem screen whose two fragment pages sit in a FragmentTabHost with its own tab strip
 * hidden, so two text buttons pick the page instead. init wires the title bar, adds one tab per
 * tag and then hooks up the buttons. onClick finishes the activity on the back icon, or recolours
 * the buttons and switches to the matching tag.
 */
package com.cn.calralor.android.me.integral;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;

public class RedeemActivity extends BaseActivity {
	String[] tabs= {"Tab1","Tab2"};
	/**
	 * Paired by index with tabs, so both arrays must keep the same length and order.
	 */
	Class cls[] ={ObjectFragment.class,IntegralCouponFragment.class};
	private FragmentTabHost mTabHost;
	private TextView object_btn,coupon_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_layout);
		init();
	}
	
	private void init() {
		initTitle();
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab call.
		mTabHost.setup(this,getSupportFragmentManager(), R.id.realtabcontent);
		// The object and coupon buttons below replace the hidden widget as tab selectors.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		for(int i=0;i<tabs.length;i++){
			mTabHost.addTab(mTabHost.newTabSpec(tabs[i]).setIndicator(tabs[i]),cls[i], null);
		}
		object_btn = (TextView) findViewById(R.id.object_btn);
		coupon_btn = (TextView) findViewById(R.id.coupon_btn);
		object_btn.setOnClickListener(this);
		coupon_btn.setOnClickListener(this);
	}
	
	private void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.common_title_layout);
		titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
		TextView centerText = (TextView)titleLayout.findViewById(R.id.title_center_text);
		centerText.setText(UIUtils.getString(R.string.store_redeem));
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.object_btn:
			object_btn.setTextColor(UIUtils.getColor(R.color.pink));
			coupon_btn.setTextColor(UIUtils.getColor(R.color.black_normal));
			mTabHost.setCurrentTabByTag(tabs[0]);
			break;
		case R.id.coupon_btn:
			coupon_btn.setTextColor(UIUtils.getColor(R.color.pink));
			object_btn.setTextColor(UIUtils.getColor(R.color.black_normal));
			mTabHost.setCurrentTabByTag(tabs[1]);
			break;
		default:
			break;
		}
	}

}
