// Stand-in for the Easemob 2.x chat SDK's EMChat: tells whether the stand-in 2.x chat client
// (EMChatManager) has a logged-in user. Only legacy screens use the 2.x API.
package com.easemob.chat;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
