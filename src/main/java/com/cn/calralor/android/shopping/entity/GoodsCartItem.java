/*
 * One goods entry in the cart, holding server fields such as price, option, purchase limit and
 * stock left, plus the local canEdit and isChecked flags that cart operations read and set.
 */
package com.cn.calralor.android.shopping.entity;

//商品在购物车中的构造
public class GoodsCartItem {
    public String id;
    public int count;
    public int goodsType;
    public String goodsId;
    public String goodsName;
    public float goodsPrice;//商品价格
    public float goodsOriginalPrice;//商品原价
    public String goodsHeadPic;//商品首图
    public float price;//商品现价
    public String paraId;
    public String paraTag;
    public String bottomTag;
    public int limitCount;//单次限购
    public int leftCount;
    public boolean canEdit = true;//是否可编辑，该字段只用来设置库存不足的情况，用于限制库存不足的商品增加操作
    public boolean isChecked;//选中状态，用于选中购物车各类操作
}
