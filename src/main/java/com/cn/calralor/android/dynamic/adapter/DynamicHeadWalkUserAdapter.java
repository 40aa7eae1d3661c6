/*
 * Binds horizontal header cards for users, showing only the head picture and name, so
 * vipTypeString is left unused here although the same DynamicHeadUser type carries it.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.entity.DynamicHeadUser;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class DynamicHeadWalkUserAdapter extends BaseListAdapter<DynamicHeadUser> {


    public DynamicHeadWalkUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_head_dynamic_walk_user, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, DynamicHeadUser item) {

        // Both branches set all four sides so a recycled view does not keep the first card's 10 dp
        // left padding, leaving 10 dp at each end of the row and between cards.
        if (realPosition == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }
        ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context, item.headPic, ivBg);
        holder.setText(R.id.tv_name, item.name);
    }
}
