/*
 * Lists saved addresses with name, phone and address, marking the address with status 1 as the
 * default with an icon and a colored "[默认]" prefix.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
     * These hold the views of the most recently bound row and are overwritten on every getView
     * call.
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address_list, null);
        }
        MyAddressItem item = getItem(position);
        tvName = ViewHolder.get(convertView, R.id.tv_name);
        tvPhone = ViewHolder.get(convertView, R.id.tv_phone);
        tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        ivDefault = ViewHolder.get(convertView, R.id.iv_address_default);
        // Rows other than the default hide the icon with INVISIBLE, so the text keeps its
        // position.
        if(item.status == 1){
            ivDefault.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("[默认]" + item.address);
            // The span covers indexes 0 to 4, the four characters of "[默认]", so only the prefix is
            // colored and the address is not.
            ss.setSpan(new ForegroundColorSpan(Color.rgb(248 , 111 , 111)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAddress.setText(ss);
        }
        else {
            ivDefault.setVisibility(View.INVISIBLE);
            tvAddress.setText(item.address);
        }
        tvName.setText(item.name);
        tvPhone.setText(item.phone);
        return convertView;
    }
}
