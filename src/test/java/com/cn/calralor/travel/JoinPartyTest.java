/*
 * Tests joining a pet party: signing up from the detail screen, filling in and checking the join
 * form, paying for the order, and refreshing the cached breed list. Each test registers a JSON
 * reply per service path, starts screens with start, and checks both what is shown and the
 * parameters of the recorded requests. Intents passed between screens are taken from nextStarted.
 * openJoin and signUpRefused factor out opening the form for party 8 and asserting that a sign-up
 * tap is refused with a toast before any order is sent.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.TravelPartyOrderListActivity;
import com.cn.calralor.android.travel.ConfirmPayJoinTravelBusActivity;
import com.cn.calralor.android.travel.SelTravelBusStationActivity;
import com.cn.calralor.android.homepage.travel.SelDogTypeActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.Blood;
import com.cn.calralor.entity.BloodListModel;
import com.cn.calralor.view.wheelview.WheelView;
import com.cn.calralor.android.travel.JoinTravelPartyActivity;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

public class JoinPartyTest extends TravelTestCase {

	/**
	 * Party 8 with travelType 0 and no stations, 30 points available, and two packages: id 21 at
	 * 50 each and id 22 at 100 points; other cases are made by replacing parts of this text.
	 */
	static final String JOIN_INFO = "{\"result\":\"1\",\"integral\":30,"
			+ "\"juhuiList\":[{\"id\":8,\"name\":\"香山徒步\",\"beginTime\":1530000000000,\"travelType\":0,\"priceIntro\":\"含午餐\"}],"
			+ "\"subjectPriceList\":[{\"id\":21,\"name\":\"成人票\",\"price\":50,\"type\":1},{\"id\":22,\"name\":\"积分票\",\"price\":100,\"type\":2}]}";

	/**
	 * One order, 301, with code CYAD1 for two 成人票 totalling 100; the reset and pay-check requests
	 * must send this code.
	 */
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
		loginComplete(9, "旺财");

		Intent intent = new Intent();
		intent.putExtra("id", "8");
		// The detail screen takes the party id as a plain string extra, not inside intentData.
		TravelPartyDetailActivity detail = start(TravelPartyDetailActivity.class,
				intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), TravelPartyDetailActivity.class));
		detail.findViewById(R.id.tv_sign_up).performClick();
		Intent joinIntent = nextStarted();
		assertEquals(JoinTravelPartyActivity.class.getName(), joinIntent.getComponent().getClassName());

		JoinTravelPartyActivity join = start(JoinTravelPartyActivity.class, joinIntent);
		// The form asks for the pay data of party 8, the id passed on from the detail screen.
		assertEquals("8", requests("pet/juhui/getPayDataService.html").get(0).params.get("juhuiId"));
		assertTrue(shownTexts(join).toString(), shownTexts(join).contains("香山徒步"));
		// Tapping the price row picks a package at 50 each and the plus button raises the count to
		// 2, so the total reads 2 × 50 = 100.0元.
		join.findViewById(R.id.tv_price_join_travel_bus).performClick();
		join.findViewById(R.id.iv_add_join_travel_bus).performClick();
		assertTrue(shownTexts(join).toString(), shownTexts(join).contains("100.0元"));
		((EditText) join.findViewById(R.id.et_phone_join_travel_bus)).setText("13800138000");
		((EditText) join.findViewById(R.id.et_person_name_join_travel_bus)).setText("旺财");
		join.findViewById(R.id.cb_agreement_join_travel_bus).performClick();
		join.findViewById(R.id.tv_sign_up_join_travel_bus).performClick();
		settle();
		// The committed order must carry the count of 2, and the orderId 301 in its reply is what
		// the confirm screen loads next.
		Map<String, String> order = requests("pet/outOrder/commitOutOrderService.html").get(0).params;
		assertEquals(order.toString(), "2", order.get("count"));
		Intent payIntent = nextStarted();
		assertEquals(ConfirmPayJoinTravelBusActivity.class.getName(), payIntent.getComponent().getClassName());

		ConfirmPayJoinTravelBusActivity pay = start(ConfirmPayJoinTravelBusActivity.class, payIntent);
		// The confirm screen asks for order 301, the orderId from the commit reply.
		assertEquals("301", requests("pet/juhuiOrder/toPayService.html").get(0).params.get("id"));
		assertTrue(shownTexts(pay).toString(), shownTexts(pay).contains("成人票"));
		// With Alipay chosen, the pay tap ends in a reset request for CYAD1 rather than a new
		// screen. waitFor is given a condition that becomes true once that request has been
		// recorded.
		tap(pay.findViewById(R.id.ll_pay_zhifubao));
		tap(pay.findViewById(R.id.tv_sign_up));
		assertTrue(waitFor(() -> !requests("pet/outOrder/resetOutOrderService.html").isEmpty()));
		assertEquals("CYAD1", requests("pet/outOrder/resetOutOrderService.html").get(0).params.get("orderCode"));
		assertNull(nextStarted());
	}

	/**
	 * Opens the join form for party 8 with the given pay-data reply; the id goes as a String
	 * inside intentData.
	 */
	private JoinTravelPartyActivity openJoin(String info) throws Exception {
		answer("pet/juhui/getPayDataService.html", info);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinTravelPartyActivity.class);
		intent.putExtra("intentData", bundle("id", "8"));
		return start(JoinTravelPartyActivity.class, intent);
	}

	/**
	 * Asserts that the sign-up tap shows the given toast and that no order was committed, so the
	 * check stops the form before the commit request.
	 */
	private void signUpRefused(JoinTravelPartyActivity join, String why) {
		tap(join.findViewById(R.id.tv_sign_up_join_travel_bus));
		assertTrue(ShadowToast.showedToast(why));
		assertTrue(requests("pet/outOrder/commitOutOrderService.html").isEmpty());
	}

	@Test
	public void theFormIsCheckedStationPackagePhoneNameAgreementInThatOrder() throws Exception {
		loginComplete(9, "旺财");
		// travelType 1 with a stationList makes a boarding station required, so the first refusal
		// concerns the station.
		JoinTravelPartyActivity join = openJoin(JOIN_INFO.replace("\"travelType\":0", "\"travelType\":1")
				.replace("\"integral\":30,", "\"integral\":30,\"stationList\":[{\"id\":1,\"name\":\"西直门\",\"time\":\"7:30\"},{\"id\":2,\"name\":\"香山\",\"time\":\"9:00\"}],"));
		signUpRefused(join, "您还没有选择上车地点哦~");
		tap(join.findViewById(R.id.tv_sel_station_join_travel_bus));
		// The station picker is started for a result; the same intent is passed back to
		// receiveResult so the join screen can match the reply to its request.
		Intent stations = shadowOf(join).getNextStartedActivityForResult().intent;
		SelTravelBusStationActivity picker = start(SelTravelBusStationActivity.class, stations);
		assertTrue(shownTexts(picker).toString(), shownTexts(picker).contains("共2站"));
		((android.view.ViewGroup) picker.findViewById(R.id.ll_station_info_layout)).getChildAt(1).performClick();
		assertEquals("香山", shadowOf(picker).getResultIntent().getStringExtra("data"));
		shadowOf(join).receiveResult(stations, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(shownTexts(join).contains("香山"));

		// From here each refusal is cleared in turn, exposing the next check: package, phone,
		// contact name, agreement.
		signUpRefused(join, "您还没有选择出行套餐哦~");
		tap(join.findViewById(R.id.tv_price_join_travel_bus));
		((EditText) join.findViewById(R.id.et_phone_join_travel_bus)).setText("1380013");
		// 1380013 has only seven digits, so the phone check refuses it; the eleven-digit number
		// then passes and the name check comes next.
		signUpRefused(join, "请输入正确格式的手机号码~ 方便萌萌与你联系哦~");
		((EditText) join.findViewById(R.id.et_phone_join_travel_bus)).setText("13800138000");
		signUpRefused(join, "您还没有填写联系人名称哦~");
		((EditText) join.findViewById(R.id.et_person_name_join_travel_bus)).setText("旺财");
		// The only item still missing is the agreement box, left unticked here.
		signUpRefused(join, "您还没有同意宠友聚会协议哦~");
	}

	@Test
	public void aPointsPackageIsConfirmedAndLeadsToTheOrders() throws Exception {
		answer("pet/outOrder/commitOutOrderService.html", "{\"result\":\"1\",\"orderList\":[{\"orderId\":\"302\"}]}");
		loginComplete(9, "旺财");
		// 30 points are not enough for the 100-point ticket
		JoinTravelPartyActivity join = openJoin(JOIN_INFO);
		fillWithThePointsTicket(join);
		tap(join.findViewById(R.id.tv_sign_up_join_travel_bus));
		// The shortfall is shown in a SmallChangeShortDialog and no order is committed.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmallChangeShortDialog);
		assertTrue(requests("pet/outOrder/commitOutOrderService.html").isEmpty());

		// With 300 points the same package passes and the balance is shown; a confirm dialog
		// follows the tap, and its positive button commits.
		join = openJoin(JOIN_INFO.replace("\"integral\":30", "\"integral\":300"));
		fillWithThePointsTicket(join);
		assertTrue(shownTexts(join).contains("当前可用积分300"));
		tap(join.findViewById(R.id.tv_sign_up_join_travel_bus));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The points order is sent with paymentStatus 2, paymentId 3 and package 22; then the
		// orders list opens and the form finishes.
		Map<String, String> order = requests("pet/outOrder/commitOutOrderService.html").get(0).params;
		assertEquals("2", order.get("paymentStatus"));
		assertEquals("3", order.get("paymentId"));
		assertEquals("22", order.get("subjectId"));
		assertEquals(TravelPartyOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(join.isFinishing());
	}

	/**
	 * Chooses the points package: the price row is tapped, then the wheel is set to item 1, the
	 * second package (id 22), before the phone, name and agreement are filled in.
	 */
	private void fillWithThePointsTicket(JoinTravelPartyActivity join) {
		tap(join.findViewById(R.id.tv_price_join_travel_bus));
		((WheelView) join.findViewById(R.id.picker_join_travel_bus)).setCurrentItem(1);
		((EditText) join.findViewById(R.id.et_phone_join_travel_bus)).setText("13800138000");
		((EditText) join.findViewById(R.id.et_person_name_join_travel_bus)).setText("旺财");
		tap(join.findViewById(R.id.cb_agreement_join_travel_bus));
	}

	@Test
	public void theCouponRowOfAnOrderThatDidNotLoadOpensNothing() throws Exception {
		// An empty orderList leaves the confirm screen without an order, so tapping the coupon row
		// must start nothing.
		answer("pet/juhuiOrder/toPayService.html", "{\"result\":\"1\",\"orderList\":[]}");
		loginComplete(9, "旺财");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPayJoinTravelBusActivity.class);
		intent.putExtra("intentData", bundle("id", "301"));
		ConfirmPayJoinTravelBusActivity pay = start(ConfirmPayJoinTravelBusActivity.class, intent);
		tap(pay.findViewById(R.id.tv_coupon));
		assertNull(nextStarted());
	}

	@Test
	public void payingFromTheWalletFirstAsksToBindAPhone() throws Exception {
		answer("pet/juhuiOrder/toPayService.html", PAY_INFO);
		// The pay-check reply with jump 2 and amount 20 must lead to BindPhoneActivity, carrying
		// 20 as a float under data.
		answer("pet/payCheck/payCheckService.html", "{\"result\":\"1\",\"jump\":2,\"amount\":20}");
		loginComplete(9, "旺财");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPayJoinTravelBusActivity.class);
		intent.putExtra("intentData", bundle("id", "301"));
		ConfirmPayJoinTravelBusActivity pay = start(ConfirmPayJoinTravelBusActivity.class, intent);
		// The pay tap here, with no method tapped first, goes through the pay check for CYAD1.
		tap(pay.findViewById(R.id.tv_sign_up));
		settle();
		assertEquals("CYAD1", requests("pet/payCheck/payCheckService.html").get(0).params.get("orderCode"));
		Intent bind = nextStarted();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(20f, bind.getBundleExtra("intentData").getFloat("data"), 0f);
	}

	@Test
	public void aNewerBreedListIsFetchedAndItsTimeKeptOnceItCame() throws Exception {
		// A cached list holding one breed, 柯基, stamped with time 100, while the status service
		// reports 200.
		Blood corgi = new Blood();
		corgi.dogKind = "柯基";
		BloodListModel cached = new BloodListModel();
		cached.result = "1";
		cached.dogsList = Arrays.asList(corgi);
		BaseSharedPreferences prefs = MyApplication.getInstance().sharedPreferencesFactory;
		prefs.saveBloodListModel(cached);
		prefs.saveBloodListTime(100);
		answer("pet/dogs/dogStatusService.html", "{\"result\":\"1\",\"time\":200}");
		// the server's list is newer: it is fetched, but does not come this time
		start(SelDogTypeActivity.class);
		// Request counts add up across both starts, giving 1 and then 2; the stored time stays 100
		// while no list reply is registered.
		assertEquals(1, requests("pet/dogs/allDogsService.html").size());
		assertEquals(100, prefs.getBloodListTime());

		// Once the list reply exists, the stored time moves to 200 and the cache holds both
		// breeds.
		answer("pet/dogs/allDogsService.html", "{\"result\":\"1\",\"dogsList\":[{\"id\":1,\"dogKind\":\"柯基\"},{\"id\":2,\"dogKind\":\"柴犬\"}]}");
		start(SelDogTypeActivity.class);
		assertEquals(2, requests("pet/dogs/allDogsService.html").size());
		assertEquals(200, prefs.getBloodListTime());
		assertEquals(2, prefs.getBloodListModel().dogsList.size());
	}

	@Test
	public void anEmptyCountIsAskedForInsteadOfCrashing() throws Exception {
		loginComplete(9, "旺财");
		JoinTravelPartyActivity join = openJoin(JOIN_INFO);
		((EditText) join.findViewById(R.id.et_order_count_join_travel_bus)).setText("");
		// The count field is emptied before the package is picked, and sign-up must then be
		// refused with a toast asking for the count.
		tap(join.findViewById(R.id.tv_price_join_travel_bus));
		signUpRefused(join, "您还没有填写报名数量哦~");
	}
}
