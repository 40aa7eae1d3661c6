/*
 * Calendar entries for one month of the user calendar, as HomeCalendar items.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.android.homepage.entity.HomeCalendar;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//用户日历单月数据返回数据
public class UserCalendarMonthDataRes extends BaseEntity {
    public List<HomeCalendar> calendarList;
}
