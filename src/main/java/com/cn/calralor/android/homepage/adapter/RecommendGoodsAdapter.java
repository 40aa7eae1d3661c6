/*
 * Fills recommended-goods rows: onCreate inflates item_home_recommend_goods against the parent
 * without attaching it, and onBind sets parity-based padding and then, for a non-null item, its
 * image, tag, name, brief intro and price.
 */
package com.cn.calralor.android.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.RecommendGoodsItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class RecommendGoodsAdapter extends BaseListAdapter<RecommendGoodsItem> {

    public RecommendGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_home_recommend_goods, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, RecommendGoodsItem item) {
        // Horizontal padding mirrors by parity (even positions 10dp left and 5dp right, odd
        // positions 5/10) with 8dp top and bottom; it is applied before the null check, so it is
        // set even when item is null.
        if (realPosition % 2 == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(8), DensityUtil.dip2px(5), DensityUtil.dip2px(8));
        } else {
            holder.itemView.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(8), DensityUtil.dip2px(10), DensityUtil.dip2px(8));
        }
        if (item != null) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_bg);
            ImageLoader.displayImage(context, item.headPic, imageView);
            TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
            // An empty or null tag hides the label with INVISIBLE, keeping its space in the
            // layout.
            if (TextUtils.isEmpty(item.tag)) {
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.tag);
            }
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(item.name);
            TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
            tvDesc.setText(item.briefIntro);
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
            // The price is prefixed with the currency sign by string concatenation, so a price of
            // 25 shows as ￥25.
            tvPrice.setText("￥" + item.price);
        }
    }
}
