/*
 * Serializable slot with a time string and an int isUsable flag.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class ScheduleModel implements Serializable {
	public String time;
	public int isUsable;
}
