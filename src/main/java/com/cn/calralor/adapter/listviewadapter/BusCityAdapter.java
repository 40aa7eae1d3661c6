/*
 * Adapts a list of city-name strings to list rows, reusing recycled rows and setting their single
 * text field each time.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.ViewHolder;

/**
 * 出行城市列表，每行一个城市名
 */
public class BusCityAdapter extends BaseListAdapter<String> {

    public BusCityAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is passed in for reuse; ViewHolder.get finds the name
        // view inside the row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bus_city, null);
        }
        TextView tvCityName = ViewHolder.get(convertView, R.id.tv_city_name);
        tvCityName.setText(getItem(position));
        return convertView;
    }
}
