/*
 * Covers browsing: the category goods list with its sort and sub-type filters, the search page
 * with hot keys, history and keyboard search, the brand index, and the all-types page. Each screen
 * starts on a canned reply. The tests check the parameters the goods service received and the
 * extras of the activity each tap starts.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.GoodsAllTypesActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.GoodsListActivity;
import com.cn.calralor.android.shopping.GoodsSearchActivity;
import com.cn.calralor.android.shopping.GoodsSearchResultActivity;
import com.cn.calralor.android.shopping.ShopBrandListActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Goods lists, search and brands. */
public class GoodsBrowseTest extends ShopTestCase {

	/**
	 * This service path and reply are reused by DesignerTest; the reply has two goods, two
	 * sub-types and an empty store list.
	 */
	static final String GOODS = "pet/goods/goodsListFFZService.html";
	static final String LIST = "{'result':'1','pageTotal':1,'goodsCartCount':2,"
			+ "'subtypeList':[{'id':'41','name':'幼犬粮'},{'id':'42','name':'成犬粮'}],'storeList':[],"
			+ "'goodsList':[{'id':'11','name':'牛肉狗粮','price':59.0,'originalPrice':79.0,'tag':'新品'},"
			+ "{'id':'12','name':'鸡肉狗粮','price':39.0,'originalPrice':39.0,'tag':''}]}";

	@Test
	public void categoryListFiltersBySortAndSubType() throws Exception {
		serve(GOODS, LIST);
		Bundle extras = new Bundle();
		extras.putString("id", "4");
		extras.putString("title", "狗粮");
		GoodsListActivity list = start(GoodsListActivity.class, extras);

		List<String> texts = waitShown(list, "鸡肉狗粮");
		// Both prices of 牛肉狗粮 are listed, 59.0 and the original 79.0; the lone 2 matches
		// goodsCartCount.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("狗粮", "牛肉狗粮", "￥59.0", "￥79.0", "鸡肉狗粮", "2")));
		assertEquals("4", requests(GOODS).get(0).params.get("typeIds"));

		tap(list, "智能排序");
		tap(list, "价格最低");
		// Each filter change makes one new request, so index 1 is the sort request; 价格最低 is sent
		// as sort 2.
		assertEquals("2", requests(GOODS).get(1).params.get("sort"));

		tap(list, "分类");
		tap(list, "成犬粮");
		tap(list, "确定");
		Map<String, String> params = requests(GOODS).get(2).params;
		// The sub-type filter applies on 确定 and keeps the earlier sort, so both filters travel
		// together in the third request.
		assertEquals("42", params.get("subtypeIds"));
		assertEquals("2", params.get("sort"));
		assertTrue(shownTexts(list).contains("成犬粮"));

		tap(list, "鸡肉狗粮");
		assertEquals("12", data(started(GoodsDetailActivity.class)).getString("id"));
	}

	@Test
	public void searchShowsHotKeysKeepsHistoryAndSearchesByKey() throws Exception {
		serve("pet/goodsSearch/getSearchHomeService.html", "{'result':'1','paraList':['狗粮','牵引绳']}");
		GoodsSearchActivity search = start(GoodsSearchActivity.class);
		tap(search, "牵引绳");
		Intent result = started(GoodsSearchResultActivity.class);
		// A hot key starts the result page at once, passing the key as data.
		assertEquals("牵引绳", data(result).getString("data"));

		EditText key = (EditText) search.findViewById(R.id.et_search);
		key.setText("狗窝");
		// A typed search is run by the keyboard's search action.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("狗窝", data(started(GoodsSearchResultActivity.class)).getString("data"));
		// Both searched keys now appear on the search page as history.
		assertTrue(shownTexts(search).containsAll(java.util.Arrays.asList("狗窝", "牵引绳")));

		serve(GOODS, LIST);
		// Reuses the intent the hot key started, so the result page searches by that key with type
		// 1.
		start(GoodsSearchResultActivity.class, result);
		Map<String, String> params = requests(GOODS).get(0).params;
		assertEquals("牵引绳", params.get("keyWord"));
		assertEquals("1", params.get("type"));
	}

	@Test
	public void brandsAndAllTypesOpenTheirPages() throws Exception {
		serve("pet/goodsstore/storeListService.html", "{'result':'1','headLetterList':['m','x'],'datalist':["
				+ "{'headLetter':'M','storeList':[{'id':'21','name':'麦富迪'}]},{'headLetter':'X','storeList':[{'id':'22','name':'小佩'}]}]}");
		ShopBrandListActivity brands = start(ShopBrandListActivity.class);
		tap(brands, "小佩");
		assertEquals("22", data(started(DesignerDetailActivity.class)).getString("id"));

		serve("pet/goodsType/typeListService.html", "{'result':'1','typeList':[{'id':4,'name':'狗粮','subList':[{'id':'41','name':'幼犬粮'}]},"
				+ "{'id':5,'name':'玩具'}]}");
		GoodsAllTypesActivity types = start(GoodsAllTypesActivity.class);
		tap(types, "幼犬粮");
		Bundle sub = data(started(GoodsListActivity.class));
		// A sub-type tap passes the parent type as id and the sub-type as data.
		assertEquals("4", sub.getString("id"));
		assertEquals("41", sub.getString("data"));
		tap(types, "玩具");
		// 玩具 has no sub-types, and 全部 under it opens the list for the whole type with its name as
		// title.
		tap(types, "全部");
		Bundle all = data(started(GoodsListActivity.class));
		assertEquals("5", all.getString("id"));
		assertEquals("玩具", all.getString("title"));
	}
}
