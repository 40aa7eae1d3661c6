/*
 * Binds a list of coupon entries through the shared base list adapter. Its row method looks up the
 * entry at the position and hands back the view it was given, unchanged.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.android.me.MyCoupon;
import com.cn.calralor.base.BaseListAdapter;

public class MyCouponAdapter extends BaseListAdapter<MyCoupon> {

	public MyCouponAdapter(Context context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCoupon item = getDatas().get(position);
		return convertView;
	}

}
