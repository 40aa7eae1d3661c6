/*
 * Adapter for activity cards that builds each row in getView. It reuses convertView when given
 * one, finds children through ViewHolder.get, sizes the cover to the screen width, and toggles the
 * official and status tags. It also fills a TagFlowLayout with one rounded text chip per tag
 * string, then sets time and address. Each call resets every field, so a recycled row always
 * reflects the item at the given position.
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
import com.cn.calralor.android.homepage.entity.RecommendActsItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

public class RecommendActsAdapter extends BaseListAdapter<RecommendActsItem> {

    public RecommendActsAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view. Inflating with a null root ignores the
        // layout params of the item XML's root.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_recommend_acts, null);
        }
        ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
        TextView tvGuan = ViewHolder.get(convertView, R.id.tv_tag_guan);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        TagFlowLayout tagFlowLayout = ViewHolder.get(convertView, R.id.fl_tag);

        // The cast requires iv_bg's parent to be a RelativeLayout. The height is 207/340 of the
        // screen width minus 20dp; for example, 1020px gives 621px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        params.height = (int) (207f / 340f * (MyApplication.screenWidth - DensityUtil.dip2px(20)));
        ivBg.setLayoutParams(params);

        RecommendActsItem item = getItem(position);

        // Only visibility depends on guanTag; the tag's text comes from the layout.
        if (TextUtils.isEmpty(item.guanTag)) {
            tvGuan.setVisibility(View.GONE);
        } else {
            tvGuan.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.statusTag)) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(item.statusTag);
        }
        ImageLoader.displayImage(context, item.headPic, ivBg);
        tvTitle.setText(item.name);
        // Old chips are removed first. When the item has no tags, no new adapter is set, so the
        // row shows no chips instead of the previous item's.
        tagFlowLayout.removeAllViews();
        if (item.tag != null && item.tag.size() > 0) {
            tagFlowLayout.setAdapter(new TagAdapter<String>(item.tag) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    // Each chip is built in code: 6dp side and 2.4dp vertical padding, 12sp text,
                    // and a light grey rounded background with a 4dp radius.
                    RTextView tv = new RTextView(context);
                    tv.setPadding(DensityUtil.dip2px(6), DensityUtil.dip2px(2.4f), DensityUtil.dip2px(6), DensityUtil.dip2px(2.4f));
                    tv.setTextSize(12);
                    tv.setTextColor(0xff666666);
                    tv.setBackgroundColorNormal(0xfff4f4f4);
                    tv.setCornerRadius(DensityUtil.dip2px(4));
                    tv.setText(tag);
                    return tv;
                }
            });
        }
        tvTime.setText(item.timeTag);
        tvAddress.setText(item.address);
        return convertView;
    }
}
