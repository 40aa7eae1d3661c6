/*
 * Renders each store order as a row with store name, payment status, total, optional postage, up
 * to two action buttons chosen from paymentStatus and orderType, and one nested line per purchased
 * goods item. Clicks on the store header and both buttons go to the OnItemClickListener as
 * onItemChildClick with the row's position, order and the clicked view, so the caller tells the
 * buttons apart by the view and its current text. Tapping a goods line's status label opens the
 * refund progress screen through the hosting BaseActivity.
 */
package com.cn.calralor.android.shopping.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.RefundShopOrderProgressActivity;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.android.shopping.entity.ShopListOrderStore;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.ViewHolder;

public class OrderListAdapter extends BaseListAdapter<ShopListOrderStore> {

    /**
     * Receives header and action-button clicks for all rows; set once by the constructor and never
     * replaced.
     */
    private OnItemClickListener<ShopListOrderStore> onItemClickListener;
    /**
     * Same object as the context passed to the base adapter, kept typed as BaseActivity so goods
     * status clicks can call goToOthers.
     */
    private BaseActivity baseActivity;

    public OrderListAdapter(BaseActivity context,
            OnItemClickListener<ShopListOrderStore> onItemClickListener) {
        super(context);
        this.baseActivity = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_order_list_store, null);
        }
        final ShopListOrderStore listOrderStore = getItem(position);
        View rlStore = ViewHolder.get(convertView, R.id.rl_store);
        TextView tvStoreName = ViewHolder.get(convertView, R.id.tv_store_name);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
        TextView tvCountPrice = ViewHolder.get(convertView, R.id.tv_count_price);
        TextView tvPostage = ViewHolder.get(convertView, R.id.tv_postage);
        View viewStatus = ViewHolder.get(convertView, R.id.ll_order_status);
        final TextView tvStatus1 = ViewHolder.get(convertView, R.id.tv_order_status_1);
        final TextView tvStatus2 = ViewHolder.get(convertView, R.id.tv_order_status_2);
        LinearLayout ll_goods = ViewHolder.get(convertView, R.id.ll_goods);
        // The goods container is cleared first because a recycled row still holds the goods lines
        // of the order it showed before, and new lines are appended below.
        ll_goods.removeAllViews();
        if (listOrderStore != null) {

            // Listeners are set again on each bind because they capture position and
            // listOrderStore; a recycled row would otherwise report the earlier order.
            tvStatus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemChildClick(position, listOrderStore, v);
                }
            });

            tvStatus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemChildClick(position, listOrderStore, v);
                }
            });
            rlStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemChildClick(position, listOrderStore, v);
                }
            });

            tvStoreName.setText(listOrderStore.storeName);
            tvStatus.setText(listOrderStore.paymentStatusTag);
            tvStatus.setClickable(true);
            tvCountPrice.setText("￥" + listOrderStore.sumPrice);
            // Postage is appended only when positive, e.g. sendPrice 8 gives "(包含运费￥8)" (shipping
            // included); otherwise the text is cleared.
            if (listOrderStore.sendPrice > 0) {
                tvPostage.setText(String.valueOf("(包含运费￥" + listOrderStore.sendPrice + ")"));
            } else {
                tvPostage.setText(null);
            }
            // Status 1 and 5 show no actions; every other status shows the bar and first hides
            // both buttons so only those chosen below appear, even on a recycled row. A status
            // matching no branch leaves an empty visible bar.
            if (listOrderStore.paymentStatus == 1 || listOrderStore.paymentStatus == 5) {
                viewStatus.setVisibility(View.GONE);
            } else {
                viewStatus.setVisibility(View.VISIBLE);
                tvStatus1.setVisibility(View.GONE);
                tvStatus2.setVisibility(View.GONE);
                // Status 0 offers cancel order and go to payment.
                if (listOrderStore.paymentStatus == 0) {
                    tvStatus1.setText("取消订单");
                    tvStatus2.setText("去付款");
                    tvStatus1.setVisibility(View.VISIBLE);
                    tvStatus2.setVisibility(View.VISIBLE);
                } else if (listOrderStore.paymentStatus == 2 || listOrderStore.paymentStatus == 7) {
                    if (listOrderStore.orderType == 1) {
                        tvStatus1.setText("查看物流");
                        tvStatus1.setVisibility(View.VISIBLE);
                        if (listOrderStore.paymentStatus != 7) {
                            tvStatus2.setText("确认收货");
                            tvStatus2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewStatus.setVisibility(View.GONE);
                    }
                } else if (listOrderStore.paymentStatus == 3 || listOrderStore.paymentStatus == 8) {
                    if (listOrderStore.orderType == 1) {
                        tvStatus1.setText("查看物流");
                        tvStatus1.setVisibility(View.VISIBLE);
                    }
                    if (listOrderStore.paymentStatus != 8) {
                        tvStatus2.setText("提交体验报告");
                        tvStatus2.setVisibility(View.VISIBLE);
                    }
                } else if (listOrderStore.paymentStatus == 4) {
                    if (listOrderStore.orderType == 1) {
                        tvStatus1.setText("查看物流");
                        tvStatus1.setVisibility(View.VISIBLE);
                    } else {
                        viewStatus.setVisibility(View.GONE);
                    }
                } else if(listOrderStore.paymentStatus == 6){
                    tvStatus2.setText("删除订单");
                    tvStatus2.setVisibility(View.VISIBLE);
                }
            }

            // Each goods line is inflated fresh on every bind, so a store with n goods adds n new
            // views per redraw.
            for (final ShopListOrderGoodsItem cardItem : listOrderStore.cartList) {
                View itemGoods = View.inflate(context, R.layout.item_shop_order_list_goods, null);
                itemGoods.setClickable(false);
                ImageView iv_start = (ImageView) itemGoods.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemGoods.findViewById(R.id.tv_goods_name);
                TextView tvParams = (TextView) itemGoods.findViewById(R.id.tv_goods_params);
                TextView tvPrice = (TextView) itemGoods.findViewById(R.id.tv_price);
                TextView tvOriPrice = (TextView) itemGoods.findViewById(R.id.tv_ori_price);
                // setFlags replaces the paint's flags with anti-aliasing plus strike-through,
                // marking the original price as struck out.
                tvOriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView tvCount = (TextView) itemGoods.findViewById(R.id.tv_num);
                TextView tv_status_goods = (TextView) itemGoods.findViewById(R.id.tv_status_goods);
                tv_status_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only goods with status 3 or higher react; the bundle carries the goods
                        // id under "id", the order code under "data" and whether storeType is
                        // anything but 3 under "isObjOrder".
                        if (cardItem.status >= 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", cardItem.id);
                            bundle.putString("data", listOrderStore.orderCode);
                            bundle.putBoolean("isObjOrder", listOrderStore.storeType != 3);
                            baseActivity
                                    .goToOthers(RefundShopOrderProgressActivity.class, bundle);
                        }
                    }
                });

                ImageLoader.displayImage(context, cardItem.headPic, iv_start);
                tvName.setText(cardItem.name);
                tvParams.setText(cardItem.paraTag);
                tvPrice.setText(String.valueOf("￥" + cardItem.goodsPrice));
                // The original price appears only when positive and unlike the goods price;
                // otherwise it is left blank.
                if (cardItem.goodsOriginalPrice > 0 && cardItem.goodsOriginalPrice != cardItem.goodsPrice) {
                    tvOriPrice.setText(String.valueOf("￥" + cardItem.goodsOriginalPrice));
                } else {
                    tvOriPrice.setText("");
                }
                tvCount.setText(String.valueOf("x" + cardItem.count));
                // A goods line without a status tag keeps the label's space with INVISIBLE but
                // shows nothing.
                if (TextUtils.isEmpty(cardItem.statusTag)) {
                    tv_status_goods.setVisibility(View.INVISIBLE);
                } else {
                    tv_status_goods.setVisibility(View.VISIBLE);
                    tv_status_goods.setText(cardItem.statusTag);
                }
                ll_goods.addView(itemGoods);

            }
        }
        return convertView;
    }

}
