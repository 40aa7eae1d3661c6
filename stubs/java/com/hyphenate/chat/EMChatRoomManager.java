// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMChatRoomManager: leaving a chat room
// deletes the logged-in user's conversation of that room, as the SDK does by default.
package com.hyphenate.chat;

public class EMChatRoomManager {

    private final EMClient client;

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void leaveChatRoom(String roomId) {
        EMConversation conversation = client.chatManager()
                .getConversation(roomId, EMConversation.EMConversationType.ChatRoom, false);
        if (conversation != null && conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            client.chatManager().deleteConversation(roomId, true);
        }
    }
}
