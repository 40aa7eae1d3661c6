/*
 * Event holder with one className field, assigned by its only constructor.
 */
package com.cn.calralor.event;

/**
 * 发射事件
 */
public class OnPauseEvent {
    public String className;
    public OnPauseEvent(String className){
        this.className = className;
    }
}
