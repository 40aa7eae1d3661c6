/*
 * Lists filter channels by name and tracks one selected index, which is drawn in red while the
 * other rows are grey. Callers change curSelectItem and refresh the list. getCurChannel returns
 * the channel at that index, so the index must stay within the current data.
 */
package com.cn.calralor.android.merchant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.entity.MerchantFilterChannel;
import com.cn.calralor.base.BaseListAdapter;

public class MerchantFilterAdapter extends BaseListAdapter<MerchantFilterChannel> {

	/**
	 * Starts at 0, so calling getCurChannel before any data is loaded goes out of range.
	 */
	public int curSelectItem = 0;

	public MerchantFilterAdapter(Context context) {
		super(context);
	}

	public MerchantFilterChannel getCurChannel(){
		return getDatas().get(curSelectItem);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_merchant_filter, null);
			// The holder is created once per inflated row and kept in its tag, so recycled rows
			// skip the findViewById lookups.
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the colour because a recycled row may still carry the colour from its
		// previous position.
		if(curSelectItem == position){
			viewHolder.tvName.setTextColor(0xFFF86F6F);
		} else {
			viewHolder.tvName.setTextColor(0xFFA4A4A4);
		}

		viewHolder.tvName.setText(getItem(position).name);
		return convertView;
	}

	static class ViewHolder {

		TextView tvName;

		TextView tvCount;

		ViewHolder(View convertView) {

			tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
			tvCount = (TextView) convertView.findViewById(R.id.tv_count);
		}
	}
}
