/*
 * Binds travel note cards for a travel party, one per TravelsInfo, through the recycler base
 * adapter's onCreate and onBind hooks. onCreate inflates item_travel_party_travels for each
 * holder. onBind fills the cover image, author avatar with VIP badge, level, title and author
 * name, and hands the avatar to the base class's click handling. The first card gets different
 * padding from the rest.
 */
package com.cn.calralor.android.travel.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelsInfo;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 旅游圈游记
 */
public class TravelPartyTravelsAdapter extends BaseListAdapter<TravelsInfo> {

    public TravelPartyTravelsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_travel_party_travels, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder viewHolder, int realPosition, TravelsInfo data) {
        // The first card gets 10dp left, right and bottom padding, and every later card only 10dp
        // right padding. Both branches set all four sides, so a recycled holder never keeps the
        // first card's padding.
        if (realPosition == 0) {
            viewHolder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), DensityUtil.dip2px(10));
        } else {
            viewHolder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }

        ImageView imageView = viewHolder.getView(R.id.iv_bg);
        VipHeaderView headerView = viewHolder.getView(R.id.iv_head);
        UserLevelView userLevelView = viewHolder.getView(R.id.view_user_level);

        // Registers the avatar with the base adapter's click handling, using this bind's position
        // and data so that a recycled holder reports its current item.
        setOnClickListener(headerView, realPosition, data, false);

        ImageLoader.displayImage(context, data.headPic, imageView);
        ImageLoader.displayImage(context, data.userHeadPic, headerView.getHeaderView());
        headerView.setVipLevel(data.userVipType);

        userLevelView.setUserLevel(data.userLevel);

        viewHolder.setText(R.id.tv_title, data.title);
        viewHolder.setText(R.id.tv_name, data.userName);
    }
}
