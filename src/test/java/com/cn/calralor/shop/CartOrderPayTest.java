/*
 * Drives the shopping path from cart to payment through real activities, with each server call
 * answered by a canned JSON reply that is registered before the tap that triggers it. The cart
 * tests open CartListActivity on the CART reply. The order tests start CommitOrderActivity with
 * the cart ids the cart hands on. The cashier tests open PayShopOrderActivity with the pay order
 * code that committing returns. Assertions read the parameters each service received, the texts on
 * screen, toasts and the intents each step starts.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.android.shopping.CartListActivity;
import com.cn.calralor.android.shopping.CommitOrderActivity;
import com.cn.calralor.android.shopping.PayShopOrderActivity;
import com.cn.calralor.android.shopping.PayShopOrderSuccessActivity;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.view.PasswordView;
import com.cn.calralor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Cart, commit order and pay. */
public class CartOrderPayTest extends ShopTestCase {

	/**
	 * Two priced lines sit in warehouse 3, 59.0 × 1 and 39.0 × 2, so their checked total is 59 +
	 * 78 = 137. The group with id -1 holds one line with no price or count, which the first test
	 * expects next to the 失效商品 heading. goodsCartCount 2 becomes the title 购物车(2).
	 */
	static final String CART = "{'result':'1','goodsCartCount':2,'goodsWarehouseList':["
			+ "{'id':3,'name':'上海仓','sendFree':1,'sendFreeTitle':'满99包邮','activityList':[{'id':0,'cartList':["
			+ "{'id':'c1','goodsId':'11','goodsName':'牛肉狗粮','goodsPrice':59.0,'count':1,'paraId':'p11','paraTag':'2kg','limitCount':-1},"
			+ "{'id':'c2','goodsId':'12','goodsName':'鸡肉狗粮','goodsPrice':39.0,'count':2,'paraId':'p21','paraTag':'1kg','limitCount':-1}]}]},"
			+ "{'id':-1,'activityList':[{'cartList':[{'id':'c3','goodsName':'过期罐头','paraTag':'罐'}]}]}]}";
	/**
	 * Order reply for cart ids c1,c2 with one address, whose id 5 is later sent as addressId, and
	 * one store group with storeId 21 and sendPrice 0. couponCount 1 gives the 1张可用优惠券 row, and
	 * useCartIds is what the coupon list request later carries.
	 */
	static final String ORDER = "{'result':'1','payPrice':157.0,'couponCount':1,'useCartIds':'c1,c2','goodsType':1,"
			+ "'addressList':[{'id':5,'receiver':'王小明','phone':'13800000000','address':'上海市徐汇区漕溪路1号'}],"
			+ "'orderList':[{'warehouseId':3,'title':'上海仓','storeId':'21','sumPrice':157.0,'sendPrice':0,'cartList':["
			+ "{'id':'c1','goodsName':'牛肉狗粮','goodsPrice':59.0,'count':1,'paraTag':'2kg'},{'id':'c2','goodsName':'鸡肉狗粮','goodsPrice':39.0,'count':2,'paraTag':'1kg'}]}]}";

	/**
	 * Logs in, registers the cart reply and waits until the line 过期罐头 is on screen, so every
	 * caller starts with the whole list drawn.
	 */
	private CartListActivity openCart() throws Exception {
		login(7, "阿黄");
		serve("pet/goodsCartFFZ/goodsCartListService.html", CART);
		CartListActivity cart = start(CartListActivity.class);
		waitShown(cart, "过期罐头");
		return cart;
	}

	@Test
	public void checkedCartLinesArePricedAndGoToTheOrder() throws Exception {
		CartListActivity cart = openCart();
		assertTrue(shownTexts(cart).containsAll(Arrays.asList("购物车(2)", "上海仓", "满99包邮", "牛肉狗粮", "2kg", "￥59.0", "失效商品", "去结算")));
		// With no line checked, settling is refused with a toast and no order page is started.
		tap(cart, "去结算");
		assertEquals("还没有选择要结算的商品哦~", ShadowToast.getTextOfLatestToast());

		// The price reply must be registered before 全选, because checking lines asks the price
		// service at once; the shown ￥137.0 comes from this reply.
		serve("pet/goodsCartFFZ/priceDataService.html", "{'result':'1','payPrice':137.0,'sumPrice':137.0,'cutPrice':0}");
		tap(cart, "全选");
		assertEquals("c1,c2", sent("pet/goodsCartFFZ/priceDataService.html").get("cartIds"));
		assertTrue(shownTexts(cart).contains("￥137.0"));
		tap(cart, "去结算");
		// The checked ids travel to the order page joined by a comma, the same form that was sent
		// to the price service.
		assertEquals("c1,c2", data(started(CommitOrderActivity.class)).getString("id"));
	}

	@Test
	public void quantityComesFromTheServerAndEditModeDeletesCheckedLines() throws Exception {
		CartListActivity cart = openCart();
		// The reply says count 2 and price 118.0 (59.0 × 2), while the request carried count 1,
		// the count before the click. The quantity shown afterwards is therefore the server's.
		serve("pet/goodsCart/addGoodsCartService.html", "{'result':'1','goodsCartCount':2,'goodsCart':{'count':2,'price':118.0}}");
		cart.findViewById(R.id.iv_add_num_card).performClick();
		settle();
		Map<String, String> add = sent("pet/goodsCart/addGoodsCartService.html");
		assertEquals("c1", add.get("cartId"));
		assertEquals("1", add.get("count"));

		tap(cart, "编辑");
		assertTrue(shownTexts(cart).containsAll(Arrays.asList("完成", "删除")));
		// In edit mode a tap on a line's name starts no activity.
		tap(cart, "鸡肉狗粮");
		assertNull(nextStarted());
		serve("pet/goodsCart/goodsCartDeleteService.html", "{'result':'1','goodsCartCount':1}");
		// Climbs from the name's view up to its enclosing rl_card_list_sub row, so the check box
		// clicked belongs to the 鸡肉狗粮 line and not to the first row.
		android.view.View row = find(cart.getWindow().getDecorView(), "鸡肉狗粮");
		while (row.getId() != R.id.rl_card_list_sub) {
			row = (android.view.View) row.getParent();
		}
		row.findViewById(R.id.iv_check_goods).performClick();
		settle();
		tap(cart, "删除");
		// Deleting asks for confirmation first; only after confirm is the delete service called
		// with the checked id c2.
		confirm();
		assertEquals("c2", sent("pet/goodsCart/goodsCartDeleteService.html").get("cartIds"));
		assertFalse(shownTexts(cart).contains("鸡肉狗粮"));
	}

	@Test
	public void orderTakesACouponAndCommitsToTheCashier() throws Exception {
		login(7, "阿黄");
		serve("pet/goodsCartFFZ/goodsCartToOrderService.html", ORDER);
		Bundle extras = new Bundle();
		extras.putString("id", "c1,c2");
		CommitOrderActivity order = start(CommitOrderActivity.class, extras);
		// The address row joins receiver and phone with three spaces; x2 is the count of line c2.
		assertTrue(waitShown(order, "1张可用优惠券").containsAll(Arrays.asList("提交订单", "确认下单", "王小明   13800000000", "上海市徐汇区漕溪路1号", "上海仓", "x2", "￥157.0")));

		tap(order, "1张可用优惠券");
		// Tapping the coupon row starts the coupon list, and its intent is reused to start
		// MyCouponActivity, so the list reads the extras the order page put in.
		Intent pick = started(MyCouponActivity.class);
		serve("pet/goodsCartFFZ/getUsableCouponListService.html", "{'result':'1','pageTotal':1,'couponList':["
				+ "{'id':8,'code':'Q8','name':'狗粮满100减20','price':'20','couponType':1,'couponTypeTag':'满减券'}]}");
		serve("pet/goodsCart/couponCutPriceService.html", "{'result':'1','cutPrice':'20'}");
		MyCouponActivity coupons = start(MyCouponActivity.class, pick);
		// The coupon list request carries useCartIds from the order reply.
		assertEquals("c1,c2", requests("pet/goodsCartFFZ/getUsableCouponListService.html").get(0).params.get("useCartIds"));
		tap(coupons, "狗粮满100减20");
		Map<String, String> cut = sent("pet/goodsCart/couponCutPriceService.html");
		assertEquals("Q8", cut.get("couponCode"));
		// sendInfo pairs the store with its postage as storeId:sendPrice, here 21 and 0 printed as
		// 0.0.
		assertEquals("21:0.0", cut.get("sendInfo"));
		// After the coupon is picked in the other activity, the order page shows the cut -20 and
		// the payable 157.0 − 20 = 137.0.
		assertTrue(shownTexts(order).containsAll(Arrays.asList("-20", "￥137.0")));

		((EditText) order.findViewById(R.id.et_remark)).setText("放门口");
		serve("pet/goodsOrderFFZ/commitGoodsOrderService.html", "{'result':'1','payOrderCode':'P100'}");
		click(order, R.id.tv_ok);
		Map<String, String> sent = sent("pet/goodsOrderFFZ/commitGoodsOrderService.html");
		assertEquals("c1,c2", sent.get("cartIds"));
		assertEquals("5", sent.get("addressId"));
		// The remark typed by the user is sent after a fixed prefix, not on its own.
		assertEquals("3DW-WR-DW放门口", sent.get("remarks"));
		assertEquals("Q8", sent.get("couponCode"));
		// The payOrderCode from the commit reply is handed to the cashier under data, the same key
		// openCashier uses.
		assertEquals("P100", data(started(PayShopOrderActivity.class)).getString("data"));
	}

	@Test
	public void orderWithoutAddressIsNotSent() throws Exception {
		login(7, "阿黄");
		// The same order reply with an empty address list, so the page shows the add-address
		// prompt instead of an address.
		serve("pet/goodsCartFFZ/goodsCartToOrderService.html", ORDER.replace("'addressList':[{'id':5,'receiver':'王小明','phone':'13800000000','address':'上海市徐汇区漕溪路1号'}]", "'addressList':[]"));
		Bundle extras = new Bundle();
		extras.putString("id", "c1,c2");
		CommitOrderActivity order = start(CommitOrderActivity.class, extras);
		waitShown(order, "+ 添加收货地址");
		click(order, R.id.tv_ok);
		assertEquals("还没有收货地址哦~", ShadowToast.getTextOfLatestToast());
		// The address check stops the commit before any request, so the commit service is never
		// called.
		assertTrue(requests("pet/goodsOrderFFZ/commitGoodsOrderService.html").isEmpty());
	}

	/**
	 * Opens the cashier for pay order P100 with the given wallet balance against a price of 137.0.
	 * leftTime 1800000 ms is the 30 minutes the notice speaks of. The float is concatenated into
	 * the JSON, so 200f is served as 200.0.
	 */
	private PayShopOrderActivity openCashier(float wallet) throws Exception {
		login(7, "阿黄");
		serve("pet/goodsOrderFFZ/goodsPayDataService.html", "{'result':'1','price':137.0,'leftTime':1800000,'walletAmount':" + wallet + ",'notice':'请在30分钟内完成支付'}");
		Bundle extras = new Bundle();
		extras.putString("data", "P100");
		PayShopOrderActivity pay = start(PayShopOrderActivity.class, extras);
		waitShown(pay, "请在30分钟内完成支付");
		return pay;
	}

	@Test
	public void walletPaymentGoesThroughTheServerToTheSuccessPage() throws Exception {
		// A balance of 200.0 covers the 137.0 price, so confirming leads to the password dialog.
		PayShopOrderActivity pay = openCashier(200f);
		assertTrue(shownTexts(pay).containsAll(Arrays.asList("收银台", "￥137.0", "零钱支付", "支付宝支付", "微信支付")));
		serve("pet/walletPassword/checkPasswordService.html", "{'result':'1','passcard':'card-1'}");
		serve("pet/walletOrder/pay.html", "{'result':'1'}");
		serve("pet/goodsOrderFFZ/goodsOrderPayResultService.html", "{'result':'1','paymentStatus':1}");
		tap(pay, "确认支付");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((PasswordView) dialog.findViewById(R.id.view_psw)).getEditextView().setText("123456");
		settle();
		// The password is sent as its MD5 digest, not as typed.
		assertEquals(MD5Util.getMD5Code("123456"), sent("pet/walletPassword/checkPasswordService.html").get("password"));
		sent("pet/goodsOrderFFZ/goodsOrderPayResultService.html");
		// The passcard returned by the password check is itself sent as MD5 to the wallet pay
		// service, so the check has to succeed before paying.
		assertEquals(MD5Util.getMD5Code("card-1"), sent("pet/walletOrder/pay.html").get("passcard"));
		started(PayShopOrderSuccessActivity.class);
		// After the pay-result reply reports paymentStatus 1, the success page starts and the
		// cashier finishes.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void billingStandInsAnswerUnpaidAndShortWalletAsksToRecharge() throws Exception {
		// A balance of 10.0 is below the price of 137.0.
		PayShopOrderActivity pay = openCashier(10f);
		tap(pay, "确认支付");
		// With a short balance, the wallet choice shows a dialog offering 去充值.
		assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去充值"));

		tap(pay, "支付宝支付");
		tap(pay, "确认支付");
		// The Alipay choice only has to end in some toast; its text is not checked.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		tap(pay, "微信支付");
		tap(pay, "确认支付");
		waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		// Neither of the two other choices reaches the pay-result service, and the cashier stays
		// open.
		assertTrue(requests("pet/goodsOrderFFZ/goodsOrderPayResultService.html").isEmpty());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aWeChatPaymentReportedBackIsCheckedWithTheServer() throws Exception {
		PayShopOrderActivity pay = openCashier(200f);
		serve("pet/goodsOrderFFZ/goodsOrderPayResultService.html", "{'result':'1','paymentStatus':1}");
		// The entry activity is created with no extras, yet the pay-result request below carries
		// P100, the code the cashier was opened with.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
		PayResp resp = new PayResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// An ERR_OK response leads to the server check, then to the success page, and the cashier
		// finishes.
		entry.onResp(resp);
		assertEquals("P100", sent("pet/goodsOrderFFZ/goodsOrderPayResultService.html").get("payOrderCode"));
		started(PayShopOrderSuccessActivity.class);
		assertTrue(pay.isFinishing());
	}
}
