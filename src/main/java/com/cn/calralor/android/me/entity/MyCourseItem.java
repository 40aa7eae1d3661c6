/*
 * Group shown as one row: className is the row's title and list fills the row's course grid.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.android.homepage.entity.RecommendCourseItem;

import java.util.List;

public class MyCourseItem {
    public String className;
    public List<RecommendCourseItem> list;

}
