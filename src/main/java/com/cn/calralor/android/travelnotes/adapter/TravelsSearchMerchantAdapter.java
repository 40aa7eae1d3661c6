/*
 * Fills item_travels_serchant_merchant rows for a list of merchant search results. Each row shows
 * the merchant name, channel text and address, plus an icon chosen from the item's numeric
 * channel. Views are recycled through convertView and looked up with ViewHolder.get.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.SearchMerchantItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.ViewHolder;

/**
 * 游记界面, 搜索商户
 */
public class TravelsSearchMerchantAdapter extends BaseListAdapter<SearchMerchantItem> {

    public TravelsSearchMerchantAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_travels_serchant_merchant, null);
        }

        // A null item returns the row unchanged, so recycled content stays visible.
        SearchMerchantItem item = getItem(position);
        if (item != null) {
            ImageView ivIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_icon);
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
            TextView tvType = (TextView) ViewHolder.get(convertView, R.id.tv_type);
            TextView tvAddress = (TextView) ViewHolder.get(convertView, R.id.tv_address);
            // Only the codes 1, 2 and 3 have their own icons. Any other value, including 0 or a
            // negative number, falls through to the last icon.
            if (item.channel == 1) { // 美食
                ivIcon.setImageResource(R.drawable.icon_merchant_fandian);
            } else if (item.channel == 2) { // 乐园
                ivIcon.setImageResource(R.drawable.icon_merchant_leyuan);
            } else if (item.channel == 3) { // 住宿
                ivIcon.setImageResource(R.drawable.icon_merchant_zhusu);
            } else {// 生活，其他
                ivIcon.setImageResource(R.drawable.icon_merchant_shenghuo);
            }
            tvName.setText(item.merchantName);
            // The displayed type text comes from merchantChannel, independent of the numeric
            // channel used for the icon.
            tvType.setText(item.merchantChannel);
            tvAddress.setText(item.merchantAddress);
        }
        return convertView;
    }
}
