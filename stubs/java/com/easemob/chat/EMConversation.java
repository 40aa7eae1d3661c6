// Stand-in for the Easemob 2.x chat SDK's EMConversation: a conversation with one user (or group)
// held in memory, with its messages and unread count. The app subclasses it (EMConversationNew).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    /** A single-chat conversation with no messages. */
    public EMConversation(String userName) {
        this(userName, false);
    }

    /** An empty conversation; isGroup makes it a group chat. */
    public EMConversation(String userName, boolean isGroup) {
        this(userName, null, isGroup ? EMConversationType.GroupChat : EMConversationType.Chat, null);
    }

    /** A conversation with the given messages (may be null) and unread count (null counts as 0). */
    public EMConversation(String userName, List<EMMessage> messages, EMConversationType type, Long unreadCount) {
        this.userName = userName;
        this.type = type == null ? EMConversationType.Chat : type;
        if (messages != null) {
            this.messages.addAll(messages);
        }
        this.unreadMsgCount = unreadCount == null ? 0 : unreadCount.intValue();
    }

    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }

    /** Appends a message; unread ones raise the unread count. */
    public synchronized void addMessage(EMMessage message) {
        if (message != null) {
            messages.add(message);
            if (message.isUnread()) {
                unreadMsgCount++;
            }
        }
    }
}
