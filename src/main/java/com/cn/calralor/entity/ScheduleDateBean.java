/*
 * Pairs a list of date models with a list of schedule slot models.
 */
package com.cn.calralor.entity;

import java.util.List;

public class ScheduleDateBean extends BaseEntity {
	public List<DateModel> dateList;
	public List<ScheduleModel> scheduleList;
}
