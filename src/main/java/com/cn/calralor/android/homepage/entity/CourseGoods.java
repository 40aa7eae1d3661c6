/*
 * Goods entry paired with a course, with a count, goods and para identifiers, and a price kept as
 * text.
 */
package com.cn.calralor.android.homepage.entity;

/**
 * 课程中的搭配物品列表
 */

public class CourseGoods {
    public int count;
    public String goodsId;
    public String paraId;
    public String paraName;
    public String headPic;
    public String name;
    public String price;
}
