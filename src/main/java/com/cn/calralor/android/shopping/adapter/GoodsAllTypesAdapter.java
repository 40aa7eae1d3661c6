/*
 * Shows the top-level goods categories, highlighting the selected one with a visible divider
 * marker and a white background while others sit on light gray.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.GoodsType;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 全部分类
 */
public class GoodsAllTypesAdapter extends BaseListAdapter<GoodsType> {
    public GoodsAllTypesAdapter(Context context, BaseViewHolder.OnItemViewClickListener<GoodsType> listener) {
        super(context, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // The position is used as the view type; onCreate ignores the type, so every row inflates
        // the same layout.
        return position;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_goods_all_types, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int position, GoodsType item) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        View view = holder.getView(R.id.view_divider);
        tvName.setText(item.name);
        // The marker is made INVISIBLE rather than GONE for unselected rows, so it still takes up
        // its space in the layout.
        view.setVisibility(item.isSelected?View.VISIBLE:View.INVISIBLE);
        // Unselected rows use the opaque light gray 0xFFF4F4F4; the selected row is white.
        holder.itemView.setBackgroundColor(item.isSelected ? Color.WHITE : 0xFFF4F4F4);
    }
}
