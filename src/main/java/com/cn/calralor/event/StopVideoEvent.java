/*
 * Event carrying one boolean, isRefresh, which is set only through the constructor.
 */
package com.cn.calralor.event;

public class StopVideoEvent {
	public boolean isRefresh;
	public StopVideoEvent(boolean isRefresh){
		this.isRefresh = isRefresh;
	}
}
