/*
 * Binds MyJoinSptsPartyOrder entries to item_my_join_spts_party rows: title, start time through
 * DateUtil.format2HMTime, address, fee text, sign-up and dog counts with the number shown in pink,
 * and a status icon. Views are looked up through ViewHolder.get each time a row is bound.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MyJoinSptsPartyOrderListRes;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

/**
 * 收藏--商品
 */
public class MyCollectGoodsAdapter extends
		BaseListAdapter<MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder> {

	private BaseActivity activity;

	public MyCollectGoodsAdapter(BaseActivity context) {
		super(context);
		activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder item = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_join_spts_party, null);
		}
		TextView tvTitle = ViewHolder.get(convertView, R.id.tv_name_my_join_party);//标题
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time_my_join_party);//时间
		TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address_my_join_party);//地址
		TextView tvFree = ViewHolder.get(convertView, R.id.tv_free_my_join_party);//费用
		TextView tvPersonNum = ViewHolder.get(convertView, R.id.tv_person_num_my_join_party);//报名人数
		TextView tvDogNum = ViewHolder.get(convertView, R.id.tv_dog_num_my_join_party);//携带狗狗数量
		ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status_my_join_party);//状态

		tvTitle.setText(item.activityTitle);
		tvTime.setText(DateUtil.format2HMTime(item.activityBeginTime));
		tvAddress.setText(item.activityAddress);
		tvFree.setText(item.activityFreeString);

		// The prefix 您已报名 is four characters long, so the colored span starts at index 4 and runs
		// over the digits of the count; a peopleCount of 12 gives the range 4 to 6.
		SpannableString baoming = new SpannableString("您已报名" + item.peopleCount + "人");
		// SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the number uncolored.
		baoming.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 4, 4 + String.valueOf(item.peopleCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvPersonNum.setText(baoming);

		// 携带狗狗 is also four characters long, so the same start index of 4 works; a dogCount of 3
		// colors only index 4.
		SpannableString dogNum = new SpannableString("携带狗狗" + item.dogCount + "只");
		dogNum.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 4, 4 + String.valueOf(item.dogCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvDogNum.setText(dogNum);

		// Status 1, 2 and 3 each pick their own icon drawable.
		if (item.activityStatus == 1) {//未开始
			ivStatus.setImageResource(R.drawable.icon_no_start_spts_party);
		} else if (item.activityStatus == 2) {
			ivStatus.setImageResource(R.drawable.icon_activ_ing_jb);
		} else if (item.activityStatus == 3) {
			ivStatus.setImageResource(R.drawable.icon_activ_end_jb);
		}
		return convertView;
	}

}
