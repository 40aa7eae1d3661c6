/*
 * Shows saved addresses in a list, one row per MyAddressItem with name, phone, address and a
 * marker for the default entry.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MyAddressItem;
import com.cn.calralor.utils.ViewHolder;

public class MyAddressListAdapter extends BaseListAdapter<MyAddressItem> {
    /**
     * These fields hold the views of whichever row was bound most recently, since getView
     * reassigns all four on every call.
     */
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private ImageView ivDefault;
    public MyAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only inflated when the list passes none.
        convertView = null == convertView ? View.inflate(context, R.layout.item_address_list, null) : convertView;
        MyAddressItem item = getItem(position);
        tvName = ViewHolder.get(convertView, R.id.tv_name);
        tvPhone = ViewHolder.get(convertView, R.id.tv_phone);
        tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        ivDefault = ViewHolder.get(convertView, R.id.iv_address_default);
        // status 1 marks the default address
        if(item.status == 1){
            ivDefault.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space, so text stays aligned across
            // rows.
            ivDefault.setVisibility(View.INVISIBLE);
        }
        tvName.setText(item.name);
        tvPhone.setText(item.phone);
        tvAddress.setText(item.address);
        return convertView;
    }
}
