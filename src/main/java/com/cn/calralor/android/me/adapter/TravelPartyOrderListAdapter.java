/*
 * Lists the user's travel party orders with image, name, time, place and cost, plus an action
 * button whose label depends on order status. Tapping the button sends the position, the item and
 * the view to the OnItemClickListener given at construction.
 */
package com.cn.calralor.android.me.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.TravelPartyOrderItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.ViewHolder;

public class TravelPartyOrderListAdapter extends BaseListAdapter<TravelPartyOrderItem> {

    private OnItemClickListener<TravelPartyOrderItem> onItemClickListener;

    public TravelPartyOrderListAdapter(BaseActivity context, OnItemClickListener<TravelPartyOrderItem> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    final TravelPartyOrderItem item = getItem(position);

    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_travel_party_order_list, null);
    }

    ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
    TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
    TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
    TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
    TextView tvCost = ViewHolder.get(convertView, R.id.tv_cost);
    TextView tvPay = ViewHolder.get(convertView, R.id.tv_pay);
    TextView tvStartStatus = ViewHolder.get(convertView, R.id.tv_start_status);

    ImageLoader.displayImage(context, item.headPic, ivIcon);

    tvName.setText(item.name);
    tvTime.setText("活动时间: " + item.timeTag);
    tvAddress.setText("活动地点: " + item.address);
    // paymentId "3" prices the activity in points, so amount 200 reads "活动费用: 200积分". Any other
    // id, including null, reads as 元.
    if ("3".equals(item.paymentId)) {
        tvCost.setText("活动费用: " + item.amount + "积分");
    }
    else {
        tvCost.setText("活动费用: " + item.amount + "元");
    }


    // The button is hidden first, so any status outside 1 to 3 leaves it hidden.
    tvPay.setVisibility(View.GONE);
//    1：待支付 2：已开始 3：待编辑

    if (item.status == 1 || item.status == 3) {
        if (item.status == 1) {
            tvPay.setText("去支付");
        }
        else {
            tvPay.setText("编辑游记");
        }
        tvPay.setVisibility(View.VISIBLE);
        tvStartStatus.setVisibility(View.GONE);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemChildClick(position, item, v);
            }
        });
    }
    else if (item.status == 2) {
        tvPay.setVisibility(View.GONE);
        tvStartStatus.setVisibility(View.VISIBLE);
    }

    return convertView;
}
}
