/*
 * Event holder whose only field, className, is set through its single constructor.
 */
package com.cn.calralor.event;

/**
 * 发射事件
 */
public class FinishEventNew {
    public String className;
    public FinishEventNew(String className){
        this.className = className;
    }
}
