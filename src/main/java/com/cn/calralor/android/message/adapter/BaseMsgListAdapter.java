/*
 * Binds each Message to a list row, inflating the row layout only when no recycled view is passed
 * in, then filling sender details, the parent post image, the content text and a type icon. The
 * itemType given at construction is fixed for the adapter's life: 3 hides the sender block, and 1
 * lets items with a positive commentId get a reply prefix. The messageType of each item chooses
 * the icon and decides which text goes into which view. Taps on the avatar go to the supplied
 * listener as onItemChildClick, with the row position and its item.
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
import com.cn.calralor.entity.MessageListResult.Message;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

/**
 * 赞和评论的适配器
 *
 */
public class BaseMsgListAdapter extends BaseListAdapter<Message> {

    /**
     * Set once in the constructor and read on every bind, so every row of one adapter follows the
     * same layout rules.
     */
    private int itemType;
    private OnItemClickListener<Message> onItemClickListener;

    public BaseMsgListAdapter(Context context, int itemType, OnItemClickListener<Message> onItemClickListener) {
        super(context);
        this.itemType = itemType;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message item = getItem(position);
        // A recycled row still holds the previous item's content and visibility, so each view
        // below is set on every branch to keep stale state from showing.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zan_comment_message, null);
        }
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        ImageView ivMsgType = ViewHolder.get(convertView, R.id.iv_msg_type);
        TextView tv_message_content = ViewHolder.get(convertView, R.id.tv_message_content);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tv_goods_name);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);

        View llUser = ViewHolder.get(convertView, R.id.ll_user);
        // With itemType 3 the whole sender block is hidden and none of its child views are filled
        // or given listeners.
        if (itemType != 3) {
            llUser.setVisibility(View.VISIBLE);
            VipHeaderView iv_head = ViewHolder.get(convertView, R.id.iv_head);
            TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
            UserLevelView tv_level = ViewHolder.get(convertView, R.id.tv_user_level);
            TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);

            ImageLoader.displayImage(context, item.fromUserHeadPic, iv_head.getHeaderView());
            iv_head.setVipLevel(item.vipType);
            tv_name.setText(item.fromUserName);
            tv_date.setText(DateUtil.format(item.time, "MM月dd日"));
            tv_level.setUserLevel(item.level);

            // A new listener is attached on each bind and captures the final position and item, so
            // a click reports the row as it was last bound; a null listener makes the tap do
            // nothing.
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChildClick(position, item, v);
                    }
                }
            });
        } else {
            llUser.setVisibility(View.GONE);
        }
        ImageLoader.displayImage(context, item.parentPhotoSrc, iv_pic);
        String content;
        // Example: itemType 1 with commentId 12 shows the reply label followed by content, while
        // commentId 0, or any other itemType, shows content alone.
        if (itemType == 1 && item.commentId > 0) {
            content = "回复了你: " + item.content;
        } else {
            content = item.content;
        }
        tv_content.setText(content);
        // Made visible first because a recycled row may have had the icon hidden by an earlier
        // item of another type.
        ivMsgType.setVisibility(View.VISIBLE);
        // Types 1, 3, and 4 or 5 each get an icon; any other messageType hides it.
        if (item.messageType == 1) {
            ivMsgType.setImageResource(R.drawable.icon_msg_dynamic);
        } else if (item.messageType == 3) {
            ivMsgType.setImageResource(R.drawable.icon_msg_travels);
        } else if (item.messageType == 4 || item.messageType == 5) {
            ivMsgType.setImageResource(R.drawable.icon_msg_reports);
        } else {
            ivMsgType.setVisibility(View.GONE);
        }
        // For types 4 and 5 parentContent goes into the goods name line and rcontent into the
        // message line; otherwise the goods name is hidden and parentContent fills the message
        // line.
        if (item.messageType == 4 || item.messageType == 5) {
            tvGoodsName.setVisibility(View.VISIBLE);
            tvGoodsName.setText(item.parentContent);
            tv_message_content.setText(item.rcontent);
        } else {
            tvGoodsName.setVisibility(View.GONE);
            tv_message_content.setText(item.parentContent);
        }
        return convertView;
    }
}
