/*
 * Exercises the order screens after purchase against stubbed answers: the voucher detail with its
 * codes, review and refund; the unpaid order's return to the cashier; and the goods detail with
 * receipt and after-sales. One JSON builder makes every order answer, varying only kind, payment
 * status, code status and refundability. detail registers that answer, then starts the chosen
 * detail screen with order code ZX1 and waits for its load. Refund and review screens are reached
 * by tapping the detail and following the screen it opened.
 */
package com.cn.calralor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.calralor.R;
import com.cn.calralor.android.limit_enjoy.CommentDiscountOrderActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyPayOrderActivity;
import com.cn.calralor.android.limit_enjoy.RealObjectOrderDetailActivity;
import com.cn.calralor.android.limit_enjoy.RefundOrderActivity;
import com.cn.calralor.android.limit_enjoy.VirtualOrderDetailActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** A deal order after purchase: its codes, receipt, refund and review. */
public class DealOrderTest extends CoursesTestCase {

	/**
	 * Order detail path; both the voucher and the goods detail screens load from it.
	 */
	private static final String DETAIL = "pet/eOrder/getGroupEOrderDetailService.html";
	/**
	 * Refund form path. Its answer reuses the order JSON, whose consume codes and refund reasons
	 * fill the form.
	 */
	private static final String REFUND_DATA = "pet/eOrder/refundDataService.html";

	/**
	 * In these tests, kind 1 is shown by the voucher detail and kind 2 by the goods detail, and
	 * refund goes into subjectRefund. The consume list always holds codes 1111 and 2222, and the
	 * reason list holds two entries, in that order.
	 */
	private static String order(int kind, int status, String codeStatus, int refund) {
		return "{\"result\":\"1\",\"orderList\":[{\"orderCode\":\"ZX1\",\"subjectId\":7,\"subjectName\":\"洗澡券\",\"subjectKind\":" + kind
				+ ",\"price\":30,\"subjectOriginalPrice\":60,\"count\":2,\"sumPrice\":60,\"paymentStatus\":" + status
				+ ",\"subjectRefund\":" + refund + ",\"codeStatus\":\"" + codeStatus + "\",\"refundMessage\":\"未使用可随时退\","
				+ "\"receiver\":\"小明\",\"phone\":\"13900000000\",\"address\":\"北京市朝阳区\",\"expressType\":\"顺丰\",\"expressNo\":\"SF1\","
				+ "\"subjectExpirationTime\":1735603200000,\"addTime\":1700000000000}],"
				+ "\"consumeList\":[{\"id\":1,\"consumeCode\":\"1111\",\"paymentStatus\":2},{\"id\":2,\"consumeCode\":\"2222\",\"paymentStatus\":4}],"
				+ "\"refundTypeList\":[{\"id\":1,\"content\":\"不想要了\"},{\"id\":2,\"content\":\"买多了\"}]}";
	}

	/**
	 * The answer is registered first, because the screen asks for the detail as soon as it starts.
	 */
	private <T extends android.app.Activity> T detail(Class<T> screen, String answer) throws Exception {
		answer(DETAIL, answer);
		Bundle b = new Bundle();
		b.putString("orderCode", "ZX1");
		return startLoading(screen, screen(screen, b), DETAIL);
	}

	@Test
	public void aPaidVoucherShowsItsCodesAndTakesAReview() throws Exception {
		login(5, "小明");
		VirtualOrderDetailActivity order = detail(VirtualOrderDetailActivity.class, order(1, 3, "2,4", 1));
		assertEquals("ZX1", sent(DETAIL).params.get("orderCode"));
		List<String> texts = shownTexts(order);
		// Both consume codes are listed, each with its own status label. The refund and review
		// buttons both show for this paid, refundable order.
		assertTrue(texts.toString(), texts.containsAll(List.of("优惠码1:", "1111", "待使用", "优惠码2:", "2222", "已评价",
				"有效期至: 2024-12-31", "30.0元", "60.0", "退款", "去评价")));

		answer("pet/eComment/commitGroupCommentService.html", "{\"result\":\"1\"}");
		// On this paid voucher, the pay button is the review button.
		tap(order.findViewById(R.id.tv_pay_order_detail));
		CommentDiscountOrderActivity comment = follow(CommentDiscountOrderActivity.class);
		assertTrue(shownTexts(comment).containsAll(List.of("发表评论", "洗澡券", "￥30.0", "提交")));
		tap(comment.findViewById(R.id.title_right_tv));
		// An empty review is refused before any request is sent.
		assertEquals("评论不能为空", toast());
		type(comment, R.id.et_content_dic_order_comment, " 很干净 ");
		Map<String, String> sent = tapFor(comment.findViewById(R.id.title_right_tv), "pet/eComment/commitGroupCommentService.html").params;
		// The sent content is trimmed of the spaces typed around it. Rating 5.0 is sent without
		// touching the stars, and having no photos sends an empty string.
		assertEquals("很干净", sent.get("content"));
		assertEquals("5.0", sent.get("rating"));
		assertEquals("ZX1", sent.get("orderCode"));
		assertEquals("", sent.get("commentPhotos"));
		assertTrue(comment.isFinishing());
	}

	@Test
	public void aRefundNeedsACodeAndAReason() throws Exception {
		login(5, "小明");
		VirtualOrderDetailActivity order = detail(VirtualOrderDetailActivity.class, order(1, 3, "2,4", 1));
		// The status button opens the refund form. Its answer is registered after the tap but
		// before follow starts the form, which is enough because the form loads only when started.
		tap(order.findViewById(R.id.tv_status_order_detail));
		answer(REFUND_DATA, order(1, 3, "2,4", 1));
		answer("pet/eOrder/refundGroupService.html", "{\"result\":\"1\"}");
		RefundOrderActivity refund = follow(RefundOrderActivity.class);
		assertEquals("ZX1", sent(REFUND_DATA).params.get("orderCode"));
		assertTrue(shownTexts(refund).containsAll(List.of("未使用可随时退", "1111", "2222", "不想要了", "买多了", "60.0")));

		// With nothing ticked, the form refuses in order: first for the missing code, then for the
		// missing reason.
		tap(refund.findViewById(R.id.tv_pay_refund_order));
		assertEquals("请选择要退款的套餐优惠码", toast());
		LinearLayout codes = refund.findViewById(R.id.ll_consume_code_list_refund_order);
		// Child 1 is the second code, 2222, which is the only code sent.
		tap(codes.getChildAt(1).findViewById(R.id.iv_status_consume_code_item));
		tap(refund.findViewById(R.id.tv_pay_refund_order));
		assertEquals("请选择要退款的原因", toast());
		ViewGroup reasons = refund.findViewById(R.id.ll_refund_reason_layout);
		// Reason rows start at child 1. Ticking children 1 and 2 sends both server reasons, and
		// the typed text is appended after them, all joined by commas.
		tap(reasons.getChildAt(1).findViewById(R.id.iv_refund_reason));
		tap(reasons.getChildAt(2).findViewById(R.id.iv_refund_reason));
		type(refund, R.id.et_content_refund_order, "临时有事");
		Map<String, String> sent = tapFor(refund.findViewById(R.id.tv_pay_refund_order), "pet/eOrder/refundGroupService.html").params;
		assertEquals("2222", sent.get("consumes"));
		assertEquals("不想要了,买多了,临时有事", sent.get("refundReason"));
		assertTrue(refund.isFinishing());
		// the refund's FinishEvent closes the order detail that opened it
		assertTrue(order.isFinishing());
	}

	@Test
	public void aRefundSendsTheTickedCodeAndReasonWhateverTheirIds() throws Exception {
		login(5, "小明");
		// the first code and the first reason have the higher id
		answer(REFUND_DATA, order(1, 3, "2,4", 1).replace("{\"id\":1,", "{\"id\":9,"));
		answer("pet/eOrder/refundGroupService.html", "{\"result\":\"1\"}");
		Bundle b = new Bundle();
		b.putString("orderCode", "ZX1");
		RefundOrderActivity refund = startLoading(RefundOrderActivity.class, screen(RefundOrderActivity.class, b), REFUND_DATA);
		LinearLayout codes = refund.findViewById(R.id.ll_consume_code_list_refund_order);
		// Ticking code child 0 must send 1111, and reason child 1 must send the first reason. The
		// sent values follow what was ticked, not the order of the ids.
		tap(codes.getChildAt(0).findViewById(R.id.iv_status_consume_code_item));
		ViewGroup reasons = refund.findViewById(R.id.ll_refund_reason_layout);
		tap(reasons.getChildAt(1).findViewById(R.id.iv_refund_reason));
		Map<String, String> sent = tapFor(refund.findViewById(R.id.tv_pay_refund_order), "pet/eOrder/refundGroupService.html").params;
		assertEquals("1111", sent.get("consumes"));
		assertEquals("不想要了", sent.get("refundReason"));
	}

	@Test
	public void aVoucherWithoutCodesStillShowsItsOrder() throws Exception {
		login(5, "小明");
		VirtualOrderDetailActivity order = detail(VirtualOrderDetailActivity.class,
				order(1, 3, "", 1).replaceFirst("\"consumeList\":\\[[^\\]]*\\],", ""));
		assertTrue(shownTexts(order).containsAll(List.of("洗澡券", "有效期至: 2024-12-31", "去评价")));
	}

	@Test
	public void anUnpaidOrderGoesBackToTheCashier() throws Exception {
		login(5, "小明");
		// With payment status 7 and no codes, the detail hides the code block and the refund
		// button.
		VirtualOrderDetailActivity order = detail(VirtualOrderDetailActivity.class, order(1, 7, "", 0));
		assertEquals(View.GONE, order.findViewById(R.id.ll_consume_code_layout).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.tv_status_order_detail).getVisibility());
		tap(order.findViewById(R.id.tv_pay_order_detail));
		// The pay button opens the cashier with the order code under data and type 1.
		Bundle pay = opened(LimitEnjoyPayOrderActivity.class);
		assertEquals("ZX1", pay.getString("data"));
		assertEquals(1, pay.getInt("type"));
	}

	@Test
	public void shippedGoodsAreReceivedThenReviewed() throws Exception {
		login(5, "小明");
		// Kind 2 opens the goods detail with receiver and express details, and payment status 9
		// shows the order as awaiting receipt.
		RealObjectOrderDetailActivity order = detail(RealObjectOrderDetailActivity.class, order(2, 9, "", 1));
		List<String> texts = shownTexts(order);
		assertTrue(texts.toString(), texts.containsAll(List.of("小明", "13900000000", "北京市朝阳区", "顺丰", "SF1", "待收货",
				"申请售后", "去收货")));
		// Goods orders show no consume codes, even though the answer lists them.
		assertFalse(texts.contains("1111"));

		answer("pet/eOrder/receiptGroupService.html", "{\"result\":\"1\"}");
		tap(order.findViewById(R.id.tv_pay_order_detail));
		// Receipt asks for confirmation first. The request goes out only when the positive button
		// is clicked inside doFor, so the wait covers it.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认收货之后卖家将会收到您的货款哦~", shadowOf(confirm).getMessage().toString());
		assertEquals("ZX1", doFor(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),
				"pet/eOrder/receiptGroupService.html").params.get("orderCode"));
		assertEquals("确认收货成功", toast());
		// After receipt, the review screen opens with an info entry in its bundle.
		assertTrue(opened(CommentDiscountOrderActivity.class).containsKey("info"));
	}

	@Test
	public void onlyUnshippedRefundableGoodsOfferARefund() throws Exception {
		login(5, "小明");
		// With status 2 and refund 1 there is no express block yet, and the refund button opens
		// the refund form with the order code.
		RealObjectOrderDetailActivity waiting = detail(RealObjectOrderDetailActivity.class, order(2, 2, "", 1));
		assertTrue(shownTexts(waiting).containsAll(List.of("待发货", "退款")));
		assertEquals(View.GONE, waiting.findViewById(R.id.ll_express_layout).getVisibility());
		tap(waiting.findViewById(R.id.tv_status_order_detail));
		assertEquals("ZX1", opened(RefundOrderActivity.class).getString("orderCode"));

		// not refundable: the after-sales button asks to log in first
		com.cn.calralor.MyApplication.getInstance().sharedPreferencesFactory.saveUser(null);
		RealObjectOrderDetailActivity kept = detail(RealObjectOrderDetailActivity.class, order(2, 2, "", 0));
		assertTrue(shownTexts(kept).contains("申请售后"));
		tap(kept.findViewById(R.id.tv_status_order_detail));
		opened(LoginRegisterActivity.class);
	}
}
