/*
 * Adds public name and headImage fields to the Easemob conversation type for display, with three
 * constructors that pass their arguments straight to the matching superclass constructors.
 */
package com.cn.calralor.android.chat;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

public class EMConversationNew extends EMConversation{

	public String name;
	public String headImage;
	
	public EMConversationNew(String userName, List<EMMessage> messages,
			EMConversationType type, Long value) {
		super(userName, messages, type, value);
	}

	public EMConversationNew(String userName, boolean flag) {
		super(userName, flag);
	}

	public EMConversationNew(String userName) {
		super(userName);
	}

}
