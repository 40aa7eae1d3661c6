/*
 * Tests for the points shop. The goods list opens a detail screen built from DETAIL answers made
 * by goods(id, type, allow, showChongzhi). There the exchange or lottery button picks its path by
 * type, allow and showChongzhi. Exchanges and draws are sent to COMMIT, and the resulting records
 * are read back on RedeemActivity, whose prizes are claimed through COMPLETE. A draw needs a
 * location stored in shared preferences.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.integral.IntegJifenDuihuanActivity;
import com.cn.calralor.android.integral.IntegObjInfoActivity;
import com.cn.calralor.android.integral.IntegralGoodsDetailActivity;
import com.cn.calralor.android.integral.IntegralListActivity;
import com.cn.calralor.android.integral.RedeemActivity;
import com.cn.calralor.entity.IntegralGoods;
import com.cn.calralor.entity.MyLocation;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.view.refresh.PullToRefreshGridView;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The points shop, exchanging goods, the lottery and the redeem records. */
public class IntegralShopTest extends AppTestCase {

	private static final String DETAIL = "pet/jGoods/getJGoodsService.html";
	private static final String COMMIT = "pet/jRecord/commitJRecordService.html";
	private static final String COMPLETE = "pet/jRecord/completeJRecordService.html";

	@Test
	public void exchangesAGoodsFromTheShop() throws Exception {
		login(8, "球球");
		// The points come from the first userList entry and are shown as "积分 320".
		answer("pet/jGoods/getJGoodsListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"userList\":[{\"id\":8,\"integral\":320}],"
				+ "\"jBannerList\":[{\"type\":1,\"content\":\"5\",\"photoSrc\":\"\"}],"
				+ "\"list\":[{\"id\":5,\"goodsName\":\"狗狗玩具\",\"integral\":200,\"tag\":\"限量\"},{\"id\":6,\"goodsName\":\"宠物零食\",\"integral\":80,\"tag\":\"\"}]}");
		answer(DETAIL, goods(5, 1, 1, 0));
		answer("pet/userAddress/getDefultAddressService.html", "{\"result\":\"1\",\"userAddressList\":[{\"name\":\"张三\",\"phone\":\"13800138000\",\"address\":\"望京街1号\"}]}");
		answer(COMMIT, "{\"result\":\"1\"}");
		IntegralListActivity shop = start(IntegralListActivity.class);
		assertEquals("8", requests("pet/jGoods/getJGoodsListService.html").get(0).params.get("userId"));
		List<String> shown = shownTexts(shop);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("积分商城", "积分 320", "兑换记录", "狗狗玩具", "200积分")));

		// the first goods comes after the header row of the two-column grid
		GridView grid = ((PullToRefreshGridView) shop.findViewById(R.id.list)).getRefreshableView();
		int position = 0;
		// Header items in the grid's adapter are not IntegralGoods, so the loop stops at the first
		// real goods.
		while (!(grid.getAdapter().getItem(position) instanceof IntegralGoods)) {
			position++;
		}
		grid.performItemClick(null, position, 0);
		Intent opened = nextStarted();
		assertEquals(5, opened.getBundleExtra("intentData").getInt("id"));
		IntegralGoodsDetailActivity detail = start(IntegralGoodsDetailActivity.class, opened);
		assertTrue(shownTexts(detail).containsAll(Arrays.asList("玩具5", "200积分", "立即兑换")));

		// For type 1 the exchange opens the address screen, which loads the default address.
		detail.findViewById(R.id.tv_duihuan).performClick();
		IntegObjInfoActivity info = start(IntegObjInfoActivity.class, nextStarted());
		assertTrue(shownTexts(info).containsAll(Arrays.asList("张三", "望京街1号", "申通到付")));
		info.findViewById(R.id.tv_confrim).performClick();
		settle();
		Map<String, String> sent = requests(COMMIT).get(0).params;
		assertEquals("5", sent.get("gId"));
		assertEquals("张三", sent.get("name"));
		// The order code is made on the phone, and only its "DHAZ" prefix is fixed.
		assertTrue(sent.get("orderCode").startsWith("DHAZ"));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted, so the looper must run before RedeemActivity
		// appears.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RedeemActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theShopListsItsGoodsWithoutTheUsersPoints() throws Exception {
		login(8, "球球");
		answer("pet/jGoods/getJGoodsListService.html", "{\"result\":\"1\",\"pageTotal\":1,"
				+ "\"list\":[{\"id\":5,\"goodsName\":\"狗狗玩具\",\"integral\":200,\"tag\":\"限量\"}]}");
		IntegralListActivity shop = start(IntegralListActivity.class);
		List<String> shown = shownTexts(shop);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("狗狗玩具", "200积分")));
	}

	@Test
	public void exchangeOpensTheScreenOfTheGoodsTypeOrShowsTheRefusal() throws Exception {
		login(8, "球球");
		// Type 3 with allow 1 opens IntegJifenDuihuanActivity.
		answer(DETAIL, goods(6, 3, 1, 0));
		IntegralGoodsDetailActivity detail = start(IntegralGoodsDetailActivity.class, detailIntent(6));
		detail.findViewById(R.id.tv_duihuan).performClick();
		assertEquals(IntegJifenDuihuanActivity.class.getName(), nextStarted().getComponent().getClassName());

		// With allow 0 nothing is started, and refuseReason is shown in a dialog.
		answer(DETAIL, goods(6, 3, 0, 0));
		detail = start(IntegralGoodsDetailActivity.class, detailIntent(6));
		detail.findViewById(R.id.tv_duihuan).performClick();
		assertNull(nextStarted());
		assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分不足"));
	}

	@Test
	public void couponExchangeNeedsAMobileNumber() throws Exception {
		login(8, "球球");
		answer(COMMIT, "{\"result\":\"1\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegJifenDuihuanActivity.class).putExtra("id", 6);
		IntegJifenDuihuanActivity exchange = start(IntegJifenDuihuanActivity.class, intent);
		// A five-digit number fails the phone check, and nothing is sent.
		exchange.<android.widget.EditText>findViewById(R.id.et_phone).setText("12345");
		exchange.findViewById(R.id.tv_confrim).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(requests(COMMIT).isEmpty());

		exchange.<android.widget.EditText>findViewById(R.id.et_phone).setText("13800138000");
		exchange.findViewById(R.id.tv_confrim).performClick();
		settle();
		assertEquals("13800138000", requests(COMMIT).get(0).params.get("tel"));
		// gId comes from the "id" extra the screen was started with.
		assertEquals("6", requests(COMMIT).get(0).params.get("gId"));
	}

	@Test
	public void aWonLotteryLeadsToTheRedeemRecords() throws Exception {
		login(8, "球球");
		// MyLocation takes the longitude first; the draw sends 39.9 as lat.
		MyApplication.getInstance().sharedPreferencesFactory.saveMyLocation(new MyLocation(116.4, 39.9));
		answer(DETAIL, goods(7, 5, 1, 0));
		answer(COMMIT, "{\"result\":\"1\",\"awardGet\":1}");
		IntegralGoodsDetailActivity detail = start(IntegralGoodsDetailActivity.class, detailIntent(7));
		assertTrue(shownTexts(detail).contains("立即抽奖"));
		detail.findViewById(R.id.tv_lottery).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The draw runs inside the dialog fragment tagged "fragment_lottery", which first shows a
		// waiting text.
		DialogFragment lottery = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("fragment_lottery");
		assertTrue(shownTexts(lottery.getView()).contains("正在抽奖，请稍候..."));
		// the draw is sent two seconds after the dialog shows
		assertTrue(waitFor(() -> requests(COMMIT).size() == 1));
		settle();
		assertEquals("7", requests(COMMIT).get(0).params.get("gId"));
		assertEquals("39.9", requests(COMMIT).get(0).params.get("lat"));
		assertTrue(shownTexts(lottery.getView()).contains("恭喜你，中奖啦！"));
		lottery.getView().findViewById(R.id.tv_go_look).performClick();
		assertEquals(RedeemActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void lotteryRules() throws Exception {
		login(8, "球球");
		answer(DETAIL, goods(7, 6, 1, 0));
		// awardGet 0 is a draw without a win.
		answer(COMMIT, "{\"result\":\"1\",\"awardGet\":0}");
		IntegralGoodsDetailActivity detail = start(IntegralGoodsDetailActivity.class, detailIntent(7));
		// no location stored: nothing is drawn
		detail.findViewById(R.id.tv_lottery).performClick();
		// Without a stored location the tap shows a toast and no dialog fragment is added.
		assertEquals("您的位置不确定~请先定位", ShadowToast.getTextOfLatestToast());
		assertNull(detail.getSupportFragmentManager().findFragmentByTag("fragment_lottery"));

		MyApplication.getInstance().sharedPreferencesFactory.saveMyLocation(new MyLocation(116.4, 39.9));
		detail.findViewById(R.id.tv_lottery).performClick();
		assertTrue(waitFor(() -> requests(COMMIT).size() == 1));
		settle();
		DialogFragment lottery = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("fragment_lottery");
		assertTrue(shownTexts(lottery.getView()).contains("很遗憾，没有中奖~"));
		lottery.getView().findViewById(R.id.tv_cancel).performClick();
		settle();
		// Cancel removes the result dialog from its activity.
		assertFalse(lottery.isAdded());

		// points too low: the recharge hint instead of a draw
		answer(DETAIL, goods(7, 6, 1, 1));
		detail = start(IntegralGoodsDetailActivity.class, detailIntent(7));
		detail.findViewById(R.id.tv_lottery).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, requests(COMMIT).size());

		// not allowed: the refusal in an alert
		answer(DETAIL, goods(7, 6, 0, 0));
		detail = start(IntegralGoodsDetailActivity.class, detailIntent(7));
		detail.findViewById(R.id.tv_lottery).performClick();
		assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分不足"));
		assertEquals(1, requests(COMMIT).size());
	}

	@Test
	public void aWonPrizeIsClaimedFromTheRecords() throws Exception {
		login(8, "球球");
		// Record 11 (gType 1, sendStatus 0) is goods awaiting shipment with its address. Record 12
		// (gType 5, awardGet 1) is a prize not yet claimed.
		answer("pet/jRecord/getJRecordListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"list\":["
				+ "{\"id\":11,\"gId\":5,\"gType\":1,\"gName\":\"磨牙绳\",\"gIntegral\":200,\"sendStatus\":0,\"address\":\"望京街1号\"},"
				+ "{\"id\":12,\"gId\":7,\"gType\":5,\"gName\":\"狗粮一袋\",\"gIntegral\":20,\"awardGet\":1,\"orderCode\":\"DHAZ2\"}]}");
		answer("pet/userAddress/getDefultAddressService.html", "{\"result\":\"1\",\"userAddressList\":[]}");
		answer(COMPLETE, "{\"result\":\"1\"}");
		RedeemActivity records = start(RedeemActivity.class);
		// The records open on type "1", and the coupon button switches them to type "2".
		assertEquals("1", requests("pet/jRecord/getJRecordListService.html").get(0).params.get("type"));
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.list)).getRefreshableView();
		List<String> object = rowTexts(list.getAdapter().getView(1, null, list));
		assertTrue(object.toString(), object.containsAll(Arrays.asList("磨牙绳", "待发货", "收货地址:  望京街1号")));
		List<String> prize = rowTexts(list.getAdapter().getView(2, null, list));
		assertTrue(prize.toString(), prize.containsAll(Arrays.asList("狗粮一袋", "中奖啦,还未领取~", "去领取")));
		// A freshly built row is used, so its button's listener comes from the adapter, not from a
		// laid-out child.
		list.getAdapter().getView(2, null, list).findViewById(R.id.tv_go_lottery).performClick();

		Intent claim = nextStarted();
		// The claim passes isFromLottery, and the address screen then shows free shipping ("包邮").
		assertTrue(claim.getBundleExtra("intentData").getBoolean("isFromLottery"));
		IntegObjInfoActivity info = start(IntegObjInfoActivity.class, claim);
		assertTrue(shownTexts(info).contains("包邮"));
		// no address yet: nothing is sent
		info.findViewById(R.id.tv_confrim).performClick();
		assertEquals("还没有收货地址哦~", ShadowToast.getTextOfLatestToast());
		assertTrue(requests(COMPLETE).isEmpty());

		records.findViewById(R.id.coupon_btn).performClick();
		settle();
		assertEquals("2", requests("pet/jRecord/getJRecordListService.html").get(1).params.get("type"));
	}

	/**
	 * Opens the detail screen with the goods id under the "id" extra, as the shop's own jump does.
	 */
	private static Intent detailIntent(int id) {
		return new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class).putExtra("id", id);
	}

	/**
	 * Every goods costs 200 points and carries the refusal "积分不足". type picks the exchange path,
	 * allow 0 refuses, and showChongzhi 1 shows the recharge hint.
	 */
	private static String goods(int id, int type, int allow, int showChongzhi) {
		return "{\"result\":\"1\",\"list\":[{\"id\":" + id + ",\"title\":\"玩具" + id + "\",\"integral\":200,\"type\":" + type
				+ ",\"allow\":" + allow + ",\"showChongzhi\":" + showChongzhi + ",\"refuseReason\":\"积分不足\",\"intro\":\"\"}]}";
	}
}
