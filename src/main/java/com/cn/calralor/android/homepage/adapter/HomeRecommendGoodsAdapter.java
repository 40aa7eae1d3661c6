/*
 * Renders goods items as horizontal cards. onCreate inflates one fixed card layout, and onBind
 * fills it with the picture, an optional tag, the name, the current price and a struck-through
 * original price. Every view's state is set on each bind, so a reused card never shows values left
 * over from the previous item.
 */
package com.cn.calralor.android.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class HomeRecommendGoodsAdapter extends BaseListAdapter<GoodsItem> {

    public HomeRecommendGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_recommend_goods_list, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, GoodsItem item) {
        // The 10dp right padding is the gap between neighbouring cards. It is set on every bind,
        // so all cards get the same gap.
        holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        ImageView imageView = holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context, item.headPic, imageView);
        TextView tvTag = holder.getView(R.id.tv_tag);
        if (TextUtils.isEmpty(item.tag)) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.tag);
        }
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_price, "￥" + item.price);
        TextView tvOriPrice = holder.getView(R.id.tv_ori_price);
        // setFlags replaces every paint flag at once, so anti-aliasing is passed in again next to
        // strike-through; otherwise the text would lose smoothing.
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price is shown only when it is positive and differs from the current price.
        // For example, price 59 with originalPrice 59 or 0 gives blank text, while originalPrice
        // 99 gives "￥99". Setting null clears a price left by a reused card.
        if (item.originalPrice > 0 && item.originalPrice != item.price) {
            tvOriPrice.setText("￥" + item.originalPrice);
        } else {
            tvOriPrice.setText(null);
        }
    }
}
