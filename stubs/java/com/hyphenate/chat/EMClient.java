// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMClient: an in-memory chat client with no
// network. login records the current user (any non-empty name and password are accepted),
// logout forgets it; "connected" means logged in. Callbacks run on a background thread, as the
// real SDK's do. The managers keep their data in memory for the life of the process.
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {

    private static final String TAG = "EMClient";
    private static final EMClient INSTANCE = new EMClient();

    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EMClient-callback");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);

    /** The logged-in user, or null when nobody is logged in. */
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in at once (the state changes before this returns) and reports the result to the
     * callback on a background thread. Empty names or passwords fail, and so does a login while
     * another user is logged in; logging in again as the same user succeeds.
     */
    public void login(String username, String password, final EMCallBack callback) {
        final int code;
        final String message;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                code = EMError.INVALID_USER_NAME;
                message = "user name is empty";
            } else if (TextUtils.isEmpty(password)) {
                code = EMError.INVALID_PASSWORD;
                message = "password is empty";
            } else if (currentUser != null && !currentUser.equals(username)) {
                code = EMError.USER_ALREADY_LOGIN;
                message = "user " + currentUser + " is already logged in";
            } else {
                code = EMError.EM_NO_ERROR;
                message = null;
                currentUser = username;
            }
        }
        Log.d(TAG, "login " + username + (code == EMError.EM_NO_ERROR ? " ok" : " failed: " + message));
        if (callback == null) {
            return;
        }
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (code == EMError.EM_NO_ERROR) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Logs out at once: the current user is forgotten and its conversations are unloaded from
     * memory (they stay stored for the next login of that user). unbindToken has no effect here.
     */
    public void logout(boolean unbindToken) {
        String user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
        }
        chatManager.unloadAllConversations();
        Log.d(TAG, "logout " + user);
    }

    /** Like {@link #logout(boolean)}, then reports success on a background thread (callback may be null). */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** There is no server: the client counts as connected while a user is logged in. */
    public boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in user's name, or null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }
}
