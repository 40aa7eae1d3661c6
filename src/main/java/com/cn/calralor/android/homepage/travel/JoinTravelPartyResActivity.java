/*
 * Shows the success screen after signing up for a travel event, with the name passed in the
 * launching bundle, and lets the user close it or share. initIntentData reads the name, image URL
 * and share URL from the bundle, and initView binds the layout and sends all three clickable views
 * to onClick. onClick finishes on either title button, or opens a SharePopupWindow built from the
 * stored image and share URLs.
 */
package com.cn.calralor.android.homepage.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;

public class JoinTravelPartyResActivity extends BaseActivity {
	/**
	 * Kept as a field because onClick also uses it as the anchor view for the share popup.
	 */
	private TextView tvRight;
	private String name, imgUrl, shareUrl;

	@Override
		protected void initIntentData(Bundle bundle) {
			name = bundle.getString("data");
			imgUrl = bundle.getString("info");
			shareUrl = bundle.getString("shareUrl");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_join_travel_bus_res);
		TextView centertv = (TextView) findViewById(R.id.title_center_text);
		centertv.setText("报名成功");
		tvRight = (TextView) findViewById(R.id.title_right_tv);
		tvRight.setText("完成");
		((TextView) findViewById(R.id.tv_name)).setText(name);
		findViewById(R.id.tv_share).setOnClickListener(this);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_icon:
			case R.id.title_right_tv:
				finish();
				break;
			case R.id.tv_share:
				SharePopupWindow window = new SharePopupWindow(this, tvRight, "你的出行我请了！领券出发！", "点击领取狗狗去哪儿优惠券~狗狗爬梯走起！", imgUrl, shareUrl, "活动报名成功");
				window.show();
				break;
		}
	}
}
