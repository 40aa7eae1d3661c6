/*
 * Binds horizontal header cards that each show a cover image, with a play icon on every item whose
 * type is not 1.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.entity.DynamicHeadNewStatus;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class DynamicHeadItemAdapter extends BaseListAdapter<DynamicHeadNewStatus> {


    public DynamicHeadItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the root's XML layout params.
        return new BaseViewHolder(mInflater.inflate(R.layout.item_head_dynamic_item, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, DynamicHeadNewStatus item) {

        // The first card gets 10 dp on both sides and every later card only on its right, which
        // leaves 10 dp at each end of the row and between cards; both branches set all four sides
        // so a recycled view never keeps the wrong padding.
        if (realPosition == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }

        ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context, item.coverPic, ivBg);
        holder.getView(R.id.iv_video_play).setVisibility(item.type == 1 ? View.GONE : View.VISIBLE);
    }
}
