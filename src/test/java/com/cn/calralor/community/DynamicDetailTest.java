/*
 * Exercises the post detail screen, opened with post id 11 in its bundle, and the likers list. It
 * answers the post and comment paths with prepared JSON. Tests sign in with loginComplete or stay
 * logged out, then tap rows, buttons and dialog items through the CommunityCase helpers. They
 * check the parameters sent to the comment, like, delete and report paths, the shown texts and
 * counts, and the screens started. Some tests also check the RefreshDynamicItem events the screen
 * posts on the default EventBus, which this test object subscribes to only inside those tests.
 */
package com.cn.calralor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.AgreeListActivity;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.event.RefreshDynamicItem;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A post's page with its likers and comments; commenting, replying, liking, deleting and reporting. */
public class DynamicDetailTest extends CommunityCase {

	private static final String DETAIL = "pet/dynamic/dynamicService.html";
	private static final String COMMENTS = "pet/dynamicComment/dynamicCommentListService.html";
	/**
	 * %d fills dynamicUserId, so one template gives a post by another user or by the signed-in
	 * user 9. It has one liker and a comment count of 2.
	 */
	private static final String POST = "{\"result\":\"1\",\"agreeList\":[{\"userId\":6,\"userName\":\"阿黄\",\"userHeadPic\":\"\"}],"
			+ "\"statusList\":[{\"id\":11,\"type\":1,\"content\":\"公园真大\",\"dynamicUserId\":%d,\"dynamicUserName\":\"小白\","
			+ "\"agreeCount\":1,\"commentCount\":2,\"browseCount\":30,\"photo320\":[],\"photoList\":[],\"tag\":[\"公园\"]}]}";
	/**
	 * Comment 31 is a top-level comment by user 6. Comment 32, by user 9, replies to it through
	 * commentId 31 and toUserName.
	 */
	private static final String TWO_COMMENTS = "{\"result\":\"1\",\"pageTotal\":1,\"statusCommentCount\":2,\"list\":["
			+ "{\"id\":31,\"dynamicId\":11,\"fromUserId\":6,\"fromUserName\":\"阿黄\",\"content\":\"真好\"},"
			+ "{\"id\":32,\"dynamicId\":11,\"fromUserId\":9,\"fromUserName\":\"我\",\"toUserName\":\"阿黄\",\"commentId\":31,\"content\":\"谢谢\"}]}";

	/**
	 * Filled only while a test has registered this object. JUnit builds a new instance per test,
	 * so the list starts empty each time.
	 */
	private final List<RefreshDynamicItem> refreshed = new ArrayList<>();

	@Subscribe
	public void onEvent(RefreshDynamicItem event) {
		refreshed.add(event);
	}

	/**
	 * Both paths are answered before the screen starts, because it requests them on start.
	 * itemPosition 0 is what the delete events report back later.
	 */
	private DynamicDetailActivity openDetail(int authorId) throws Exception {
		answer(DETAIL, String.format(POST, authorId));
		answer(COMMENTS, TWO_COMMENTS);
		Bundle bundle = new Bundle();
		bundle.putInt("data", 11);
		bundle.putInt("itemPosition", 0);
		return start(DynamicDetailActivity.class, intent(DynamicDetailActivity.class, bundle));
	}

	private static ListView list(DynamicDetailActivity detail) {
		// The rows live in the inner ListView of the pull-to-refresh wrapper.
		return ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
	}

	/** Taps the comment at this index, as the user taps its row. */
	private static View tapComment(DynamicDetailActivity detail, int index) {
		ListView list = list(detail);
		// Headers are added to reach the adapter position. The first visible position is then
		// subtracted to get the child index; the tall screen set in CommunityCase keeps every row
		// laid out.
		int position = index + list.getHeaderViewsCount();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, position);
		return row;
	}

	private void send(DynamicDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.et_comment)).setText(text);
		// settle lets the send request and its reply finish before the caller asserts.
		detail.findViewById(R.id.tv_send).performClick();
		settle();
	}

	@Test
	public void showsThePostItsLikersAndCommentsAndSendsAComment() throws Exception {
		loginComplete(9, "我");
		answer("pet/dynamicComment/commitCommentService.html", "{\"result\":\"1\"}");
		DynamicDetailActivity detail = openDetail(5);

		// The signed-in id 9 goes along with the detail request.
		assertEquals("9", requests(DETAIL).get(0).params.get("userId"));
		assertEquals("11", requests(COMMENTS).get(0).params.get("id"));
		List<String> texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("详情", "小白", "公园真大", "公园",
				"阿黄", "真好", "我", "阿黄 回复 谢谢")));
		assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.gv_agree)).getAdapter().getCount());

		// Surrounding spaces are trimmed before sending. A top-level comment goes to the author 5
		// with comment 0.
		send(detail, "  好看 ");
		java.util.Map<String, String> sent = requests("pet/dynamicComment/commitCommentService.html").get(0).params;
		assertEquals("好看", sent.get("content"));
		assertEquals("11", sent.get("dynamicId"));
		assertEquals("9", sent.get("fromUser"));
		assertEquals("5", sent.get("toUser"));
		assertEquals("0", sent.get("comment"));
		// After a success the count goes from 2 to 3, and the comment list is fetched again,
		// making two requests.
		assertEquals("3", ((android.widget.TextView) detail.findViewById(R.id.tv_comment_num_item_dynamic)).getText().toString());
		assertEquals(2, requests(COMMENTS).size());
	}

	@Test
	public void aRowOfAnotherUserOffersReplyAndReportAndAnOwnRowDelete() throws Exception {
		EventBus.getDefault().register(this);
		try {
			loginComplete(9, "我");
			answer("pet/dynamicComment/commitCommentService.html", "{\"result\":\"1\"}");
			answer("pet/dynamicComment/reportCommentService.html", "{\"result\":\"1\"}");
			answer("pet/dynamicComment/deleteCommentService.html", "{\"result\":\"1\"}");
			DynamicDetailActivity detail = openDetail(5);

			// Tapping another user's comment shows its action row, with a reply entry and "举报".
			View row = tapComment(detail, 0);
			assertTrue(row.findViewById(R.id.ll_recomment_layout).isShown());
			assertEquals("举报", ((android.widget.TextView) row.findViewById(R.id.tv_delete_or_report)).getText().toString());
			row.findViewById(R.id.ll_recomment_layout).performClick();
			// Choosing reply sets the hint to the target's name. The next send goes to user 6 with
			// comment 31.
			assertEquals("回复 阿黄", ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString());
			send(detail, "谢谢夸奖");
			assertEquals("6", requests("pet/dynamicComment/commitCommentService.html").get(0).params.get("toUser"));
			assertEquals("31", requests("pet/dynamicComment/commitCommentService.html").get(0).params.get("comment"));

			row = tapComment(detail, 1);
			// The own comment 32 shows no reply entry and offers "删除" instead.
			assertFalse(row.findViewById(R.id.ll_recomment_layout).isShown());
			assertEquals("删除", ((android.widget.TextView) row.findViewById(R.id.tv_delete_or_report)).getText().toString());
			row.findViewById(R.id.tv_delete_or_report).performClick();
			// Confirming sends user, post and comment ids. The reply row disappears and a
			// RefreshDynamicItem for itemPosition 0 is posted.
			pressInDialog(DialogInterface.BUTTON_POSITIVE);
			java.util.Map<String, String> deleted = requests("pet/dynamicComment/deleteCommentService.html").get(0).params;
			assertEquals("9", deleted.get("userId"));
			assertEquals("11", deleted.get("statusId"));
			assertEquals("32", deleted.get("commentId"));
			assertFalse(shownTexts(detail).contains("阿黄 回复 谢谢"));
			assertEquals(0, refreshed.get(refreshed.size() - 1).itemPosition);

			// After the deletion, index 0 is still comment 31.
			row = tapComment(detail, 0);
			assertTrue(row.findViewById(R.id.tv_delete_or_report).isShown());
			row.findViewById(R.id.tv_delete_or_report).performClick();
			chooseInDialog("内容不和谐");
			// The chosen reason leads to a report request carrying comment id 31.
			assertEquals("31", requests("pet/dynamicComment/reportCommentService.html").get(0).params.get("commentId"));
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}

	@Test
	public void likingCountsOnceAndTheLikersOpenTheirList() throws Exception {
		loginComplete(9, "我");
		answer("pet/agree/commitAgreeService.html", "{\"result\":\"1\",\"agreeCount\":2,\"agreeList\":["
				+ "{\"userId\":9,\"userName\":\"我\"},{\"userId\":6,\"userName\":\"阿黄\"}]}");
		DynamicDetailActivity detail = openDetail(5);

		detail.findViewById(R.id.ll_zan_num_item_dynamic).performClick();
		settle();
		// The second tap sends no request. The count and likers grid then come from the like
		// answer, 2 each.
		detail.findViewById(R.id.ll_zan_num_item_dynamic).performClick();
		settle();
		assertEquals(1, requests("pet/agree/commitAgreeService.html").size());
		assertEquals("2", ((android.widget.TextView) detail.findViewById(R.id.tv_zan_num_item_dynamic)).getText().toString());
		assertEquals(2, ((android.widget.GridView) detail.findViewById(R.id.gv_agree)).getAdapter().getCount());

		answer("pet/agree/getAgreeListTFZService.html", "{\"result\":\"1\",\"pageTotal\":1,\"agreeList\":["
				+ "{\"userId\":9,\"userName\":\"我\"},{\"userId\":6,\"userName\":\"阿黄\"}]}");
		Bundle bundle = new Bundle();
		bundle.putInt("data", 11);
		AgreeListActivity likers = start(AgreeListActivity.class, intent(AgreeListActivity.class, bundle));
		assertEquals("11", requests("pet/agree/getAgreeListTFZService.html").get(0).params.get("dynamicId"));
		assertTrue(shownTexts(likers).containsAll(java.util.Arrays.asList("赞过这条动态的网友", "我", "阿黄")));
		ListView list = ((PullToRefreshListView) likers.findViewById(R.id.list)).getRefreshableView();
		// Earlier started intents are cleared out of the way, so nextStarted returns only the one
		// the row tap starts.
		allStarted();
		// Child 2 lands on the second liker, user 6, so one row precedes the likers.
		list.performItemClick(list.getChildAt(2), 2, 2);
		android.content.Intent user = nextStarted();
		assertEquals(UserDynamicActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(6, user.getBundleExtra("intentData").getInt("data"));
	}

	@Test
	public void theAuthorDeletesThePostAndOthersReportIt() throws Exception {
		EventBus.getDefault().register(this);
		try {
			loginComplete(9, "我");
			answer("pet/dynamic/deleteDynamicService.html", "{\"result\":\"1\"}");
			// The report answer is a refusal, and its message is toasted.
			answer("pet/dynamic/reportService.html", "{\"result\":\"0\",\"message\":\"已经举报过了\"}");
			DynamicDetailActivity other = openDetail(5);
			// For a post by someone else, the title menu offers "举报" and then a reason dialog.
			other.findViewById(R.id.title_right_iv).performClick();
			chooseInDialog("举报");
			chooseInDialog("内容不和谐");
			java.util.Map<String, String> report = requests("pet/dynamic/reportService.html").get(0).params;
			assertEquals("11", report.get("dynamicId"));
			assertEquals("内容不和谐", report.get("content"));
			assertEquals("已经举报过了", toast());

			// Author 9 is the signed-in user, so the menu offers deletion. Confirming finishes the
			// screen and posts a delete event.
			DynamicDetailActivity own = openDetail(9);
			own.findViewById(R.id.title_right_iv).performClick();
			chooseInDialog("删除");
			pressInDialog(DialogInterface.BUTTON_POSITIVE);
			assertEquals("11", requests("pet/dynamic/deleteDynamicService.html").get(0).params.get("dynamicId"));
			assertTrue(own.isFinishing());
			assertTrue(refreshed.get(refreshed.size() - 1).isDelete);
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}

	@Test
	public void withoutCommentsItAsksForTheFirstAndLoggedOutUsersMustLogIn() throws Exception {
		answer(COMMENTS, "{\"result\":\"1\",\"pageTotal\":0,\"statusCommentCount\":0,\"list\":[]}");
		answer(DETAIL, String.format(POST, 5));
		Bundle bundle = new Bundle();
		bundle.putInt("data", 11);
		DynamicDetailActivity detail = start(DynamicDetailActivity.class, intent(DynamicDetailActivity.class, bundle));
		// Without loginComplete the detail request carries no userId.
		assertEquals(null, requests(DETAIL).get(0).params.get("userId"));
		assertTrue(shownTexts(detail).contains("还没有评论，快来抢沙发吧~"));

		allStarted();
		// Sending while logged out starts the login screen and sends no comment.
		send(detail, "好看");
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(requests("pet/dynamicComment/commitCommentService.html").isEmpty());
	}

	@Test
	public void whenThePostFailsToLoadTheAvatarAndTheLikeDoNothing() throws Exception {
		loginComplete(9, "我");
		Bundle bundle = new Bundle();
		bundle.putInt("data", 11);
		// With no answers given the post does not load. Neither the avatar tap nor the like tap
		// then starts a screen or sends a like.
		DynamicDetailActivity detail = start(DynamicDetailActivity.class, intent(DynamicDetailActivity.class, bundle));
		allStarted();
		detail.findViewById(R.id.iv_user_photo).performClick();
		detail.findViewById(R.id.ll_zan_num_item_dynamic).performClick();
		settle();
		assertTrue(allStarted().isEmpty());
		assertTrue(requests("pet/agree/commitAgreeService.html").isEmpty());
	}
}
