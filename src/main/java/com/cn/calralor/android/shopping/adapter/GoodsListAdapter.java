/*
 * Binds each GoodsItem into an item_goods_list row, showing its picture, optional tag, name, price
 * and, when it differs, a struck-through original price. getView reuses the recycled row when one
 * is passed in and inflates a new one only otherwise, so each field it touches is set again on
 * every call.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ViewHolder;

public class GoodsListAdapter extends BaseListAdapter<GoodsItem> {

    public GoodsListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItem goodsItem = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_list, null);
        }
        ImageView iv_start = ViewHolder.get(convertView, R.id.iv_bg);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        TextView tvOriPrice = ViewHolder.get(convertView, R.id.tv_ori_price);
        // setFlags replaces the paint's whole flag set, so this turns on anti-aliasing plus
        // strike-through together rather than adding to earlier flags.
        tvOriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tv_Tag = ViewHolder.get(convertView, R.id.tv_tag);
        if (goodsItem != null) {
            ImageLoader.displayImage(context, goodsItem.headPic, iv_start);
            // An empty or null tag hides the label with GONE, so it takes no space in the row.
            if (TextUtils.isEmpty(goodsItem.tag)) {
                tv_Tag.setVisibility(View.GONE);
            }else{
                tv_Tag.setVisibility(View.VISIBLE);
                tv_Tag.setText(goodsItem.tag);
            }
            tvName.setText(goodsItem.name);
            tvPrice.setText(String.valueOf("￥" + goodsItem.price));
            // The original price shows only when positive and different from the price: price 59
            // with original 79 shows "￥79" struck through, while original 0 or 59 clears the text.
            if (goodsItem.originalPrice > 0 && goodsItem.originalPrice != goodsItem.price) {
                tvOriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriPrice.setText(String.valueOf("￥" + goodsItem.originalPrice));
            } else {
                tvOriPrice.setText(null);
            }
        }
        return convertView;
    }
}
