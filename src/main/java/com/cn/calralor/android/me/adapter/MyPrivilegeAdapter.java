/*
 * Shows privileges as icon-and-name rows, where isActive 1 means unlocked: the name is black and
 * the lock is hidden. Any other value grays the name with 0xFF9B9B9B and shows the lock.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.MyPrivilegeItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ViewHolder;

public class MyPrivilegeAdapter extends BaseListAdapter<MyPrivilegeItem> {

    public MyPrivilegeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_my_privilege, null);
    }

    ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
    TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
    View viewLock = ViewHolder.get(convertView, R.id.iv_lock);

    MyPrivilegeItem item = getItem(position);

    // A null item leaves the reused row as it was; for a real item, both color and lock are set
    // every time, so a reused row never keeps the other state.
    if (item != null) {
        ImageLoader.displayImage(context, item.icon, ivIcon);
        tvName.setTextColor(item.isActive == 1 ? Color.BLACK : 0xFF9B9B9B);
        tvName.setText(item.name);
        viewLock.setVisibility(item.isActive == 1 ? View.GONE : View.VISIBLE);
    }

    return convertView;
}
}
