/*
 * Lays out recommended goods in two columns. Each cell shows the image, an optional tag, the name,
 * the brief intro and the price from a RecommendItemDetail. Padding is chosen from whether the
 * position is even or odd, and the content is filled only when the item is non-null.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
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
 * 推荐商品，两列排列
 */
public class ShopRecommendGoodsAdapter extends BaseListAdapter<RecommendItemDetail>{

    public ShopRecommendGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_home_recommend_goods, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, RecommendItemDetail item) {
        // When items fill two columns from position 0, even positions form the left column with
        // 10dp outside and 5dp inside, and odd positions mirror that. The two inner 5dp paddings
        // add up to a 10dp gap that matches the outer margins. Example: positions 0 and 1 share a
        // row, padded 10/5 and 5/10.
        if(realPosition % 2 ==0){
            holder.itemView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(8),DensityUtil.dip2px(5),
                    DensityUtil.dip2px(8));
        }else {
            holder.itemView.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(8),DensityUtil.dip2px(10),
                    DensityUtil.dip2px(8));
        }
        // Padding is set even for a null item, but then the views keep whatever the reused holder
        // showed before.
        if(item!=null) {
            ImageView imageView = holder.getView(R.id.iv_bg);
            ImageLoader.displayImage(context, item.goodsHeadPic, imageView);

            TextView tvTag = holder.getView(R.id.tv_tag);
            if (TextUtils.isEmpty(item.tag)) {
                // INVISIBLE keeps the tag's space, so the rest of the cell keeps the same layout
                // whether or not there is a tag.
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.tag);
            }
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(item.goodsName);

            TextView tvDesc = holder.getView(R.id.tv_desc);
            tvDesc.setText(item.goodsBriefIntro);

            TextView tvPrice = holder.getView(R.id.tv_price);
            tvPrice.setText("￥" + item.goodsPrice);
        }
    }
}
