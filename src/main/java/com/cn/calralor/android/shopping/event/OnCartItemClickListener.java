/*
 * Callback for taps on a cart entry. A click passes the entry's warehouse, discount, item and
 * view. A long click leaves out the discount.
 */
package com.cn.calralor.android.shopping.event;

import android.view.View;

import com.cn.calralor.android.shopping.entity.GoodsActivityDiscount;
import com.cn.calralor.android.shopping.entity.GoodsCartItem;
import com.cn.calralor.android.shopping.entity.GoodsWareHouse;

public interface OnCartItemClickListener {
    void onCartItemClick(GoodsWareHouse wareHouse, GoodsActivityDiscount activityDiscount,
                         GoodsCartItem item, View view);

    void onCartItemLongClick(GoodsWareHouse wareHouse, GoodsCartItem item, View view);
}
