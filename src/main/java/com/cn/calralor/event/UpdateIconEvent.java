/*
 * Has no fields, so the event's type alone is the message.
 */
package com.cn.calralor.event;

/**
 * 当用户数据更新之后需要更新icon
 *
 */
public class UpdateIconEvent {

    public UpdateIconEvent() {
    }
}
