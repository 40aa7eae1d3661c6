/*
 * Fills item_me_order rows from MeOrder entries: appointment time, subject, serviceAdminName,
 * address, the amount rounded to two decimals with a 元 suffix, and two status labels chosen by
 * paymentStatus. Rows are recycled, and their child views are fetched through ViewHolder.get on
 * every bind, so every field is set again on each call.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MeOrder;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MeOrderAdapter extends BaseListAdapter<MeOrder>{
    public MeOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads straight from getDatas(), so position must fall within that list.
        MeOrder item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_me_order, null);
        }

        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_jishi = ViewHolder.get(convertView, R.id.tv_jishi);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        TextView tv_label1 = ViewHolder.get(convertView, R.id.tv_label1);
        TextView tv_label2 = ViewHolder.get(convertView, R.id.tv_label2);

        // The pattern shows month, day and 24-hour time without the year, in the default time
        // zone; a new formatter is built for each row.
        tv_time.setText(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(item.subscribeDate)));
        tv_name.setText(item.subject);
        tv_jishi.setText(item.serviceAdminName);
        tv_address.setText(item.address);
        // HALF_DOWN sends an exact tie toward zero, so 10.125 shows as 10.12元, while 10.126 shows
        // as 10.13元.
        tv_amount.setText(new BigDecimal(item.amount).setScale(2, BigDecimal.ROUND_HALF_DOWN) + "元");

        // Each handled code sets both texts and also the background and text color of tv_label2,
        // so none of a recycled row's earlier look carries over.
        switch (item.paymentStatus){
            // Code 2 is the only one that colors tv_label2 orange.
            case 2:
                tv_label1.setText("");
                tv_label2.setText("等待开始");
                tv_label2.setTextColor(UIUtils.getColor(R.color.orange_order));
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
                break;
            // Codes 3 and 4 render identically.
            case 3:
                tv_label1.setText("");
                tv_label2.setText("已经结束");
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
                tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
                break;
            case 4:
                tv_label1.setText("");
                tv_label2.setText("已经结束");
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
                tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
                break;
            // Codes 5 and 6 put the finished text in tv_label1 and the refund state in tv_label2.
            case 5:
                tv_label1.setText("已经结束");
                tv_label2.setText("退款中");
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
                tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
                break;
            case 6:
                tv_label1.setText("已经结束");
                tv_label2.setText("退款成功");
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
                tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
                break;
            // Code 7 alone fills tv_label1 with the pending-payment text, empties tv_label2 and
            // switches to the icon_order_commit background.
            case 7:
                tv_label1.setText("等待付款");
                tv_label2.setText("");
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_commit));
                tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
                break;
            case 8:
                tv_label1.setText("");
                tv_label2.setText("订单已取消");
                tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
                tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
                break;
        }

        return convertView;
    }

}
