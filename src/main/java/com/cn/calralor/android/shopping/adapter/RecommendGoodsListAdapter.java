/*
 * Binds recommended goods into item_recommend_goods_list rows, one RecommendItemDetail per row,
 * through the onCreate and onBind hooks of BaseListAdapter. Each bind sets spacing by position,
 * loads the cover image, shows or hides the tag, and writes the current price, plus a
 * struck-through original price when it applies.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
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
 * 推荐商品列表
 */
public class RecommendGoodsListAdapter extends BaseListAdapter<RecommendItemDetail> {


    public RecommendGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_recommend_goods_list, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, RecommendItemDetail item) {
        // Only position 0 gets left padding, and every item gets right padding. When items sit
        // side by side this leaves one 10dp gap between neighbours and 10dp at both ends.
        if(realPosition == 0){
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        }else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }
        ImageView imageView = holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context, item.goodsHeadPic, imageView);

        TextView tvTag = holder.getView(R.id.tv_tag);
        // GONE drops the tag's layout space entirely when there is no tag.
        if (TextUtils.isEmpty(item.tag)) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.tag);
        }
        holder.setText(R.id.tv_name, item.goodsName);
        holder.setText(R.id.tv_price, "￥"+item.goodsPrice);

        TextView tvOriPrice = holder.getView(R.id.tv_ori_price);
        // setFlags replaces all paint flags with these two, so strike-through and anti-aliasing
        // are the only flags left. It runs on every bind because holders are reused.
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Example: price 59 with original 79 shows "￥79" struck through. An original of 0 or 59
        // sets null text, so a recycled row keeps no stale value.
        if(item.goodsOriginalPrice > 0.f && item.goodsOriginalPrice != item.goodsPrice){
            tvOriPrice.setText("￥"+item.goodsOriginalPrice);
        }else {
            tvOriPrice.setText(null);
        }
    }
}
