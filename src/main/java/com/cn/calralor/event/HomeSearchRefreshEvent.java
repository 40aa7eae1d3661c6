/*
 * Event holder carrying two strings, className and refreshKey, both assigned by the only
 * constructor; neither value is checked, so either may be null.
 */
package com.cn.calralor.event;

/**
 * 发射事件
 */
public class HomeSearchRefreshEvent {
    public String className;
    public String refreshKey;
    public HomeSearchRefreshEvent(String className, String refreshKey){
        this.className = className;
        this.refreshKey = refreshKey;
    }
}
