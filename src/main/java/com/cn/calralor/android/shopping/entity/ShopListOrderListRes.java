/*
 * Order list response, one ShopListOrderStore per order.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//订单列表返回数
public class ShopListOrderListRes extends BaseEntity {
    public List<ShopListOrderStore> orderList;
}
