/*
 * Shows the user's invite progress: the number of friends invited, the points earned, a progress
 * bar capped at 50, and a share button. The points and the invite come from the launch bundle
 * through initIntentData under "inte" and "data". onSaveInstanceState writes the invite back under
 * "data". The share popup carries the invite code and a URL built from the invite id.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.InviteResult;
import com.cn.calralor.utils.UriUtil;

/**
 *   邀请页面
 */
public class InviteDetailActivity extends BaseActivity {

	/**
	 * Points total from the key "inte"; 0 when the key is absent.
	 */
	private int integral;
	private InviteResult.InVite invite;

	@Override
	protected void initIntentData(Bundle bundle) {
		integral = bundle.getInt("inte");
		invite = (InviteResult.InVite) bundle.getSerializable("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_detail);
		findViewById(R.id.tv_invite).setOnClickListener(this);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		TextView tv_invite_man_num = (TextView) findViewById(R.id.tv_invite_man_num);
		TextView tv_invite_amount = (TextView) findViewById(R.id.tv_invite_amount);

		// invitaCount is a String here and is joined into the text as it is.
		tv_invite_man_num.setText("邀请好友" + invite.invitaCount + "人");
		SpannableString amount = new SpannableString("获取" + integral + "积分");
		// The span colors only the digits: it starts after the two-character prefix and ends at 2
		// plus the digit count. For example, 1500 gives "获取1500积分" with characters 2 to 6 ("1500")
		// colored.
		amount.setSpan(new ForegroundColorSpan(0xffFFA498), 2, String.valueOf(integral).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_invite_amount.setText(amount);

		// The value is capped at 50. For example, 73 invites gives 50 and 12 gives 12.
		progressBar.setProgress(Integer.parseInt(invite.invitaCount) <= 50 ? Integer.parseInt(invite.invitaCount) : 50);

		findViewById(R.id.title_left_icon).setOnClickListener(this);

	}

	/**
	 * Tiered result: 50 or more gives 15000, 25–49 gives 5000, 10–24 gives 1500, 5–9 gives 500,
	 * and less than 5 gives 0. For example, 30 gives 5000.
	 */
	private int getAmount(int invitaCount) {
		return invitaCount >= 50 ? 50 * 300 : invitaCount >= 25 ? 25 * 200 : invitaCount >= 10 ? 10 * 150 : invitaCount >= 5 ? 5 * 100 : 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same "data" key that initIntentData reads.
		outState.putSerializable("data", invite);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;

		case R.id.tv_invite:
			// The popup is anchored to title_right_iv. Its text includes invite.code, and its URL
			// comes from invite.id.
			if(invite !=null)
				new SharePopupWindow(this, findViewById(R.id.title_right_iv), "狗狗去哪儿给你发来了新消息, 请注意查收！",
						"快来注册狗狗去哪儿, 填写邀请码" + invite.code + ", 即可获取200积分，积分可兑换超值商品哦~",
						UriUtil.getInviteShareUrl(invite.id),"发现").show();
			break;
		}
	}
}
