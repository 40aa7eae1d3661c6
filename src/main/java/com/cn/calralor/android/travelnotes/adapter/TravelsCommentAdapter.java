/*
 * Renders comments on a travel note, one item_comment_dynamic row per TravelsCommentItem, with
 * avatar and VIP badge, name, user level and text. A comment with a non-zero commentId is shown as
 * a reply through the dynamic_comment format string. Otherwise only its content appears.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelsCommentItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

public class TravelsCommentAdapter extends BaseListAdapter<TravelsCommentItem> {

    public TravelsCommentAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TravelsCommentItem item = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_dynamic, null);
        }

        final VipHeaderView ivPhoto = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_user_name);
        UserLevelView tvLevel = ViewHolder.get(convertView, R.id.tv_user_level);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);

        // The avatar is loaded into the header view inside VipHeaderView, and the VIP level is set
        // on the wrapper itself.
        ImageLoader.displayImage(context, item.userHeadPic, ivPhoto.getHeaderView());
        ivPhoto.setVipLevel(item.userVipType);
        tvName.setText(item.userName);

        // The level view is made visible on every bind, so a recycled row always shows it.
        tvLevel.setVisibility(View.VISIBLE);
        tvLevel.setUserLevel(item.userLevel);


        // The format string receives toUserName and then content as its two arguments. When
        // commentId is 0, the raw content is shown instead.
        if (item.commentId != 0) {
            tvContent.setText(String.format(UIUtils.getString(R.string.dynamic_comment), item.toUserName, item.content));
        } else {
            tvContent.setText(item.content);
        }


        return convertView;
    }


}
