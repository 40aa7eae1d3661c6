/*
 * Walks the limited-time deals from the list through the detail, its spec sheet, the order form
 * and the cashier, each backed by stubbed answers or start data files. Helpers start a detail, an
 * order form or the cashier directly with the bundle the previous screen would pass, then wait for
 * the request that screen sends first. The first test instead follows each screen the previous one
 * opened. Later tests cover the refusals along the way: sold-out and limited specs, closed deals,
 * missing address or phone, short wallets, failed or expired payments and unticked agreements.
 */
package com.cn.calralor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.GBusinessFillMaterialOrderActivity;
import com.cn.calralor.android.gbuy.GBusinessFillOrderActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyCommentListActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyDetailActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyHomeActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyOrderActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyPayOrderActivity;
import com.cn.calralor.android.limit_enjoy.LimitOrderParams;
import com.cn.calralor.android.limit_enjoy.VirtualOrderDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.view.PasswordView;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** Limited-time deals, from the list to the cashier. */
public class DealsTest extends CoursesTestCase {

	/**
	 * Cashier load path. Its answer gives the wallet balance, the order total and the time left to
	 * pay.
	 */
	private static final String ORDER_INFO = "pet/eBuy/groupEOrderDetailService.html";

	/** The deal list of the "进行中" page, as the user sees it. */
	private ListView runningList(LimitEnjoyHomeActivity home) {
		// The home holds one fragment per page. The running page is the one whose arguments carry
		// id 2, and pages without arguments are skipped.
		for (Fragment page : home.getSupportFragmentManager().getFragments()) {
			if (page.getArguments() != null && page.getArguments().getInt("id") == 2) {
				// The list sits inside a pull-to-refresh wrapper, whose refreshable view is the
				// ListView holding the rows.
				return (ListView) ((PullToRefreshBase<?>) page.getView().findViewById(R.id.list)).getRefreshableView();
			}
		}
		// Fails the test if the home never added the running page.
		throw new AssertionError("no running page");
	}

	private LimitEnjoyDetailActivity detail() throws Exception {
		// The detail of deal 7 is answered from the start data file.
		answerFromStart("pet/eSubject/buyDetailService.html");
		return detailOf(7);
	}

	private LimitEnjoyDetailActivity detailOf(int id) {
		Bundle b = new Bundle();
		b.putInt("id", id);
		// The detail reads the deal id from the bundle and loads it on start, so the answer for
		// this path must already be registered.
		return startLoading(LimitEnjoyDetailActivity.class, screen(LimitEnjoyDetailActivity.class, b),
				"pet/eSubject/buyDetailService.html");
	}

	/**
	 * Builds the order form's input directly. In these tests kind 1 loads the bound phone and kind
	 * 2 loads the default address. loads names the request the form sends first for that kind.
	 */
	private LimitEnjoyOrderActivity order(int kind, float price, int number, String loads) {
		LimitOrderParams params = new LimitOrderParams();
		params.id = 72;
		params.enjoyType = kind;
		params.enjoyName = "狗粮礼包";
		params.paramsName = "大包";
		params.price = price;
		params.enjoyNumber = number;
		Bundle b = new Bundle();
		b.putSerializable("data", params);
		return startLoading(LimitEnjoyOrderActivity.class, screen(LimitEnjoyOrderActivity.class, b), loads);
	}

	/**
	 * Opens the cashier for order ZXAZ1 with type 1, the type the unpaid voucher order opens it
	 * with.
	 */
	private LimitEnjoyPayOrderActivity cashier(String info) throws Exception {
		answer(ORDER_INFO, info);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("data", "ZXAZ1");
		return startLoading(LimitEnjoyPayOrderActivity.class, screen(LimitEnjoyPayOrderActivity.class, b), ORDER_INFO);
	}

	@Test
	public void pickADealItsSpecAndPayFromTheWallet() throws Exception {
		login(5, "小明");
		answerFromStart("pet/eSubject/buyListService.html");
		answerFromStart("pet/eSubject/buyDetailService.html");
		answer("pet/userPhoneLogs/getPhoneService.html", "{\"result\":\"1\",\"phone\":\"13800000000\"}");
		answer("pet/eBuy/commitGroupEOrderService.html", "{\"result\":\"1\"}");
		// The total is 39.8 against a wallet of 100. leftTime 900000 ms is fifteen minutes, which
		// the timer shows as 00:14: once it has ticked.
		answer(ORDER_INFO, "{\"result\":\"1\",\"jump\":1,\"walletAmount\":\"100\",\"orderList\":[{\"sumPrice\":39.8,\"leftTime\":900000}]}");
		// These three answers cover the password check, the wallet payment and the status query
		// that reports the order paid.
		answer("pet/walletPassword/checkPasswordService.html", "{\"result\":\"1\",\"passcard\":\"123456\"}");
		answer("pet/walletOrder/pay.html", "{\"result\":\"1\"}");
		answer("pet/outOrder/getOrderService.html", "{\"result\":\"1\",\"orderList\":[{\"paymentStatus\":2}]}");

		LimitEnjoyHomeActivity home = jump(LimitEnjoyHomeActivity.class, 50, "");
		ListView list = runningList(home);
		List<String> texts = shownTexts(list);
		assertTrue(texts.toString(), texts.containsAll(List.of("狗粮礼包", "萌萌价: ￥9.9", "已抢3/10件", "抢购中", "宠物洗澡券", "已结束")));
		// Child 0 is not a deal row, so position 1 is the first deal, whose detail is requested
		// with id 7.
		list.performItemClick(list.getChildAt(1), 1, 0);

		LimitEnjoyDetailActivity detail = follow(LimitEnjoyDetailActivity.class);
		assertEquals("7", sent("pet/eSubject/buyDetailService.html").params.get("id"));
		assertTrue(shownTexts(detail).containsAll(List.of("市场价: ￥20.0", "产地: 新西兰", "立即抢购")));
		tap(detail.findViewById(R.id.tv_buy));
		View spec = popup().getContentView();
		// Child 1 of the spec layout is chosen because child 0 is sold out. Add then raises the
		// count to 2.
		tap(((android.view.ViewGroup) spec.findViewById(R.id.flowlayout)).getChildAt(1));
		tap(spec.findViewById(R.id.iv_add));
		// A price of 19.9 for 2 items gives the 39.8 shown on the order form.
		assertTrue(shownTexts(spec).containsAll(List.of("￥19.9", "库存:7件", "2")));
		tap(spec.findViewById(R.id.tv_confirm));

		LimitEnjoyOrderActivity order = follow(LimitEnjoyOrderActivity.class);
		// A voucher order loads the bound phone first.
		sent("pet/userPhoneLogs/getPhoneService.html");
		assertTrue(shownTexts(order).containsAll(List.of("13800000000", "大包", "x2", "39.8")));
		// The commit carries the spec id, count, total and phone. A successful commit closes the
		// form and opens the cashier.
		Map<String, String> sentOrder = tapFor(order.findViewById(R.id.tv_confirm), "pet/eBuy/commitGroupEOrderService.html").params;
		assertEquals("72", sentOrder.get("paraId"));
		assertEquals("2", sentOrder.get("amount"));
		assertEquals("39.8", sentOrder.get("price"));
		assertEquals("13800000000", sentOrder.get("phone"));
		assertTrue(order.isFinishing());

		LimitEnjoyPayOrderActivity pay = follow(LimitEnjoyPayOrderActivity.class);
		// The cashier loads the same order code the commit sent, so both refer to one order.
		assertEquals(sentOrder.get("orderCode"), sent(ORDER_INFO).params.get("orderCode"));
		assertTrue(shownTexts(pay).contains("￥39.8"));
		assertTrue(((TextView) pay.findViewById(R.id.tv_time)).getText().toString().startsWith("00:14:"));
		tap(pay.findViewById(R.id.ll_confirm));
		// With enough money, confirm opens a password dialog. Entering six digits is what starts
		// the check, pay and status requests.
		PasswordView password = ShadowDialog.getLatestDialog().findViewById(R.id.view_psw);
		assertEquals("3", doFor(() -> password.getEditextView().setText("123456"), "pet/outOrder/getOrderService.html")
				.params.get("orderType"));
		// A paid status opens the voucher order detail with that code and closes the cashier.
		assertEquals(sentOrder.get("orderCode"), opened(VirtualOrderDetailActivity.class).getString("orderCode"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void theSpecSheetSkipsSoldOutSpecsAndKeepsToTheLimit() throws Exception {
		login(5, "小明");
		LimitEnjoyDetailActivity detail = detail();
		tap(detail.findViewById(R.id.tv_buy));
		PopupWindow sheet = popup();
		View spec = sheet.getContentView();
		View soldOut = ((android.view.ViewGroup) spec.findViewById(R.id.flowlayout)).getChildAt(0);
		assertFalse(soldOut.isEnabled());
		// the first spec is sold out, so none is chosen yet
		assertEquals("￥9.9", ((TextView) spec.findViewById(R.id.tv_price)).getText().toString());
		// Confirming with no spec chosen is refused and opens nothing.
		tap(spec.findViewById(R.id.tv_confirm));
		assertEquals("请选择商品规格", toast());
		assertNull(nextStarted());

		// A one-spec voucher whose limitCount of 1 caps the count.
		answer("pet/eSubject/buyDetailService.html", "{\"result\":\"1\",\"subjectList\":[{\"id\":9,\"type\":1,\"kind\":1,\"status\":1,"
				+ "\"name\":\"洗澡券\",\"price\":30,\"allCount\":5,\"introPhotos\":[],\"detailUrl\":\"/d/9\"}],"
				+ "\"paraList\":[{\"id\":91,\"para\":\"单次\",\"price\":30,\"allCount\":5,\"limitCount\":1}]}");
		LimitEnjoyDetailActivity limited = detailOf(9);
		tap(limited.findViewById(R.id.tv_buy));
		spec = popup().getContentView();
		assertTrue(shownTexts(spec).contains("(每位用户仅限购买1件)"));
		// Adding past the limit is refused and leaves the count at 1.
		tap(spec.findViewById(R.id.iv_add));
		assertEquals("超出最大购买数量~", toast());
		assertEquals("1", ((TextView) spec.findViewById(R.id.tv_count)).getText().toString());
	}

	@Test
	public void theBuyButtonFollowsTheDealsStatusAndTime() throws Exception {
		// No login is needed here. Each answer replaces the previous one for the same path before
		// the next detail starts.
		answer("pet/eSubject/buyDetailService.html", "{\"result\":\"1\",\"subjectList\":[{\"id\":7,\"type\":1,\"status\":0,"
				+ "\"statusTag\":\"已下架\",\"name\":\"狗粮\",\"introPhotos\":[],\"detailUrl\":\"/d/7\"}]}");
		LimitEnjoyDetailActivity offShelf = detailOf(7);
		TextView buy = offShelf.findViewById(R.id.tv_buy);
		// A status 0 deal shows its statusTag on the buy button, which then stops taking clicks.
		assertTrue(waitFor(() -> "已下架".contentEquals(buy.getText())));
		assertFalse(buy.isClickable());

		// A running deal with 3000 ms left to its end.
		answer("pet/eSubject/buyDetailService.html", "{\"result\":\"1\",\"subjectList\":[{\"id\":7,\"type\":2,\"status\":1,"
				+ "\"name\":\"狗粮\",\"toBeginTime\":60000,\"toEndTime\":3000,\"introPhotos\":[],\"detailUrl\":\"/d/7\"}]}");
		LimitEnjoyDetailActivity ending = detailOf(7);
		TextView endingBuy = ending.findViewById(R.id.tv_buy);
		// Once the countdown runs out, the buy button shows the ended label and the time row is
		// hidden. waitFor returns whether the condition came true in time.
		assertTrue(waitFor(() -> "已结束".contentEquals(endingBuy.getText())));
		assertFalse(endingBuy.isClickable());
		assertEquals(View.GONE, ending.findViewById(R.id.ll_time_layout).getVisibility());

		// A refused answer shows its message in the no-data view.
		answer("pet/eSubject/buyDetailService.html", "{\"result\":\"0\",\"message\":\"活动不存在\"}");
		LimitEnjoyDetailActivity missing = detailOf(7);
		TextView noData = missing.findViewById(R.id.tv_no_data);
		assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
		assertEquals("活动不存在", noData.getText().toString());
	}

	@Test
	public void anOrderNeedsAnAddressForGoodsAndAPhoneForVouchers() throws Exception {
		login(5, "小明");
		// An empty address list shows the add-address prompt, and confirm is refused.
		answer("pet/userAddress/getDefultAddressService.html", "{\"result\":\"1\",\"userAddressList\":[]}");
		LimitEnjoyOrderActivity goods = order(2, 19.9f, 1, "pet/userAddress/getDefultAddressService.html");
		assertTrue(goods.findViewById(R.id.tv_add_address).isShown());
		tap(goods.findViewById(R.id.tv_confirm));
		assertEquals("还没有收货地址哦~", toast());

		answer("pet/userAddress/getDefultAddressService.html", "{\"result\":\"1\",\"userAddressList\":[{\"id\":4,\"name\":\"小明\","
				+ "\"phone\":\"13900000000\",\"address\":\"北京市朝阳区\"}]}");
		answer("pet/eBuy/commitGroupEOrderService.html", "{\"result\":\"1\"}");
		LimitEnjoyOrderActivity withAddress = order(2, 19.9f, 1, "pet/userAddress/getDefultAddressService.html");
		assertTrue(shownTexts(withAddress).contains("北京市朝阳区"));
		Map<String, String> sentOrder = tapFor(withAddress.findViewById(R.id.tv_confirm), "pet/eBuy/commitGroupEOrderService.html").params;
		// The default address's id and phone go with the order, and goods open the cashier with
		// type 2 rather than 1.
		assertEquals("4", sentOrder.get("addressId"));
		assertEquals("13900000000", sentOrder.get("phone"));
		assertEquals(2, opened(LimitEnjoyPayOrderActivity.class).getInt("type"));

		// Result 0 leaves no bound phone, so confirm asks for one, and the bind prompt opens the
		// bind-phone screen.
		answer("pet/userPhoneLogs/getPhoneService.html", "{\"result\":\"0\"}");
		LimitEnjoyOrderActivity voucher = order(1, 30f, 1, "pet/userPhoneLogs/getPhoneService.html");
		tap(voucher.findViewById(R.id.tv_confirm));
		assertEquals("请先绑定手机号", toast());
		tap(voucher.findViewById(R.id.view_bind_phone));
		assertEquals(com.cn.calralor.android.wallet.BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void anOrderTotalIsTheExactMoneyAmount() throws Exception {
		login(5, "小明");
		answer("pet/userPhoneLogs/getPhoneService.html", "{\"result\":\"1\",\"phone\":\"13800000000\"}");
		answer("pet/eBuy/commitGroupEOrderService.html", "{\"result\":\"1\"}");
		// 9.9 times 3 is exactly 29.7 in decimal, but the float product of 9.9f and 3 prints as
		// 29.699999. The shown total and the sent price are both checked as text, so a total
		// computed in float arithmetic would fail here.
		LimitEnjoyOrderActivity order = order(1, 9.9f, 3, "pet/userPhoneLogs/getPhoneService.html");
		assertTrue(shownTexts(order).toString(), shownTexts(order).contains("29.7"));
		assertEquals("29.7", tapFor(order.findViewById(R.id.tv_confirm), "pet/eBuy/commitGroupEOrderService.html").params.get("price"));
	}

	@Test
	public void aDealWithoutIntroPhotosStillShowsItsDetail() throws Exception {
		// The answer has no introPhotos key at all.
		answer("pet/eSubject/buyDetailService.html", "{\"result\":\"1\",\"subjectList\":[{\"id\":7,\"type\":1,\"status\":1,"
				+ "\"name\":\"狗粮\",\"price\":9.9,\"originalPrice\":20,\"detailUrl\":\"/d/7\"}]}");
		LimitEnjoyDetailActivity detail = detailOf(7);
		assertTrue(shownTexts(detail).toString(), shownTexts(detail).containsAll(List.of("萌萌价: ￥9.9", "市场价: ￥20.0")));
	}

	@Test
	public void theCashierLeavesUnpaidOrdersAndShortWalletsAlone() throws Exception {
		login(5, "小明");
		// A wallet of 10 is below the 39.8 total, so confirm opens the short-change dialog instead
		// of the password dialog.
		LimitEnjoyPayOrderActivity pay = cashier("{\"result\":\"1\",\"jump\":1,\"walletAmount\":\"10\","
				+ "\"orderList\":[{\"sumPrice\":39.8,\"leftTime\":900000}]}");
		tap(pay.findViewById(R.id.ll_confirm));
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmallChangeShortDialog);

		// Alipay's stand-in answers unpaid: no status query, no order screen
		tap(pay.findViewById(R.id.ll_pay_zhifubao));
		tap(pay.findViewById(R.id.ll_confirm));
		// The failure toast appears only after the payment call returns, hence the wait. settle
		// then lets any follow-up work run before checking that no status query was sent.
		assertTrue(waitFor(() -> toast() != null && toast().contains("失败")));
		settle();
		assertTrue(requests("pet/outOrder/getOrderService.html").isEmpty());
		assertNull(nextStarted());
		assertFalse(pay.isFinishing());

		// leftTime 1500 ms runs out almost at once.
		LimitEnjoyPayOrderActivity late = cashier("{\"result\":\"1\",\"jump\":1,\"walletAmount\":\"100\","
				+ "\"orderList\":[{\"sumPrice\":9.9,\"leftTime\":1500}]}");
		assertTrue(waitFor(() -> "00:00:00".contentEquals(((TextView) late.findViewById(R.id.tv_time)).getText())));
		tap(late.findViewById(R.id.ll_confirm));
		// Paying after the timer reached zero is refused.
		assertEquals("订单已失效!", toast());
	}

	@Test
	public void theCommentListOpensTheCommentersPage() throws Exception {
		// The comment list is answered before the detail opens, so the later tap finds its answer
		// ready.
		answerFromStart("pet/eComment/eCommentGroupListService.html");
		LimitEnjoyDetailActivity detail = detail();
		tap(detail.findViewById(R.id.ll_comment));
		LimitEnjoyCommentListActivity comments = follow(LimitEnjoyCommentListActivity.class);
		StubServer.Request request = sent("pet/eComment/eCommentGroupListService.html");
		assertEquals("7", request.params.get("subjectId"));
		assertTrue(shownTexts(comments).containsAll(List.of("李达人", "狗狗很爱吃", "小红", "划算")));
		// Child 0 is not a comment row, so child 1 is the first comment. Its head photo opens that
		// user's page with id 8 from the start data.
		View firstRow = ((ListView) ((PullToRefreshBase<?>) comments.findViewById(R.id.list)).getRefreshableView()).getChildAt(1);
		tap(firstRow.findViewById(R.id.iv_head_photo));
		assertEquals(8, opened(UserDynamicActivity.class).getInt("data"));
	}

	@Test
	public void aShopDealIsOrderedOnlyWithItsAgreementTicked() throws Exception {
		login(5, "小明");
		answer("pet/userAddress/getDefultAddressService.html", "{\"result\":\"1\",\"userAddressList\":[{\"id\":4,\"name\":\"小明\","
				+ "\"phone\":\"13900000000\",\"address\":\"北京市朝阳区\"}]}");
		answer("pet/eOrder/commitEOrderService.html", "{\"result\":\"1\"}");
		Bundle b = new Bundle();
		b.putInt("subJectId", 7);
		b.putString("title", "狗粮礼包");
		b.putFloat("price", 19.9f);
		GBusinessFillMaterialOrderActivity goods = startLoading(GBusinessFillMaterialOrderActivity.class,
				screen(GBusinessFillMaterialOrderActivity.class, b), "pet/userAddress/getDefultAddressService.html");
		// Submitting with the agreement unticked is refused. The request count below confirms that
		// nothing was sent.
		tap(goods.findViewById(R.id.tv_submit_fill_materil_order));
		assertEquals("请阅读并同意限时享协议", toast());
		// Ticking the agreement also opens the agreement web page.
		tap(goods.findViewById(R.id.cb_agreement_fill_materil_order));
		assertEquals(WebUrlActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("7", tapFor(goods.findViewById(R.id.tv_submit_fill_materil_order), "pet/eOrder/commitEOrderService.html").params.get("subjectId"));
		assertEquals(1, requests("pet/eOrder/commitEOrderService.html").size());

		// The voucher form is started without waiting, since it loads nothing first, and the phone
		// and code are filled in directly.
		GBusinessFillOrderActivity voucher = start(GBusinessFillOrderActivity.class, screen(GBusinessFillOrderActivity.class, b));
		((EditText) voucher.findViewById(R.id.et_ph_num_fill_order)).setText("13900000000");
		((EditText) voucher.findViewById(R.id.et_veri_code_fill_order)).setText("123456");
		// Clears the earlier identical toast, so the next assertion sees a new one.
		ShadowToast.reset();
		tap(voucher.findViewById(R.id.tv_submit_fill_order));
		assertEquals("请阅读并同意限时享协议", toast());
		tap(voucher.findViewById(R.id.cb_agreement_fill_order));
		tapFor(voucher.findViewById(R.id.tv_submit_fill_order), "pet/eOrder/commitEOrderService.html");
		// Only the ticked submit reached the server, which gives two commits in total across both
		// forms.
		assertEquals(2, requests("pet/eOrder/commitEOrderService.html").size());
	}
}
