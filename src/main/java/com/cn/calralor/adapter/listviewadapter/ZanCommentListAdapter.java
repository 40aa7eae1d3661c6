/*
 * Binds each message record into a reused row that shows the sender's avatar, VIP level, name,
 * user level and date, plus the picture and text of the post the message refers to. The row's main
 * text depends on the messageType fixed at construction, and the row's avatar forwards clicks to
 * the optional listener.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MessageListResult;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

/**
 * 消息类型 ：1－评论，其他－点赞
 */

public class ZanCommentListAdapter extends BaseListAdapter<MessageListResult.Message> {

    private OnItemClickListener<MessageListResult.Message> onItemClickListener;

    /**
     * Chosen once per adapter: 1 shows comment text, and any other value shows the fixed "liked"
     * text for every row.
     */
    private int messageType;

    public ZanCommentListAdapter(Context context, int messageType, OnItemClickListener<MessageListResult.Message> onItemClickListener) {
        super(context);
        this.messageType = messageType;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MessageListResult.Message item = getItem(position);

        if (convertView == null) {
            // A null convertView means no recycled row exists, so one is inflated. Otherwise the
            // recycled row is rebound, and every field below is overwritten so no data from an
            // earlier item remains.
            convertView = View.inflate(context, R.layout.item_zan_comment_message, null);
        }

        VipHeaderView iv_head = ViewHolder.get(convertView, R.id.iv_head);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        UserLevelView tv_level = ViewHolder.get(convertView, R.id.tv_user_level);
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_message_content = ViewHolder.get(convertView, R.id.tv_message_content);

        imageLoader.displayImage(item.fromUserHeadPic, iv_head.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        iv_head.setVipLevel(item.vipType);
        tv_name.setText(item.fromUserName);
        // Only month and day are shown, so messages from different years with the same day look
        // identical.
        tv_date.setText(DateUtil.format(item.time, "MM月dd日"));
        tv_level.setUserLevel(item.level);

        imageLoader.displayImage(item.parentPhotoSrc, iv_pic, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tv_message_content.setText(item.parentContent);

        String content = null;
        // Example: type 1 with commentId 7 shows the reply prefix before the content, type 1 with
        // commentId 0 shows the content alone, and type 2 ignores content entirely.
        if (messageType == 1) {
            if (item.commentId > 0) content = "回复了你: " + item.content;
            else content = item.content;
        } else {
            content = "赞了这条动态";
        }
        tv_content.setText(content);

        // Only the avatar is clickable here. A new listener is set on every bind, so a recycled
        // row reports its current position and item rather than stale ones.
        if (onItemClickListener !=null){

            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position,item,v);
                }
            });

        }

        return convertView;
    }

}
