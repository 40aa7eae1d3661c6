/*
 * Fills one withdrawal-record row. Time, status text, phone and a currency-prefixed amount come
 * straight from the WithDrawItem, and the reason line appears only when there is a reason.
 */
package com.cn.calralor.android.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.entity.WithDrawItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.ViewHolder;

/**
 * Description:提现记录的adapter
 */


public class RewardWithdrawListAdapter extends BaseListAdapter<WithDrawItem> {
    public RewardWithdrawListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_reward_withdraw_list, null);
        }

        WithDrawItem item = getItem(position);

        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);//提现时间
        TextView tvAmount = ViewHolder.get(convertView, R.id.tv_amount);//提现金额
        TextView tvPhone = ViewHolder.get(convertView, R.id.tv_phone);//提现手机
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);//提现状态
        TextView tvReason = ViewHolder.get(convertView, R.id.tv_reason);//提现原因

        tvTime.setText(item.addTime);
        tvStatus.setText(item.paymentStatusString);
        tvPhone.setText(item.phone);
        // amount is a float, so string concatenation uses Java's float formatting, e.g. 50f shows
        // as ￥50.0.
        tvAmount.setText("￥" + item.amount);


        // Visibility is set in both branches because convertView may be a recycled row; a null or
        // empty reason uses GONE, so the view takes no space.
        if(TextUtils.isEmpty(item.reason)){
            tvReason.setVisibility(View.GONE);
        }else {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(item.reason);
        }


        return convertView;
    }
}
