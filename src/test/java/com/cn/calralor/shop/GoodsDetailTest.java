/*
 * Tests the goods detail page and the spec chooser it opens for the cart, buy-now and
 * arrival-notice actions. The detail page starts on a reply built by detail with a chosen stock
 * count. Each action starts GoodsParamsActivity, and the tests restart the chooser from that
 * intent with a spec tree reply. Assertions cover the spec id and count sent, the page started
 * next, collecting, an empty goods reply, and which links the intro web view keeps.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cn.calralor.android.shopping.AddGoodsPushActivity;
import com.cn.calralor.android.shopping.CommitOrderActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.GoodsParamsActivity;
import com.cn.calralor.android.shopping.GoodsReportsListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Goods detail, spec, cart, buy now, collect, arrival notice. */
public class GoodsDetailTest extends ShopTestCase {

	static final String DETAIL = "pet/goods/goodsDetailsFFZService.html";
	static final String PARAMS = "pet/goodsPara/goodsParaListService.html";

	/**
	 * Builds the detail reply with leftCount as the only varied field; the sold-out test passes 0
	 * and taps the queue row built from queueCount 3.
	 */
	static String detail(int leftCount) {
		return "{'result':'1','collected':0,'goodsCartCount':1,'reportsCount':2,'reportsPics':['http://127.0.0.1/r.png'],"
				+ "'goodsList':[{'id':'11','name':'牛肉狗粮','price':59.0,'originalPrice':79.0,'tag':'','deliverFrom':'上海发货','sendPrice':0,"
				+ "'leftCount':" + leftCount + ",'queueCount':3,'introPics':['http://127.0.0.1/g.png'],'introUrl':'http://127.0.0.1/intro?id=11'}],"
				+ "'storeList':[{'id':'21','storeType':1,'name':'麦富迪','title':'宠物食品','collectCount':12}]}";
	}

	/**
	 * Two-level spec tree. Flavour p1 holds size p12 with allCount 2 and soldCount 2, and size p11
	 * with allCount 3 and soldCount 1, priced 59.0 and tagged 仅剩2件.
	 */
	static final String SPECS = "{'result':'1','goodsName':'牛肉狗粮','paraList':[{'id':'p1','typeName':'口味','name':'牛肉','allCount':5,'isLeaf':0,'price':59.0,"
			+ "'paraList':[{'id':'p12','typeName':'规格','name':'5kg','allCount':2,'soldCount':2,'isLeaf':1,'price':99.0},"
			+ "{'id':'p11','typeName':'规格','name':'2kg','allCount':3,'soldCount':1,'isLeaf':1,'price':59.0,'showTag':'仅剩2件'}]}]}";

	private GoodsDetailActivity open(int leftCount) throws Exception {
		login(7, "阿黄");
		serve(DETAIL, detail(leftCount));
		Bundle extras = new Bundle();
		extras.putString("id", "11");
		return start(GoodsDetailActivity.class, extras);
	}

	@Test
	public void detailShowsTheGoodsAndAddsTheChosenSpecToTheCart() throws Exception {
		GoodsDetailActivity detail = open(5);
		List<String> texts = waitShown(detail, "牛肉狗粮");
		// 库存 5 is leftCount; 2 and 1 match reportsCount and goodsCartCount.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("￥59.0", "￥79.0", "上海发货", "库存 5", "麦富迪", "12人", "2", "1")));
		assertEquals("11", requests(DETAIL).get(0).params.get("id"));

		tap(detail, "加入购物车");
		Intent chooser = started(GoodsParamsActivity.class);
		// Adding to the cart opens the chooser with type 1.
		assertEquals(1, data(chooser).getInt("type"));

		serve(PARAMS, SPECS);
		serve("pet/goodsCart/addGoodsCartService.html", "{'result':'1','goodsCartCount':3}");
		GoodsParamsActivity params = start(GoodsParamsActivity.class, chooser);
		assertTrue(waitShown(params, "仅剩2件").containsAll(Arrays.asList("口味", "牛肉", "规格", "5kg", "2kg", "￥59.0")));
		tap(params, "购买数量");
		click(params, com.cn.calralor.R.id.iv_add_num_card);
		click(params, com.cn.calralor.R.id.iv_add_num_card);
		// No spec is tapped, yet p11 is the spec sent later. From count 1 the first click makes 2,
		// and the second would make 3, more than p11's 3 − 1 = 2. It is refused with 库存不足 and the
		// count stays 2.
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		tap(params, "确定");
		Map<String, String> sent = requests("pet/goodsCart/addGoodsCartService.html").get(0).params;
		assertEquals("p11", sent.get("paraId"));
		assertEquals("2", sent.get("count"));
		// A successful add closes the chooser.
		assertTrue(params.isFinishing());
	}

	@Test
	public void buyNowGoesToTheOrderOfTheNewCartLine() throws Exception {
		GoodsDetailActivity detail = open(5);
		tap(detail, "立即购买");
		serve(PARAMS, SPECS);
		// Buy now returns the new cart line inside orderList, and its id c9 becomes the order
		// page's id.
		serve("pet/goodsCartForVideo/buyNowService.html", "{'result':'1','orderList':[{'cartList':[{'id':'c9'}]}]}");
		GoodsParamsActivity params = start(GoodsParamsActivity.class, started(GoodsParamsActivity.class));
		tap(params, "确定");
		assertEquals("p11", requests("pet/goodsCartForVideo/buyNowService.html").get(0).params.get("paraId"));
		assertEquals("c9", data(started(CommitOrderActivity.class)).getString("id"));
	}

	@Test
	public void soldOutGoodsOfferTheArrivalNotice() throws Exception {
		GoodsDetailActivity detail = open(0);
		// With leftCount 0, the queue row is what is tapped to reach the chooser.
		tap(detail, "有3人在排队");
		serve(PARAMS, SPECS);
		serve("pet/goodsArrivalNotice/arrivalNoticeService.html", "{'result':'1'}");
		GoodsParamsActivity params = start(GoodsParamsActivity.class, started(GoodsParamsActivity.class));
		tap(params, "到货通知我");
		assertEquals("p11", requests("pet/goodsArrivalNotice/arrivalNoticeService.html").get(0).params.get("paraId"));
		// A notice reply with result 1 starts the push page.
		started(AddGoodsPushActivity.class);
	}

	@Test
	public void collectingFlipsOnlyWhenTheServerAgrees() throws Exception {
		GoodsDetailActivity detail = open(5);
		// A result other than 1 shows the server's message. The second reply, with result 1, turns
		// the label into 已收藏.
		serve("pet/goodsCollect/addCollectService.html", "{'result':'0','message':'请稍后'}");
		tap(detail, "收藏");
		assertEquals("请稍后", ShadowToast.getTextOfLatestToast());
		serve("pet/goodsCollect/addCollectService.html", "{'result':'1'}");
		tap(detail, "收藏");
		assertTrue(shownTexts(detail).contains("已收藏"));
		// Both taps reach the server, so a refused request does not block the next one.
		assertEquals(2, requests("pet/goodsCollect/addCollectService.html").size());

		// 2 is the reports count, and tapping it opens the reports list for goods 11.
		tap(detail, "2");
		assertEquals("11", data(started(GoodsReportsListActivity.class)).getString("id"));
	}

	@Test
	public void theThirdLevelSpecTappedIsTheOneAddedToTheCart() throws Exception {
		GoodsDetailActivity detail = open(5);
		tap(detail, "加入购物车");
		serve(PARAMS, "{'result':'1','goodsName':'牛肉狗粮','paraList':[{'id':'p1','typeName':'口味','name':'牛肉','allCount':5,'isLeaf':0,"
				+ "'paraList':[{'id':'p11','typeName':'规格','name':'2kg','allCount':5,'isLeaf':0,'paraList':["
				+ "{'id':'p111','typeName':'包装','name':'袋装','allCount':3,'isLeaf':1,'price':59.0},"
				+ "{'id':'p112','typeName':'包装','name':'罐装','allCount':3,'isLeaf':1,'price':69.0}]}]}]}");
		serve("pet/goodsCart/addGoodsCartService.html", "{'result':'1','goodsCartCount':3}");
		GoodsParamsActivity params = start(GoodsParamsActivity.class, started(GoodsParamsActivity.class));
		tap(params, "罐装");
		// With three levels, the leaf tapped sets the price and the id: 罐装 is p112 at 69.0.
		assertTrue(shownTexts(params).contains("￥69.0"));
		tap(params, "确定");
		assertEquals("p112", sent("pet/goodsCart/addGoodsCartService.html").get("paraId"));
	}

	@Test
	public void theChatRowOfGoodsThatDidNotLoadStaysOnTheScreen() throws Exception {
		loginComplete(7, "阿黄");
		// An empty goods list and store list, so nothing is loaded on the page.
		serve(DETAIL, "{'result':'1','collected':0,'goodsCartCount':0,'reportsCount':0,'goodsList':[],'storeList':[]}");
		Bundle extras = new Bundle();
		extras.putString("id", "11");
		GoodsDetailActivity detail = start(GoodsDetailActivity.class, extras);
		click(detail, com.cn.calralor.R.id.ll_msg);
		// With nothing loaded, a click on the chat row leaves the page open.
		assertTrue(!detail.isFinishing());
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserNotBesideTheBridge() throws Exception {
		GoodsDetailActivity detail = open(5);
		waitShown(detail, "牛肉狗粮");
		WebView web = detail.findViewById(com.cn.calralor.R.id.context_web);
		ShadowWebView shadow = shadowOf(web);
		// A link on the introUrl host is loaded in the web view itself, and the call returns true.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/intro?id=12"));
		assertEquals("http://127.0.0.1/intro?id=12", shadow.getLastLoadedUrl());
		// A link to another host is also consumed, but the web view keeps its last URL and an
		// ACTION_VIEW intent opens the link outside the app.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/x"));
		assertEquals("http://127.0.0.1/intro?id=12", shadow.getLastLoadedUrl());
		Intent outside = nextStarted();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://other.example/x", outside.getDataString());
	}
}
