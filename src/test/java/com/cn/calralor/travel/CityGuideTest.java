/*
 * Drives the city guide screens under Robolectric. Every server call gets a canned JSON reply
 * through answer, and the requests it receives are checked afterwards through requests. The main
 * test follows the user's path: the city grid starts the city page, the city page starts the
 * article list and an article, and the article starts its comments. At each step the intent from
 * nextStarted is handed to start for the next screen. The other tests cover a city with empty
 * parts or a failed load, collecting an article before and after login, and how a comment's age is
 * worded late in the day.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.city.ArticlesDetailActivity;
import com.cn.calralor.android.city.ArticlesListActivity;
import com.cn.calralor.android.city.CityFirstLevelActivity;
import com.cn.calralor.android.city.CityListActivity;
import com.cn.calralor.android.explore.NewsCommentActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.view.refresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A 1000dp-high screen lets the grids and lists lay out more rows as child views, which getChildAt
 * and shownTexts below depend on.
 */
@Config(qualifiers = "h1000dp")
public class CityGuideTest extends TravelTestCase {

	/**
	 * Two cities in list order; the first, with id 3, is the one the grid click below picks and
	 * the city page must then ask for.
	 */
	static final String CITIES = "{\"result\":\"1\",\"pageTotal\":1,\"exploreList\":["
			+ "{\"id\":3,\"cityName\":\"大理\",\"title\":\"苍山洱海\"},{\"id\":4,\"cityName\":\"厦门\",\"title\":\"鼓浪屿\"}]}";

	/**
	 * One city with a news list and a merchant list, each mixing an entry that has a tag or
	 * channel string with one whose string is empty; the second test cuts both lists out of this
	 * same text with regex edits.
	 */
	static final String CITY = "{\"result\":\"1\",\"exploreList\":[{\"id\":3,\"cityId\":3,\"cityName\":\"大理\",\"pinyin\":\"DALI\","
			+ "\"title\":\"带狗去洱海\",\"jiudian\":2,\"canting\":0,\"youji\":5}],"
			+ "\"newsList\":[{\"id\":\"a1\",\"title\":\"洱海边的狗友客栈\",\"tagString\":\"住宿\",\"essence\":1},"
			+ "{\"id\":\"a2\",\"title\":\"古城遛狗路线\",\"tagString\":\"\",\"collected\":1}],"
			+ "\"merchantList\":[{\"id\":\"m1\",\"name\":\"洱海客栈\",\"channelString\":\"住宿\"},{\"id\":\"m2\",\"name\":\"古城咖啡\",\"channelString\":\"\"}]}";

	/**
	 * agreeCount 3 is the figure shown first; after one agree the screen must read 4.
	 */
	static final String ARTICLE = "{\"result\":\"1\",\"newsList\":[{\"id\":\"a1\",\"title\":\"洱海边的狗友客栈\","
			+ "\"url\":\"http://127.0.0.1:1/a1.html\",\"agreeCount\":3,\"agreed\":0,\"commentCount\":2,\"collected\":0}]}";

	@Test
	public void cityGuideToAnArticleAndItsComments() throws Exception {
		answer("pet/cityExplore/cityExploreListService.html", CITIES);
		answer("pet/cityExplore/cityExploreDetailService.html", CITY);
		answer("pet/cityExplore/cityExploreNewsDetailService.html", ARTICLE);
		answer("pet/newsAgree/commitAgreeService.html", "{\"result\":\"1\"}");
		answer("pet/newsComment/newsCommentListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"commentList\":["
				+ "{\"id\":1,\"userName\":\"小白\",\"content\":\"收藏了\",\"addTime\":1530000000000},"
				+ "{\"id\":2,\"userName\":\"阿黄\",\"content\":\"去过，不错\",\"addTime\":1530000000000}]}");
		answer("pet/newsComment/commitCommentService.html", "{\"result\":\"1\"}");
		// The agree and comment steps further down run as logged-in user 9.
		loginComplete(9, "旺财");

		// The city list is reached through PageJumpHelp's intent, and both city names from CITIES
		// must appear on it.
		CityListActivity cities = start(CityListActivity.class, PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 36, "", false));
		assertTrue(shownTexts(cities).toString(), shownTexts(cities).contains("厦门"));
		GridView grid = ((PullToRefreshGridView) cities.findViewById(R.id.list)).getRefreshableView();
		// Clicking position 0 picks 大理, so the next started intent is the city page, and its
		// detail request below carries id "3".
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent cityIntent = nextStarted();
		assertEquals(CityFirstLevelActivity.class.getName(), cityIntent.getComponent().getClassName());

		CityFirstLevelActivity city = start(CityFirstLevelActivity.class, cityIntent);
		assertEquals("3", requests("pet/cityExplore/cityExploreDetailService.html").get(0).params.get("id"));
		List<String> texts = shownTexts(city);
		assertTrue(texts.toString(), texts.contains("大理DALI"));
		assertTrue(texts.contains("带狗去洱海"));
		assertTrue(texts.contains("住宿"));
		assertTrue(!texts.contains("美食"));
		assertTrue(texts.contains("古城遛狗路线"));
		assertTrue(texts.contains("古城咖啡"));
		((android.view.View) find(city.getWindow().getDecorView(), "游记").getParent()).performClick();
		Intent listIntent = nextStarted();
		assertEquals(ArticlesListActivity.class.getName(), listIntent.getComponent().getClassName());
		assertEquals(3, listIntent.getBundleExtra("intentData").getInt("id"));
		((android.view.View) find(city.getWindow().getDecorView(), "洱海边的狗友客栈").getParent()).performClick();
		Intent articleIntent = nextStarted();
		assertEquals(ArticlesDetailActivity.class.getName(), articleIntent.getComponent().getClassName());

		ArticlesDetailActivity article = start(ArticlesDetailActivity.class, articleIntent);
		assertEquals("a1", requests("pet/cityExplore/cityExploreNewsDetailService.html").get(0).params.get("id"));
		// "3" is the agreeCount from ARTICLE.
		assertTrue(shownTexts(article).toString(), shownTexts(article).contains("3"));
		article.findViewById(R.id.tv_zan).performClick();
		// After settle, the agree request must carry newsId a1 and the shown count must have gone
		// from 3 to 4.
		settle();
		assertEquals("a1", requests("pet/newsAgree/commitAgreeService.html").get(0).params.get("newsId"));
		assertTrue(shownTexts(article).contains("4"));
		article.findViewById(R.id.tv_comment).performClick();
		Intent commentIntent = nextStarted();
		assertEquals(NewsCommentActivity.class.getName(), commentIntent.getComponent().getClassName());

		NewsCommentActivity comments = start(NewsCommentActivity.class, commentIntent);
		assertTrue(shownTexts(comments).toString(), shownTexts(comments).contains("去过，不错"));
		EditText input = comments.findViewById(R.id.et_comment);
		input.setText("下次带狗去");
		// The comment is sent through the editor's send action, not a button; the request must
		// hold the typed text and the article id a1 carried over from the detail screen.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		Map<String, String> sent = requests("pet/newsComment/commitCommentService.html").get(0).params;
		assertEquals(sent.toString(), "下次带狗去", sent.get("content"));
		assertEquals("a1", sent.get("newsId"));
	}

	@Test
	public void aCityWithoutArticlesOrMerchantsHidesThoseParts() throws Exception {
		// The first replaceAll empties newsList and the second turns merchantList into null. The
		// greedy .* in each runs to the last ] before the fixed text that follows it, so each
		// whole array is replaced and the city entry itself stays unchanged.
		answer("pet/cityExplore/cityExploreDetailService.html", CITY.replaceAll("\"newsList\":\\[.*\\],\"merchantList\"", "\"newsList\":[],\"merchantList\"")
				.replaceAll("\"merchantList\":\\[.*\\]}$", "\"merchantList\":null}"));
		// Built by hand: an intentData bundle holding the int id 3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityFirstLevelActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putInt("id", 3);
		CityFirstLevelActivity city = start(CityFirstLevelActivity.class, intent.putExtra("intentData", bundle));
		List<String> texts = shownTexts(city);
		assertTrue(texts.toString(), texts.contains("带狗去洱海"));
		// With no merchants the recommended-merchant heading must be absent, and with no news the
		// recommended-article block must be hidden.
		assertFalse(texts.contains("推荐商家"));
		assertFalse(city.findViewById(R.id.ll_recommend_article).isShown());

		// A result of "0" is a failed load: its message is toasted and the page offers a retry
		// text. The same intent is started again and still carries the bundle, because putExtra
		// changed it in place.
		answer("pet/cityExplore/cityExploreDetailService.html", "{\"result\":\"0\",\"message\":\"城市已下线\"}");
		city = start(CityFirstLevelActivity.class, intent);
		assertTrue(ShadowToast.showedToast("城市已下线"));
		assertTrue(shownTexts(city).contains("加载失败，点击重试"));
	}

	@Test
	public void anArticleInTheCityListIsCollectedOnlyWhenLoggedIn() throws Exception {
		// Two articles, the first not yet collected; the first row's collect icon is tapped twice,
		// first logged out and then logged in.
		answer("pet/cityExplore/cityExploreNewsService.html", "{\"result\":\"1\",\"pageTotal\":1,\"newsList\":["
				+ "{\"id\":\"a1\",\"title\":\"洱海边的狗友客栈\",\"collected\":0},{\"id\":\"a2\",\"title\":\"古城遛狗路线\",\"collected\":1}]}");
		answer("pet/newsCollect/addCollectService.html", "{\"result\":\"1\"}");
		// PageJumpHelp's string argument "3" reaches the article list request as its id.
		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 37, "3", false);
		ArticlesListActivity articles = start(ArticlesListActivity.class, intent);
		assertEquals("3", requests("pet/cityExplore/cityExploreNewsService.html").get(0).params.get("id"));
		ListView list = list(articles);
		// Indexing past the header views gives the first article row, a1.
		android.view.View row = list.getChildAt(list.getHeaderViewsCount());
		assertTrue(rowTexts(row).toString(), rowTexts(row).contains("洱海边的狗友客栈"));
		row.findViewById(R.id.iv_collect_recommend_article_item).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginComplete(9, "旺财");
		// The same row view is tapped again after login; the collect request must carry the
		// article id and user id 9 from loginComplete.
		row.findViewById(R.id.iv_collect_recommend_article_item).performClick();
		settle();
		Map<String, String> collect = requests("pet/newsCollect/addCollectService.html").get(0).params;
		assertEquals("a1", collect.get("newsId"));
		assertEquals("9", collect.get("userId"));
	}

	@Test
	public void aCommentElevenHoursOldFromEarlierTodayIsNotYesterday() throws Exception {
		long now = System.currentTimeMillis();
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is 23:30 now, so eleven hours ago is still today
		TimeZone.setDefault(new SimpleTimeZone((int) ((127800000L - now % 86400000L) % 86400000L - 43200000L), "late"));
		try {
			// The comment is 11 hours 5 minutes old, so at 23:30 local time it was added at 12:25
			// the same day, and it must read 11小时前 rather than yesterday.
			answer("pet/newsComment/newsCommentListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"commentList\":["
					+ "{\"id\":1,\"userName\":\"小白\",\"content\":\"收藏了\",\"addTime\":" + (now - 11 * 3600000L - 300000L) + "}]}");
			android.os.Bundle bundle = new android.os.Bundle();
			bundle.putString("id", "a1");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class).putExtra("intentData", bundle);
			List<String> texts = shownTexts(start(NewsCommentActivity.class, intent));
			assertTrue(texts.toString(), texts.contains("11小时前"));
		} finally {
			// TimeZone.setDefault changes the zone for the whole JVM, so the old zone is restored
			// even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
