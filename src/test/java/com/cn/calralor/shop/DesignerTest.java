/*
 * Opens the store page for store 21 with replies for its details, its goods (shared with
 * GoodsBrowseTest) and its reports. The tests check that the type extra switches the page between
 * brand and designer wording. The same store id reaches the goods request, and collecting updates
 * the count shown once the server answers.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** A brand's store page with its story, goods and reports. */
public class DesignerTest extends ShopTestCase {

	static final String STORY = "{'result':'1','storeList':[{'id':'21','name':'麦富迪','title':'宠物食品专家','intro':'始于2003年的宠物食品品牌',"
			+ "'codePic':'','collected':0,'collectCount':12,'showPics':['http://127.0.0.1/s.png']}]}";

	/**
	 * type 1 gives the brand titles and type 2 the designer titles; the store id comes from the id
	 * extra.
	 */
	private DesignerDetailActivity open(int type) throws Exception {
		login(7, "阿黄");
		serve("pet/goodsstore/storeDetailsService.html", STORY);
		serve(GoodsBrowseTest.GOODS, GoodsBrowseTest.LIST);
		serve("pet/goodsReports/reportsListService.html", "{'result':'1','pageTotal':1,'reportsList':[{'reportsId':'5','reportsTitle':'狗粮体验','userId':8,'userName':'小白'}]}");
		Bundle extras = new Bundle();
		extras.putString("id", "21");
		extras.putInt("type", type);
		return start(DesignerDetailActivity.class, extras);
	}

	@Test
	public void storePageShowsItsHeadGoodsStoryAndReports() throws Exception {
		DesignerDetailActivity page = open(1);
		List<String> texts = waitShown(page, "牛肉狗粮");
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("品牌详情", "麦富迪", "宠物食品专家", "12人", "品牌故事", "品牌产品", "体验报告")));
		// The goods list is requested by storeId, using the id the page was opened with.
		assertEquals("21", requests(GoodsBrowseTest.GOODS).get(0).params.get("storeId"));
		tap(page, "牛肉狗粮");
		assertEquals("11", data(started(GoodsDetailActivity.class)).getString("id"));

		tap(page, "品牌故事");
		assertTrue(waitShown(page, "始于2003年的宠物食品品牌").size() > 0);
		tap(page, "体验报告");
		tap(page, "狗粮体验");
		assertEquals("5", data(started(ReportsDetailActivity.class)).getString("id"));
	}

	@Test
	public void designerPageCollectsTheStore() throws Exception {
		DesignerDetailActivity page = open(2);
		assertTrue(waitShown(page, "12人").containsAll(Arrays.asList("设计师详情", "设计师故事", "设计师产品")));
		serve("pet/storeFollow/addCollectService.html", "{'result':'1'}");
		// Tapping the collect count sends the store id, and on a result of 1 the shown count rises
		// from 12 to 13.
		tap(page, "12人");
		assertEquals("21", requests("pet/storeFollow/addCollectService.html").get(0).params.get("storeId"));
		assertTrue(shownTexts(page).contains("13人"));
	}
}
