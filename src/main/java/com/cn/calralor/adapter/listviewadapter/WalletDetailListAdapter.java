/*
 * Renders wallet transaction rows in a ListView. Each getView call reuses or inflates the row,
 * then fills it from one WalletDetail: remark, prefixed balance, add time and amount.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.entity.WalletDetail;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

public class WalletDetailListAdapter extends BaseListAdapter<WalletDetail> {

    public WalletDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WalletDetail walletDetail = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallet_detail_list, null);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.tv_type);
        TextView tvBalance = ViewHolder.get(convertView, R.id.tv_balance);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tv_amount);
        tvName.setText(walletDetail.remark);
        tvBalance.setText("余额: " + walletDetail.balance);
        // The pattern drops the time of day, showing only year, month and day.
        tvTime.setText(DateUtil.format(walletDetail.addTime, "yyyy-MM-dd"));
        // Concatenating with an empty string hands text to setText; a bare int argument would
        // instead be read as a string resource id.
        tvAmount.setText(walletDetail.amount + "");
        return convertView;
    }

}
