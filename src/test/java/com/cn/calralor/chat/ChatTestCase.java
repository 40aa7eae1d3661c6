package com.cn.calralor.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.entity.User;
import com.cn.calralor.testing.AppTestCase;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Chat tests: the user 7 (阿黄) is logged in to the app; the chat stand-in is emptied after each test. */
public abstract class ChatTestCase extends AppTestCase {

	@Before
	public void signIn() {
		User me = login(7, "阿黄");
		me.uuid = "u7";
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(me);
	}

	/** The chat stand-in lives as long as the JVM: forget this test's conversations. */
	@After
	public void forgetChats() {
		EMClient client = EMClient.getInstance();
		client.logout(true);
		client.login("7", "u7", null);
		client.chatManager().loadAllConversations();
		for (String id : client.chatManager().getAllConversations().keySet()) {
			client.chatManager().deleteConversation(id, true);
		}
		client.logout(true);
	}

	/** Starts the chat the way BaseActivity.goToOthers hands it its bundle. */
	protected ChatActivity chat(Bundle data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("intentData", data);
		return start(ChatActivity.class, intent);
	}

	protected static Bundle peer(String userId, String name) {
		Bundle data = new Bundle();
		data.putString("userId", userId);
		if (name != null) {
			data.putString("name", name);
		}
		return data;
	}

	protected void send(ChatActivity chat, String text) {
		View page = chat.findViewById(R.id.container);
		find(page, EditText.class).setText(text);
		find(page, Button.class).performClick();
		settle();
	}
}
