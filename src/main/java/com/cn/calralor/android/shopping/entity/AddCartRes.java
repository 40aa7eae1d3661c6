/*
 * Holds the result of adding goods to the cart, with the new cart entry and the cart count left.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

//添加购物车返回数据
public class AddCartRes extends BaseEntity {
    public CartItem goodsCart;//返回购物车数据，用于进入订单结算页面，不同升级型号直接使用参数值
    public int goodsCartCount;//剩余购物车数量
}
