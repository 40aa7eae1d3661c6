/*
 * Renders recommended-news rows for a ListView-style adapter: getView reuses or inflates
 * item_home_recommend_news, sizes the background image height from the screen width and loads the
 * image. It shows the type label only when one is present, sets the name, and rebuilds the tag
 * chips through an anonymous TagAdapter that turns each tag string into a styled RTextView.
 */
package com.cn.calralor.android.homepage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.RecommendNewsItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

public class RecommendNewsAdapter extends BaseListAdapter<RecommendNewsItem> {

    public RecommendNewsAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendNewsItem item = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_recommend_news, null);
        }
        ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
        TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TagFlowLayout tagFlowLayout = ViewHolder.get(convertView, R.id.fl_tag);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // Height is the screen width less 20dp, scaled by the fixed factor and truncated by the
        // int cast; with a 1080px screen and 20dp as 60px that is 1020 * 0.49676284 ≈ 506.7, so
        // 506px.
        params.height = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.49676284f);
        ivBg.setLayoutParams(params);
        ImageLoader.displayImage(context, item.headPic, ivBg);
        // GONE removes the type label's space entirely when typeString is null or empty.
        if (TextUtils.isEmpty(item.typeString)) {
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(item.typeString);
        }
        tvName.setText(item.name);
        // Chips from the recycled row are removed first, so an item with a null or empty tag list
        // ends up with no chips.
        tagFlowLayout.removeAllViews();
        if (item.tag != null && item.tag.size() > 0) {
            tagFlowLayout.setAdapter(new TagAdapter<String>(item.tag) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    // Each chip is a new RTextView with 6dp by 2.4dp padding, text size 12 and a
                    // 4dp corner radius.
                    RTextView itemView = new RTextView(context);
                    itemView.setPadding(DensityUtil.dip2px(6), DensityUtil.dip2px(2.4f), DensityUtil.dip2px(6), DensityUtil.dip2px(2.4f));
                    itemView.setTextSize(12);
                    itemView.setTextColor(0xFF666666);
                    itemView.setBackgroundColorNormal(0xFFF4F4F4);
                    itemView.setCornerRadius(DensityUtil.dip2px(4));
                    itemView.setText(item);
                    return itemView;
                }
            });
        }
        return convertView;
    }
}
