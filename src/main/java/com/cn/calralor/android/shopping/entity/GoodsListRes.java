/*
 * Goods list response: cart count, subcategory and store filters, goods, and store promotions.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//商品列表接口返回数据
public class GoodsListRes extends BaseEntity {
    public int goodsCartCount;//购物车中商品数量
    public List<GoodsSubType> subtypeList;//分类子类别
    /**
     * Reuses GoodsSubType for store filter entries.
     */
    public List<GoodsSubType> storeList;//分类子类别
    public List<GoodsItem> goodsList;
    public List<StoreActivity> activityList;//商家的会员和促销优惠信息
}
