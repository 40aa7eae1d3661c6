/*
 * Builds the rows of a recharge-for-points list. Each newly inflated row gets a fixed height
 * derived from the screen width. getView then shows an optional colored tag, the points text with
 * any bonus tag appended, and the price in yuan.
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
import com.cn.calralor.entity.SelRechargeIntegralRes;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.RTextView;

/**
 * Description:充值获取积分adapter
 */

public class SelRechargeIntegralAdapter extends BaseListAdapter<SelRechargeIntegralRes.SelRechargeIntegral> {

    /**
     * Same context that is handed to super; getView inflates rows with this field.
     */
    private Context context;

    public SelRechargeIntegralAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelRechargeIntegralRes.SelRechargeIntegral item = getItem(position);

        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_recharge_integral, null);
            // Height is computed once per inflated row and kept when the row is recycled, and the
            // int cast truncates: if the width minus dip2px(20) is 960 pixels, h = (int)(960 *
            // 0.15294118) = 146.
            int h = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.15294118f);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }

        RTextView tvTag = ViewHolder.get(convertView, R.id.btv_tag);//标签
        TextView tvIntegral = ViewHolder.get(convertView, R.id.tv_integral_num);//积分数
        TextView tvMoney = ViewHolder.get(convertView, R.id.tv_money_num);//金额


        if (!TextUtils.isEmpty(item.tag)) {
            tvTag.setVisibility(View.VISIBLE);
            if (item.color == 1) {
                tvTag.setBorderColorNormal(0xFFF86F6F);
            } else {
                tvTag.setBorderColorNormal(0xFF96E7E6);
            }
            tvTag.setText(item.tag);

        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so rows with and without a tag
            // keep the same layout.
            tvTag.setVisibility(View.INVISIBLE);
        }

        // Only a positive giveIntegral appends giveIntegralTag; zero or a negative value shows
        // detail alone.
        if (item.giveIntegral > 0) {
            tvIntegral.setText(item.detail + item.giveIntegralTag);
        } else {
            tvIntegral.setText(item.detail);
        }

        tvMoney.setText(item.price + "元");

        return convertView;
    }
}
