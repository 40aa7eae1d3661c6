/*
 * Follows a refund from the order detail through the kind chooser, the application form and the
 * progress page. Each page is started from the intent the previous page started, so the tests
 * check the extras passed between them as well as the service parameters. The form's checks for
 * reason, maximum amount and number format all run before any commit request.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.RefundShopOrderActivity;
import com.cn.calralor.android.shopping.RefundShopOrderProgressActivity;
import com.cn.calralor.android.shopping.RefundTypeActivity;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Refunds: choose the kind, apply, follow and cancel the application. */
public class RefundTest extends ShopTestCase {

	@Test
	public void receivedGoodsOfferBothRefundKindsAndTheFormIsChecked() throws Exception {
		login(7, "阿黄");
		// The single line has status 1 and the tag 申请退款, which is the text tapped to begin.
		serve("pet/goodsOrderFFZ/goodsOrderDetailService.html", "{'result':'1','orderType':1,"
				+ "'goodsOrder':{'id':'o2','orderCode':'P101','storeName':'小佩','storeType':1,'paymentStatus':2,'paymentStatusTag':'待收货','sumPrice':'78.0'},"
				+ "'cartList':[{'id':'c2','goodsId':'12','name':'鸡肉狗粮','goodsPrice':39.0,'count':2,'type':1,'status':1,'statusTag':'申请退款'}]}");
		Bundle extras = new Bundle();
		extras.putString("id", "o2");
		ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, extras);
		tap(detail, "申请退款");
		RefundTypeActivity kind = start(RefundTypeActivity.class, started(RefundTypeActivity.class));
		// For this order, with paymentStatus 2, both kinds are offered.
		assertTrue(shownTexts(kind).containsAll(Arrays.asList("仅退款", "退货退款")));
		tap(kind, "退货退款");
		Intent apply = started(RefundShopOrderActivity.class);
		// 退货退款 is passed as type 2, together with the cart line id.
		assertEquals(2, data(apply).getInt("type"));
		assertEquals("c2", data(apply).getString("id"));

		serve("pet/refundApply/refundApplyService.html", "{'result':'1','maxAmount':39.0,'maxAmountTag':'最多可退￥39.0','reasonList':['不想要了','商品破损']}");
		serve("pet/refundApply/commitApplyService.html", "{'result':'1'}");
		RefundShopOrderActivity form = start(RefundShopOrderActivity.class, apply);
		assertTrue(waitShown(form, "最多可退￥39.0").containsAll(Arrays.asList("申请退款", "提交申请", "退款原因", "39.0")));
		assertEquals("c2", sent("pet/refundApply/refundApplyService.html").get("cartId"));
		tap(form, "提交申请");
		assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
		tap(form, "退款原因");
		// The sent reason below is 商品破损, the entry at index 1 of reasonList.
		choose(1);
		EditText amount = (EditText) form.findViewById(R.id.et_refund_money);
		amount.setText("50");
		tap(form, "提交申请");
		// 50 exceeds maxAmount 39.0, so the form refuses it and the message names the maximum.
		assertEquals("最大退款金额39.0元", ShadowToast.getTextOfLatestToast());
		amount.setText("20");
		tap(form, "提交申请");
		Map<String, String> sent = sent("pet/refundApply/commitApplyService.html");
		assertEquals("商品破损", sent.get("reason"));
		// The amount is sent as a decimal, so a typed 20 arrives as 20.0.
		assertEquals("20.0", sent.get("amount"));
		assertEquals("2", sent.get("type"));
		assertEquals("c2", sent.get("cartId"));
		// A successful commit opens the progress page for the same cart line.
		assertEquals("c2", data(started(RefundShopOrderProgressActivity.class)).getString("id"));
	}

	@Test
	public void progressShowsTheLogsAndCancelsTheApplication() throws Exception {
		login(7, "阿黄");
		serve("pet/refundLogs/refundLogsService.html", "{'result':'1','type':2,'cartType':1,'refundLogsList':["
				+ "{'title':'提交申请','remark':'退款原因: 商品破损','addTime':1500000000000},{'title':'等待商家处理','remark':'','addTime':1500003600000}]}");
		serve("pet/refundApply/cancelApplyService.html", "{'result':'1'}");
		Bundle extras = new Bundle();
		extras.putString("id", "c2");
		extras.putString("data", "P101");
		RefundShopOrderProgressActivity progress = start(RefundShopOrderProgressActivity.class, extras);
		assertTrue(waitShown(progress, "等待商家处理").containsAll(Arrays.asList("提交申请", "退款原因: 商品破损", "撤销申请", "修改申请")));
		tap(progress, "修改申请");
		Intent modify = started(RefundShopOrderActivity.class);
		// With type 2 in the logs reply, 修改申请 reopens the form with type 2.
		assertEquals(2, data(modify).getInt("type"));
		tap(progress, "撤销申请");
		// Cancelling asks for confirmation before the cancel service is called.
		confirm();
		assertEquals("c2", sent("pet/refundApply/cancelApplyService.html").get("cartId"));
		// After cancelling, the logs are fetched again, making two requests in all.
		assertTrue(waitFor(() -> requests("pet/refundLogs/refundLogsService.html").size() == 2));
		settle();
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// Once cancelled, the dialog is gone and 修改申请 is no longer offered.
		assertFalse(shownTexts(progress).contains("修改申请"));
	}

	@Test
	public void anAmountThatIsNoNumberIsRefusedWithAMessage() throws Exception {
		login(7, "阿黄");
		serve("pet/refundApply/refundApplyService.html", "{'result':'1','maxAmount':39.0,'maxAmountTag':'最多可退￥39.0','reasonList':['不想要了','商品破损']}");
		Bundle extras = new Bundle();
		extras.putInt("type", 2);
		extras.putString("id", "c2");
		RefundShopOrderActivity form = start(RefundShopOrderActivity.class, extras);
		waitShown(form, "最多可退￥39.0");
		tap(form, "退款原因");
		choose(1);
		((EditText) form.findViewById(R.id.et_refund_money)).setText(".");
		tap(form, "提交申请");
		// A lone . cannot be read as an amount and is refused before any commit request.
		assertEquals("退款金额格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("pet/refundApply/commitApplyService.html").isEmpty());
	}
}
