/*
 * RecyclerView version of the goods grid: binds GoodsItem entries into item_goods_list views laid
 * out in two columns. onBind pads each cell by column so the pair shares a gap, hides positions
 * past the data while keeping their space, and fills picture, tag, name, price and a
 * struck-through original price for real entries.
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
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class GoodsRecyclerAdapter extends BaseListAdapter<GoodsItem> {

    public GoodsRecyclerAdapter(Context context, BaseViewHolder.OnItemViewClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_goods_list, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int position, GoodsItem goodsItem) {
        // Even positions are the left column and get right padding, odd ones the right column with
        // left padding; 2.4dp on each side makes a 4.8dp gap matching the 4.8dp bottom spacing.
        if(position % 2 == 0){  //左侧
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(2.4f), DensityUtil.dip2px(4.8f));
        }else{  //右侧
            holder.itemView.setPadding(DensityUtil.dip2px(2.4f), 0, 0, DensityUtil.dip2px(4.8f));
        }

        // A position at or past the size of mInfos has no goods; INVISIBLE keeps its cell's space
        // so the grid stays aligned.
        if( position < mInfos.size() ){
            holder.itemView.setVisibility(View.VISIBLE);
            ImageView iv_start = (ImageView) holder.getView(R.id.iv_bg);
            TextView tvName =  (TextView) holder.getView(R.id.tv_name);
            TextView tvPrice =  (TextView) holder.getView(R.id.tv_price);
            TextView tvOriPrice =  (TextView) holder.getView(R.id.tv_ori_price);
            tvOriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView tv_tag =  (TextView) holder.getView(R.id.tv_tag);
            if (goodsItem != null) {
                ImageLoader.displayImage(context, goodsItem.headPic, iv_start);
                // An empty or null tag hides the label with GONE, so it takes no space in the
                // cell.
                if (TextUtils.isEmpty(goodsItem.tag)) {
                    tv_tag.setVisibility(View.GONE);
                }else{
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_tag.setText(goodsItem.tag);
                }
                tvName.setText(goodsItem.name);
                tvPrice.setText(String.valueOf("￥" + goodsItem.price));
                // The original price shows only when positive and unequal to the price; otherwise
                // the text is cleared so a reused view does not keep an old value.
                if (goodsItem.originalPrice > 0 && goodsItem.originalPrice != goodsItem.price) {
                    tvOriPrice.setText(String.valueOf("￥" + goodsItem.originalPrice));
                } else {
                    tvOriPrice.setText(null);
                }
            }
        }else{
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }
}
