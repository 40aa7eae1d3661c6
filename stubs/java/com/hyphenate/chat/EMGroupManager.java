// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMGroupManager. The stand-in chat service
// has no groups (nothing can create or join one), so loading only notes whose groups were loaded.
package com.hyphenate.chat;

import android.util.Log;

public class EMGroupManager {

    private final EMClient client;
    /** The user whose (empty) group list was loaded last, or null. */
    private String loadedFor;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public synchronized void loadAllGroups() {
        loadedFor = client.getCurrentUser();
        Log.d("EMGroupManager", "groups loaded for " + loadedFor + ": none in the stand-in chat service");
    }
}
