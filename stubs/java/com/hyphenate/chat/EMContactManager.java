// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMContactManager: keeps each user's black
// list in memory. Both calls need a logged-in user; removing a user who is not in the list fails
// with HyphenateException, as the server would refuse it. The chat server keeps a black list
// between runs; the setting hyphenate.blacklist (user names, comma separated) is what it already
// holds for a user whose list this run has not touched yet.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private final EMClient client;
    /** user name -> the user names on that user's black list. */
    private final Map<String, Set<String>> blackLists = new HashMap<String, Set<String>>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * Puts the user on the logged-in user's black list. both (whether the blocked user may still
     * receive this user's messages) is accepted; no message is ever delivered here anyway.
     */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        blackListOfCurrentUser().add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        if (!blackListOfCurrentUser().remove(username)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, username + " is not in the black list");
        }
    }

    private Set<String> blackListOfCurrentUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        Set<String> list = blackLists.get(user);
        if (list == null) {
            list = new LinkedHashSet<String>();
            String kept = System.getProperty("hyphenate.blacklist", "");
            if (!kept.isEmpty()) {
                list.addAll(Arrays.asList(kept.split(",")));
            }
            blackLists.put(user, list);
        }
        return list;
    }
}
