/*
 * Binds each spontaneous-party item to a row showing the background and avatar images, the
 * organiser's VIP level and name, the title, a time range, the address, a category label and icon,
 * the sign-up count and a status image. The string tag picks the category: "1" to "5" each select
 * a fixed icon pair, and "1" to "6" pick a label from the tags array. activityStatus picks both
 * the icon variant and the status image. Tapping the avatar goes through the hosting BaseActivity:
 * logged-in users see the organiser's dynamic page, with userId passed under "data", and others
 * see the login screen.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TravelSpontaneousPartyRes;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.VipHeaderView;

/**
 * 约车 - 自发聚会
 */
public class TravelSpontaneousPartyAdapter extends BaseListAdapter<TravelSpontaneousPartyRes.SpontaneousParty> {
	/**
	 * Labels are indexed by tag minus one, so tag "1" shows 遛狗 and tag "6" shows 其他. The order
	 * must match the icon branches below.
	 */
	private String[] tags = new String[] { "遛狗", "自驾", "聚餐", "相亲", "竞技", "其他" };
	/**
	 * Kept so the click handlers can open screens through BaseActivity.goToOthers.
	 */
	private BaseActivity activity;

	public TravelSpontaneousPartyAdapter(BaseActivity context) {
		super(context);
		this.activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TravelSpontaneousPartyRes.SpontaneousParty itemParty = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_spontaneous_party, null);
		}

		ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg_spts_party_item);
		VipHeaderView ivHeard = ViewHolder.get(convertView, R.id.iv_heard_spts_party_item);
		TextView tvUserName = ViewHolder.get(convertView, R.id.tv_username_spts_party_item);
		TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title_spts_party_item);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time_spts_party_item);
		TextView tvArea = ViewHolder.get(convertView, R.id.tv_area_spts_party_item);
		TextView tvType = ViewHolder.get(convertView, R.id.tv_type_spts_party_item);
		TextView tvSignUpNum = ViewHolder.get(convertView, R.id.tv_sign_num_spts_party_item);
		ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status_spts_party_item);
		ImageView ivType = ViewHolder.get(convertView, R.id.iv_type_spts_party_item);

		imageLoader.displayImage(itemParty.bgPic, ivBg, BitmapHelp.getDefaultOptions());
		imageLoader.displayImage(itemParty.userHeadPic, ivHeard.getHeaderView(), BitmapHelp.getDefaultOptions());
		ivHeard.setVipLevel(itemParty.vipType);
		tvUserName.setText(itemParty.userName);
		// A new listener is set on every bind and replaces the one left on a recycled row, so a
		// tap always uses this row's itemParty.
		ivHeard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login state is read when the avatar is tapped, not when the row is bound, so
				// logging in while the list is open affects the next tap.
				if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
					Bundle bundle = new Bundle();
					bundle.putInt("data", itemParty.userId);
					activity.goToOthers(UserDynamicActivity.class, bundle);
				} else {
					activity.goToOthers(LoginRegisterActivity.class);
				}
			}
		});
		tvTitle.setText(itemParty.title);
		// Shows the begin and end times, each formatted by DateUtil.format2HMTime, joined as
		// "begin ~ end".
		tvTime.setText(DateUtil.format2HMTime(itemParty.beginTime) + " ~ " + DateUtil.format2HMTime(itemParty.endTime));
		tvArea.setText(itemParty.address);

		// activityStatus 3 picks the _off icon and any other status picks _on. Any tag other than
		// "1" to "5", including null, reaches the final 其他 branch.
		if("1".equals(itemParty.tag)) {
			ivType.setImageResource(itemParty.activityStatus == 3 ? R.drawable.icon_liugou_small_off : R.drawable.icon_liugou_small_on);
		} else if("2".equals(itemParty.tag)) {
			ivType.setImageResource(itemParty.activityStatus == 3 ? R.drawable.icon_zijia_small_off : R.drawable.icon_zijia_small_on);
		} else if("3".equals(itemParty.tag)) {
			ivType.setImageResource(itemParty.activityStatus == 3 ? R.drawable.icon_jucan_small_off : R.drawable.icon_jucan_small_on);
		} else if("4".equals(itemParty.tag)) {
			ivType.setImageResource(itemParty.activityStatus == 3 ? R.drawable.icon_xiangqin_small_off : R.drawable.icon_xiangqin_small_on);
		} else if("5".equals(itemParty.tag)) {
			ivType.setImageResource(itemParty.activityStatus == 3 ? R.drawable.icon_jingji_small_off : R.drawable.icon_jingji_small_on);
		} else {
			ivType.setImageResource(itemParty.activityStatus == 3 ? R.drawable.icon_qita_small_off : R.drawable.icon_qita_small_off);
		}

		// Runs after the icon choice, so an out-of-range tag such as "0" or "7" clears both the
		// text and the icon set above. A non-numeric or null tag makes parseInt throw, which is
		// caught and printed. In that case the icon stays as chosen above and tvType is cleared.
		try {
			int index = Integer.parseInt(itemParty.tag) - 1;
			// Valid indexes run from 0 to 5. Tag "6" has no icon branch of its own but still gets
			// the 其他 label here.
			if(index >= 0 && index < tags.length) {
				tvType.setText(tags[Integer.parseInt(itemParty.tag) - 1]);
			} else {
				tvType.setText("");
				ivType.setImageResource(0);
			}
		} catch (Exception e) {e.printStackTrace(); tvType.setText("");}
		// joinCount is followed by 人报名; for example, 8 shows as "8人报名".
		tvSignUpNum.setText(itemParty.joinCount + "人报名");
		tvSignUpNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// Status 3, 2 and 1 each map to their own image. Any other value sets resource 0, which
		// clears an image left by a recycled row.
		if(itemParty.activityStatus == 3) {
			ivStatus.setImageResource(R.drawable.icon_yijiesu_right);
		} else if(itemParty.activityStatus == 2) {
			ivStatus.setImageResource(R.drawable.icon_ing);
		} else if(itemParty.activityStatus == 1) {
			ivStatus.setImageResource(R.drawable.icon_zhaomuzhong_right);
		} else {
			ivStatus.setImageResource(0);
		}
		return convertView;
	}
}
