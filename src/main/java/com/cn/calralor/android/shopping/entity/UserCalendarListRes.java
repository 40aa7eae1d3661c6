/*
 * Lists year-month strings for the user calendar.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//用户日历年月列表返回数据
public class UserCalendarListRes extends BaseEntity {
    public List<String> ymList;
}
