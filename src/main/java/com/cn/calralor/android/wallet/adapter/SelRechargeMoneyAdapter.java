/*
 * Builds the rows of a recharge-amount list. Each newly inflated row gets a height derived from
 * the screen width. getView then shows an optional colored tag, the amount in yuan and, when
 * points come with the recharge, a bonus-points note.
 */
package com.cn.calralor.android.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.SelRechargeMoneyRes;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.RTextView;

/**
 * Description:充值金额adapter
 */

public class SelRechargeMoneyAdapter extends BaseListAdapter<SelRechargeMoneyRes.SelRechargeMoney> {

    /**
     * Same context that is handed to super; rows are inflated with it.
     */
    private Context context;

    public SelRechargeMoneyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelRechargeMoneyRes.SelRechargeMoney item = getItem(position);

        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_recharge_money, null);
            // Set only on first inflation: if the width minus dip2px(40) is 960 pixels, h =
            // (int)(960 * 0.6037736 / 3) = (int)193.2 = 193.
            int h = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(40)) * 0.6037736f / 3);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }

        RTextView tvTag = ViewHolder.get(convertView, R.id.btv_tag);//标签
        TextView tvMoney = ViewHolder.get(convertView, R.id.tv_money);//金额
        TextView tvMark = ViewHolder.get(convertView, R.id.tv_mark);//赠送的积分

        // Reset to GONE first because a recycled row may still show the previous item's bonus; it
        // becomes visible again only when integral is positive.
        tvMark.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.tag)) {
            tvTag.setVisibility(View.VISIBLE);
            // color 1 picks the first background color; any other value, including 0, gets the
            // second.
            if (item.color == 1) {
                tvTag.setBackgroundColorNormal(0xFFF86F6F);
            } else {
                tvTag.setBackgroundColorNormal(0xFF96E7E6);
            }
            tvTag.setText(item.tag);
        } else {
            tvTag.setVisibility(View.INVISIBLE);
        }

        tvMoney.setText(item.amount + "元");
        if (item.integral > 0) {
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText("(赠送" + item.integral + "积分)");
        }
        return convertView;
    }
}
