/*
 * Covers chat rooms against canned replies for the join, detail, announce and remove paths, using
 * the Hyphenate client for conversations. members and room build the JSON for those replies.
 * longPress and lastDialog drive the lists and read the dialogs they open. The tests cover joining
 * from a page jump, the owner's detail screen, a member leaving and the owner removing a member
 * from the full list.
 */
package com.cn.calralor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.chat.ui.ChatRoomDetailActivity;
import com.cn.calralor.android.chat.ui.ChatRoomMemberListActivity;
import com.cn.calralor.android.chat.util.ChatUserHeadUtils;
import com.cn.calralor.android.register.MultiEditTextActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** In a chat room: joining, the room's details, the announcement, members and leaving. */
public class ChatRoomTest extends ChatTestCase {

	/**
	 * Builds a JSON array with ids from to to, inclusive. members(20, 21) gives two entries with
	 * ids "20" and "21"; if from is greater than to, the result is "[]".
	 */
	private static String members(int from, int to) {
		StringBuilder json = new StringBuilder("[");
		for (int i = from; i <= to; i++) {
			json.append(i > from ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"狗友").append(i)
					.append("\",\"headPic\":\"\"}");
		}
		return json.append("]").toString();
	}

	/**
	 * A room-detail reply for r100 with count "16" and owner id 7; isOwner is 1 or 0.
	 */
	private static String room(int isOwner, String members, String recommend) {
		return "{\"result\":\"1\",\"roomId\":\"r100\",\"name\":\"金毛群\",\"announcement\":\"周六公园见\",\"count\":\"16\","
				+ "\"isOwner\":" + isOwner + ",\"owner\":{\"id\":\"7\",\"name\":\"阿黄\",\"headPic\":\"\"},"
				+ "\"memberList\":" + members + ",\"recommendList\":" + recommend + "}";
	}

	private static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/**
	 * Lays the list out 2000 tall so the asked position has a bound view holder before the long
	 * press.
	 */
	private static void longPress(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
	}

	/** The alert dialog shown last (the loading dialog aside), or null. */
	private static AlertDialog lastDialog() {
		AlertDialog found = null;
		// The loop keeps the last match in shown order, so a dialog opened after a menu replaces
		// it.
		for (Object dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && ((AlertDialog) dialog).isShowing()) {
				found = (AlertDialog) dialog;
			}
		}
		return found;
	}

	@Test
	public void aRoomFromTheServerIsJoinedAndItsDetailsOpenFromTheTitle() throws Exception {
		// The join reply's members are expected to be cached by id, so the name of 21 is known
		// without any avatar request.
		answer("pet/chatroom/join.html", "{\"result\":\"1\",\"isOwner\":0,\"memberList\":" + members(20, 21) + "}");
		// PageJumpHelp.jump with 79 and a room id builds the intent that opens the room in
		// ChatActivity.
		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 79, "r100", false);
		ChatActivity chat = start(ChatActivity.class, intent);

		assertEquals("7", requests("pet/chatroom/join.html").get(0).params.get("userId"));
		assertEquals("r100", requests("pet/chatroom/join.html").get(0).params.get("roomId"));
		assertEquals("狗友21", ChatUserHeadUtils.getInstances().getChatUserInfo("21").nickname);
		assertTrue(requests("pet/user/r100/avatar.html").isEmpty());

		send(chat, "大家好");
		// Sending a message leaves a conversation of chat-room type under the room id.
		assertEquals(com.hyphenate.chat.EMConversation.EMConversationType.ChatRoom,
				EMClient.getInstance().chatManager().getConversation("r100").getType());

		View roomIcon = chat.findViewById(R.id.title_right_iv);
		assertEquals(View.VISIBLE, roomIcon.getVisibility());
		roomIcon.performClick();
		Intent detail = nextStarted();
		assertEquals(ChatRoomDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The title icon opens the room details with the room id under id.
		assertEquals("r100", detail.getBundleExtra("intentData").getString("id"));
	}

	@Test
	public void theOwnerSeesFifteenMembersEditsTheAnnouncementAndOpensRecommendedRooms() throws Exception {
		answer("pet/chatroom/detail.html", room(1, members(1, 16),
				"[{\"roomId\":\"r200\",\"name\":\"柯基群\",\"headPic\":\"\"},{\"roomId\":\"r300\",\"name\":\"泰迪群\",\"headPic\":\"\"}]"));
		answer("pet/chatroom/announce.html", "{\"result\":\"1\"}");
		Bundle data = new Bundle();
		data.putString("id", "r100");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomDetailActivity.class).putExtra("intentData", data);
		ChatRoomDetailActivity detail = start(ChatRoomDetailActivity.class, intent);

		// The title uses the reply's count, 16. The member grid holds only 15 of the 16 members,
		// and the all-members link shows.
		assertEquals("社群信息(16)", text(detail, R.id.title_center_text).getText().toString());
		assertEquals("金毛群", text(detail, R.id.tv_room_name).getText().toString());
		assertEquals("阿黄", text(detail, R.id.tv_admin).getText().toString());
		assertEquals(15, ((RecyclerView) detail.findViewById(R.id.rv_member)).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_all_member).getVisibility());

		// the announcement editor opens with the announcement; its answer is sent as the new one
		detail.findViewById(R.id.tv_edit).performClick();
		Intent editor = nextStarted();
		// The editor starts from the captured intent and shows the current announcement.
		MultiEditTextActivity edit = start(MultiEditTextActivity.class, editor);
		assertEquals("社群公告", text(edit, R.id.title_center_text).getText().toString());
		EditText field = (EditText) edit.findViewById(R.id.editext);
		assertEquals("周六公园见", field.getText().toString());
		field.setText("周日 公园见");
		edit.findViewById(R.id.title_right_tv).performClick();
		assertTrue(edit.isFinishing());
		// The editor's result is handed back to the details screen. That sends the new text, and
		// the second detail request shows the details are fetched again afterwards.
		shadowOf(detail).receiveResult(editor, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		settle();
		assertEquals("周日 公园见", requests("pet/chatroom/announce.html").get(0).params.get("announcement"));
		assertEquals(2, requests("pet/chatroom/detail.html").size());

		// all members: the whole list goes along
		detail.findViewById(R.id.tv_all_member).performClick();
		// Opening all members passes type true and the whole member list as JSON.
		Bundle all = nextStarted().getBundleExtra("intentData");
		assertTrue(all.getBoolean("type"));
		assertTrue(all.getString("data").contains("狗友16"));

		// a recommended room opens as a chat room
		RecyclerView others = (RecyclerView) detail.findViewById(R.id.rv_other_room);
		others.measure(0, 0);
		others.layout(0, 0, 1000, 200);
		// Position 1 is the second recommended room, r300. It opens as a chat with chatType 3.
		others.findViewHolderForAdapterPosition(1).itemView.performClick();
		Bundle room = nextStarted().getBundleExtra("intentData");
		assertEquals("r300", room.getString("userId"));
		assertEquals(3, room.getInt("chatType"));
	}

	@Test
	public void aMemberSeesNoOwnerToolsAndLeavesTheRoom() throws Exception {
		answer("pet/chatroom/detail.html", room(0, members(1, 3), "[]"));
		// Logging in and creating the conversation first lets the test check that leaving removes
		// it.
		EMClient.getInstance().login("7", "u7", null);
		EMClient.getInstance().chatManager().getConversation("r100",
				com.hyphenate.chat.EMConversation.EMConversationType.ChatRoom, true);
		Bundle data = new Bundle();
		data.putString("id", "r100");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomDetailActivity.class).putExtra("intentData", data);
		ChatRoomDetailActivity detail = start(ChatRoomDetailActivity.class, intent);

		// For a member, the edit, all-members and other-rooms views are GONE, and all three
		// members show.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_all_member).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_other_room).getVisibility());
		assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_member)).getAdapter().getItemCount());
		// A member's long press opens no menu.
		longPress((RecyclerView) detail.findViewById(R.id.rv_member), 1);
		assertNull(lastDialog());

		detail.findViewById(R.id.tv_exit).performClick();
		AlertDialog confirm = lastDialog();
		// Confirming the exit dialog finishes the screen and drops the room's conversation.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(detail.isFinishing());
		assertNull(EMClient.getInstance().chatManager().getConversation("r100"));
	}

	@Test
	public void theOwnerRemovesAMemberFromTheWholeListButNotHimself() throws Exception {
		answer("pet/chatroom/remove.html", "{\"result\":\"1\"}");
		Bundle data = new Bundle();
		data.putString("id", "r100");
		// type true puts the list in owner mode; the title counts the three members passed in
		// data.
		data.putBoolean("type", true);
		data.putString("data", members(6, 8));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberListActivity.class).putExtra("intentData", data);
		ChatRoomMemberListActivity list = start(ChatRoomMemberListActivity.class, intent);
		RecyclerView members = (RecyclerView) list.findViewById(R.id.rv_member);
		assertEquals("全部成员(3)", text(list, R.id.title_center_text).getText().toString());

		// the owner's own entry (id 7) offers nothing
		longPress(members, 1);
		assertNull(lastDialog());

		// Position 2 is member 8. Menu item 1 opens a separate confirmation, and confirming sends
		// removeUserId 8 and lowers the count from 3 to 2.
		longPress(members, 2);
		AlertDialog menu = lastDialog();
		menu.getListView().performItemClick(null, 1, 1);
		AlertDialog confirm = lastDialog();
		assertFalse(confirm == menu);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("8", requests("pet/chatroom/remove.html").get(0).params.get("removeUserId"));
		assertEquals("全部成员(2)", text(list, R.id.title_center_text).getText().toString());
	}
}
