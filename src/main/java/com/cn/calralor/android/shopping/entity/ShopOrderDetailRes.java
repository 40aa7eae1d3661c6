/*
 * Order detail response wrapping ShopOrderDetail with its goods lines, activities, redemption
 * codes and order type.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//订单详情（已经可以完全替代ShopListOrderStore对象）
public class ShopOrderDetailRes extends BaseEntity {
    public int userId;
    public ShopOrderDetail goodsOrder;
    public List<ShopListOrderGoodsItem> cartList;
    public List<GoodsActivity> activityList;
    public List<ConsumeCode> codeList;
    public int orderType;
}
