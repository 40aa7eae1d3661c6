/*
 * Fills item_news_comment rows from NewsComment entries with the author's avatar, name, comment
 * text and a time string.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.NewsComment;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;

public class NewsCommentAdapter extends BaseListAdapter<NewsComment> {

    public NewsCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsComment newsComment = getItem(position);
        if (convertView == null) {
            // A recycled row is reused as it is. Every field below is rewritten, so nothing from
            // the previous comment stays visible.
            convertView = View.inflate(context, R.layout.item_news_comment, null);
        }
        ImageView iv_user_photo = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);

        imageLoader.displayImage(newsComment.userHeadPic, iv_user_photo, BitmapHelp.getDisplayImageOptions(R.drawable.icon_daluo));
        // addTime is turned into display text by TimeUtil.jsTime before it is shown.
        tv_date.setText(TimeUtil.jsTime(newsComment.addTime));
        tv_content.setText(newsComment.content);
        tv_name.setText(newsComment.userName);

        return convertView;
    }
}
