// Stand-in for the EaseUI library's EaseConstant: the argument keys and chat types that the
// stand-in EaseChatFragment reads. Not final: the app's chat Constant class extends it.
package com.hyphenate.easeui;

public class EaseConstant {

    /** Fragment argument: the chat type (one of the CHATTYPE_ values). */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /** Fragment argument: the peer's user name, or the group / chat room id. */
    public static final String EXTRA_USER_ID = "userId";

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
}
