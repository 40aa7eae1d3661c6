/*
 * Holds string constants on top of those inherited from EaseConstant, so callers can reach both
 * sets through this one class. The values are plain identifiers: account states, list item names,
 * two action strings, and a message attribute key.
 */
package com.cn.calralor.android.chat;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant{
    //账号在别处登录
    public static final String ACCOUNT_CONFLICT = "conflict";
    //账号被移除
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    /**
     * Sits with the account conflict and removal values as a further account state string.
     */
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    /**
     * 新好友请求
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";
    
    /**
     * robot
     */
    public static final String CHAT_ROBOT = "item_robots";
    
    
    
    /**
     * 群组变动
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    /**
     * 联系人变动
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    
    /**
     * Key under which a message attribute named msgtype is stored or read.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    
}
