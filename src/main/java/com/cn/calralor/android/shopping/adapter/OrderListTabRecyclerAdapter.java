/*
 * Binds each ShopListOrderTabItem as an order-list tab whose name and indicator follow its
 * isSelected flag; the click listener is handed to the base adapter.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.ShopListOrderTabItem;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class OrderListTabRecyclerAdapter extends BaseListAdapter<ShopListOrderTabItem> {


    public OrderListTabRecyclerAdapter(Context context, BaseViewHolder.OnItemViewClickListener<ShopListOrderTabItem> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_tab_shop_order_list, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int position, ShopListOrderTabItem itemDetail) {

        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        View indicator_view = (View) holder.getView(R.id.iv_indicator);

        // The selected state is pushed into the TextView so state-dependent styling can react, and
        // the indicator uses INVISIBLE rather than GONE so tab size stays fixed when selection
        // moves.
        tvName.setSelected(itemDetail.isSelected);
        indicator_view.setVisibility(itemDetail.isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.tv_name, itemDetail.name);
    }

}
