// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMMessage: a chat message held in memory
// (sender, receiver, time, body). Only text messages exist in this stand-in.
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final String from;
    private final String to;
    private final long msgTime;
    private final EMMessageBody body;
    private ChatType chatType = ChatType.Chat;
    private boolean unread;

    private EMMessage(String from, String to, long msgTime, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.body = body;
    }

    /** A text message from the logged-in user to the given user (or group / room id), read already. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, System.currentTimeMillis(),
                new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType == null ? ChatType.Chat : chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
