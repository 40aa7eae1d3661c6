/*
 * Event holder with a className and an optional refreshKey; the one-argument constructor leaves
 * refreshKey null, so receivers must allow for a null key.
 */
package com.cn.calralor.event;

/**
 * 刷新事件
 */
public class RefreshEvent {
    public String className;
    public String refreshKey;
    public RefreshEvent(String className){
        this.className = className;
    }

    public RefreshEvent(String className, String refreshKey){
        this.className = className;
        this.refreshKey = refreshKey;
    }
}
