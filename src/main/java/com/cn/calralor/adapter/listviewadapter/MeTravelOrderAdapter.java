/*
 * Fills item_me_travel_order rows from MeTravelOrder entries with use time, subject, address,
 * amount and a two-state status line, fetching child views through ViewHolder.get on every bind.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MeTravelOrder;
import com.cn.calralor.utils.ViewHolder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MeTravelOrderAdapter extends BaseListAdapter<MeTravelOrder> {

    public MeTravelOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeTravelOrder item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_me_travel_order, null);
        }

        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);

        // Uses the same month-day-time pattern without the year as MeOrderAdapter, in the default
        // time zone.
        tv_time.setText(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(item.useDate)));
        tv_name.setText(item.subject);
        tv_address.setText(item.address);
        // Rounds to two decimals, with exact ties rounded toward zero.
        tv_amount.setText(new BigDecimal(item.amount).setScale(2, BigDecimal.ROUND_HALF_DOWN) + "元");

        // Only activityStatus 0 counts as not started; every other value, negative ones included,
        // shows the finished text.
        if (item.activityStatus == 0){
            tv_status.setText("等待开始");
            // Colors here are packed ARGB ints passed directly instead of color resources.
            tv_status.setTextColor(-1351424);
        }else{
            tv_status.setText("已经结束");
            tv_status.setTextColor(-14957406);
        }

        return convertView;
    }

}
