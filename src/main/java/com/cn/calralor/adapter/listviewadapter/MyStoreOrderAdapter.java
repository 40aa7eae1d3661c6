/*
 * Binds each StoreOrder to a list row. It formats the order's subscribe time, fills the subject,
 * store, service and address fields, and picks the two status labels from the order status. A row
 * is inflated only when the list passes no recycled view. Every branch of the status switch sets
 * label2's text, colour and background, and sets label1's text, so a recycled row keeps nothing
 * from the order it showed before.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.StoreOrder;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyStoreOrderAdapter extends BaseListAdapter<StoreOrder> {

	public MyStoreOrderAdapter(Context context) {
		super(context);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item comes straight from the base class's data list, so an out-of-range position
		// throws here before any view is touched.
		StoreOrder item = getDatas().get(position);
		// A recycled row is reused as is; the layout is inflated only for the first rows the list
		// creates.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_me_store_order_layout, null);
		}
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_neirong = ViewHolder.get(convertView, R.id.tv_neirong);
		TextView tv_store_name=ViewHolder.get(convertView, R.id.tv_store_name);
		TextView tv_address=ViewHolder.get(convertView, R.id.tv_address);
		TextView tv_label1=ViewHolder.get(convertView, R.id.tv_label1);
		TextView tv_label2=ViewHolder.get(convertView, R.id.tv_label2);
		// 格式化时间
		long mSubscribeTime = Long.parseLong(item.subscribeTime);
		// The parsed value is read as milliseconds since the epoch. A subscribeTime that is null
		// or not a number makes Long.parseLong throw on the line above.
		Date date = new Date(mSubscribeTime);
		// A new formatter is built for every bind and uses the device's default locale and time
		// zone. HH is the 24-hour field, so 2:05 pm prints as 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		String time = sdf.format(date);
		tv_time.setText(time);
		tv_name.setText(item.subject);
		tv_store_name.setText(item.store_name);
		tv_neirong.setText(item.serviceNames);
		tv_address.setText(item.address);
		// tv_label1 holds the action ("取消订单" for statuses 0 and 1) or the end state. tv_label2
		// holds the status text and badge. Status 4, or any value not listed, clears both labels.
		switch (item.status) {
		case 0://待确认
			tv_label1.setText("取消订单");
			tv_label2.setText("待确认");
			tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
			tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
			break;
		case 1://等待开始
			tv_label1.setText("取消订单");
			tv_label2.setText("等待开始");
			tv_label2.setTextColor(UIUtils.getColor(R.color.orange_order));
			tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
			break;
		// Status 2 leaves label2's text empty but gives it the comment drawable, so only the icon
		// shows.
		case 2:
			tv_label1.setText("已经结束");
			tv_label2.setText("");
			tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
			tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_comment));
			break;
		case 3://已评价
			tv_label1.setText("已经结束");
			tv_label2.setText("已评价");
			tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
			tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
			break;
		case 5://已取消
			tv_label1.setText("");
			tv_label2.setText("已取消");
			tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
			tv_label2.setBackground(UIUtils.getDrawable(R.drawable.icon_order_tr));
			break;
		// The background is set to null rather than left alone, because a recycled row may still
		// carry a badge from an earlier status.
		default:
			tv_label1.setText("");
			tv_label2.setText("");
			tv_label2.setTextColor(UIUtils.getColor(R.color.black_normal));
			tv_label2.setBackground(null);
			break;
		}
		return convertView;
	}

}
