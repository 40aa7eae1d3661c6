// Stand-in for the Easemob 2.x chat SDK's EMChatManager: an in-memory chat client with no network.
// login records the current user (any non-empty name and password), logout forgets it and
// unloads its conversations; each user's conversations stay stored in memory for the process.
// Nothing is ever received, so unread counts stay at what the conversations were created with.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    /** Error codes passed to EMCallBack.onError by this stand-in. */
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;
    private static final int USER_ALREADY_LOGIN = 200;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private volatile String currentUser;
    /** user name -> stored conversations of that user (stands for the SDK's local database). */
    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
    /** The logged-in user's loaded conversations; handed out as is, callers synchronize on it. */
    private final Hashtable<String, EMConversation> loaded = new Hashtable<String, EMConversation>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    String getCurrentUser() {
        return currentUser;
    }

    /** Logs in at once and reports the result on a background thread. */
    public void login(String username, String password, final EMCallBack callback) {
        final int code;
        final String message;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                code = INVALID_USER_NAME;
                message = "user name is empty";
            } else if (TextUtils.isEmpty(password)) {
                code = INVALID_PASSWORD;
                message = "password is empty";
            } else if (currentUser != null && !currentUser.equals(username)) {
                code = USER_ALREADY_LOGIN;
                message = "user " + currentUser + " is already logged in";
            } else {
                code = 0;
                message = null;
                currentUser = username;
            }
        }
        if (callback == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, message);
                }
            }
        }, "EMChatManager-login");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void logout() {
        currentUser = null;
        loaded.clear();
    }

    /** Loads the logged-in user's stored conversations into the map getAllConversations returns. */
    public synchronized void loadAllConversations() {
        synchronized (loaded) {
            loaded.clear();
            if (currentUser != null && store.containsKey(currentUser)) {
                loaded.putAll(store.get(currentUser));
            }
        }
    }

    /** Deletes all conversations of the logged-in user; returns whether there was a user. */
    public synchronized boolean deleteAllConversation() {
        loaded.clear();
        if (currentUser == null) {
            return false;
        }
        store.remove(currentUser);
        return true;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        synchronized (loaded) {
            for (EMConversation conversation : loaded.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** The live map of loaded conversations by user name (a Hashtable: synchronize on it to iterate). */
    public Hashtable<String, EMConversation> getAllConversations() {
        return loaded;
    }

    /** The logged-in user's single-chat conversation with that user, created when missing; null when logged out. */
    public synchronized EMConversation getConversation(String username) {
        if (currentUser == null || username == null) {
            return null;
        }
        EMConversation conversation = loaded.get(username);
        if (conversation == null) {
            Hashtable<String, EMConversation> userStore = store.get(currentUser);
            if (userStore == null) {
                userStore = new Hashtable<String, EMConversation>();
                store.put(currentUser, userStore);
            }
            conversation = userStore.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                userStore.put(username, conversation);
            }
            loaded.put(username, conversation);
        }
        return conversation;
    }
}
