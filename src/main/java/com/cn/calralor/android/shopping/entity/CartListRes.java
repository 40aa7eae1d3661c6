/*
 * Cart page response: valid goods grouped per warehouse, invalid goods, recommendations shown
 * below the invalid list, and banners.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//购物车列表数据接口返回数据
public class CartListRes extends BaseEntity {
    public int goodsCartCount;//当前购物车数量
    public List<GoodsCartItem> invalidList;//购物车失效列表
    /**
     * Each GoodsWareHouse splits its goods into GoodsActivityDiscount groups, each holding
     * GoodsCartItem entries.
     */
    public List<GoodsWareHouse> goodsWarehouseList;//购物车有效商品列表
    public  List<GoodsItem> recommendList;//购物车失效列表下方的推荐列表
    public List<HomeJumpBean> bannerList;//购物车页面的banner列表
}
