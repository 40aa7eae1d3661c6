/*
 * Covers another user's page (profile, dogs and four tabs of posts, calendars, travel notes and
 * videos) together with follow, report, block and cover change, and also the follows and fans
 * lists. openUser registers replies for the five paths the page uses and starts it with the user
 * id as an int. Requests go to the viewed user's id while actions carry the logged-in id, so most
 * tests log in as 9 and view user 5. Viewing one's own page hides the follow, message and dog
 * views and offers a new cover instead.
 */
package com.cn.calralor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.me.AttentActivity;
import com.cn.calralor.android.me.FansActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.entity.UserDynamic;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.XRecyclerView;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** A user's page with their posts, calendars, travel notes and courses; follow, report, block; my follows and fans. */
public class UserPageTest extends CommunityCase {

	/**
	 * One reply feeds the profile, the pets, the tab counts and the first page of posts.
	 */
	private static final String POSTS = "pet/dynamic/dynamicListByHostTFZService.html";

	/**
	 * The counts mix strings and numbers, and both kinds are shown with their tab labels.
	 */
	private UserDynamicActivity openUser(int id) throws Exception {
		answer(POSTS, "{\"result\":\"1\",\"pageTotal\":1,\"statusCount\":\"2\",\"calendarCount\":1,\"travelsCount\":\"1\",\"videoCount\":\"0\","
				+ "\"userList\":[{\"id\":5,\"name\":\"小白\",\"sex\":1,\"level\":12,\"memberName\":\"认证达人\",\"followed\":0}],"
				+ "\"petList\":[{\"name\":\"豆豆\",\"sex\":0,\"age\":\"2岁\",\"bloodLine\":\"柯基\"},{\"name\":\"花花\",\"sex\":1,\"age\":\"\",\"bloodLine\":\"柴犬\"}],"
				+ "\"statusList\":[{\"id\":11,\"content\":\"公园真大\",\"dynamicDate\":1500000000000,\"photo320\":[\"http://img.example/a_s.jpg\"]},"
				+ "{\"id\":12,\"content\":\"\",\"dynamicDate\":1499000000000,\"videoPicture\":\"http://img.example/v.jpg\",\"photo320\":[]}]}");
		answer("pet/calendar/ym.html", "{\"result\":\"1\",\"ymList\":[\"2017-07\",\"2017-06\"]}");
		answer("pet/calendar/list.html", "{\"result\":\"1\",\"calendarList\":[{\"id\":\"100\",\"day\":\"14\",\"month\":\"07\",\"year\":\"2017\","
				+ "\"week\":\"星期五\",\"lunar\":\"廿一\",\"solarTerms\":\"\",\"templateId\":2}]}");
		answer("pet/travels/travelsListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"releaseCount\":\"1\","
				+ "\"travelsList\":[{\"id\":41,\"userId\":5,\"title\":\"带豆豆去海边\",\"browseCount\":\"9\"}]}");
		answer("pet/video/470/mineFoot.html", "{\"result\":\"1\",\"pageTotal\":1,\"videoList\":[]}");
		Bundle bundle = new Bundle();
		bundle.putInt("data", id);
		return start(UserDynamicActivity.class, intent(UserDynamicActivity.class, bundle));
	}

	@Test
	public void showsTheUserTheirDogsAndTheFourTabs() throws Exception {
		loginComplete(9, "我");
		UserDynamicActivity page = openUser(5);

		// All four tab requests carry the viewed user's id, 5, not the logged-in 9.
		assertEquals("5", requests(POSTS).get(0).params.get("userId"));
		assertEquals("5", requests("pet/calendar/ym.html").get(0).params.get("userId"));
		assertEquals("5", requests("pet/travels/travelsListService.html").get(0).params.get("userId"));
		assertEquals("5", requests("pet/video/470/mineFoot.html").get(0).params.get("userId"));
		List<String> texts = shownTexts(page);
		// A dog's age and breed are joined by two spaces. The second dog has an empty age.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小白", "Lv.12", "认证达人", "关注", "私信",
				"豆豆", "2岁  柯基", "花花", "动态2", "日历1", "游记1", "订阅0", "07.14", "公园真大")));

		// The calendar tab asks for the first month in ymList and lists every month.
		page.findViewById(R.id.rl_tab2).performClick();
		settle();
		assertEquals("2017-07", requests("pet/calendar/list.html").get(0).params.get("ym"));
		assertTrue(shownTexts(page).containsAll(Arrays.asList("2017-07", "2017-06", "14", "星期五", "2017/07", "廿一")));
		// The travel tab shows its notes and moves the underline from tab 1 to tab 3.
		page.findViewById(R.id.rl_tab3).performClick();
		settle();
		assertTrue(shownTexts(page).contains("带豆豆去海边"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.line_tab3).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.line_tab1).getVisibility());

		page.findViewById(R.id.rl_tab1).performClick();
		allStarted();
		((View) textView(page.findViewById(R.id.viewpager), "公园真大").getParent()).performClick();
		Intent detail = nextStarted();
		assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getBundleExtra("intentData").getInt("data"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPostKeepsTheFractionsOfItsPlace() throws Exception {
		loginComplete(9, "我");
		// The coordinates have fractional parts, which the test expects to keep.
		answer(POSTS, "{\"result\":\"1\",\"pageTotal\":1,\"userList\":[{\"id\":5,\"name\":\"小白\"}],"
				+ "\"statusList\":[{\"id\":11,\"content\":\"公园真大\",\"dynamicDate\":1500000000000,"
				+ "\"longitude\":116.404,\"latitude\":39.915,\"address\":\"北京市东城区\",\"photo320\":[]}]}");
		Bundle bundle = new Bundle();
		bundle.putInt("data", 5);
		UserDynamicActivity page = start(UserDynamicActivity.class, intent(UserDynamicActivity.class, bundle));

		// the list shows its adapter wrapped (for its head and foot), so the posts are read from the adapter it was given
		XRecyclerView posts = find(page.findViewById(R.id.viewpager), XRecyclerView.class);
		// mAdapter is private, so it is read by reflection.
		Field given = XRecyclerView.class.getDeclaredField("mAdapter");
		given.setAccessible(true);
		UserDynamic post = ((BaseListAdapter<UserDynamic>) given.get(posts)).getDatas().get(0);
		assertEquals("公园真大", post.content);
		// A tolerance of 1e-9 means the whole fraction must survive parsing.
		assertEquals(116.404, post.longitude, 1e-9);
		assertEquals(39.915, post.latitude, 1e-9);
	}

	@Test
	public void followUnfollowReportAndBlockGoToTheServer() throws Exception {
		loginComplete(9, "我");
		answer("pet/follow/addFollowService.html", "{\"result\":\"1\"}");
		answer("pet/follow/cancelFollowService.html", "{\"result\":\"1\"}");
		answer("pet/user/userReportService.html", "{\"result\":\"1\"}");
		answer("pet/blackList/addBlackList.html", "{\"result\":\"1\"}");
		UserDynamicActivity page = openUser(5);

		// The first tap follows (followed was 0), and the second cancels. The label switches
		// between the followed and follow texts.
		page.findViewById(R.id.btv_attention).performClick();
		settle();
		assertEquals("9", requests("pet/follow/addFollowService.html").get(0).params.get("hostId"));
		assertEquals("5", requests("pet/follow/addFollowService.html").get(0).params.get("followId"));
		assertTrue(shownTexts(page).contains("已关注"));
		page.findViewById(R.id.btv_attention).performClick();
		settle();
		assertEquals(1, requests("pet/follow/cancelFollowService.html").size());
		assertTrue(shownTexts(page).contains("关注"));

		// The more menu leads to a report with a reason. The reason chosen is sent as content
		// together with type "2".
		page.findViewById(R.id.iv_more).performClick();
		chooseInDialog("举报");
		chooseInDialog("广告骚扰");
		java.util.Map<String, String> report = requests("pet/user/userReportService.html").get(0).params;
		assertEquals("5", report.get("reportUser"));
		assertEquals("广告骚扰", report.get("content"));
		assertEquals("2", report.get("type"));
		assertEquals("举报成功", toast());

		page.findViewById(R.id.iv_more).performClick();
		// Blocking needs the confirm dialog before its request is sent.
		chooseInDialog("加入黑名单");
		pressInDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("5", requests("pet/blackList/addBlackList.html").get(0).params.get("blackUserId"));
		assertEquals("添加黑名单成功", toast());
	}

	@Test
	public void myOwnPageHasNoFollowOrMessageAndOffersANewCover() throws Exception {
		// Logged in as the viewed user, the page hides follow, message and the dog list.
		loginComplete(5, "小白");
		UserDynamicActivity page = openUser(5);
		assertFalse(page.findViewById(R.id.btv_attention).isShown());
		assertFalse(page.findViewById(R.id.btv_send_msg).isShown());
		assertFalse(page.findViewById(R.id.ll_dogs).isShown());
		allStarted();
		// A jump with code 48 opens the logged-in user's own page, id 5.
		com.cn.calralor.android.PageJumpHelp.directJump(page, 48, "", false);
		Intent own = nextStarted();
		assertEquals(UserDynamicActivity.class.getName(), own.getComponent().getClassName());
		assertEquals("a server jump to the user page opens my own", 5, own.getBundleExtra("intentData").getInt("data"));
		// The update reply carries the new bgPic that the saved user is expected to take.
		answer("pet/user/updateUserInfo.html", "{\"result\":\"1\",\"userList\":[{\"id\":5,\"name\":\"小白\",\"bgPic\":\"http://cdn.example/bg.jpg\"}]}");
		java.io.File cover = data.newFile("cover.jpg");
		java.nio.file.Files.write(cover.toPath(), new byte[]{1, 2, 3});
		page.findViewById(R.id.iv_more).performClick();
		chooseInDialog("相册");
		// The picker returns the file path under "key_result_items".
		Intent picker = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
		org.robolectric.Shadows.shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK,
				new Intent().putExtra("key_result_items", new java.util.ArrayList<>(Arrays.asList(cover.getPath()))));
		// The cover is uploaded off the main thread, so the test polls for the update request.
		// bgPic is the uploaded address under user 5.
		assertTrue(waitFor(() -> !requests("pet/user/updateUserInfo.html").isEmpty()));
		java.util.Map<String, String> edit = requests("pet/user/updateUserInfo.html").get(0).params;
		assertEquals("5", edit.get("userId"));
		assertTrue(edit.get("bgPic"), edit.get("bgPic").matches("http://cdn.example/dogwhere/dwhm/5/images/.*\\.jpg"));
		settle();
		// The saved user takes bgPic from the server's reply, not from the uploaded address.
		assertEquals("http://cdn.example/bg.jpg",
				com.cn.calralor.MyApplication.getInstance().sharedPreferencesFactory.getUser().bgPic);
	}

	@Test
	public void myFollowsAndFansListUsersToUnfollowAndFollowBack() throws Exception {
		loginComplete(9, "我");
		// Both follows belong to host 9. An empty dogName shows no dog line.
		answer("pet/follow/followListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"followList\":["
				+ "{\"hostId\":9,\"followId\":5,\"userName\":\"小白\",\"dogName\":\"豆豆\"},{\"hostId\":9,\"followId\":6,\"userName\":\"阿黄\",\"dogName\":\"\"}]}");
		answer("pet/follow/cancelFollowService.html", "{\"result\":\"1\"}");
		AttentActivity follows = start(AttentActivity.class);
		assertTrue(shownTexts(follows).containsAll(Arrays.asList("关注", "小白", "狗狗:豆豆", "阿黄")));
		ListView list = ((PullToRefreshListView) follows.findViewById(R.id.list)).getRefreshableView();
		// Child 2 is the second follow, user 6. After confirming, the cancel request is sent and
		// the list reloads, so there are 2 list requests.
		list.getChildAt(2).findViewById(R.id.fans_attent).performClick();
		pressInDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("9", requests("pet/follow/cancelFollowService.html").get(0).params.get("hostId"));
		assertEquals("6", requests("pet/follow/cancelFollowService.html").get(0).params.get("followId"));
		assertEquals(2, requests("pet/follow/followListService.html").size());

		// The fans have type 1 and type 2; the follow-back tap below goes to the first fan, host
		// 7.
		answer("pet/follow/fansListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"followList\":["
				+ "{\"hostId\":7,\"followId\":9,\"type\":1,\"userName\":\"旺财\",\"dogName\":\"旺财\"},{\"hostId\":8,\"followId\":9,\"type\":2,\"userName\":\"来福\"}]}");
		answer("pet/follow/addFollowService.html", "{\"result\":\"1\"}");
		FansActivity fans = start(FansActivity.class);
		assertTrue(shownTexts(fans).containsAll(Arrays.asList("粉丝", "旺财", "狗狗:旺财", "来福")));
		list = ((PullToRefreshListView) fans.findViewById(R.id.list)).getRefreshableView();
		// Child 1 is the first fan. Following back sends followId 7, the fan's hostId.
		list.getChildAt(1).findViewById(R.id.fans_attent).performClick();
		settle();
		assertEquals("9", requests("pet/follow/addFollowService.html").get(0).params.get("hostId"));
		assertEquals("7", requests("pet/follow/addFollowService.html").get(0).params.get("followId"));
		assertEquals("关注成功", toast());
		allStarted();
		// Tapping the row at child 2 opens fan 8's page, with the id passed as an int.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(8, nextStarted().getBundleExtra("intentData").getInt("data"));
	}
}
