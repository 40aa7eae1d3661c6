/*
 * Checks the curated list screens that the home feed opens: each test starts the home with stubbed
 * feed answers, opens one list by tapping its card on the 活动 tab or through the banner dialog,
 * then checks the parameters the list sent, the texts it shows and the screen each row starts.
 * Opening goes through jump(), which asserts the card started the expected activity and then
 * starts that activity itself from the captured intent. One test also checks that the home request
 * carries a banner time: "0" on the first load and the answer's bannerTime after the refresh
 * posted over EventBus. Logged-out tests send user id "0"; tests that log in as 7 send "7".
 */
package com.cn.calralor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.city.CityFirstLevelActivity;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.homepage.MoreCoursesActivity;
import com.cn.calralor.android.homepage.RecommendActsActivity;
import com.cn.calralor.android.homepage.RecommendGoodsActivity;
import com.cn.calralor.android.homepage.RecommendMerchantsActivity;
import com.cn.calralor.android.homepage.RecommendNewsActivity;
import com.cn.calralor.android.homepage.RecommendVediosActivity;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.event.RefreshHomePageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The curated lists that home items open by their jump types 72–78. */
public class CuratedListsTest extends HomeTestCase {

	/** The home feed, whose first module holds one card for each curated list. */
	private MainActivity home() throws IOException {
		// Both home endpoints are answered before MainActivity starts, since it asks for them
		// while starting, as the banner test's check on the first home request shows.
		answerStart("pet/pethome/470/home.html");
		answerStart("pet/homePara/471/paraList.html");
		return start(MainActivity.class);
	}

	/**
	 * On the home's 活动 tab (as the start command goes), taps the card and starts the screen its
	 * jump type opens, as the jump starts it.
	 */
	private <T extends Activity> T jump(String card, Class<T> screen) throws IOException {
		// Every call builds a new home with the same two answers, so each test begins from a fresh
		// MainActivity.
		MainActivity main = home();
		tapText(main.findViewById(R.id.list), "活动");
		settle();
		// the list scrolls the module under the pinned tabs
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		tapText(main.findViewById(R.id.list), card);
		Intent intent = nextStarted();
		// Checking the class before starting it makes a wrong jump type fail here with both class
		// names, not later as a missing view.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/**
	 * Returns the full class name, which the tests compare with Class.getName().
	 */
	private static String opened(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void aHomeModuleTitleOpensTheRecommendedPartiesWhoseItemOpensItsParty() throws IOException {
		answerStart("pet/recommendJuhui/list.html");
		// The home card 今日精选 is the one that leads to the recommended parties.
		RecommendActsActivity acts = jump("今日精选", RecommendActsActivity.class);
		Map<String, String> sent = requests("pet/recommendJuhui/list.html").get(0).params;
		// No login in this test, so the user id goes out as "0".
		assertEquals("0", sent.get("userId"));
		assertEquals("北京市", sent.get("cityName"));
		assertTrue(shownTexts(acts).contains("活动推荐"));
		List<String> rows = listTexts(acts.findViewById(R.id.list));
		assertTrue(rows.containsAll(Arrays.asList("带狗狗去海边露营", "官方", "报名中", "自驾", "金毛主题日", "北京朝阳公园")));
		tapText(acts.findViewById(R.id.list), "金毛主题日");
		Intent party = nextStarted();
		assertEquals(TravelPartyDetailActivity.class.getName(), opened(party));
		// The party id arrives as the String "33" under "id".
		assertEquals("33", party.getBundleExtra("intentData").getString("id"));
	}

	@Test
	public void aHomeBannerOpensTheListItsTypeNamesAndTheNextHomeRequestSendsTheBannerTime() throws IOException {
		// One banner of type 75 with empty picture and content, plus bannerTime 1500000000;
		// tapping this banner leads to the merchants list below.
		answer("pet/pethome/470/home.html", "{\"result\":\"1\",\"bannerTime\":1500000000,\"tagList\":[{\"id\":1,\"name\":\"推荐\"}],"
				+ "\"bannerList\":[{\"type\":75,\"name\":\"周末去哪儿\",\"photoSrc\":\"\",\"content\":\"\"}],"
				+ "\"calendar\":{\"id\":\"100395660\",\"day\":\"29\",\"templateId\":0}}");
		answerStart("pet/homePara/471/paraList.html");
		MainActivity main = start(MainActivity.class);
		// With no banner time known yet, the first home request sends "0".
		assertEquals("0", requests("pet/pethome/470/home.html").get(0).params.get("bannerTime"));

		// The banner dialog is the showing dialog that holds vp_banner_main; the loop keeps the
		// last such one. If none is found, banner stays null and the next line throws.
		Dialog banner = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.vp_banner_main) != null) {
				banner = shown;
			}
		}
		ViewPager pages = (ViewPager) banner.findViewById(R.id.vp_banner_main);
		// Tapping the first banner page closes the dialog before the merchants list is started.
		tap(pages.getChildAt(0));
		assertFalse(banner.isShowing());
		assertEquals(RecommendMerchantsActivity.class.getName(), opened(nextStarted()));

		// The refresh event makes the home ask again; settle lets that second request go out, and
		// it carries the bannerTime from the first answer, 1500000000, as a String.
		EventBus.getDefault().post(new RefreshHomePageEvent());
		settle();
		assertEquals("1500000000", requests("pet/pethome/470/home.html").get(1).params.get("bannerTime"));
		assertTrue(main.findViewById(R.id.list).isShown());
	}

	@Test
	public void recommendedGoodsShowThePetsGoodsAndSwitchPets() throws IOException {
		answerStart("pet/recommendGoods/list.html");
		answerStart("pet/recommendGoods/petlist.html");
		// Logging in as 7 is what makes the goods list send userId "7".
		login(7, "小白");
		RecommendGoodsActivity goods = jump("为狗狗挑好物", RecommendGoodsActivity.class);

		// The first pet list request sends petId "0"; the first pet, 豆豆, is shown, and 球球 is not
		// until it is picked.
		assertEquals("0", requests("pet/recommendGoods/petlist.html").get(0).params.get("petId"));
		assertEquals("7", requests("pet/recommendGoods/list.html").get(0).params.get("userId"));
		List<String> texts = shownTexts(goods);
		assertTrue(texts.containsAll(Arrays.asList("商品推荐", "豆豆", "幼犬磨牙棒", "豆豆适用", "大家都在买", "天然狗粮 2kg", "￥99.00")));
		assertFalse(texts.contains("球球"));

		// Picking 球球 from the opened pet picker sends a second petlist request with petId "52",
		// puts 球球 in the title and hides the picker.
		tap(goods.findViewById(R.id.iv_sel_pet));
		tapText(goods.findViewById(R.id.ll_pets), "球球");
		settle();
		assertEquals("52", requests("pet/recommendGoods/petlist.html").get(1).params.get("petId"));
		assertEquals("球球", ((TextView) goods.findViewById(R.id.tv_pet_title)).getText().toString());
		assertFalse(goods.findViewById(R.id.ll_pets_root).isShown());

		// The general list rv_recommend opens goods by id: 反光牵引绳 starts the detail with "302".
		tapText(goods.findViewById(R.id.rv_recommend), "反光牵引绳");
		Intent detail = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), opened(detail));
		assertEquals("302", detail.getBundleExtra("intentData").getString("id"));
	}

	@Test
	public void withoutPetsTheRecommendedGoodsHaveNoPetSection() throws IOException {
		answerStart("pet/recommendGoods/list.html");
		// With an empty petList and goodsList both the pet title and the pet list hide, while
		// goods from list.html still show.
		answer("pet/recommendGoods/petlist.html", "{\"result\":\"1\",\"petList\":[],\"goodsList\":[]}");
		RecommendGoodsActivity goods = jump("为狗狗挑好物", RecommendGoodsActivity.class);

		assertFalse(goods.findViewById(R.id.rl_pet_title).isShown());
		assertFalse(goods.findViewById(R.id.rv_pet_recommend).isShown());
		assertTrue(shownTexts(goods).contains("天然狗粮 2kg"));
	}

	@Test
	public void recommendedMerchantsComeInTitledGroups() throws IOException {
		answerStart("pet/recommendMerchant/list.html");
		// The home card 狗狗乐园咖啡 opens this list; the same name appears again as one of its
		// merchants.
		RecommendMerchantsActivity merchants = jump("狗狗乐园咖啡", RecommendMerchantsActivity.class);

		Map<String, String> sent = requests("pet/recommendMerchant/list.html").get(0).params;
		assertEquals("北京市", sent.get("cityName"));
		List<String> rows = listTexts(merchants.findViewById(R.id.list));
		// Group titles and merchants share one list; a merchant without a price shows "￥暂无", one
		// with a price shows it per person, as in "120.0元/人".
		assertTrue(rows.containsAll(Arrays.asList("宠物餐厅", "带狗狗一起吃饭", "汪星人宠物餐厅", "本周推荐", "2.35km",
				"狗狗乐园咖啡", "￥暂无", "洗护美容", "萌宠洗护中心", "120.0元/人")));
		tapText(merchants.findViewById(R.id.list), "萌宠洗护中心");
		Intent detail = nextStarted();
		assertEquals(MerchantDetailActivity.class.getName(), opened(detail));
		// Merchant ids travel under "data" rather than "id", unlike parties and goods.
		assertEquals("23", detail.getBundleExtra("intentData").getString("data"));
	}

	@Test
	public void recommendedNewsOpenByTheirKind() throws IOException {
		answerStart("pet/recommendInformation/list.html");
		RecommendNewsActivity news = jump("养宠资讯", RecommendNewsActivity.class);
		View list = news.findViewById(R.id.list);
		assertTrue(shownTexts(news).contains("资讯推荐"));
		assertTrue(listTexts(list).containsAll(Arrays.asList("狗狗夏季防暑指南", "博文", "夏季", "和狗狗自驾川西的十天", "北京")));

		// Each news row opens by its kind: a blog post in WebUrlActivity, a travel note in
		// TravelsDetailActivity, a city in CityFirstLevelActivity.
		tapText(list, "狗狗夏季防暑指南");
		assertEquals(WebUrlActivity.class.getName(), opened(nextStarted()));
		tapText(list, "和狗狗自驾川西的十天");
		assertEquals(TravelsDetailActivity.class.getName(), opened(nextStarted()));
		tapText(list, "北京");
		Intent city = nextStarted();
		assertEquals(CityFirstLevelActivity.class.getName(), opened(city));
		// The city id is an int, not a String like the other ids.
		assertEquals(1, city.getBundleExtra("intentData").getInt("id"));
	}

	@Test
	public void recommendedCoursesOpenByTheirTypeAndLeadToAllCoursesAndMine() throws IOException {
		answerStart("pet/recommendVideo/list.html");
		login(7, "小白");
		RecommendVediosActivity courses = jump("狗狗洗澡那些事", RecommendVediosActivity.class);
		// The recommended list is asked for with recommend "1".
		assertEquals("1", requests("pet/recommendVideo/list.html").get(0).params.get("recommend"));
		View grid = courses.findViewById(R.id.list);
		assertTrue(shownTexts(courses).containsAll(Arrays.asList("课程订阅", "我的订阅")));
		assertTrue(listTexts(grid).containsAll(Arrays.asList("推荐课程", "全部课程",
				"三分钟教会狗狗坐下", "金牌训犬师", "￥19.9", "狗狗洗澡那些事")));

		tapText(grid, "三分钟教会狗狗坐下");
		Intent course = nextStarted();
		assertEquals(CourseDetailActivity.class.getName(), opened(course));
		// Course ids are ints: this course opens with 8.
		assertEquals(8, course.getBundleExtra("intentData").getInt("id"));
		tapText(grid, "狗狗洗澡那些事");
		assertEquals(SubscribeDetailActivity.class.getName(), opened(nextStarted()));
		// The title's right text opens the user's own subscriptions.
		tap(courses.findViewById(R.id.title_right_tv));
		assertEquals(MyCoursesActivity.class.getName(), opened(nextStarted()));

		// The 全部课程 header opens MoreCoursesActivity, whose start sends a second request to the
		// same endpoint, for page "1" and user "7".
		tapText(grid, "全部课程");
		Intent all = nextStarted();
		assertEquals(MoreCoursesActivity.class.getName(), opened(all));
		MoreCoursesActivity more = start(MoreCoursesActivity.class, all);
		Map<String, String> page = requests("pet/recommendVideo/list.html").get(1).params;
		assertEquals("1", page.get("curPage"));
		assertEquals("7", page.get("userId"));
		assertTrue(shownTexts(more).contains("课程订阅"));
		assertTrue(listTexts(more.findViewById(R.id.list)).containsAll(Arrays.asList("三分钟教会狗狗坐下", "狗狗洗澡那些事")));
	}

	@Test
	public void aRecommendedCourseCardShowsItsNameUnderThePictureAndItsTeacherOnIt() throws IOException {
		answerStart("pet/recommendVideo/list.html");
		RecommendVediosActivity courses = jump("狗狗洗澡那些事", RecommendVediosActivity.class);
		View grid = courses.findViewById(R.id.list);
		listTexts(grid);
		// Name and teacher are told apart by view id: the course name sits in tv_name and the
		// teacher in tv_teacher_name.
		assertEquals(R.id.tv_name, find(grid, "三分钟教会狗狗坐下").getId());
		assertEquals(R.id.tv_teacher_name, find(grid, "训犬师小王").getId());
	}
}
