/*
 * Adapts a list of map search results (PoiInfo) to list rows; getView reuses a recycled row when
 * one is passed in and only refills its two text fields.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.ViewHolder;

/**
 * 地点搜索结果，每行显示地点名称和地址
 */
public class SelAddressAdapter extends BaseListAdapter<PoiInfo> {

    public SelAddressAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so a new one is inflated; otherwise
        // the old row's texts are overwritten.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sel_address, null);
        }
        PoiInfo poiInfo = getItem(position);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        tvName.setText(poiInfo.name);
        tvAddress.setText(poiInfo.address);
        return convertView;
    }
}
