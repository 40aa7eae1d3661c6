/*
 * Event holder with one className field, assigned by its only constructor.
 */
package com.cn.calralor.event;

/**
 * 发射事件
 */
public class OnResumeEvent {
    public String className;
    public OnResumeEvent(String className){
        this.className = className;
    }
}
