/*
 * Response holding the chat user list under the field name list.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 聊天列表
 */

public class ChatMessageUserListRes extends BaseEntity {
    public List<ChatMessageUser> list;
}
