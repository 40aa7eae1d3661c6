/*
 * Fills ranking rows with each user's avatar, name, rank label, walk time and walk distance in km.
 * The rank label comes from the row's position rather than from any field of the item, so the data
 * must already be in ranking order.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.WalkDayRankingRes;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 排名页面
 */
public class WalkDayRankingAdapter extends BaseListAdapter<WalkDayRankingRes.UserRank> {

    public WalkDayRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalkDayRankingRes.UserRank item = getItem(position);
        if(convertView == null){
            convertView = View.inflate(context , R.layout.item_walk_day_ranking , null);
        }
        ImageView ivHead = ViewHolder.get(convertView , R.id.iv_head);
        TextView tvUserName = ViewHolder.get(convertView , R.id.tv_user_name);
        TextView tvUserRank = ViewHolder.get(convertView ,R.id.tv_user_rank);
        TextView tvCountTime = ViewHolder.get(convertView , R.id.tv_count_time);
        TextView tvCountDistance = ViewHolder.get(convertView , R.id.tv_count_distance);

        tvUserName.setText(item.userName);
        // Rank is the position plus two: the row at position 0 reads 第2名 and position 3 reads 第5名.
        tvUserRank.setText("第" + (position + 2) + "名");
        // Concatenating with "" turns stringTime into text, so a null value shows as "null".
        tvCountTime.setText(""+item.stringTime);
        tvCountDistance.setText(item.stringWalkDistance + "km");
        // Uses the ImageLoader singleton directly, with bg_dafualt_nearby in the display options.
        ImageLoader.getInstance().displayImage(item.userHeadPic , ivHead , BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        return convertView;
    }
}
