/*
 * Binds each GoodsItem in the adapter's list to a goods row showing image, name, price, an
 * optional tag and, when it differs, a struck-through original price. getView reuses the row it is
 * given when there is one, so every field must be set on each call or an old row's value would
 * show.
 */
package com.cn.calralor.android.me.adapter;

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

public class CollectGoodsAdapter extends BaseListAdapter<GoodsItem> {


    public CollectGoodsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    // A new row is inflated only when there is no row to reuse.
    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_goods_list, null);
    }

    GoodsItem item = getDatas().get(position);

    ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_bg);
    TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
    TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
    TextView tvOriPrice = ViewHolder.get(convertView, R.id.tv_ori_price);
    TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);

    // A null item leaves the reused row showing whatever it last held.
    if (item != null) {
        ImageLoader.displayImage(context, item.headPic, ivIcon);
        if (TextUtils.isEmpty(item.tag)) {
            tvTag.setVisibility(View.GONE);
        }
        else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.tag);
        }
        tvName.setText(item.name);
        tvPrice.setText(String.valueOf("￥" + item.price));
        // The original price is cleared when it is zero or less or equals the sale price, so price
        // 59 with originalPrice 59 shows nothing, while originalPrice 79 shows "￥79" struck
        // through.
        if (item.originalPrice <= 0 || item.originalPrice == item.price) {
            tvOriPrice.setText(null);
        }
        else {
            tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriPrice.setText(String.valueOf("￥" + item.originalPrice));
        }
    }

    return convertView;
}
}
