/*
 * Binds goods recommended alongside a video into item_recommend_video_goods rows. It follows the
 * same steps as the recommended goods list but has no tag view. onBind sets spacing by position,
 * loads goodsHeadPic, writes the current price, and shows the original price struck through only
 * when that price is positive and different.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 视频推荐产品
 */
public class RecommendVideoGoodsAdapter extends BaseListAdapter<RecommendItemDetail> {


    public RecommendVideoGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_recommend_video_goods, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, RecommendItemDetail item) {
        // Position 0 gets 10dp on both sides and later positions get it only on the right, so
        // neighbours placed in a row end up 10dp apart.
        if(realPosition == 0){
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        }else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }
        ImageView imageView = holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context, item.goodsHeadPic, imageView);

        holder.setText(R.id.tv_name, item.goodsName);
        holder.setText(R.id.tv_price, "￥"+item.goodsPrice);

        TextView tvOriPrice = holder.getView(R.id.tv_ori_price);
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Example: goodsPrice 39 with goodsOriginalPrice 49 shows "￥49" struck through. An
        // original of 0 or 39 sets null, so a recycled view drops the old figure.
        if(item.goodsOriginalPrice > 0.f && item.goodsOriginalPrice != item.goodsPrice){
            tvOriPrice.setText("￥"+item.goodsOriginalPrice);
        }else {
            tvOriPrice.setText(null);
        }
    }
}
