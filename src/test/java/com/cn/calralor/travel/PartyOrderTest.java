/*
 * Tests the party order list and the order detail screens. The list shows each order's cost and
 * next action according to its payment id and status, a row opens its detail, and the detail can
 * cancel an unpaid order. The detail tests feed single orders through openOrder to check which
 * fields, labels and buttons each status and payment id shows. They also check that an empty order
 * list leaves the activity row inert.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.TravelPartyOrderListActivity;
import com.cn.calralor.android.travel.TravelPartyOrderDetailActivity;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PartyOrderTest extends TravelTestCase {

	/**
	 * Two orders: 301 with paymentId "1" and status 1, and 302 with paymentId "3" and status 3;
	 * they must show as 100.0元 with 去支付 and as 200.0积分 with 编辑游记.
	 */
	static final String ORDERS = "{\"result\":\"1\",\"pageTotal\":1,\"orderList\":["
			+ "{\"id\":\"301\",\"orderCode\":\"CYAD1\",\"name\":\"香山徒步\",\"timeTag\":\"7月8日\",\"address\":\"香山\",\"amount\":100,\"paymentId\":\"1\",\"status\":1,\"juhuiId\":8},"
			+ "{\"id\":\"302\",\"orderCode\":\"CYAD2\",\"name\":\"海边露营\",\"timeTag\":\"6月1日\",\"address\":\"北戴河\",\"amount\":200,\"paymentId\":\"3\",\"status\":3,\"juhuiId\":9}]}";

	/**
	 * The detail of order 301, with an empty station and a payNotice that is shown as given.
	 */
	static final String DETAIL = "{\"result\":\"1\",\"payNotice\":\"请在30分钟内支付\",\"orderList\":["
			+ "{\"id\":\"301\",\"orderCode\":\"CYAD1\",\"name\":\"香山徒步\",\"timeTag\":\"7月8日\",\"address\":\"香山\",\"station\":\"\","
			+ "\"subjectName\":\"成人票\",\"count\":2,\"peopleName\":\"旺财\",\"phone\":\"13800138000\",\"amount\":100,\"paymentId\":\"1\",\"status\":1,\"juhuiId\":8}]}";

	@Test
	public void myOrdersOpenOneAndCancelIt() throws Exception {
		answer("pet/juhuiOrder/getOrderListService.html", ORDERS);
		answer("pet/juhuiOrder/getOrderDetailService.html", DETAIL);
		answer("pet/outOrder/cancelOutOrderService.html", "{\"result\":\"1\"}");
		loginComplete(9, "旺财");

		TravelPartyOrderListActivity orders = start(TravelPartyOrderListActivity.class);
		assertEquals("9", requests("pet/juhuiOrder/getOrderListService.html").get(0).params.get("userId"));
		List<String> texts = shownTexts(orders);
		assertTrue(texts.toString(), texts.contains("活动费用: 100.0元"));
		assertTrue(texts.contains("去支付"));
		assertTrue(texts.contains("活动费用: 200.0积分"));
		assertTrue(texts.contains("编辑游记"));
		ListView list = list(orders);
		// Clicking item 0 opens the detail of order 301.
		clickItem(list, 0);
		Intent intent = nextStarted();
		assertEquals(TravelPartyOrderDetailActivity.class.getName(), intent.getComponent().getClassName());

		TravelPartyOrderDetailActivity detail = start(TravelPartyOrderDetailActivity.class, intent);
		assertEquals("301", requests("pet/juhuiOrder/getOrderDetailService.html").get(0).params.get("id"));
		texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.contains("待支付"));
		assertTrue(texts.contains("请在30分钟内支付"));
		assertTrue(texts.contains("成人票*2"));
		assertTrue(texts.contains("100.0元"));
		// The title's right text raises a confirm dialog. Confirming sends the order code CYAD1,
		// closes the detail, and leaves one order, 海边露营, in the list that was already open.
		tap(detail.findViewById(R.id.title_right_tv));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("CYAD1", requests("pet/outOrder/cancelOutOrderService.html").get(0).params.get("orderCode"));
		assertTrue(detail.isFinishing());
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertTrue(shownTexts(orders).contains("海边露营"));
	}

	/**
	 * Wraps one order's JSON in an orderList reply, so an empty string gives an empty list; the
	 * intent asks for id 302 whatever the order holds.
	 */
	private TravelPartyOrderDetailActivity openOrder(String order) throws Exception {
		answer("pet/juhuiOrder/getOrderDetailService.html", "{\"result\":\"1\",\"orderList\":[" + order + "]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelPartyOrderDetailActivity.class);
		intent.putExtra("intentData", bundle("id", "302"));
		return start(TravelPartyOrderDetailActivity.class, intent);
	}

	@Test
	public void theOrderDetailFollowsItsStatusAndPayment() throws Exception {
		loginComplete(9, "旺财");
		// joined, paid in points: the discounts are hidden, the notes can be written
		TravelPartyOrderDetailActivity detail = openOrder("{\"id\":\"302\",\"name\":\"海边露营\",\"station\":\"西直门\",\"subjectName\":\"积分票\","
				+ "\"count\":1,\"amount\":100,\"paymentId\":\"3\",\"status\":3,\"juhuiId\":9,\"cutPrice\":5}");
		// Status 3 with paymentId 3 reads 已参与 and prices in 积分. cutPrice 5 is present, yet no 优惠金额
		// row is shown, and the cancel text is invisible.
		List<String> texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.contains("已参与"));
		assertTrue(texts.contains("积分"));
		assertTrue(texts.contains("100.0积分"));
		assertTrue(texts.contains("西直门"));
		assertFalse(texts.contains("优惠金额"));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.title_right_tv).getVisibility());
		// For a joined order the pay button opens the travel notes editor, with party id 9 passed
		// as a String.
		tap(detail.findViewById(R.id.tv_pay));
		Intent notes = nextStarted();
		assertEquals(CreateTracelNotesActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals("9", notes.getBundleExtra("intentData").getString("id"));

		// about to start, paid from the wallet with a coupon: nothing to do but read
		detail = openOrder("{\"id\":\"303\",\"name\":\"香山徒步\",\"station\":\"\",\"subjectName\":\"成人票\",\"count\":2,"
				+ "\"amount\":90,\"paymentId\":\"4\",\"status\":2,\"juhuiId\":8,\"couponPrice\":10,\"reminer\":\"带水\"}");
		// Status 2 with paymentId 4 reads 即将开始 and 零钱包. couponPrice 10 shows as 10.0元 and the
		// reminer text appears. The empty station hides the 集合站点 row, and the pay button is
		// hidden.
		texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.contains("即将开始"));
		assertTrue(texts.contains("零钱包"));
		assertTrue(texts.contains("10.0元"));
		assertTrue(texts.contains("带水"));
		assertFalse(texts.contains("集合站点"));
		assertFalse(detail.findViewById(R.id.tv_pay).isShown());
	}

	@Test
	public void theActivityRowDoesNothingWhileNoOrderIsShown() throws Exception {
		loginComplete(9, "旺财");
		// An empty orderList leaves no order on screen, so tapping the activity row must start
		// nothing.
		TravelPartyOrderDetailActivity detail = openOrder("");
		tap(detail.findViewById(R.id.ll_travel_party_info));
		assertEquals(null, nextStarted());
	}
}
