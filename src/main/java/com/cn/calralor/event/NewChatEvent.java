/*
 * Carries no data; receiving an instance is the whole signal.
 */
package com.cn.calralor.event;

/**
 * 邂逅，新消息红点
 */
public class NewChatEvent {

    public NewChatEvent() {
    }
}
