/*
 * Binds comment rows that show the commenter's avatar, name and text, reusing recycled rows.
 * Tapping the avatar opens UserDynamicActivity, with the comment's userId passed in a Bundle.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;

/**
 * 详情--评论
 */
public class MarketGoodsCommentAdapter extends BaseListAdapter<TravelPartyCommentItem> {

    /**
     * Kept so that the avatar click can start the user page.
     */
    private BaseActivity activity;

    public MarketGoodsCommentAdapter(BaseActivity context) {
        super(context);
        activity = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TravelPartyCommentItem item = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_market_goods_detail, null);
        }
        final ImageView ivHeard = ViewHolder.get(convertView, R.id.iv_heard_market_goods_comment_item);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name_goods_comment_item);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date_goods_comment_item);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content_goods_comment_item);

        // The date view is hidden on every bind, so the text set on it below never shows.
        tvDate.setVisibility(View.GONE);

        //设置头像
        imageLoader.displayImage(item.userHeadPic, ivHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        // The listener is replaced on each bind, so a recycled row opens the user of the comment
        // it currently shows; the id goes under the key data.
        ivHeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("data", item.userId);
                activity.goToOthers(UserDynamicActivity.class, bundle);
            }
        });
        tvName.setText(item.userName);
        tvDate.setText(TimeUtil.jsTime(item.addTime));
        tvContent.setText(item.content);
        return convertView;
    }

}
