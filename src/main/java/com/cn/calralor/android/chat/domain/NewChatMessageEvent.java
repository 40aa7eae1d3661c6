/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.cn.calralor.android.chat.domain;

public class NewChatMessageEvent {
}
