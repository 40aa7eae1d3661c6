package com.cn.calralor.android.shopping.entity;

//订单列表 顶部tab列表
public class ShopListOrderTabItem {
    public String name;
    /**
     * Tab selection flag; starts false until set.
     */
    public boolean isSelected;
}
