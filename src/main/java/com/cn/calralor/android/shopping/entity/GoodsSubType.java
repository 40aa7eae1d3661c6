/*
 * One subcategory or store filter entry, with a local selection flag.
 */
package com.cn.calralor.android.shopping.entity;

//获取所有商品子类
public class GoodsSubType {
    public String id;
    public String name;//分类名称
    public String headPic;
    public boolean isSelected;
}
