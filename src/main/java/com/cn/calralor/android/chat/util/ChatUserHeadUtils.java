/*
 * A process-wide cache of chat participants keyed by user id: callers register users with
 * addChatUser, look them up with getChatUserInfo and empty the cache with clearChatUserInfo.
 */
package com.cn.calralor.android.chat.util;

import com.cn.calralor.entity.ChatMessageUser;

import java.util.HashMap;
import java.util.Map;

public class ChatUserHeadUtils {
	
	/**
	 * The one shared instance is created eagerly when the class loads, and the private constructor
	 * keeps it the only one.
	 */
	private final static ChatUserHeadUtils instances = new ChatUserHeadUtils();
	
	private ChatUserHeadUtils(){
		
	}

	public static ChatUserHeadUtils getInstances() {
		return instances;
	}

	private Map<String,ChatMessageUser> chatUserHeads = new HashMap<String, ChatMessageUser>();
	
	public void addChatUser(ChatMessageUser chatMessageUser) {
		// A second user with the same userId replaces the first.
		chatUserHeads.put(chatMessageUser.userId, chatMessageUser);
	}
	public void clearChatUserInfo() {
		chatUserHeads.clear();
	}
	public ChatMessageUser getChatUserInfo(String userId) {
		// For an unknown id a fresh, empty ChatMessageUser is returned but not stored, so this
		// never returns null and a later add is still needed to cache it.
		ChatMessageUser chatMessageUser=chatUserHeads.get(userId);
		if (chatMessageUser==null) {
			chatMessageUser=new ChatMessageUser();
		}
		return chatMessageUser;
	}


}
