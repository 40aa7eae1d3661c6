/*
 * Fills each logistics message row with an icon loaded from headPic, the status tag, a formatted
 * time and the content text, inflating the row layout only when no recycled view is passed in.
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
import com.cn.calralor.entity.LogisticsMsg;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

public class LogisticsMsgAdapter extends BaseListAdapter<LogisticsMsg> {

    public LogisticsMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_logistics, null);
        }
        TextView textStatus = ViewHolder.get(convertView, R.id.tv_status);
        TextView textDate = ViewHolder.get(convertView, R.id.tv_date);
        TextView textContent = ViewHolder.get(convertView, R.id.tv_content);
        ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
        final LogisticsMsg logisticsMsg = getItem(position);
        // When getItem returns null, the views are left untouched and keep whatever a recycled row
        // last showed.
        if (logisticsMsg != null) {
            ImageLoader.displayImage(context, logisticsMsg.headPic, ivIcon);
            textStatus.setText(logisticsMsg.statusTag);
            // addTime is turned into display text by DateUtil.format2HMTime rather than shown raw.
            textDate.setText(DateUtil.format2HMTime(logisticsMsg.addTime));
            textContent.setText(logisticsMsg.content);
        }
        return convertView;
    }
}
