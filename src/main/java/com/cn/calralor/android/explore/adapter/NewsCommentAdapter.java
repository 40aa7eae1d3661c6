/*
 * Binds NewsComment items to item_news_comment rows, showing the commenter's avatar, the time
 * formatted by TimeUtil.jsTime, the text and the user name.
 */
package com.cn.calralor.android.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.NewsComment;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;

public class NewsCommentAdapter extends BaseListAdapter<NewsComment>{
    public NewsCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsComment item = getItem(position);
        // Inflates only when no recycled view is given; all four fields are set on every bind so
        // no earlier comment's values remain.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_news_comment, null);
        }
        ImageView iv_user_photo = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        ImageLoader.displayImage(context,item.userHeadPic,iv_user_photo);
        tv_date.setText(TimeUtil.jsTime(item.addTime));
        tv_content.setText(item.content);
        tv_name.setText(item.userName);
        return convertView;
    }
}
