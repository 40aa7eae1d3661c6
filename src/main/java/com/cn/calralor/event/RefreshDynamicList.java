/*
 * Event naming a tab to refresh; the no-argument constructor sets refreshTab to -1 rather than
 * leaving the int default of 0.
 */
package com.cn.calralor.event;

/**
 * 刷新动态列表
 */
public class RefreshDynamicList {
	public int refreshTab;
	public RefreshDynamicList(){
		this.refreshTab = -1;
	}
	public RefreshDynamicList(int refreshTab){
		this.refreshTab = refreshTab;
	}
}
