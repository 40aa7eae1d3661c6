/*
 * Drives the community tab of the main screen against one fixed feed reply, then checks what the
 * rows show, what each request sends and which screen each tap starts. openFeed registers that
 * reply before MainActivity starts, so the request fired by the tab click finds its answer. The
 * feed, list and row helpers then reach back into the tab's fragment for its views. The reply
 * holds three entries in order: a photo post by user 5 on topic 7, a topic card, and a video post
 * by user 6, who is already followed. Row indexes 0, 1 and 2 map onto those three entries.
 */
package com.cn.calralor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.topic.TopicDynamicActivity;
import com.cn.calralor.android.topic.TopicListActivity;
import com.cn.calralor.view.refresh.PullToRefreshObservableListView;
import com.cn.brivirix.recorder.FFmpegPreviewActivity;

import org.junit.Test;

import java.util.List;

/** The community tab lists posts and topics (hot, new, followed), and posts are liked and their authors followed. */
public class FeedTest extends CommunityCase {

	/**
	 * Requests to this path are recorded in order: index 0 is the first load of the hot tab, and 1
	 * and 2 come from the tab switches in the first test.
	 */
	private static final String FEED = "pet/dynamic/46/dynamicListService.html";
	/**
	 * In post 11, topicLocation "0,6" spans the first six characters of the content, exactly the
	 * #topic# prefix, which the first test expects as its own text. Post 13's browseCount of 12345
	 * is what the last test expects shown as 1.23 in units of ten thousand. For post 11 the
	 * gallery receives the photoList entries, and for post 13 the video preview receives
	 * photoList[0], the mp4.
	 */
	private static final String LIST = "{\"result\":\"1\",\"pageTotal\":1,"
			+ "\"topicList\":[{\"id\":\"7\",\"title\":\"遛狗日记\",\"browseCount\":\"120\",\"joinCount\":\"8\",\"coverPic\":\"\"}],"
			+ "\"statusList\":["
			+ "{\"id\":11,\"type\":1,\"content\":\"#遛狗日记#公园真大\",\"topicLocation\":\"0,6\",\"topicId\":\"7\",\"dynamicUserId\":5,"
			+ "\"dynamicUserName\":\"小白\",\"level\":12,\"agreeCount\":2,\"commentCount\":0,\"browseCount\":30,"
			+ "\"photo320\":[\"http://img.example/a_s.jpg\",\"http://img.example/b_s.jpg\"],\"photoList\":[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"],\"tag\":[\"公园\"]},"
			+ "{\"id\":12,\"type\":2,\"topicId\":\"7\",\"topicTitle\":\"遛狗日记\",\"topicHeadPic\":\"\",\"joinCount\":8,\"browseCount\":120},"
			+ "{\"id\":13,\"type\":1,\"content\":\"\",\"dynamicUserId\":6,\"dynamicUserName\":\"阿黄\",\"followed\":1,\"browseCount\":12345,"
			+ "\"videoPicture\":\"http://img.example/v.jpg\",\"photoList\":[\"http://img.example/v.mp4\"],\"photo320\":[]}]}";

	/**
	 * The reply must be registered before start, because the tab click sends the feed request.
	 * settle lets that request and its reply be handled before any assertion runs.
	 */
	private MainActivity openFeed() throws Exception {
		answer(FEED, LIST);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tv_tab_dynamic).performClick();
		settle();
		return main;
	}

	/**
	 * The fragment tagged "main_tab_1" is read on every call rather than cached. It is only
	 * available once openFeed has clicked the tab.
	 */
	private static View feed(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
	}

	/**
	 * Unwraps the pull-to-refresh wrapper so that item clicks and child lookups hit the inner
	 * ListView.
	 */
	private static ListView list(MainActivity main) {
		return ((PullToRefreshObservableListView) feed(main).findViewById(R.id.list)).getRefreshableView();
	}

	/** The row of the post at this index of the feed (the header is row 0). */
	private static View row(MainActivity main, int index) {
		// The header takes adapter position 0, so post index i sits at position i + 1.
		ListView list = list(main);
		// getChildAt counts only attached children, so the first visible position is subtracted.
		// For example, index 0 with nothing scrolled gives 0 + 1 - 0 = child 1. A row scrolled out
		// of view gives null.
		return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void tabShowsPostsAndTopicsAndSwitchesBetweenHotNewAndFollowed() throws Exception {
		// Logging in as user 9 is what makes userId "9" appear in the feed request below.
		loginComplete(9, "我");
		MainActivity main = openFeed();

		List<String> texts = shownTexts(feed(main));
		// These strings come from the topic header and from post 11. "2" is its agreeCount, and "+
		// 关注" shows because post 11 carries no followed flag.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("热门话题", "遛狗日记", "参与数 8｜浏览数 120",
				"小白", "Lv.12", "+ 关注", "#遛狗日记#", "#遛狗日记#公园真大", "公园", "2", "评论")));
		// The first load asks for type 1, the hot list, and carries the logged-in user's id.
		assertEquals("1", requests(FEED).get(0).params.get("type"));
		assertEquals("9", requests(FEED).get(0).params.get("userId"));

		// Each tab switch sends a fresh feed request, so the second tab is request 1 with type 2
		// and the third tab is request 2 with type 3.
		feed(main).findViewById(R.id.rb_new_head).performClick();
		settle();
		assertEquals("2", requests(FEED).get(1).params.get("type"));
		feed(main).findViewById(R.id.rb_attention_head).performClick();
		settle();
		assertEquals("3", requests(FEED).get(2).params.get("type"));
		// After the third tab is chosen, only its underline is visible; the hot tab's line becomes
		// INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, feed(main).findViewById(R.id.view_line_follow_head).getVisibility());
		assertEquals(View.INVISIBLE, feed(main).findViewById(R.id.view_line_hot_head).getVisibility());
	}

	@Test
	public void likeAndFollowGoToTheServerAndShowItsAnswer() throws Exception {
		loginComplete(9, "我");
		// The like reply returns agreeCount 3, which is the value the row is then expected to
		// show.
		answer("pet/agree/commitAgreeService.html", "{\"result\":\"1\",\"agreeCount\":3}");
		answer("pet/follow/addFollowService.html", "{\"result\":\"1\"}");
		MainActivity main = openFeed();

		// Row 0 is post 11, written by user 5, so the like sends dynamicId 11 and the follow sends
		// followId 5.
		row(main, 0).findViewById(R.id.ll_zan_num_item_dynamic).performClick();
		settle();
		assertEquals("9", requests("pet/agree/commitAgreeService.html").get(0).params.get("userId"));
		assertEquals("11", requests("pet/agree/commitAgreeService.html").get(0).params.get("dynamicId"));
		assertTrue(shownTexts(row(main, 0)).contains("3"));

		row(main, 0).findViewById(R.id.tv_follow).performClick();
		settle();
		// hostId is the logged-in user and followId is the post's author.
		assertEquals("9", requests("pet/follow/addFollowService.html").get(0).params.get("hostId"));
		assertEquals("5", requests("pet/follow/addFollowService.html").get(0).params.get("followId"));
		assertEquals("添加关注成功", toast());
		// On a successful follow the button is hidden, while the rest of the row, such as the
		// browse count of 30, still shows.
		assertEquals(View.GONE, row(main, 0).findViewById(R.id.tv_follow).getVisibility());
		assertTrue(shownTexts(row(main, 0)).contains("30次浏览"));
	}

	@Test
	public void refusedLikeShowsTheServerMessageAndLoggedOutUsersAreSentToLogin() throws Exception {
		loginComplete(9, "我");
		// A result of "0" counts as a refusal. Its message is toasted and the row keeps the
		// original count of 2.
		answer("pet/agree/commitAgreeService.html", "{\"result\":\"0\",\"message\":\"今天点赞太多了\"}");
		MainActivity main = openFeed();
		row(main, 0).findViewById(R.id.ll_zan_num_item_dynamic).performClick();
		settle();
		assertEquals("今天点赞太多了", toast());
		assertTrue(shownTexts(row(main, 0)).contains("2"));

		// Saving a null user logs out. allStarted is called before the tap so that nextStarted
		// returns the screen this tap starts.
		com.cn.calralor.MyApplication.getInstance().sharedPreferencesFactory.saveUser(null);
		allStarted();
		row(main, 0).findViewById(R.id.ll_zan_num_item_dynamic).performClick();
		settle();
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Still one like request, the refused one from above: a logged-out tap goes to the login
		// screen and never reaches the server.
		assertEquals(1, requests("pet/agree/commitAgreeService.html").size());
	}

	@Test
	public void photosVideoTopicsAndAuthorsOpenTheirScreens() throws Exception {
		// No login is needed here, because opening these screens sends no user-bound request.
		MainActivity main = openFeed();
		allStarted();

		GridView photos = (GridView) row(main, 0).findViewById(R.id.gv_item_dynamic);
		// Taps the second thumbnail (position 1). The gallery opens at pageIndex 1 with the
		// full-size photoList, so entry 1 is b.jpg.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Intent gallery = nextStarted();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, gallery.getBundleExtra("intentData").getInt("pageIndex"));
		assertEquals("http://img.example/b.jpg", gallery.getBundleExtra("intentData").getStringArrayList("data").get(1));

		// Row 2 is post 13, whose 12345 views are shown scaled down by ten thousand and rounded to
		// two decimals.
		assertTrue(shownTexts(row(main, 2)).contains("1.23万次浏览"));
		GridView video = (GridView) row(main, 2).findViewById(R.id.gv_item_dynamic);
		// The video post's grid has a single cell, and tapping it hands the mp4 address to the
		// preview screen.
		video.performItemClick(video.getChildAt(0), 0, 0);
		Intent preview = nextStarted();
		assertEquals(FFmpegPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("http://img.example/v.mp4", preview.getBundleExtra("intentData").getString("path"));

		// List position 1 is post index 0 because of the header. The detail screen gets post id 11
		// and itemPosition 0.
		list(main).performItemClick(row(main, 0), 1, 1);
		Intent detail = nextStarted();
		assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getBundleExtra("intentData").getInt("data"));
		assertEquals(0, detail.getBundleExtra("intentData").getInt("itemPosition"));
		// The topic tag inside the post's text opens its topic, carrying topic id "7" as a string.
		row(main, 0).findViewById(R.id.tv_topic_title).performClick();
		assertEquals("7", nextStarted().getBundleExtra("intentData").getString("id"));
		// Position 2 is the topic card, the second entry of statusList, and it opens the topic
		// page for topic 7.
		list(main).performItemClick(row(main, 1), 2, 2);
		Intent topic = nextStarted();
		assertEquals(TopicDynamicActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("7", topic.getBundleExtra("intentData").getString("id"));
		// The "more topics" link in the header opens the full topic list.
		feed(main).findViewById(R.id.tv_more_topic).performClick();
		assertEquals(TopicListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
