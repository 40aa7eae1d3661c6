/*
 * Cart evaluation list response: cart count, recommended goods and cart items grouped by store.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//宠物测评数据(购物车中测评列表数据返回)
public class GoodsReportsListRes extends BaseEntity {
    public int goodsCartCount;
    public List<GoodsItem> recommendList;
    public List<CartStore> storeList;
}
