/*
 * Binds SystemNotice entries into item_system_notice rows showing a head image, a name, a title
 * and the push date.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.SystemNotice;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

public class SystemNoticeAdapter extends BaseListAdapter<SystemNotice>{

	public SystemNoticeAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemNotice item = getItem(position);
		// Recycled rows are fully rebound, since all four views are set on every call.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.item_system_notice,null);
		}
		ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);

		imageLoader.displayImage(item.headPic, iv_head, BitmapHelp.getDisplayImageOptions(R.drawable.icon_daluo));
		tv_name.setText(item.name);
		// The pattern keeps only the month and day of pushTime and drops the year and time of day.
		tv_date.setText(DateUtil.format(item.pushTime, "MM月dd日"));
		tv_content.setText(item.title);

		return convertView;
	}
}
