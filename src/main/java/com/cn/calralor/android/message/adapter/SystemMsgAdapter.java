/*
 * Fills one row per SystemMsg with the sender's picture, name, date and title, and reuses a row
 * view when the list passes one in.
 */
package com.cn.calralor.android.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.SystemMsg;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

/**
 * Binds system notices into item_system_notice rows: sender picture and name, date and title.
 */
public class SystemMsgAdapter extends BaseListAdapter<SystemMsg> {

    public SystemMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old contents until the fields below are set again, so every
        // field is set on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_system_notice, null);
        }
        ImageView ivHead = ViewHolder.get(convertView, R.id.iv_head);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        SystemMsg item = getItem(position);
        // For a null item, a recycled row keeps showing the previous message's contents.
        if (item != null) {
            ImageLoader.displayImage(context, item.headPic, ivHead, R.drawable.icon_daluo);
            tvName.setText(item.name);
            // addTime is the push time in ms when the server sends it; otherwise its text form is
            // shown as given.
            if (item.addTime != null && item.addTime > 0) {
                // Only the month and day are shown, with no year or time. An addTime of 0 or null
                // falls through to pushTime.
                tvDate.setText(DateUtil.format(item.addTime, "MM月dd日"));
            } else {
                tvDate.setText(item.pushTime);
            }
            tvContent.setText(item.title);
        }
        return convertView;
    }
}
