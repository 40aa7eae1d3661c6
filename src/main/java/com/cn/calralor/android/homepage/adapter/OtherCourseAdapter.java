/*
 * Renders recommended-course cards in a horizontal row. The constructor hands the item-click
 * listener to the base adapter, onCreate inflates one card layout, and onBind fills it. It sets
 * the cover, teacher label and name, price, duration or a text-course label, tag, title, intro and
 * a purchased badge. Every view's state is set on each bind, so reused cards stay correct.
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

public class OtherCourseAdapter extends BaseListAdapter<RecommendCourseItem> {

    public OtherCourseAdapter(Context context, BaseViewHolder.OnItemViewClickListener<RecommendCourseItem> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout parameters on the item XML's root element
        // are not applied by inflation.
        return new BaseViewHolder(View.inflate(context, R.layout.item_other_course_video, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, RecommendCourseItem item) {
        // The first card also gets 10dp on the left, so the row is inset from the edge. Every
        // later card gets only a 10dp right gap. For example, positions 0, 1 and 2 get
        // (10,0,10,0), (0,0,10,0) and (0,0,10,0).
        if (realPosition == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }

        ImageView ivBg = holder.getView(R.id.iv_bg);
        ImageLoader.displayImageRound(context, item.headPic, ivBg, 6);
        TextView tvTeacherTag = holder.getView(R.id.tv_teacher_tag);
        if (TextUtils.isEmpty(item.teacherTitle)) {
            // INVISIBLE rather than GONE keeps the tag's space, so the teacher name does not shift
            // when a course has no title.
            tvTeacherTag.setVisibility(View.INVISIBLE);
        } else {
            tvTeacherTag.setVisibility(View.VISIBLE);
            tvTeacherTag.setText(item.teacherTitle);
        }
        TextView tvTeacherName = holder.getView(R.id.tv_teacher_name);
        tvTeacherName.setText(item.teacherName);
        TextView tvPrice = holder.getView(R.id.tv_price);
        // A price of zero or less leaves the field blank, and clearing it stops a reused card from
        // keeping an old price.
        if (item.price > 0) {
            tvPrice.setText("￥" + item.price);
        } else {
            tvPrice.setText(null);
        }
        View ivTime = holder.getView(R.id.iv_time);
        TextView tvTime = holder.getView(R.id.tv_time);
        //如果是图文课程，不显示时间 换成“图文”
        if (item.type == 2) {
            ivTime.setVisibility(View.GONE);
            tvTime.setText("图文");
        } else {
            // Every type other than 2 shows the clock icon with the duration string.
            ivTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.videoTimeString);
        }

        TextView tvTag = holder.getView(R.id.tv_tag);
        tvTag.setText(item.tag);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(item.name);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        tvDesc.setText(item.intro);

        View rlHasBuy = holder.getView(R.id.rl_has_buy);
        // The purchased badge is shown only when buyFlag == 1; every other value hides it.
        if (item.buyFlag == 1) {
            rlHasBuy.setVisibility(View.VISIBLE);
        } else {
            rlHasBuy.setVisibility(View.GONE);
        }
    }
}
