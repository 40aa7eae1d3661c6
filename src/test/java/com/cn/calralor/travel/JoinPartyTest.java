package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.travel.ConfirmPayJoinTravelBusActivity;
import com.cn.calralor.android.travel.JoinTravelPartyActivity;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;

import java.util.Map;

public class JoinPartyTest extends AppTestCase {

	/** A tap, then the main looper runs (the bound click handlers take one tap per frame). */
	static void tap(android.view.View view) {
		view.performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static final String JOIN_INFO = "{\"result\":\"1\",\"integral\":30,"
			+ "\"juhuiList\":[{\"id\":8,\"name\":\"香山徒步\",\"beginTime\":1530000000000,\"travelType\":0,\"priceIntro\":\"含午餐\"}],"
			+ "\"subjectPriceList\":[{\"id\":21,\"name\":\"成人票\",\"price\":50,\"type\":1},{\"id\":22,\"name\":\"积分票\",\"price\":100,\"type\":2}]}";

	static final String PAY_INFO = "{\"result\":\"1\",\"orderList\":[{\"id\":\"301\",\"orderCode\":\"CYAD1\",\"name\":\"香山徒步\","
			+ "\"timeTag\":\"7月8日\",\"subjectName\":\"成人票\",\"count\":2,\"phone\":\"13800138000\",\"peopleName\":\"旺财\","
			+ "\"amount\":100,\"walletCutPrice\":0,\"suCoupon\":1,\"juhuiId\":8}]}";

	@Test
	public void signUpForAPartyAndPayByAlipayWhichStaysUnpaid() throws Exception {
		answer("pet/juhui/getJuhuiDetailService.html", TravelPartyTest.DETAIL);
		answer("pet/juhui/getPayDataService.html", JOIN_INFO);
		answer("pet/outOrder/commitOutOrderService.html", "{\"result\":\"1\",\"orderList\":[{\"orderId\":\"301\"}]}");
		answer("pet/juhuiOrder/toPayService.html", PAY_INFO);
		answer("pet/outOrder/resetOutOrderService.html", "{\"result\":\"1\"}");
		TravelPartyTest.completeLogin(9, "旺财");

		Intent intent = new Intent();
		intent.putExtra("id", "8");
		TravelPartyDetailActivity detail = start(TravelPartyDetailActivity.class,
				intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), TravelPartyDetailActivity.class));
		detail.findViewById(R.id.tv_sign_up).performClick();
		Intent joinIntent = nextStarted();
		assertEquals(JoinTravelPartyActivity.class.getName(), joinIntent.getComponent().getClassName());

		JoinTravelPartyActivity join = start(JoinTravelPartyActivity.class, joinIntent);
		assertEquals("8", requests("pet/juhui/getPayDataService.html").get(0).params.get("juhuiId"));
		assertTrue(shownTexts(join).toString(), shownTexts(join).contains("香山徒步"));
		join.findViewById(R.id.tv_price_join_travel_bus).performClick();
		join.findViewById(R.id.iv_add_join_travel_bus).performClick();
		assertTrue(shownTexts(join).toString(), shownTexts(join).contains("100.0元"));
		((EditText) join.findViewById(R.id.et_phone_join_travel_bus)).setText("13800138000");
		((EditText) join.findViewById(R.id.et_person_name_join_travel_bus)).setText("旺财");
		join.findViewById(R.id.cb_agreement_join_travel_bus).performClick();
		join.findViewById(R.id.tv_sign_up_join_travel_bus).performClick();
		settle();
		Map<String, String> order = requests("pet/outOrder/commitOutOrderService.html").get(0).params;
		assertEquals(order.toString(), "2", order.get("count"));
		Intent payIntent = nextStarted();
		assertEquals(ConfirmPayJoinTravelBusActivity.class.getName(), payIntent.getComponent().getClassName());

		ConfirmPayJoinTravelBusActivity pay = start(ConfirmPayJoinTravelBusActivity.class, payIntent);
		assertEquals("301", requests("pet/juhuiOrder/toPayService.html").get(0).params.get("id"));
		assertTrue(shownTexts(pay).toString(), shownTexts(pay).contains("成人票"));
		tap(pay.findViewById(R.id.ll_pay_zhifubao));
		tap(pay.findViewById(R.id.tv_sign_up));
		assertTrue(waitFor(() -> !requests("pet/outOrder/resetOutOrderService.html").isEmpty()));
		assertEquals("CYAD1", requests("pet/outOrder/resetOutOrderService.html").get(0).params.get("orderCode"));
		assertNull(nextStarted());
	}
}
