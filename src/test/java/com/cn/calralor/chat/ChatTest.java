/*
 * Drives the conversation list and the chat screen with user 7 signed in by ChatTestCase, whose
 * conversations are cleared after each test. It checks sent messages, names from the server,
 * support chats, how the chat sign-in follows the app sign-in, refusal of a self-chat and the
 * permission toast. Each test answers the server paths it needs, starts screens and acts on their
 * views. It then asserts on shown texts, request parameters, toasts and the next started intent.
 */
package com.cn.calralor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.message.MessageListActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The conversation list and chatting with a user or with customer service. */
public class ChatTest extends ChatTestCase {

	@Test
	public void messagesSentShowInTheListWhoseRowsOpenTheChatUnderTheServersNames() throws Exception {
		// One avatars request covers both peers. The entry for 15 carries "userId" instead of
		// "id", and the row tap below shows that it is still matched.
		answer("pet/user/avatars.html", "{\"result\":\"1\",\"list\":["
				+ "{\"id\":\"12\",\"nickname\":\"小黑\",\"avatar\":\"http://img/12.png\"},"
				+ "{\"userId\":\"15\",\"nickname\":\"旺财\"}]}");
		ChatActivity first = chat(peer("12", "小黑"));
		send(first, "你好");
		// Own messages show as "我: " followed by the text.
		assertTrue(shownTexts(first).contains("我: 你好"));
		first.finish();
		ChatActivity second = chat(peer("15", "旺财"));
		send(second, "明天遛狗吗");
		second.finish();

		// Each list row shows the peer's user id, a newline, then the last message text.
		MessageListActivity list = start(MessageListActivity.class);
		List<String> shown = shownTexts(list);
		assertEquals("消息", ((TextView) list.findViewById(R.id.title_center_text)).getText().toString());
		assertTrue(shown.toString(), shown.contains("15\n明天遛狗吗"));
		assertTrue(shown.contains("12\n你好"));
		// The ids go out in one comma-joined parameter as "12,15", though 15 is the newer
		// conversation and sits on top.
		assertEquals("12,15", requests("pet/user/avatars.html").get(0).params.get("userIds"));

		// The newest conversation is on top; the one whose user came without "id" is known by "userId".
		ListView rows = find(list.findViewById(R.id.container), ListView.class);
		// Row 0 is the conversation with 15. Its started intent carries that id and the nickname
		// taken from the avatars answer.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// nextStarted yields the intent the row tap started. The chat data travels in the
		// "intentData" bundle, as chat() builds it.
		Bundle opened = nextStarted().getBundleExtra("intentData");
		assertEquals("15", opened.getString("userId"));
		assertEquals("旺财", opened.getString("name"));
	}

	@Test
	public void supportChatFromAnOrderWaitsWithTheOrderNumberInTheInput() {
		MessageListActivity host = start(MessageListActivity.class);
		// startKeFu runs from a live activity. The intent it starts is then launched by hand, so
		// the support chat it leads to can be inspected.
		ChatActivity.startKeFu(host, "订单编号A1001");
		Intent intent = nextStarted();

		ChatActivity chat = start(ChatActivity.class, intent);
		assertEquals("客服", ((TextView) chat.findViewById(R.id.title_center_text)).getText().toString());
		// The passed text is only placed in the input; nothing is sent until the button is tapped.
		assertEquals("订单编号A1001", find(chat.findViewById(R.id.container), EditText.class).getText().toString());
		// With the support chat, no avatar request is made for its peer id.
		assertTrue(requests("pet/user/dogwhere2014/avatar.html").isEmpty());
		find(chat.findViewById(R.id.container), Button.class).performClick();
		settle();
		assertTrue(shownTexts(chat).contains("我: 订单编号A1001"));
		// Exactly one message ends up stored under that support conversation id.
		assertEquals(1, EMClient.getInstance().chatManager().getConversation("dogwhere2014").getAllMsgCount());
	}

	@Test
	public void aChatOpenedWithOnlyTheUserIdTakesTheNameFromTheServerOrClosesOnItsRefusal() throws Exception {
		// An empty avatar string is accepted; the nickname alone fills the title.
		answer("pet/user/12/avatar.html", "{\"result\":\"1\",\"nickname\":\"小黑\",\"avatar\":\"\"}");
		ChatActivity named = chat(peer("12", null));
		assertEquals("小黑", ((TextView) named.findViewById(R.id.title_center_text)).getText().toString());
		assertNotNull(find(named.findViewById(R.id.container), EditText.class));

		// A "0" result is a refusal: its message is toasted and the chat finishes before its input
		// is built.
		answer("pet/user/13/avatar.html", "{\"result\":\"0\",\"message\":\"用户不存在\"}");
		ChatActivity refused = chat(peer("13", null));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
		// find returns null here because no EditText was ever placed under the container.
		assertNull(find(refused.findViewById(R.id.container), EditText.class));
	}

	@Test
	public void walkingGreetingWaitsInTheInput() {
		Bundle data = peer("12", "小黑");
		// as WalkDogActivity's "say hi" passes it
		data.putString("info", "hi，听说今天天气不错，一起去遛个铲屎官吧！");
		// The "info" text lands in the input without being sent.
		ChatActivity chat = chat(data);
		assertEquals("hi，听说今天天气不错，一起去遛个铲屎官吧！",
				find(chat.findViewById(R.id.container), EditText.class).getText().toString());
	}

	@Test
	public void chatSignInFollowsTheAppSignIn() {
		// logged in to the app: the chat client logs in as the user id with the uuid
		start(MessageListActivity.class);
		assertEquals("7", EMClient.getInstance().getCurrentUser());

		// logged out of the app with a chat session left: the chat session ends
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(null);
		start(MessageListActivity.class);
		assertFalse(EMClient.getInstance().isLoggedInBefore());

		// logged out, a message cannot be sent
		ChatActivity chat = chat(peer("12", "小黑"));
		send(chat, "在吗");
		// A failed send is toasted, and the message is not appended to the shown list.
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(shownTexts(chat).contains("我: 在吗"));
	}

	@Test
	public void aConversationWithOneselfIsRefused() {
		// Logging in directly and messaging id 7 creates a conversation with the signed-in user
		// himself.
		EMClient.getInstance().login("7", "u7", null);
		EMClient.getInstance().chatManager().sendMessage(
				com.hyphenate.chat.EMMessage.createTxtSendMessage("备忘", "7"));
		MessageListActivity list = start(MessageListActivity.class);
		ListView rows = find(list.findViewById(R.id.container), ListView.class);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(list.getString(R.string.Cant_chat_with_yourself), ShadowToast.getTextOfLatestToast());
		// The tap starts nothing, so nextStarted returns null.
		assertNull(nextStarted());
	}

	@Test
	public void aRefusedChatPermissionIsToldToTheUser() {
		ChatActivity chat = chat(peer("12", "小黑"));
		String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
		// Request code 1 with every result granted gives no toast. One denied entry among them is
		// enough for the warning.
		chat.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertNull(ShadowToast.getTextOfLatestToast());
		chat.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertEquals("没有获得所需权限，部分聊天功能无法使用", ShadowToast.getTextOfLatestToast());
	}
}
