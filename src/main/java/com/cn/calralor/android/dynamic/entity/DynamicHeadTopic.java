/*
 * Plain fields only; browseCount and joinCount are Strings here, unlike the int counts in Dynamic.
 */
package com.cn.calralor.android.dynamic.entity;

/**
 * 动态频道头部的话题
 */
public class DynamicHeadTopic {
    public String  id;
    public String  title;
    public String  browseCount;
    public String  joinCount;
    public String  coverPic;
}
