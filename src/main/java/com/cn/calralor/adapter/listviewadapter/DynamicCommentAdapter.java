/*
 * Binds Comment items to a single comment row layout, showing the sender's avatar, VIP level,
 * name, user level and text. A row with a positive commentId is shown as a reply to toUserName;
 * other rows show the raw content. Avatar taps go to the listener given to the constructor, when
 * there is one.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Comment;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

public class DynamicCommentAdapter extends BaseListAdapter<Comment> {
    private OnItemClickListener<Comment> onItemClickListener;

    public DynamicCommentAdapter(Context context, OnItemClickListener<Comment> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is inflated only when no recycled view is supplied; every field below is
        // rewritten on each bind.
        final Comment comment = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
        }
        VipHeaderView ivPhoto = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_user_name);
        UserLevelView tvLevel = ViewHolder.get(convertView, R.id.tv_user_level);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        imageLoader.displayImage(comment.fromHeadPic, ivPhoto.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        ivPhoto.setVipLevel(comment.vipType);
        tvName.setText(comment.fromUserName);
        tvLevel.setUserLevel(comment.level);
        // A positive commentId fills the dynamic_comment string template with toUserName, then
        // content; zero or negative shows the content alone.
        if (comment.commentId > 0) {
            tvContent.setText(String.format(UIUtils.getString(R.string.dynamic_comment), comment.toUserName, comment.content));
        } else {
            tvContent.setText(comment.content);
        }

        // The avatar listener is attached only when a listener was supplied, and it captures this
        // bind's position and comment.
        if (onItemClickListener != null) {
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, comment, v);
                }
            });
        }
        return convertView;
    }
}
