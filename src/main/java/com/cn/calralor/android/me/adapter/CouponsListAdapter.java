/*
 * Shows a user's coupons, where each adapter instance serves the one coupon status passed at
 * construction. Status 2 draws every row in an expired style, with a different background, a gray
 * amount and an expire mark. Each row shows the amount with its unit, the type tag, the name, the
 * expiry text and the usage-limit text.
 */
package com.cn.calralor.android.me.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.CouponItem;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

public class CouponsListAdapter extends BaseListAdapter<CouponItem> {
    /**
     * Fixed for the adapter's lifetime; 2 selects the expired look and any other value selects the
     * normal look.
     */
    private int status;

    public CouponsListAdapter(BaseActivity context, int status) {
        super(context);
        this.status = status;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_coupon_list, null);
        // The background is set once, at inflation. This is enough because status never changes,
        // so every reused row already has it.
        if (status == 2) {
            ImageView background = ViewHolder.get(convertView, R.id.iv_bg);
            background.setBackgroundResource(R.drawable.bg_coupon_item_expire);
        }
    }

    CouponItem item = getItem(position);
    if (item != null) {
        TextView tvCouponType = ViewHolder.get(convertView, R.id.tv_coupon_type);
        LinearLayout llAmount = ViewHolder.get(convertView, R.id.ll_amount);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_amount);
        TextView tvPriceType = ViewHolder.get(convertView, R.id.tv_coupon_unit);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
        TextView tvNotice = ViewHolder.get(convertView, R.id.tv_notice);
        View ivExpire = ViewHolder.get(convertView, R.id.iv_expire);

        if (status == 2) {
            tvPrice.setTextColor(UIUtils.getColor(R.color.gray_light));
            ivExpire.setVisibility(View.VISIBLE);
        } else {
            ivExpire.setVisibility(View.GONE);
        }

        // couponType 1 shows price with 元 and type 2 shows rebate with 折, so a rebate of "8.5"
        // reads "8.5折". Any other type hides the amount block.
        if (item.couponType == 1) {
            llAmount.setVisibility(View.VISIBLE);
            tvPrice.setText(item.price);
            tvPriceType.setText("元");
        } else if (item.couponType == 2) {
            llAmount.setVisibility(View.VISIBLE);
            tvPrice.setText(item.rebate);
            tvPriceType.setText("折");
        } else {
            llAmount.setVisibility(View.GONE);
        }
        tvCouponType.setText(String.valueOf(item.couponTypeTag));
        tvName.setText(item.name);
        tvDate.setText(item.expireTimeTag);
        tvNotice.setText(item.limitTag);
    }
    return convertView;
}
}
