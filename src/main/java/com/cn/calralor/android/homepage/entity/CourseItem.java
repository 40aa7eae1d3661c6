/*
 * Course summary used in purchase and order lists, with a float price and a buy flag.
 */
package com.cn.calralor.android.homepage.entity;

public class CourseItem {
    public int buyFlag;
    public float price;
    public String id;
    public String name;
    public String headPic;
    public String intro;
}
