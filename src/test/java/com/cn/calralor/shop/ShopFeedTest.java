/*
 * Checks the shop tab of the main screen against one feed answer: what it lists, where its entries
 * lead, and how liking a report there depends on the server's reply. openShopTab serves FEED,
 * starts the main screen and clicks the shop tab. The tests then tap shown texts and read the
 * intents those taps started or the requests they sent.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.shopping.GoodsAllTypesActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.GoodsListActivity;

import org.junit.Test;

import java.util.List;

/** The shop tab's feed. */
public class ShopFeedTest extends ShopTestCase {

	/**
	 * Three sections: type 9 holds category names with ids (0 for 全部), type 2 a titled goods list,
	 * type 4 the reports. goodsCartCount 3 is the "3" expected among the shown texts.
	 */
	static final String FEED = "{'result':'1','pageTotal':1,'goodsCartCount':3,'recommendList':["
			+ "{'type':9,'detailsList':[{'id':0,'name':'全部'},{'id':4,'name':'狗粮'}]},"
			+ "{'type':2,'name':'今日推荐','detailsList':[{'goodsId':'11','goodsName':'牛肉狗粮','goodsPrice':59.0,'goodsOriginalPrice':79.0,'tag':''}]},"
			+ "{'type':4,'detailsList':[{'reportsId':'5','reportsTitle':'狗粮体验','userId':8,'userName':'小白','agreeCount':2,'agreed':0,'commentCount':0}]}]}";

	/**
	 * Serving the feed before start lets the first load find its answer.
	 */
	private MainActivity openShopTab() throws Exception {
		serve("pet/goodsHome/470/goodsHomeService.html", FEED);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tv_tab_shop);
		return main;
	}

	@Test
	public void shopTabShowsTheFeedAndOpensGoods() throws Exception {
		login(7, "阿黄");
		MainActivity main = openShopTab();

		List<String> texts = waitShown(main, "牛肉狗粮");
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("狗粮", "今日推荐", "牛肉狗粮", "￥59.0", "狗粮体验", "小白", "3")));
		// The feed request carries the logged-in user's id as userId.
		assertEquals("7", requests("pet/goodsHome/470/goodsHomeService.html").get(0).params.get("userId"));

		tap(main, "牛肉狗粮");
		assertEquals("11", data(started(GoodsDetailActivity.class)).getString("id"));
	}

	@Test
	public void categoriesOpenTheirGoodsOrAllTypes() throws Exception {
		// Runs without a login: category navigation does not need one.
		MainActivity main = openShopTab();
		tap(main, "狗粮");
		Intent list = started(GoodsListActivity.class);
		// A category's id and name travel as the extras id and title.
		assertEquals("4", data(list).getString("id"));
		assertEquals("狗粮", data(list).getString("title"));
		tap(main, "全部");
		started(GoodsAllTypesActivity.class);
	}

	@Test
	public void likingAReportCountsUpOnlyAfterTheServerAgrees() throws Exception {
		loginComplete(7, "阿黄");
		// The first answer is result 0, so the count must stay at 2. Serving the path again
		// replaces the answer, so the second tap gets result 1 and the count reaches 3.
		serve("pet/goodsReportsAgree/commitAgreeService.html", "{'result':'0','message':'稍后再试'}");
		MainActivity main = openShopTab();
		tap(main, "2");
		assertEquals("5", requests("pet/goodsReportsAgree/commitAgreeService.html").get(0).params.get("reportsId"));
		assertTrue(shownTexts(main).contains("2"));

		serve("pet/goodsReportsAgree/commitAgreeService.html", "{'result':'1'}");
		tap(main, "2");
		assertTrue(shownTexts(main).contains("3"));
	}
}
