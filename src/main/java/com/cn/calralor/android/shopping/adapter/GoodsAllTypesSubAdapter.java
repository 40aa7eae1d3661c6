/*
 * Lists a category's subtypes with icon and name, plus one extra trailing "all" cell that hides
 * the icon and name and shows the llAll view instead.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.GoodsSubType;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ViewHolder;

public class GoodsAllTypesSubAdapter extends BaseListAdapter<GoodsSubType> {

    public GoodsAllTypesSubAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused, so the visibility of all three views is set on every bind to undo
        // whatever the previous position left.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_all_types_sub, null);
        }
        ImageView ivIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_icon);
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        View llAll = ViewHolder.get(convertView, R.id.ll_all);
        // the extra last item is the "all" entry
        if (position == getCount() - 1) {
            ivIcon.setVisibility(View.INVISIBLE);
            tvName.setVisibility(View.INVISIBLE);
            llAll.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            llAll.setVisibility(View.INVISIBLE);
            // getItem is only reached for real data positions, since the extra trailing position
            // has no backing item.
            GoodsSubType item = getItem(position);
            ImageLoader.displayImage(context, item.headPic, ivIcon);
            tvName.setText(item.name);
        }


        return convertView;
    }

    @Override
    public int getCount() {
        // One extra position is reported for the "all" cell: 4 subtypes give a count of 5 with
        // position 4 as "all", and an empty list gives a count of 1, that single cell being "all".
        return super.getCount() + 1;
    }
}
