/*
 * Renders each comment as an avatar with a VIP badge, an author name and text, reusing convertView
 * and finding child views through ViewHolder.get.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Comment;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.VipHeaderView;

public class DynamicCommentAdapter extends BaseListAdapter<Comment> {

    /**
     * Fixed at construction, so either every row's avatar gets a click handler or none does.
     */
    private OnItemClickListener<Comment> onItemClickListener;

    public DynamicCommentAdapter(Context context, OnItemClickListener<Comment> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Comment item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_dynamic, null);
        }
        VipHeaderView ivPhoto = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);

        ImageLoader.displayImage(context, item.fromHeadPic, ivPhoto.getHeaderView());
        ivPhoto.setVipLevel(item.vipType);
        tvName.setText(item.fromUserName);
        // A positive commentId marks a reply, so the text is built from the dynamic_comment format
        // with the replied-to name first and the content second; otherwise only the content is
        // shown.
        if (item.commentId > 0) {
            tvContent.setText(String.format(UIUtils.getString(R.string.dynamic_comment), item.toUserName, item.content));
        } else {
            tvContent.setText(item.content);
        }
        if(onItemClickListener!=null) {
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is replaced on each bind so a recycled row reports its current
                    // position and item.
                    onItemClickListener.onItemChildClick(position, item, v);
                }
            });
        }
        return convertView;
    }
}
