/*
 * One store section of the cart list, holding its CartItem entries plus local flags for empty
 * placeholder rows and stock limits.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.List;

//購物車中的商家内容item
public class CartStore {
    public boolean isEmptyItem;//是否空数据(用于购物车页面当商家类型为实物时并且该商家内无商品的情况)
    public boolean canEdit = true;//是否可编辑，该字段只用来设置库存不足的情况，用于限制库存不足的商品增加操作

    public String id;//商家id
    public String name;//商家名称
    public String activityId;//商家活动id，商品类型为合作基地时 该字段有用（基地活动id）
    public String activityTitle;//商家活动名称，商品类型为合作基地时该字段有用（基地活动名称）
    public List<CartItem> cartList;
    public int storeType; //商家值类型（0：实物、1：基地预定）
    /**
     * Store-level check state; item check states live on each CartItem, except for base-type
     * stores.
     */
    public boolean isChecked;//在购物车页面仅用于索引，商家中的商品checked状态以CartItem为准，当goodType为基地的时候用于选中store以及商品显示；
}
