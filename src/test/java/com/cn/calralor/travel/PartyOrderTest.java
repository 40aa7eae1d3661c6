package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.TravelPartyOrderListActivity;
import com.cn.calralor.android.travel.TravelPartyOrderDetailActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PartyOrderTest extends AppTestCase {

	static final String ORDERS = "{\"result\":\"1\",\"pageTotal\":1,\"orderList\":["
			+ "{\"id\":\"301\",\"orderCode\":\"CYAD1\",\"name\":\"香山徒步\",\"timeTag\":\"7月8日\",\"address\":\"香山\",\"amount\":100,\"paymentId\":\"1\",\"status\":1,\"juhuiId\":8},"
			+ "{\"id\":\"302\",\"orderCode\":\"CYAD2\",\"name\":\"海边露营\",\"timeTag\":\"6月1日\",\"address\":\"北戴河\",\"amount\":200,\"paymentId\":\"3\",\"status\":3,\"juhuiId\":9}]}";

	static final String DETAIL = "{\"result\":\"1\",\"payNotice\":\"请在30分钟内支付\",\"orderList\":["
			+ "{\"id\":\"301\",\"orderCode\":\"CYAD1\",\"name\":\"香山徒步\",\"timeTag\":\"7月8日\",\"address\":\"香山\",\"station\":\"\","
			+ "\"subjectName\":\"成人票\",\"count\":2,\"peopleName\":\"旺财\",\"phone\":\"13800138000\",\"amount\":100,\"paymentId\":\"1\",\"status\":1,\"juhuiId\":8}]}";

	@Test
	public void myOrdersOpenOneAndCancelIt() throws Exception {
		answer("pet/juhuiOrder/getOrderListService.html", ORDERS);
		answer("pet/juhuiOrder/getOrderDetailService.html", DETAIL);
		answer("pet/outOrder/cancelOutOrderService.html", "{\"result\":\"1\"}");
		TravelPartyTest.completeLogin(9, "旺财");

		TravelPartyOrderListActivity orders = start(TravelPartyOrderListActivity.class);
		assertEquals("9", requests("pet/juhuiOrder/getOrderListService.html").get(0).params.get("userId"));
		List<String> texts = shownTexts(orders);
		assertTrue(texts.toString(), texts.contains("活动费用: 100.0元"));
		assertTrue(texts.contains("去支付"));
		assertTrue(texts.contains("活动费用: 200.0积分"));
		assertTrue(texts.contains("编辑游记"));
		ListView list = TravelPartyTest.list(orders);
		TravelPartyTest.clickItem(list, 0);
		Intent intent = nextStarted();
		assertEquals(TravelPartyOrderDetailActivity.class.getName(), intent.getComponent().getClassName());

		TravelPartyOrderDetailActivity detail = start(TravelPartyOrderDetailActivity.class, intent);
		assertEquals("301", requests("pet/juhuiOrder/getOrderDetailService.html").get(0).params.get("id"));
		texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.contains("待支付"));
		assertTrue(texts.contains("请在30分钟内支付"));
		assertTrue(texts.contains("成人票*2"));
		assertTrue(texts.contains("100.0元"));
		JoinPartyTest.tap(detail.findViewById(R.id.title_right_tv));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("CYAD1", requests("pet/outOrder/cancelOutOrderService.html").get(0).params.get("orderCode"));
		assertTrue(detail.isFinishing());
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertTrue(shownTexts(orders).contains("海边露营"));
	}
}
