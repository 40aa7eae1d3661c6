/*
 * Renders Notice entries into item_message rows with the sender's avatar, name, title and date.
 * Each row also shows either an attached picture or the message text, chosen from photoSrc.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Notice;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;

public class NoticeAdapter extends BaseListAdapter<Notice> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notice item = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
        }
        ImageView iv_user_photo = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        ImageView messageImg = ViewHolder.get(convertView, R.id.iv_message_img);
        TextView message_txt = ViewHolder.get(convertView, R.id.tv_message_txt);

        imageLoader.displayImage(item.headPic, iv_user_photo, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        // Both branches set the visibility of both views because rows are recycled: a row that
        // last showed a picture must hide it when the next notice has only text, and the reverse.
        if (!Tools.isEmpty(item.photoSrc)) {
            messageImg.setVisibility(View.VISIBLE);
            message_txt.setVisibility(View.GONE);
            // Only the visible view is loaded or filled; the hidden one keeps whatever the
            // previous item left in it.
            imageLoader.displayImage(item.photoSrc, messageImg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        } else {
            message_txt.setVisibility(View.VISIBLE);
            messageImg.setVisibility(View.GONE);
            message_txt.setText(item.content);

        }

        tv_user_name.setText(item.name);
        tv_content.setText(item.title);
        // Formats addTime with Android's DateFormat pattern: two-digit month and day, then hour
        // and minute.
        tv_date.setText(android.text.format.DateFormat.format("MM月dd日  kk:mm", item.addTime));



        return convertView;
    }
}
