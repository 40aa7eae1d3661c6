/*
 * Holds one brand's id, name and head picture, as listed inside brand letter groups.
 */
package com.cn.calralor.android.shopping.entity;

//品牌信息类
public class BrandItem {
    public String id;
    public String name;
    public String headPic;
}
