/*
 * Event holder with two int fields, position and agreed, set by the sender after construction;
 * both start at 0.
 */
package com.cn.calralor.event;

public class ZanChangeEvent {
	public int position;
	public int agreed;
}
