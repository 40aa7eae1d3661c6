/*
 * Hosts two fragments in a FragmentTabHost whose built-in tab bar is hidden. The two text buttons
 * at the top are the only way to switch: each one recolours both buttons and selects its fragment
 * by tag. The title bar's left icon closes the screen.
 */
package com.cn.calralor.android.integral;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;

public class RedeemActivity extends BaseActivity{
	private FragmentTabHost mTabHost;
	/**
	 * tabs and cls are parallel arrays: tabs[i] is the tag of the tab that holds fragment cls[i],
	 * so the two arrays must keep the same length and order.
	 */
	String[] tabs = {"Tab1", "Tab2"};
	Class[] cls = {ObjectFragment.class, IntegralCouponFragment.class};
	private TextView object_btn;
	private TextView coupon_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_layout);
		init();
	}
	
	private void init() {
		initTitle();
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before any addTab. Fragments are placed in realtabcontent rather than the
		// host's own content area.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // With the tab widget gone, tabs change only through the object and coupon buttons.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        for(int i = 0; i < tabs.length; i++){
        	// No arguments Bundle is given, so each fragment is created with no arguments.
        	mTabHost.addTab(mTabHost.newTabSpec(tabs[i]).setIndicator(tabs[i]), cls[i], null);
        }
        object_btn = (TextView)findViewById(R.id.object_btn);
        coupon_btn = (TextView)findViewById(R.id.coupon_btn);
        object_btn.setOnClickListener(this);
        coupon_btn.setOnClickListener(this);
	}
	
	private void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.common_title_layout);
		View lefView = titleLayout.findViewById(R.id.title_left_icon);
		lefView.setOnClickListener(this);
		TextView titleTv = (TextView)titleLayout.findViewById(R.id.title_center_text);
		titleTv.setText(UIUtils.getString(R.string.store_redeem));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.object_btn:
			// The chosen button turns pink and the other one turns back to black_normal, then the
			// tab with the matching tag is shown. tabs[0] holds ObjectFragment and tabs[1] holds
			// IntegralCouponFragment.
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
