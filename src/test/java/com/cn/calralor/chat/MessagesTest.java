/*
 * Covers the tabbed community notification screen and the system notice list. Each is opened
 * through the intent PageJumpHelp.jump builds for a jump type. Tests answer the message or notice
 * path with prepared JSON. They then check the request parameters, the texts the fragments render,
 * the unread badges, and which screen a row or head tap starts with what bundle data.
 */
package com.cn.calralor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.explore.NewsDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.message.CommunityMsgListActivity;
import com.cn.calralor.android.message.MsgCommentListFragment;
import com.cn.calralor.android.message.MsgNoticeListFragment;
import com.cn.calralor.android.message.SystemMsgListActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Community notifications and system notices, opened by the server's jump types. */
public class MessagesTest extends AppTestCase {

	/** 2024-03-15 12:00 UTC: the 15th of March in every time zone but the farthest. */
	private static final long MARCH_15_NOON = 1710504000000L;

	/**
	 * Two messages share one time. messageType 1 has a commentId and a level. messageType 4 has an
	 * empty sender name and an extra "rcontent" line. The zero unReadAgreeCount is expected to
	 * leave its badge empty rather than show 0.
	 */
	private static final String MESSAGES = "{\"result\":\"1\",\"pageTotal\":1,\"unReadCommentCount\":2,"
			+ "\"unReadAgreeCount\":0,\"unReadNoticeCount\":1,\"messageList\":["
			+ "{\"id\":1,\"messageType\":1,\"parentId\":301,\"commentId\":55,\"content\":\"好可爱\",\"fromUserId\":12,"
			+ "\"fromUserName\":\"小黑\",\"parentContent\":\"今天去了公园\",\"time\":" + MARCH_15_NOON + ",\"level\":3},"
			+ "{\"id\":2,\"messageType\":4,\"parentId\":88,\"commentId\":0,\"content\":\"写得真好\",\"fromUserId\":15,"
			+ "\"fromUserName\":\"\",\"parentContent\":\"狗粮\",\"rcontent\":\"好吃不贵\",\"time\":" + MARCH_15_NOON + "}]}";

	/**
	 * The message and notice requests carry this user id, as the userId assertions check.
	 */
	@Before
	public void signIn() {
		login(7, "阿黄");
	}

	/**
	 * The last argument true is the same one the push-opened notice test passes. Only the jump
	 * type varies between these tests.
	 */
	private CommunityMsgListActivity community(int jumpType) {
		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), jumpType, null, true);
		return start(CommunityMsgListActivity.class, intent);
	}

	/**
	 * Returns the view of the first fragment of that type held by the fragment manager. It fails
	 * the test when there is none.
	 */
	private static View page(CommunityMsgListActivity screen, Class<? extends Fragment> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView rows(View page) {
		return find(page.findViewById(R.id.list), ListView.class);
	}

	/** Taps a data row: the pull-to-refresh list puts a header before the rows. */
	private static void tapRow(ListView rows, int position) {
		// Data positions are shifted past the header. With one header, data row 1 is child and
		// position 2, and the same number is passed as the id.
		int at = position + rows.getHeaderViewsCount();
		rows.performItemClick(rows.getChildAt(at), at, at);
	}

	/**
	 * Collects one parameter from every request to a path, in request order, so values spread over
	 * several calls can be checked together.
	 */
	private List<String> sent(String path, String param) {
		List<String> values = new ArrayList<>();
		for (StubServer.Request request : requests(path)) {
			values.add(request.params.get(param));
		}
		return values;
	}

	@Test
	public void communityMessagesShowWithTheirReplyPrefixGoodsLineAndUnreadBadges() throws Exception {
		answer("pet/message/getMessageListService.html", MESSAGES);
		CommunityMsgListActivity screen = community(39);

		// One request is made per message type 1, 2 and 3; containsAll makes their order
		// irrelevant.
		assertTrue(sent("pet/message/getMessageListService.html", "type").containsAll(List.of("1", "2", "3")));
		assertEquals("7", requests("pet/message/getMessageListService.html").get(0).params.get("userId"));
		List<String> shown = shownTexts(page(screen, MsgCommentListFragment.class));
		// A messageType 1 row prefixes its content with "回复了你: ".
		assertTrue(shown.toString(), shown.contains("回复了你: 好可爱"));
		assertTrue(shown.contains("今天去了公园"));
		// The shared time value renders as a zero-padded month and day in that form.
		assertTrue(shown.contains("03月15日"));
		assertTrue(shown.contains("狗粮"));
		assertTrue(shown.contains("好吃不贵"));
		assertEquals("2", ((TextView) screen.findViewById(R.id.tv_un_read_comment)).getText().toString());
		// A zero unread count leaves the badge text empty.
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_un_read_agree)).getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.tv_un_read_notice)).getText().toString());

		// a comment on a dynamic opens the dynamic; one on a report opens the report
		ListView rows = rows(page(screen, MsgCommentListFragment.class));
		// Row 0 starts the dynamic with parentId 301 as the int "data". Row 1 starts the report
		// with parentId 88 as the string "id".
		tapRow(rows, 0);
		Intent dynamic = nextStarted();
		assertEquals(DynamicDetailActivity.class.getName(), dynamic.getComponent().getClassName());
		assertEquals(301, dynamic.getBundleExtra("intentData").getInt("data"));
		tapRow(rows, 1);
		Intent report = nextStarted();
		assertEquals(ReportsDetailActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("88", report.getBundleExtra("intentData").getString("id"));
		// the sender's head opens the sender's page
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.iv_head).performClick();
		Intent sender = nextStarted();
		assertEquals(UserDynamicActivity.class.getName(), sender.getComponent().getClassName());
		assertEquals(12, sender.getBundleExtra("intentData").getInt("data"));
	}

	@Test
	public void noticesOpenOnTheirOwnTabWithoutSenderRowsAndTheCommentTabCanBeTapped() throws Exception {
		answer("pet/message/getMessageListService.html", MESSAGES);
		// Jump type 64 opens the pager at index 2, the third tab.
		CommunityMsgListActivity screen = community(64);
		View pager = screen.findViewById(R.id.viewpager);

		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		assertTrue(screen.findViewById(R.id.tv_tab_3).isSelected());
		// Only the selected tab's underline is visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_line_3).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_line_1).getVisibility());
		ListView notices = rows(page(screen, MsgNoticeListFragment.class));
		// Notice rows hide the sender block ll_user.
		assertEquals(View.GONE, notices.getChildAt(notices.getHeaderViewsCount()).findViewById(R.id.ll_user).getVisibility());

		// Tapping the first tab button moves the pager back to index 0 and selects its label.
		screen.findViewById(R.id.rb_tab_1).performClick();
		assertEquals(0, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		assertTrue(screen.findViewById(R.id.tv_tab_1).isSelected());
	}

	@Test
	public void aFailedAnswerLeavesAnEmptyListWithItsMessage() throws Exception {
		answer("pet/message/getMessageListService.html", "{\"result\":\"0\",\"message\":\"请稍后再试\"}");
		CommunityMsgListActivity screen = community(40);
		List<String> shown = shownTexts(page(screen, MsgCommentListFragment.class));
		// On a "0" result the list shows its empty hint, and the comment badge stays empty.
		assertTrue(shown.toString(), shown.contains("还没有此类消息哦~"));
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_un_read_comment)).getText().toString());
	}

	/**
	 * The first notice has an addTime and a hidContent of "900", which becomes the news id. The
	 * second uses a ready-made pushTime string and an empty hidContent.
	 */
	private static final String NOTICES = "{\"result\":\"1\",\"pageTotal\":1,\"systemNoticeList\":["
			+ "{\"id\":\"501\",\"type\":33,\"name\":\"狗狗去哪儿\",\"title\":\"春季养犬指南\",\"hidContent\":\"900\","
			+ "\"addTime\":" + MARCH_15_NOON + "},"
			+ "{\"id\":\"502\",\"type\":8,\"name\":\"小助手\",\"title\":\"你有新的私信\",\"hidContent\":\"\","
			+ "\"pushTime\":\"昨天\"}]}";

	@Test
	public void systemNoticesShowAndATapCountsTheClickThenJumpsByItsType() throws Exception {
		answer("pet/systemNotice/getSystemNotice.html", NOTICES);
		answer("pet/click/clickService.html", "{\"result\":\"1\"}");
		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 0, null, false);
		SystemMsgListActivity screen = start(SystemMsgListActivity.class, intent);

		assertEquals("7", requests("pet/systemNotice/getSystemNotice.html").get(0).params.get("userId"));
		List<String> shown = shownTexts(screen);
		// The screen title, both sender names, the formatted addTime, the raw pushTime and both
		// titles all appear.
		assertTrue(shown.toString(), shown.containsAll(List.of("系统消息", "狗狗去哪儿", "03月15日", "春季养犬指南",
				"小助手", "昨天", "你有新的私信")));

		ListView rows = rows(screen.getWindow().getDecorView());
		// Tapping the type 33 notice starts NewsDetailActivity with hidContent as its id.
		tapRow(rows, 0);
		Intent news = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("900", news.getBundleExtra("intentData").getString("id"));
		// settle lets the click request complete before it is read. It carries the notice id and
		// type 5.
		settle();
		assertEquals("501", requests("pet/click/clickService.html").get(0).params.get("id"));
		assertEquals("5", requests("pet/click/clickService.html").get(0).params.get("type"));
	}

	@Test
	public void aNoticeListOpenedFromAPushOpensTheMainScreenOnLeaving() throws Exception {
		answer("pet/systemNotice/getSystemNotice.html", "{\"result\":\"0\"}");
		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 0, null, true);
		SystemMsgListActivity screen = start(SystemMsgListActivity.class, intent);
		ListView rows = rows(screen.getWindow().getDecorView());
		// A failed answer leaves no data rows once the header and footer are counted out.
		assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

		// the main screen is not open (a static flag: another test may have left it set)
		MainActivity.isMainActivityOpen = false;
		// With the main screen not open, the back icon finishes this push-opened list and starts
		// MainActivity.
		screen.findViewById(R.id.title_left_icon).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
