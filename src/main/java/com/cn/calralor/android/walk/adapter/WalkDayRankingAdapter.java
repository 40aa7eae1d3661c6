/*
 * Adapter that shows one row of the day's walk ranking, with the user's avatar, name, rank label,
 * walk time and walk distance. Each row's data comes from getItem and is bound into the layout's
 * child views through ViewHolder.get, which serve a recycled row the same way as a new one.
 */
package com.cn.calralor.android.walk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.WalkDayRankingRes;
import com.cn.calralor.utils.ViewHolder;

public class WalkDayRankingAdapter extends BaseListAdapter<WalkDayRankingRes.UserRank> {
    public WalkDayRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final WalkDayRankingRes.UserRank item = getItem(position);
        // A fresh row is inflated only when ListView has no recycled view to hand over, so every
        // field below must be set on each call.
        if (view == null) {
            view = View.inflate(context, R.layout.item_walk_day_ranking, null);
        }
        ImageView ivHead = ViewHolder.get(view, R.id.iv_head);
        TextView tvUserName = ViewHolder.get(view, R.id.tv_user_name);
        TextView tvUserRank = ViewHolder.get(view, R.id.tv_user_rank);
        TextView tvCountTime = ViewHolder.get(view, R.id.tv_count_time);
        TextView tvCountDistance = ViewHolder.get(view, R.id.tv_count_distance);

        tvUserName.setText(item.userName);
        //列表中的排名从第2名开始显示
        tvUserRank.setText("第" + (position + 2) + "名");
        tvCountTime.setText(item.stringTime + "");
        tvCountDistance.setText(item.stringWalkDistance + "km");
        // ImageLoader fetches the avatar from item.userHeadPic into ivHead.
        ImageLoader.displayImage(context, item.userHeadPic, ivHead);
        return view;
    }
}
