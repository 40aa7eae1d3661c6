/*
 * Runs the home search screen and its result screen against stubbed endpoints, one per result
 * kind, checking which endpoint each tab calls, with which key, page and user, and which screen a
 * tapped result starts. The result screen takes the key under "data" in "intentData" and opens on
 * the merchants tab; the other tabs ask for results only once their radio button is tapped.
 * results() starts that screen directly with a key, and page() finds one tab's fragment view to
 * read rows from and tap in. Further tests cover the keyboard search key, following and
 * unfollowing found users, reused user rows and empty results.
 */
package com.cn.calralor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.city.ArticlesDetailActivity;
import com.cn.calralor.android.homepage.HomeSearchActivity;
import com.cn.calralor.android.homepage.HomeSearchResultActivity;
import com.cn.calralor.android.homepage.fragment.HomeSearchContentResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchGoodsResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchMerchantResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchTravelResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchUserResFragment;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** The search opened from the home search bar, its keyword tags and its five result tabs. */
public class HomeSearchTest extends HomeTestCase {

	/**
	 * Endpoint paths of the five tabs; requests(path) gives the requests each received, in order.
	 */
	private static final String MERCHANTS = "pet/merchantChannel/merchantListService.html";
	private static final String GOODS = "pet/goods/goodsListFFZService.html";
	private static final String PARTIES = "pet/juhui/getJuhuiListService.html";
	private static final String USERS = "pet/userSearch/searchUserService.html";
	private static final String CONTENT = "pet/searchTmp/searchTmpService.html";

	private HomeSearchResultActivity results(String key) {
		Bundle data = new Bundle();
		// The result screen reads its key from "data"; "id" is passed as 0.
		data.putInt("id", 0);
		data.putString("data", key);
		return start(HomeSearchResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeSearchResultActivity.class).putExtra("intentData", data));
	}

	/** The result page of one tab. */
	private static View page(HomeSearchResultActivity results, Class<? extends Fragment> tab) {
		// Returns the view of the first fragment of the given class, failing with the tab's name
		// if that tab has no fragment.
		for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no page " + tab.getSimpleName());
	}

	private void answerResults() throws IOException {
		// Answers all five endpoints so whichever tabs the screen opens find an answer.
		for (String path : Arrays.asList(MERCHANTS, GOODS, PARTIES, USERS, CONTENT)) {
			answerStart(path);
		}
	}

	@Test
	public void aKeywordTagSearchesMerchantsFirst() throws IOException {
		answerStart("pet/search/searchHomeService.html");
		answerResults();
		HomeSearchActivity search = start(HomeSearchActivity.class);
		// The hot keywords are fetched once when the search screen starts.
		assertEquals(1, requests("pet/search/searchHomeService.html").size());
		assertTrue(shownTexts(search).containsAll(Arrays.asList("热门搜索", "狗狗餐厅", "海边露营", "牵引绳", "训犬")));

		tapText(search.getWindow().getDecorView(), "狗狗餐厅");
		Intent open = nextStarted();
		assertEquals(HomeSearchResultActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("狗狗餐厅", open.getBundleExtra("intentData").getString("data"));

		HomeSearchResultActivity results = start(HomeSearchResultActivity.class, open);
		Map<String, String> sent = requests(MERCHANTS).get(0).params;
		assertEquals("狗狗餐厅", sent.get("key"));
		// The merchants request goes out with type "3" and page "1"; goods get none because their
		// tab was never opened.
		assertEquals("3", sent.get("type"));
		assertEquals("1", sent.get("curPage"));
		assertEquals(0, requests(GOODS).size());
		assertTrue(shownTexts(results).contains("狗狗餐厅"));
		assertTrue(listTexts(page(results, HomeSearchMerchantResFragment.class)).containsAll(
				Arrays.asList("汪星人宠物餐厅", "￥68.0/人", "2.35km", "狗狗乐园咖啡", "￥暂无")));

		tapText(page(results, HomeSearchMerchantResFragment.class), "汪星人宠物餐厅");
		Intent merchant = nextStarted();
		assertEquals(MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
		// The merchant id goes under "data", here "21".
		assertEquals("21", merchant.getBundleExtra("intentData").getString("data"));
	}

	@Test
	public void aTypedKeyIsSearchedOnTheKeyboardsSearchKeyOnlyWhenNotEmpty() throws IOException {
		answerStart("pet/search/searchHomeService.html");
		HomeSearchActivity search = start(HomeSearchActivity.class);
		EditText field = (EditText) search.findViewById(R.id.et_search);

		// With an empty field the search key starts nothing.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(null, nextStarted());

		// The padding spaces are trimmed before the key is passed, so "牵引绳" arrives.
		field.setText(" 牵引绳 ");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent open = nextStarted();
		assertEquals("牵引绳", open.getBundleExtra("intentData").getString("data"));

		// cancelling on the result screen closes the search too
		HomeSearchResultActivity results = start(HomeSearchResultActivity.class, open);
		tap(results.findViewById(R.id.tv_cancel));
		assertTrue(results.isFinishing());
		// The result screen's code is delivered to the search screen by hand, which then finishes
		// as well.
		shadowOf(search).receiveResult(open, shadowOf(results).getResultCode(), null);
		assertTrue(search.isFinishing());
	}

	@Test
	public void eachTabSearchesItsKindWithTheSameKey() throws IOException {
		answerResults();
		login(7, "小白");
		HomeSearchResultActivity results = results("狗");

		// Switching to goods moves the underline from iv_line_1 to iv_line_2; the goods request
		// names its key "keyWord" rather than "key".
		tap(results.findViewById(R.id.rb_goods));
		settle();
		assertEquals("狗", requests(GOODS).get(0).params.get("keyWord"));
		assertTrue(results.findViewById(R.id.iv_line_2).isShown());
		assertFalse(results.findViewById(R.id.iv_line_1).isShown());
		View goods = page(results, HomeSearchGoodsResFragment.class);
		assertTrue(listTexts(goods).containsAll(Arrays.asList("天然狗粮 2kg", "￥99.0", "￥129.0", "包邮", "反光牵引绳")));
		tapText(goods, "天然狗粮 2kg");
		assertEquals(GoodsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

		tap(results.findViewById(R.id.rb_travel));
		settle();
		Map<String, String> parties = requests(PARTIES).get(0).params;
		assertEquals("狗", parties.get("key"));
		// The parties request also carries the logged-in user id.
		assertEquals("7", parties.get("userId"));
		View partyList = page(results, HomeSearchTravelResFragment.class);
		assertTrue(listTexts(partyList).containsAll(Arrays.asList("带狗狗去海边露营", "报名中", "自驾", "奥森公园狗友聚会")));
		tapText(partyList, "奥森公园狗友聚会");
		Intent party = nextStarted();
		assertEquals(TravelPartyDetailActivity.class.getName(), party.getComponent().getClassName());
		assertEquals("32", party.getBundleExtra("intentData").getString("id"));

		tap(results.findViewById(R.id.rb_content));
		settle();
		assertEquals("狗", requests(CONTENT).get(0).params.get("key"));
		View content = page(results, HomeSearchContentResFragment.class);
		// Content rows open by kind: an article starts ArticlesDetailActivity with id "12", a
		// travel note starts TravelsDetailActivity.
		tapText(content, "北京带狗友好公园指南");
		Intent article = nextStarted();
		assertEquals(ArticlesDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("12", article.getBundleExtra("intentData").getString("id"));
		tapText(content, "和狗狗自驾川西的十天");
		assertEquals(TravelsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

		// every tab asked once, and the merchants only for the first key
		assertEquals(1, requests(MERCHANTS).size());
		// The users tab is never opened, so its endpoint gets no request.
		assertEquals(0, requests(USERS).size());
	}

	@Test
	public void foundUsersAreFollowedAtOnceAndUnfollowedAfterAConfirmation() throws IOException {
		answerResults();
		answerStart("pet/follow/addFollowService.html");
		answerStart("pet/follow/cancelFollowService.html");
		login(7, "小白");
		HomeSearchResultActivity results = results("训犬");
		tap(results.findViewById(R.id.rb_user));
		settle();
		Map<String, String> users = requests(USERS).get(0).params;
		assertEquals("训犬", users.get("key"));
		assertEquals("7", users.get("userId"));
		View screen = page(results, HomeSearchUserResFragment.class);
		assertTrue(listTexts(screen).containsAll(Arrays.asList("训犬师小王", "狗狗：豆豆、球球", "+ 关注", "柯基妈妈", "已关注")));

		// Following needs no dialog: the request sends hostId "7" and followId "41", and the
		// button stops reading "+ 关注".
		tapText(screen, "+ 关注");
		settle();
		Map<String, String> follow = requests("pet/follow/addFollowService.html").get(0).params;
		assertEquals("7", follow.get("hostId"));
		assertEquals("41", follow.get("followId"));
		assertFalse(listTexts(screen).contains("+ 关注"));

		// Unfollowing happens only after the confirm dialog's positive button; then the button
		// reads "+ 关注" again.
		tapText(screen, "已关注");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		settle();
		assertEquals("41", requests("pet/follow/cancelFollowService.html").get(0).params.get("followId"));
		assertTrue(listTexts(screen).contains("+ 关注"));
	}

	@Test
	public void aFoundUserWithoutDogsShowsNoOtherUsersDogs() throws IOException {
		// Ten users named 狗友1 to 狗友10, each with the dog 豆豆; the trailing comma lets the eleventh
		// user, with empty dogNames, follow them in the array.
		StringBuilder users = new StringBuilder();
		for (int id = 1; id <= 10; id++) {
			users.append("{\"id\":").append(id).append(",\"userName\":\"狗友").append(id)
					.append("\",\"dogNames\":\"豆豆\",\"follow\":0,\"headPic\":\"\"},");
		}
		answer(USERS, "{\"result\":\"1\",\"pageTotal\":1,\"userList\":[" + users
				+ "{\"id\":11,\"userName\":\"柯基妈妈\",\"dogNames\":\"\",\"follow\":0,\"headPic\":\"\"}]}");
		HomeSearchResultActivity results = results("狗");
		tap(results.findViewById(R.id.rb_user));
		settle();
		ListView list = ((PullToRefreshListView) page(results, HomeSearchUserResFragment.class)
				.findViewById(R.id.list)).getRefreshableView();
		// Scrolling to each position in turn makes the list reuse row views, so the last user is
		// bound into a view that showed another user's dogs.
		for (int i = 0; i < list.getCount(); i++) {
			scrollTo(list, i);
		}
		View row = null;
		// Only the visible children are searched; if none holds 柯基妈妈, row stays null.
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			row = find(list.getChildAt(i), "柯基妈妈") != null ? list.getChildAt(i) : null;
		}
		// the row a scrolled-away user left behind shows this user's name, and no dogs
		assertEquals(Arrays.asList("+ 关注", "柯基妈妈"), rowTexts(row));
	}

	@Test
	public void noResultsSaysSoAndASecondSearchAsksOnlyItsOwnTab() throws IOException {
		// Parties and users answer with empty lists and pageTotal 0.
		answer(PARTIES, "{\"result\":\"1\",\"pageTotal\":0,\"juhuiList\":[]}");
		answer(USERS, "{\"result\":\"1\",\"pageTotal\":0,\"userList\":[]}");
		HomeSearchResultActivity first = results("猫");
		tap(first.findViewById(R.id.rb_travel));
		// Both tabs are tapped before settle; the users tab then shows the no-results text.
		tap(first.findViewById(R.id.rb_user));
		settle();
		assertTrue(shownTexts(page(first, HomeSearchUserResFragment.class)).contains("没有搜索到结果，换个关键词试试吧~"));
		// The first result screen is closed before the second search starts.
		closeScreens();

		HomeSearchResultActivity second = results("狗");
		tap(second.findViewById(R.id.rb_travel));
		settle();
		List<String> keys = new ArrayList<>();
		for (StubServer.Request request : requests(PARTIES)) {
			keys.add(request.params.get("key"));
		}
		// The parties endpoint got one request per result screen, each with its own key; users got
		// one, since the second screen never opened that tab.
		assertEquals(Arrays.asList("猫", "狗"), keys);
		assertEquals(1, requests(USERS).size());
	}
}
