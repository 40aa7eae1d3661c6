/*
 * Binds one points-ledger entry per list row: getView reuses convertView when given, otherwise
 * inflates the row layout, then fills the type, balance, date and amount text views from the item
 * at that position.
 */
package com.cn.calralor.android.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.IntegralDetailListRes;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

/**
 * Description:积分明细的adapter
 */

public class IntegralDetailListAdapter extends BaseListAdapter<IntegralDetailListRes.IntegralDetail> {
    public IntegralDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralDetailListRes.IntegralDetail item = getItem(position);

        // A row is inflated only when the list hands back no recycled view; every field is
        // overwritten below, so no stale text survives reuse.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_wallet_detail_list, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_type);//订单类型
        TextView tvBalance = ViewHolder.get(convertView, R.id.tv_balance);//当前余额
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);//订单时间
        TextView tvAmount = ViewHolder.get(convertView, R.id.tv_amount);//订单金额

        tvName.setText(item.remark);
        tvBalance.setText("积分: " + item.balance);
        tvTime.setText(DateUtil.format(item.addTime, "yyyy-MM-dd"));
        // String.valueOf makes the number text; a bare int passed to setText would be looked up as
        // a string resource id.
        tvAmount.setText(String.valueOf(item.integral));

        return convertView;
    }
}
