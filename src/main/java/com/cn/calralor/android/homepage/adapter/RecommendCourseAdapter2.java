/*
 * Binds recommended-course items into list rows for a base list adapter that calls onCreate to
 * build a holder from item_home_recommend_course and onBind to fill it for each position. Row
 * padding alternates with position parity and the image is loaded with rounded corners. The price
 * and description views are hidden on every bind, so the item only supplies the teacher, time, tag
 * and name text.
 */
package com.cn.calralor.android.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class RecommendCourseAdapter2 extends BaseListAdapter<RecommendCourseItem> {

    public RecommendCourseAdapter2(Context context, BaseViewHolder.OnItemViewClickListener<RecommendCourseItem> onItemViewClickListener) {
        super(context, onItemViewClickListener);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout_ attributes on the layout's root element are not
        // turned into layout params here, unlike inflating against the parent.
        return new BaseViewHolder(View.inflate(context, R.layout.item_home_recommend_course, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, final int realPosition, RecommendCourseItem item) {
        // Even positions get 10dp left and 5dp right, odd positions the mirror image; for example
        // position 0 is 10/5 and position 1 is 5/10, with vertical padding left at 0.
        if (realPosition % 2 == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(5), 0);
        } else {
            holder.itemView.setPadding(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(10), 0);
        }

        ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg);
        ImageLoader.displayImageRound(context,item.headPic,ivBg,6);
        TextView tvTeacherTag = (TextView) holder.getView(R.id.tv_teacher_tag);
        // A null or empty title hides the tag with INVISIBLE rather than GONE, so the tag's space
        // is kept and rows with and without a teacher title keep the same layout.
        if (TextUtils.isEmpty(item.teacherTitle)) {
            tvTeacherTag.setVisibility(View.INVISIBLE);
        } else {
            tvTeacherTag.setVisibility(View.VISIBLE);
            tvTeacherTag.setText(item.teacherTitle);
        }

        TextView tvTeacherName = (TextView) holder.getView(R.id.tv_teacher_name);
        tvTeacherName.setText(item.teacherName);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
       tvPrice.setVisibility(View.INVISIBLE);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        tvTime.setText(item.videoTimeString);
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        tvTag.setText(item.tag);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(item.name);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
       tvDesc.setVisibility(View.GONE);

    }
}
