/*
 * Adapter for a two-column grid of course cards. getView reuses convertView when given one and
 * pads it by column, so the grid has even outer and inner gaps. It then fills the cover, teacher
 * label and name, price, duration, tag, title and intro from the item at that position. Each field
 * is set on every call, so recycled cells show the current item.
 */
package com.cn.calralor.android.homepage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

public class RecommendCourseAdapter extends BaseListAdapter<RecommendCourseItem> {

    public RecommendCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_recommend_course, null);
        }

        // Even positions form the left column, padded 10dp outside and 5dp inside, and odd
        // positions mirror that. Two neighbouring cells therefore leave a 10dp gap, matching the
        // edges. For example, position 3 is in the right column with (5,0,10,0).
        if (position % 2 == 0) {
            convertView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(5), 0);
        } else {
            convertView.setPadding(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(10), 0);
        }

        RecommendCourseItem item = getItem(position);
        // A null item skips all binding, so the view is returned with only its padding updated.
        if (item != null) {
            ImageView ivBg = com.cn.calralor.utils.ViewHolder.get(convertView, R.id.iv_bg);
            ImageLoader.displayImageRound(context, item.headPic, ivBg, 6);
            TextView tvTeacherTag = ViewHolder.get(convertView, R.id.tv_teacher_tag);
            if (TextUtils.isEmpty(item.teacherTitle)) {
                // INVISIBLE keeps the tag's space, so the card layout stays aligned whether or not
                // a teacher title exists.
                tvTeacherTag.setVisibility(View.INVISIBLE);
            } else {
                tvTeacherTag.setVisibility(View.VISIBLE);
                tvTeacherTag.setText(item.teacherTitle);
            }
            TextView tvTeacherName = ViewHolder.get(convertView, R.id.tv_teacher_name);
            tvTeacherName.setText(item.teacherName);
            TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
            // A price of zero or less is shown as blank text. Clearing it stops a recycled cell
            // from keeping the previous course's price.
            if (item.price > 0) {
                tvPrice.setText("￥" + item.price);
            } else {
                tvPrice.setText(null);
            }
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
            tvTime.setText(item.videoTimeString);
            TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
            tvTag.setText(item.tag);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            tvName.setText(item.name);
            TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);
            tvDesc.setText(item.intro);
        }
        return convertView;
    }
}
