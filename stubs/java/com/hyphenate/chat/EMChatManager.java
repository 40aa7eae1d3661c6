// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMChatManager: keeps each user's
// conversations in memory (the "store", standing for the SDK's local database) and the logged-in
// user's loaded conversations. Sent messages are only appended to their conversation: there is
// no server, so nothing is delivered and no message is ever received, so unread counts stay 0
// unless a host appends unread messages itself.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    /** user name -> (conversation id -> conversation); survives logout. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
    /** The logged-in user's conversations that are loaded in memory. */
    private final Map<String, EMConversation> loaded = new LinkedHashMap<String, EMConversation>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Loads the logged-in user's stored conversations into memory (nothing when logged out). */
    public synchronized void loadAllConversations() {
        loaded.clear();
        String user = client.getCurrentUser();
        if (user != null && store.containsKey(user)) {
            loaded.putAll(store.get(user));
        }
    }

    /** Sum of the unread messages of the loaded conversations. */
    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : loaded.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** A copy of the loaded conversations by conversation id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(loaded);
    }

    public synchronized EMConversation getConversation(String id) {
        return loaded.get(id);
    }

    /**
     * The conversation with the given id; when missing and createIfNotExists, a new one of the
     * given type is made for the logged-in user. Null when logged out.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        EMConversation conversation = loaded.get(id);
        if (conversation == null) {
            Map<String, EMConversation> userStore = store.get(user);
            if (userStore != null) {
                conversation = userStore.get(id);
            }
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                if (userStore == null) {
                    userStore = new LinkedHashMap<String, EMConversation>();
                    store.put(user, userStore);
                }
                userStore.put(id, conversation);
            }
            if (conversation != null) {
                loaded.put(id, conversation);
            }
        }
        return conversation;
    }

    /**
     * "Sends" the message: appends it to the conversation with its receiver (created when
     * needed). Without a logged-in user the message is dropped.
     */
    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat:
                type = EMConversation.EMConversationType.GroupChat;
                break;
            case ChatRoom:
                type = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                type = EMConversation.EMConversationType.Chat;
                break;
        }
        EMConversation conversation = getConversation(message.getTo(), type, true);
        if (conversation != null) {
            conversation.appendMessage(message);
        }
    }

    /** Removes the logged-in user's conversation with that id; returns whether there was one. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        EMConversation removed = loaded.remove(id);
        if (user != null && store.containsKey(user)) {
            EMConversation stored = store.get(user).remove(id);
            if (removed == null) {
                removed = stored;
            }
        }
        if (removed != null && deleteMessages) {
            removed.clearAllMessages();
        }
        return removed != null;
    }

    /** Called at logout: the conversations leave memory but stay in the store. */
    synchronized void unloadAllConversations() {
        loaded.clear();
    }
}
