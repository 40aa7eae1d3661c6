/*
 * Exercises the shop order list, order detail, parcel logistics and receipt confirmation against
 * served JSON. The list data holds two orders: one unpaid, and one awaiting receipt with a
 * refunding item. A single list therefore shows both sets of actions. Tests tap action texts and
 * confirm dialogs through the base helpers. They then check both the parameters sent and the
 * activities started. The detail, logistics and status-7 tests start their screens directly with
 * an id or array extra instead of going through the list.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.PayShopOrderActivity;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;
import com.cn.calralor.android.shopping.ShopOrderListActivity;
import com.cn.calralor.android.shopping.ShopOrderLogisticsActivity;
import com.cn.calralor.android.shopping.TakeOrderSuccessActivity;

import org.junit.Test;

import java.util.Arrays;

/** My shop orders: status, logistics, confirm receipt, cancel, delete. */
public class ShopOrdersTest extends ShopTestCase {

	/**
	 * Kept as a constant so the list can be reloaded and its later requests read with sent(LIST,
	 * n).
	 */
	static final String LIST = "pet/goodsOrderFFZ/goodsOrderListService.html";
	/**
	 * Order o1 has paymentStatus 0; order o2 has paymentStatus 2, sendPrice 8.0, two parcel ids in
	 * sendHead, and a cart item in status 3 tagged 退款中. The assertions tie these to the pay and
	 * cancel actions, the freight note, the logistics button and the refund warning.
	 */
	static final String ORDERS = "{'result':'1','pageTotal':1,'orderList':["
			+ "{'id':'o1','orderCode':'P100','storeName':'麦富迪','storeId':'21','storeType':1,'orderType':1,'paymentStatus':0,'paymentStatusTag':'待付款','sumPrice':'59.0',"
			+ "'cartList':[{'id':'c1','goodsId':'11','name':'牛肉狗粮','goodsPrice':59.0,'count':1,'paraTag':'2kg','status':1,'statusTag':''}]},"
			+ "{'id':'o2','orderCode':'P101','storeName':'小佩','storeId':'22','storeType':1,'orderType':1,'paymentStatus':2,'paymentStatusTag':'待收货','sumPrice':'78.0','sendPrice':8.0,"
			+ "'sendHead':['s1','s2'],'cartList':[{'id':'c2','goodsId':'12','name':'鸡肉狗粮','goodsPrice':39.0,'count':2,'paraTag':'1kg','status':3,'statusTag':'退款中'}]}]}";

	/**
	 * Returns only after the second order's goods are visible, so both rows exist before any tap.
	 */
	private ShopOrderListActivity openList() throws Exception {
		login(7, "阿黄");
		serve(LIST, ORDERS);
		ShopOrderListActivity list = start(ShopOrderListActivity.class);
		waitShown(list, "鸡肉狗粮");
		return list;
	}

	@Test
	public void ordersShowTheirStatusAndTheActionsItAllows() throws Exception {
		ShopOrderListActivity list = openList();
		assertTrue(shownTexts(list).containsAll(Arrays.asList("我的购物订单", "全部", "待收货", "麦富迪", "待付款", "牛肉狗粮", "x1",
				"取消订单", "去付款", "小佩", "退款中", "(包含运费￥8.0)", "查看物流", "确认收货")));
		// The first load sends paymentStatus 0; tapping the 待收货 tab below reloads with 3.
		assertEquals("0", sent(LIST).get("paymentStatus"));

		// Paying passes the order code P100 as data, not the order id.
		tap(list, "去付款");
		assertEquals("P100", data(started(PayShopOrderActivity.class)).getString("data"));
		// Logistics receives the whole sendHead array, one entry per parcel.
		tap(list, "查看物流");
		assertArrayEquals(new String[]{"s1", "s2"}, data(started(ShopOrderLogisticsActivity.class)).getStringArray("data"));
		// Tapping the store name opens the store screen with storeId 22 as id.
		tap(list, "小佩");
		assertEquals("22", data(started(DesignerDetailActivity.class)).getString("id"));
		// Tapping a goods row opens the order detail with the order id o1.
		tap(list, "牛肉狗粮");
		assertEquals("o1", data(started(ShopOrderDetailActivity.class)).getString("id"));

		tap(list, "待收货");
		// sent(LIST, 1) waits for the second request to the same path, the reload caused by the
		// tab.
		assertEquals("3", sent(LIST, 1).get("paymentStatus"));
	}

	@Test
	public void cancelDropsTheRowAndReceiptWarnsOfRefunds() throws Exception {
		ShopOrderListActivity list = openList();
		serve("pet/goodsOrderFFZ/cancelGoodsOrderService.html", "{'result':'1'}");
		// Cancelling asks for confirmation; confirm taps the positive button of the newest dialog,
		// and only then is the request sent.
		tap(list, "取消订单");
		confirm();
		assertEquals("o1", sent("pet/goodsOrderFFZ/cancelGoodsOrderService.html").get("orderId"));
		// After the cancel succeeds, the first order's store name is no longer visible.
		assertFalse(shownTexts(list).contains("麦富迪"));

		// The notice in this answer is expected on the success screen.
		serve("pet/goodsOrderFFZ/gotGoodsService.html", "{'result':'1','notice':'收货成功，积分+10'}");
		tap(list, "确认收货");
		// Because o2 holds an item in status 3, the confirm dialog warns that receipt closes the
		// refund. Its texts are read from the dialog's own window, since they are not in the
		// activity's views.
		assertTrue(shownTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("该订单中存在有退款中的商品, 确认收货将关闭退款!"));
		confirm();
		assertEquals("o2", sent("pet/goodsOrderFFZ/gotGoodsService.html").get("orderId"));
		// The success screen is only recorded as an intent. Starting it from that intent runs it,
		// so its notice and its link back to the order can be checked.
		Intent success = started(TakeOrderSuccessActivity.class);
		TakeOrderSuccessActivity done = start(TakeOrderSuccessActivity.class, success);
		assertTrue(shownTexts(done).contains("收货成功，积分+10"));
		tap(done, "查看订单");
		assertEquals("o2", data(started(ShopOrderDetailActivity.class)).getString("id"));
	}

	@Test
	public void detailShowsAddressLogisticsAndPayInfo() throws Exception {
		login(7, "阿黄");
		// commonCutPrice is 0, activityCutPrice is 5.0, and remark is a single space, which trims
		// to nothing.
		serve("pet/goodsOrderFFZ/goodsOrderDetailService.html", "{'result':'1','orderType':1,"
				+ "'goodsOrder':{'id':'o2','orderCode':'P101','receiver':'王小明','phone':'13800000000','address':'上海市徐汇区漕溪路1号',"
				+ "'sendLastRemark':'已到达上海转运中心','sendHead':['s1'],'storeName':'小佩','storeType':1,'paymentStatus':2,'paymentStatusTag':'待收货',"
				+ "'sumPrice':'78.0','sendPrice':8.0,'commonCutPrice':0,'activityCutPrice':5.0,'remark':' ','addTime':1500000000000},"
				+ "'cartList':[{'id':'c2','goodsId':'12','name':'鸡肉狗粮','goodsPrice':39.0,'count':2,'status':1,'statusTag':'申请退款'}]}");
		Bundle extras = new Bundle();
		extras.putString("id", "o2");
		ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, extras);
		// Receiver and phone must appear joined by three spaces; the expectations also include 无
		// and the amounts 78.0 and 5.0 followed by 元.
		assertTrue(waitShown(detail, "鸡肉狗粮").containsAll(Arrays.asList("订单详情", "王小明   13800000000", "上海市徐汇区漕溪路1号",
				"已到达上海转运中心", "申请退款", "P101", "无", "78.0元", "5.0元", "查看物流", "确认收货")));
		// find and collect skip gone or invisible views, so the coupon line must be hidden, not
		// just empty.
		assertFalse(shownTexts(detail).contains("优惠券抵扣"));
		// The status view, clicked by id, opens logistics with the single parcel id.
		click(detail, R.id.tv_order_status_1);
		assertArrayEquals(new String[]{"s1"}, data(started(ShopOrderLogisticsActivity.class)).getStringArray("data"));
	}

	@Test
	public void logisticsShowOnePageEachParcel() throws Exception {
		login(7, "阿黄");
		// One parcel's answer: its code, carrier, last remark, goods count and two tracking
		// entries, newest first.
		serve("pet/goodsSend/sendCartDetailService.html", "{'result':'1','goodsOrder':{'sendCode':'SF123','sendTypeName':'顺丰','sendLastRemark':'已签收','goodsCount':'2'},"
				+ "'sendDetailList':[{'datetime':'2017-07-02 10:00','remark':'已签收'},{'datetime':'2017-07-01 09:00','remark':'已发货'}]}");
		Bundle extras = new Bundle();
		extras.putStringArray("data", new String[]{"s1", "s2"});
		// Two ids give two parcel pages, labelled 包裹1 and 包裹2.
		ShopOrderLogisticsActivity logistics = start(ShopOrderLogisticsActivity.class, extras);
		assertTrue(waitShown(logistics, "已发货").containsAll(Arrays.asList("物流详情", "包裹1", "包裹2", "2件商品", "物流状态: 已签收",
				"承运来源: 顺丰", "运单编号: SF123", "2017-07-02 10:00")));
		// The first detail request is for the first parcel id.
		assertEquals("s1", sent("pet/goodsSend/sendCartDetailService.html").get("orderId"));
	}

	@Test
	public void receiptIsConfirmedForAnOrderInStatusSeven() throws Exception {
		login(7, "阿黄");
		// paymentStatus 7, unlike 2 above, must still offer 确认收货 and send the receipt call.
		serve("pet/goodsOrderFFZ/goodsOrderDetailService.html", "{'result':'1','orderType':1,"
				+ "'goodsOrder':{'id':'o2','orderCode':'P101','storeName':'小佩','storeType':1,'paymentStatus':7,'paymentStatusTag':'待收货','sumPrice':'78.0'},"
				+ "'cartList':[{'id':'c2','goodsId':'12','name':'鸡肉狗粮','goodsPrice':39.0,'count':2,'status':1,'statusTag':'申请退款'}]}");
		serve("pet/goodsOrderFFZ/gotGoodsService.html", "{'result':'1'}");
		Bundle extras = new Bundle();
		extras.putString("id", "o2");
		ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, extras);
		tap(detail, "确认收货");
		// The receipt is sent only after the dialog's positive button is tapped.
		confirm();
		assertEquals("o2", sent("pet/goodsOrderFFZ/gotGoodsService.html").get("orderId"));
	}
}
