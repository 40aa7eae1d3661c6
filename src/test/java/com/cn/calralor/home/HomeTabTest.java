/*
 * Drives MainActivity's home tab against canned server answers and checks both sides of each
 * exchange: the parameters the app sent, read back through requests(path), and the texts and
 * screens that follow. Every test registers its answers first, then starts or taps, then settles
 * so that pending requests and posted work finish before it asserts. Feed rows are found by
 * scrolling the pull-to-refresh list until an attached, shown child holds the wanted text. Tests
 * that need a user call login before the tap that requires it. Screens opened by a tap are checked
 * through nextStarted, and popups through latestPopup.
 */
package com.cn.calralor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.homepage.EditHomeTextColorActivity;
import com.cn.calralor.android.homepage.HomeSearchActivity;
import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.android.homepage.fragment.HomePageFragment_New;
import com.cn.calralor.android.homepage.entity.HomeCalendar;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.register.SingleEditTextActivity;
import com.cn.calralor.dialog.ShieldHomeRecommendPop;
import com.cn.calralor.view.refresh.PullToRefreshObservableListView;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The home tab's calendar card and recommendation feed, started as MainActivity starts it. */
public class HomeTabTest extends HomeTestCase {

	/**
	 * Path of the calendar card's request; startHome answers it from the start data.
	 */
	private static final String HOME = "pet/pethome/470/home.html";
	/**
	 * Path of every feed page request; each tab switch, filter or sort sends one more, so
	 * requests(FEED).get(n) is the (n+1)-th page asked for.
	 */
	private static final String FEED = "pet/homePara/471/paraList.html";
	/**
	 * Minimal success reply given to the write requests (collect, shield, calendar change) so the
	 * app goes on as if they succeeded.
	 */
	private static final String OK = "{\"result\":\"1\"}";

	/**
	 * Both answers are queued before the activity starts because the home tab asks for the
	 * calendar and the first feed page while MainActivity is set up.
	 */
	private MainActivity startHome() throws IOException {
		answerStart(HOME);
		answerStart(FEED);
		return start(MainActivity.class);
	}

	/**
	 * Scrolling and row lookups work on the ListView inside the pull-to-refresh wrapper, not on
	 * the wrapper itself.
	 */
	private static ListView feed(Activity main) {
		return ((PullToRefreshObservableListView) main.findViewById(R.id.list)).getRefreshableView();
	}

	/** Scrolls the feed to the row that shows the text and returns that row. */
	private View row(Activity main, String text) {
		ListView list = feed(main);
		// Scrolls one position at a time from 1 and after each scroll checks only the children now
		// attached, since a ListView keeps no views for rows off screen.
		for (int i = 1; i < list.getCount(); i++) {
			scrollTo(list, i);
			for (int c = 0; c < list.getChildCount(); c++) {
				View child = list.getChildAt(c);
				// isShown passes over attached children that are hidden, so a view with the same
				// text that cannot be seen is not returned.
				if (child.isShown() && shownTexts(child).contains(text)) {
					return child;
				}
			}
		}
		// Reaching the end of the list without a match fails the test instead of returning null.
		throw new AssertionError("no feed row shows " + text);
	}

	@Test
	public void homeTabShowsTheDaysCalendarAndTheFirstTabsFeed() throws IOException {
		MainActivity main = startHome();

		// With nobody logged in the calendar request goes with user id 0 and the city 北京市.
		Map<String, String> home = requests(HOME).get(0).params;
		assertEquals("北京市", home.get("city"));
		assertEquals("0", home.get("userId"));
		Map<String, String> list = requests(FEED).get(0).params;
		// The first tab asks for type 1, page 1.
		assertEquals("1", list.get("type"));
		assertEquals("1", list.get("curPage"));
		List<String> texts = shownTexts(main);
		assertTrue(texts.containsAll(Arrays.asList("29", "星期五", "2016/07", "大暑", "添加我的狗狗",
				"30℃", "优", "42", "适宜遛狗", "75", "推荐", "订阅", "活动", "商家")));

		// the nested list titled by the server, a merchant with its distance rounded half up, goods at its price
		List<String> picks = shownTexts(row(main, "今日精选"));
		// The expected texts fix the formats: a distance with two decimals and km, and ￥暂无 where
		// an item has no price.
		assertTrue(picks.containsAll(Arrays.asList("狗狗乐园咖啡", "￥暂无", "5.10km", "狗狗洗澡那些事", "柯基妈妈")));
		List<String> merchant = shownTexts(row(main, "汪星人宠物餐厅"));
		// A merchant row shows its distance, a per-person price with one decimal plus 元/人, and the
		// accepted dog size.
		assertTrue(merchant.containsAll(Arrays.asList("2.35km", "68.0元/人", "接受：大型犬")));
		// A goods row shows its price after ￥ with one decimal.
		assertTrue(shownTexts(row(main, "天然狗粮 2kg")).contains("￥99.0"));
	}

	@Test
	public void aFeedRowOfAnUnknownTypeIsPassedOverAndTheFeedScrollsOn() throws IOException {
		answerStart(HOME);
		// One nested row (paraType 14) holding a single merchant entry; it is used three times so
		// the list has rows enough to recycle views.
		String picks = "{\"paraType\":14,\"type\":76,\"title\":\"今日精选\",\"paraList\":[{\"paraType\":2,\"type\":75,\"id\":22,"
				+ "\"merchantName\":\"狗狗乐园咖啡\",\"merchantDistance\":\"5.1\"}]}";
		// The first row has paraType 20 and type -1; the test passes if binding skips it without
		// throwing and the rows after it still show.
		answer(FEED, "{\"result\":\"1\",\"pageTotal\":1,\"paraList\":[{\"paraType\":20,\"type\":-1}," + picks + "," + picks + "," + picks + "]}");
		MainActivity main = start(MainActivity.class);
		ListView list = feed(main);
		// each row comes on screen in turn, and the rows scrolled past are kept for reuse
		for (int i = 1; i < list.getCount(); i++) {
			scrollTo(list, i);
		}
		// After the last scroll, a row built from a reused view must still show the merchant name.
		assertTrue(shownTexts(list).contains("狗狗乐园咖啡"));
	}

	@Test
	public void aTabFilterAndSortAreSentWithTheListRequest() throws IOException {
		MainActivity main = startHome();
		View header = main.findViewById(R.id.rl_head_tab2).getRootView();

		// Tab 2 sends the second feed request, with type 2, and shows the sub-type bar.
		tap(main.findViewById(R.id.rl_head_tab2));
		settle();
		assertEquals("2", requests(FEED).get(1).params.get("type"));
		assertTrue(main.findViewById(R.id.ll_sub_types_head).isShown());

		// Picking the first sub-type sends a third request with paraOne 1.
		tap(main.findViewById(R.id.tv_para_1_head));
		settle();
		assertEquals("1", requests(FEED).get(2).params.get("paraOne"));

		// Opening the sort menu sends nothing; picking the third sort sends request 3 with sort 3
		// while paraOne stays 1, relabels the sort header and closes the menu.
		tap(main.findViewById(R.id.ll_para_sort_head));
		tap(main.findViewById(R.id.tv_sort_3));
		settle();
		Map<String, String> sorted = requests(FEED).get(3).params;
		assertEquals("3", sorted.get("sort"));
		assertEquals("1", sorted.get("paraOne"));
		assertEquals("热度最高", ((TextView) main.findViewById(R.id.tv_para_sort_head)).getText().toString());
		assertFalse(main.findViewById(R.id.ll_sort_types).isShown());

		// back on the first tab: its own type, filters hidden
		tap(main.findViewById(R.id.rl_head_tab1));
		settle();
		assertEquals("1", requests(FEED).get(4).params.get("type"));
		assertFalse(main.findViewById(R.id.ll_sub_types_head).isShown());
		assertNotNull(header);
	}

	@Test
	public void anEmptyFirstPageShowsThePlaceholderRow() throws IOException {
		answerStart(HOME);
		// pageTotal 0 and an empty list make the feed show one placeholder row.
		answer(FEED, "{\"result\":\"1\",\"pageTotal\":0,\"paraList\":[]}");
		MainActivity main = start(MainActivity.class);

		// size() == 1 checks that the placeholder row holds nothing but its message.
		assertTrue(shownTexts(row(main, "暂时没有内容，换个频道看看吧~")).size() == 1);
	}

	@Test
	public void collectingAnArticleAndASubscriptionNeedsALoginThenTogglesTheirState() throws IOException {
		MainActivity main = startHome();
		// Without a login the collect button opens the login screen.
		tap(row(main, "夏天给狗狗剃毛好不好？").findViewById(R.id.tv_collect));
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The row is looked up again after login because row() scrolls the list and the view held
		// earlier may have been reused.
		login(7, "小白");
		// All three collect answers are queued before any tap, since each tap sends its request at
		// once and settle waits for it.
		answer("pet/newsCollect/addCollectService.html", OK);
		answer("pet/newsCollect/cancelCollectService.html", OK);
		answer("pet/videoCollect/collect.html", OK);
		TextView collect = (TextView) row(main, "夏天给狗狗剃毛好不好？").findViewById(R.id.tv_collect);
		tap(collect);
		settle();
		// The article goes as newsId 12 with the logged-in user id 7.
		Map<String, String> add = requests("pet/newsCollect/addCollectService.html").get(0).params;
		assertEquals("7", add.get("userId"));
		assertEquals("12", add.get("newsId"));
		assertEquals("已收藏", collect.getText().toString());

		// A second tap on a collected article uses the cancel path, and the label follows the
		// state back to 收藏.
		tap(collect);
		settle();
		assertEquals("12", requests("pet/newsCollect/cancelCollectService.html").get(0).params.get("newsId"));
		assertEquals("收藏", collect.getText().toString());

		// a subscription already collected: one request toggles it
		TextView course = (TextView) row(main, "三分钟教会狗狗坐下").findViewById(R.id.tv_collect);
		assertEquals("已收藏", course.getText().toString());
		tap(course);
		settle();
		// Subscriptions use one path for both directions, keyed by videoId.
		assertEquals("8", requests("pet/videoCollect/collect.html").get(0).params.get("videoId"));
		assertEquals("收藏", course.getText().toString());
	}

	@Test
	public void shieldingARowSendsTheChosenReasonAndDropsTheRow() throws IOException {
		MainActivity main = startHome();
		login(7, "小白");
		answer("pet/recommendShieldRecord/commit.html", OK);
		// The row's close icon opens the shield popup with its list of reasons.
		tap(row(main, "汪星人宠物餐厅").findViewById(R.id.iv_close_bottom));

		PopupWindow pop = latestPopup();
		assertTrue(pop.isShowing());
		RecyclerView reasons = (RecyclerView) pop.getContentView().findViewById(R.id.recycler_view);
		// Without this layout pass the RecyclerView has no children and getChildAt(0) would be
		// null.
		layout(pop.getContentView());
		assertEquals("不感兴趣", ((TextView) reasons.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
		// One tap on a reason both sends the shield request and closes the popup.
		tap(reasons.getChildAt(0));
		settle();

		Map<String, String> shield = requests("pet/recommendShieldRecord/commit.html").get(0).params;
		assertEquals("21", shield.get("paraId"));
		assertEquals("1", shield.get("shieldId"));
		assertEquals("7", shield.get("userId"));
		assertFalse(pop.isShowing());
		// Each adapter item is serialised with fastjson and searched for the merchant name, so the
		// row must be gone from the data and not only from the screen.
		for (int i = 0; i < feed(main).getAdapter().getCount(); i++) {
			Object item = feed(main).getAdapter().getItem(i);
			assertFalse(item != null && JSON.toJSONString(item).contains("汪星人宠物餐厅"));
		}
	}

	@Test
	public void theShieldPopupDimsTheScreenOnlyWhileShown() throws IOException {
		MainActivity main = startHome();
		// Built here with an empty reason list, since only show and dismiss matter to this check.
		ShieldHomeRecommendPop pop = new ShieldHomeRecommendPop(main, main.findViewById(R.id.list), new ArrayList<HomeJumpBean>());
		assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
		pop.show();
		// Showing sets the activity window's alpha to 0.6 and dismissing sets it back to 1; the
		// tolerance is zero.
		assertEquals(0.6f, main.getWindow().getAttributes().alpha, 0f);
		pop.dismiss();
		assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void theSectionedHomePagesBottomListShowsTheDealsInProgress() throws IOException {
		MainActivity main = startHome();
		// Answered after MainActivity starts but before the fragment is added, because adding it
		// is what sends these requests.
		answer("pet/pethome/homeService.html", "{\"result\":\"1\",\"homeIndexList\":[],\"bottomList\":[{\"id\":3,\"name\":\"狗粮礼包\"}]}");
		// The purchase list is answered from the courses start folder, not from home.
		answerFromStart("courses", "pet/eSubject/buyListService.html");
		HomePageFragment_New home = new HomePageFragment_New();
		// commitNow attaches the fragment synchronously, so its requests are under way when settle
		// runs.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		settle();
		// an empty index list gives no index entry
		assertNull(home.getHomeIndexData());

		// The purchase list is asked for with type 2.
		assertEquals("2", requests("pet/eSubject/buyListService.html").get(0).params.get("type"));
		View recommend = main.findViewById(R.id.fl_recommend);
		// fl_recommend is laid out by hand so its rows exist before their texts are read.
		layout(recommend);
		assertTrue(shownTexts(recommend).containsAll(Arrays.asList("狗粮礼包", "抢购中", "宠物洗澡券")));
	}

	@Test
	public void aVideoRowWithoutAJumpTypeOnlyPlaysAndSharesItsSubscription() throws IOException {
		MainActivity main = startHome();
		View video = row(main, "给狗狗洗澡的五个步骤");
		assertTrue(shownTexts(video).containsAll(Arrays.asList("05:40", "水温、浴液、吹干，一次讲清", "柯基妈妈")));

		// The row has no jump type, so a tap starts no screen and nextStarted returns null.
		tap(video);
		assertEquals(null, nextStarted());
		// The share icon still opens the share popup.
		tap(video.findViewById(R.id.iv_share));
		assertTrue(latestPopup().isShowing());
		assertTrue(shownTexts(latestPopup().getContentView()).contains("朋友圈"));
	}

	@Test
	public void theSloganIsEditedOnItsOwnScreenAndSavedToTheCalendar() throws IOException {
		MainActivity main = startHome();
		// Editing the slogan requires a login first.
		tap(main.findViewById(R.id.iv_edit));
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		login(7, "小白");
		answer("pet/calendar/changeCalendar.html", OK);
		// Tapping the slogan opens SingleEditTextActivity rather than editing in place.
		tap(main.findViewById(R.id.et_slogan));
		Intent edit = nextStarted();
		assertEquals(SingleEditTextActivity.class.getName(), edit.getComponent().getClassName());

		// The edit screen's answer is fed back as if it had finished, with the new text under the
		// extra key data.
		shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("data", "今天也要出去玩"));
		settle();
		// The new text is sent with the calendar's id and also shown in the slogan.
		Map<String, String> sent = requests("pet/calendar/changeCalendar.html").get(0).params;
		assertEquals("100395660", sent.get("calendarId"));
		assertEquals("今天也要出去玩", sent.get("userText"));
		assertEquals("今天也要出去玩", ((TextView) main.findViewById(R.id.et_slogan)).getText().toString());
	}

	@Test
	public void aColourTemplatePickedOnItsScreenIsSavedAndRecoloursTheCard() throws IOException {
		MainActivity main = startHome();
		login(7, "小白");
		// The camera icon opens a menu offering album, camera and colour template.
		tap(main.findViewById(R.id.iv_camera));
		PopupWindow menu = latestPopup();
		assertTrue(shownTexts(menu.getContentView()).containsAll(Arrays.asList("从相册选择", "拍照", "日历配色")));
		tap(menu.getContentView().findViewById(R.id.ll_color));
		Intent pick = nextStarted();
		assertEquals(EditHomeTextColorActivity.class.getName(), pick.getComponent().getClassName());

		answer("pet/calendar/changeCalendar.html", OK);
		// The picker starts with the intent MainActivity sent, so it reads the calendar passed in
		// that intent.
		EditHomeTextColorActivity colours = start(EditHomeTextColorActivity.class, pick);
		assertTrue(shownTexts(colours).containsAll(Arrays.asList("29", "#添加我的狗狗#")));
		// On opening, the check mark is on the second template.
		assertTrue(colours.findViewById(R.id.iv_check_2).isShown());
		tap(colours.findViewById(R.id.ll_check_3));
		assertTrue(colours.findViewById(R.id.iv_check_3).isShown());
		// Next saves templateId 3 to the server, then finishes with type 3 in its result.
		tap(colours.findViewById(R.id.tv_next));
		settle();
		assertEquals("3", requests("pet/calendar/changeCalendar.html").get(0).params.get("templateId"));
		assertTrue(colours.isFinishing());
		Intent result = shadowOf(colours).getResultIntent();
		assertEquals(3, result.getIntExtra("type", 0));

		// Handing that result back recolours the card: the slogan to #930000 and the day number to
		// white.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals(Color.parseColor("#930000"), ((TextView) main.findViewById(R.id.et_slogan)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tv_calendar_day)).getCurrentTextColor());
		// The calendar handed to the picker is a JSON string under data inside the intentData
		// bundle.
		HomeCalendar sent = JSON.parseObject(pick.getBundleExtra("intentData").getString("data"), HomeCalendar.class);
		assertEquals("100395660", sent.id);
	}

	@Test
	public void aPictureFromTheAlbumIsUploadedAndBecomesTheCalendarsBackground() throws IOException {
		MainActivity main = startHome();
		login(7, "小白");
		answer("pet/calendar/changeCalendar.html", OK);
		tap(main.findViewById(R.id.iv_camera));
		tap(latestPopup().getContentView().findViewById(R.id.ll_album));
		Intent pick = nextStarted();
		assertEquals(NewSelPhotosActivity.class.getName(), pick.getComponent().getClassName());

		File picture = data.newFile("walk.jpg");
		ArrayList<String> picked = new ArrayList<>(Collections.singletonList(picture.getPath()));
		// The photo picker's result carries the picked paths under key_result_items.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_result_items", picked));
		// The upload runs off the main thread, so the test waits until the calendar change has
		// been sent.
		assertTrue(waitFor(() -> requests("pet/calendar/changeCalendar.html").size() > 0));
		settle();
		Map<String, String> sent = requests("pet/calendar/changeCalendar.html").get(0).params;
		assertEquals("100395660", sent.get("calendarId"));
		// The picture path must contain user id 7, then 14 digits, _0 and .jpg; on failure the
		// message shows the value actually sent.
		assertTrue(sent.get("calendarPic"), sent.get("calendarPic").matches("http://cdn\\.example/dogwhere/dwhm/7/images/\\d{14}_0\\.jpg"));
	}

	@Test
	public void sharingTheCalendarAsksForItsImageAndOffersTheShareMenu() throws IOException {
		MainActivity main = startHome();
		// An empty shareUrl is enough for the share menu to appear.
		answer("pet/calendar/share.html", "{\"result\":\"1\",\"shareUrl\":\"\"}");
		tap(main.findViewById(R.id.iv_share));
		settle();

		// The share request names the calendar under id.
		assertEquals("100395660", requests("pet/calendar/share.html").get(0).params.get("id"));
		PopupWindow share = latestPopup();
		assertTrue(share.isShowing());
		assertTrue(shownTexts(share.getContentView()).containsAll(Arrays.asList("微信好友", "朋友圈", "新浪微博")));
	}

	@Test
	public void thePetCardOpensLoginThenTheScreenItsTypeNames() throws IOException {
		MainActivity main = startHome();
		// Without a login the pet card opens the login screen.
		tap(main.findViewById(R.id.vf_dogs));
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		login(7, "小白");
		tap(main.findViewById(R.id.vf_dogs));
		// Once logged in, the same tap opens AddPetStep1Activity.
		assertEquals(AddPetStep1Activity.class.getName(), nextStarted().getComponent().getClassName());

		tap(main.findViewById(R.id.view_search));
		assertEquals(HomeSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
