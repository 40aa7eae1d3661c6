/*
 * Event with no fields, so its type alone is the message and receivers need nothing from the
 * instance.
 */
package com.cn.calralor.event;

/**
 * 登录/注册事件
 */
public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
