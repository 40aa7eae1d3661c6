/*
 * Covers the topic list screen, the list loader's request headers, and a topic's page, which shows
 * a head, hot and new posts, and a join button. openTopic registers replies for the head and the
 * posts before starting the page for topic 7, since both requests are sent as it opens. Joining
 * first requires a login, then opens the post-kind chooser, and a picture-list event finally
 * carries the topic title into the share screen. A failed head reply stops the page before any
 * post request.
 */
package com.cn.calralor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.topic.TopicDynamicActivity;
import com.cn.calralor.android.topic.TopicListActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.loader.TopicListLoader;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The topic list, and a topic's page with its hot and new posts, from which the user joins the topic. */
public class TopicTest extends CommunityCase {

	/**
	 * Sent once when a topic page opens, with the topic's id as topicId.
	 */
	private static final String HEAD = "pet/topicHead/topicDetailService.html";
	/**
	 * The posts request carries type (1 hot, 2 new) and the topic id as topicStatusId.
	 */
	private static final String POSTS = "pet/topicDynamic/topicNewDynamicService.html";

	/**
	 * The head holds one topic with two photos and one store. The posts are post 21, tagged with
	 * topic 7 by user 5, and post 22 by user 6, who is already followed.
	 */
	private TopicDynamicActivity openTopic() throws Exception {
		answer(HEAD, "{\"result\":\"1\",\"topicList\":[{\"id\":7,\"title\":\"遛狗日记\",\"content\":\"晒出你和狗狗的散步路线\","
				+ "\"photos\":[\"http://img.example/t1.jpg\",\"http://img.example/t2.jpg\"],\"joinCount\":8,\"browseCount\":120}],"
				+ "\"storeList\":[{\"storeId\":\"s3\",\"storeName\":\"汪汪小店\",\"storeTitle\":\"本话题由汪汪小店支持\"}]}");
		answer(POSTS, "{\"result\":\"1\",\"pageTotal\":1,\"statusList\":["
				+ "{\"id\":21,\"type\":1,\"content\":\"#遛狗日记#早上五公里\",\"topicLocation\":\"0,6\",\"topicId\":\"7\",\"dynamicUserId\":5,"
				+ "\"dynamicUserName\":\"小白\",\"agreeCount\":0,\"photo320\":[],\"photoList\":[]},"
				+ "{\"id\":22,\"type\":1,\"content\":\"傍晚绕湖\",\"dynamicUserId\":6,\"dynamicUserName\":\"阿黄\",\"followed\":1,"
				+ "\"agreeCount\":4,\"photo320\":[],\"photoList\":[]}]}");
		Bundle bundle = new Bundle();
		bundle.putString("id", "7");
		// Starts the page with the topic id as a string, the form the screen expects.
		return start(TopicDynamicActivity.class, intent(TopicDynamicActivity.class, bundle));
	}

	/**
	 * Unwraps the pull-to-refresh wrapper to the inner ListView that rows and clicks work on.
	 */
	private static ListView list(android.app.Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
	}

	@Test
	public void theListShowsTopicsAndOpensOne() throws Exception {
		answer("pet/topicHead/topicListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"topicList\":["
				+ "{\"id\":7,\"topicTitle\":\"遛狗日记\",\"coverPic\":\"http://img.example/t1.jpg\",\"joinCount\":8,\"browseCount\":120},"
				+ "{\"id\":8,\"topicTitle\":\"狗狗的第一次旅行\",\"joinCount\":0,\"browseCount\":3}]}");
		TopicListActivity topics = start(TopicListActivity.class);

		// The list screen starts at page 1.
		assertEquals("1", requests("pet/topicHead/topicListService.html").get(0).params.get("curPage"));
		assertTrue(shownTexts(topics).containsAll(Arrays.asList("有奖话题", "遛狗日记", "参与数 8｜浏览数 120",
				"狗狗的第一次旅行", "参与数 0｜浏览数 3")));
		allStarted();
		ListView list = list(topics);
		// Child 2 is the second topic, id 8, so one row comes before the topics.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent topic = nextStarted();
		assertEquals(TopicDynamicActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("8", topic.getBundleExtra("intentData").getString("id"));
	}

	@Test
	public void theListLoaderSendsTheParamsItIsGiven() throws Exception {
		// The base parameter map gets an extra entry to show that the loader forwards every
		// parameter it is given.
		Map<String, String> params = BaseParams.getInstance().getBaseParams();
		params.put("cityId", "131");
		answer("pet/topicHead/topicListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"topicList\":[]}");
		assertNotNull(new TopicListLoader(RuntimeEnvironment.getApplication(), UriUtil.getUriBase() + "pet/topicHead/topicListService.html?curPage=1", params).loadInBackground());
		Map<String, String> headers = requests("pet/topicHead/topicListService.html").get(0).headers;
		// Parameters come back as request headers: cityId arrives under the lowercase name cityid,
		// and the base set contributes os "2".
		assertEquals("131", headers.get("cityid"));
		assertEquals("2", headers.get("os"));
	}

	@Test
	public void aTopicShowsItsHeadAndHotPostsThenNewOnes() throws Exception {
		loginComplete(9, "我");
		TopicDynamicActivity topic = openTopic();

		assertEquals("7", requests(HEAD).get(0).params.get("topicId"));
		// A topic opens on its hot posts (type 1), filtered by the topic's id.
		assertEquals("1", requests(POSTS).get(0).params.get("type"));
		assertEquals("7", requests(POSTS).get(0).params.get("topicStatusId"));
		List<String> texts = shownTexts(topic);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("话题", "遛狗日记", "参与数 8｜浏览数 120", "晒出你和狗狗的散步路线",
				"汪汪小店", "本话题由汪汪小店支持", "热门", "最新", "小白", "#遛狗日记#早上五公里", "阿黄", "傍晚绕湖", "参与话题")));

		// The new tab sends type 2 and shows its own underline.
		topic.findViewById(R.id.rb_new).performClick();
		settle();
		assertEquals("2", requests(POSTS).get(1).params.get("type"));
		assertEquals(View.VISIBLE, topic.findViewById(R.id.iv_line_2).getVisibility());

		allStarted();
		ListView list = list(topic);
		// Tapping a topic title on the topic's own page starts nothing. Tapping the row at child 3
		// opens post 22's detail.
		list.getChildAt(3).findViewById(R.id.tv_topic_title).performClick();
		assertNull("the topic shown is not opened again", nextStarted());
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent detail = nextStarted();
		assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(22, detail.getBundleExtra("intentData").getInt("data"));
	}

	@Test
	public void joiningNeedsALoginThenOffersThePostKindsAndCarriesTheTopic() throws Exception {
		TopicDynamicActivity topic = openTopic();
		allStarted();
		// When logged out, join only opens the login screen.
		topic.findViewById(R.id.btn_join).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginComplete(9, "我");
		topic.findViewById(R.id.btn_join).performClick();
		// Once logged in, join shows the chooser popup; its album choice starts the album with an
		// empty list.
		PopupWindow chooser = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(chooser.isShowing());
		chooser.getContentView().findViewById(R.id.ll_sel_album).performClick();
		Intent album = nextStarted();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		assertTrue(album.getStringArrayListExtra("dataList").isEmpty());

		// The picked list comes back as an EventBus event. The topic page then starts the share
		// screen with the topic title as info and the path followed by "default".
		PicListChangeEvent picked = new PicListChangeEvent();
		picked.dataList = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg"));
		EventBus.getDefault().post(picked);
		Intent share = nextStarted();
		assertEquals(DynamicShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("遛狗日记", share.getBundleExtra("intentData").getString("info"));
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "default"), share.getBundleExtra("intentData").getStringArrayList("data"));
	}

	@Test
	public void aFailedHeadShowsTheMessageAndLoadsNoPosts() throws Exception {
		// A result of "0" on the head is toasted, and the posts request is never sent.
		answer(HEAD, "{\"result\":\"0\",\"message\":\"话题已下线\"}");
		Bundle bundle = new Bundle();
		bundle.putString("id", "9");
		start(TopicDynamicActivity.class, intent(TopicDynamicActivity.class, bundle));
		assertEquals("话题已下线", toast());
		assertTrue(requests(POSTS).isEmpty());
	}
}
