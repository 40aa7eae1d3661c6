/*
 * Serializable date entry with a title and an int isFull flag.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class DateModel implements Serializable {
	public String date;
	public String title;
	public int isFull;
}
