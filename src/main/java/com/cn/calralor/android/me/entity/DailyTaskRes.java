/*
 * Response model that groups DailyTask entries into three lists, next to integer integral and days
 * values and a tips string.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class DailyTaskRes extends BaseEntity {
    public List<DailyTask> freshTaskList;
    public List<DailyTask> dailyTaskList;
    public List<DailyTask> dayList;
    public int integral;
    public int days;
    public String tips;
}
