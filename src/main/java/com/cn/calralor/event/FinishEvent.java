/*
 * Plain event holder with one public className field, set by the sender after construction because
 * no constructor takes it.
 */
package com.cn.calralor.event;

/**
 * event:finish当前页面
 */
public class FinishEvent {
    public String className;
}
