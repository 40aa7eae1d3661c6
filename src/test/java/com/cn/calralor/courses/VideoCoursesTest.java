/*
 * Robolectric tests for the course detail, course purchase with add-on courses, the course cashier
 * and the subscription detail, including logged-out and failed-load cases. walletPays registers
 * the three wallet replies with a chosen payment status, and payFromWallet then drives the wallet
 * option through the password dialog. walletPays therefore has to come first, or the PAID request
 * payFromWallet waits for never gets its reply. The other tests build their own replies before
 * opening each screen with jump and check texts, toasts, sent parameters and started screens.
 */
package com.cn.calralor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.BuyCourseVideoActivity;
import com.cn.calralor.android.homepage.ConfirmCourseVideoActivity;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.homepage.PayCourseOrderActivity;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.CommitOrderActivity;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.view.PasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Video courses and subscriptions: watch, buy, tip, report. */
public class VideoCoursesTest extends CoursesTestCase {

	private static final String CASHIER = "pet/goodsOrderFFZ/goodsPayDataService.html";
	private static final String PAID = "pet/goodsOrderFFZ/goodsOrderPayResultService.html";
	/** A bought course with two goods: 牵引绳 (id 5, 29) and 零食 (id 9, two at 15). */
	private static final String BOUGHT_COURSE = "{\"result\":\"1\",\"name\":\"狗狗基础训练\",\"buyFlag\":1,\"video\":\"http://127.0.0.1/v.mp4\","
			+ "\"teacher\":{\"name\":\"王老师\"},\"goodsList\":[{\"paraId\":\"5\",\"count\":1,\"name\":\"牵引绳\",\"price\":\"29\"},"
			+ "{\"paraId\":\"9\",\"count\":2,\"name\":\"零食\",\"price\":\"15\"}]}";

	/**
	 * With status 1 the course payment succeeds and my courses opens. With status 0 the cashier
	 * shows a network-error toast and stays unpaid.
	 */
	private void walletPays(int paymentStatus) throws Exception {
		answer("pet/walletPassword/checkPasswordService.html", "{\"result\":\"1\",\"passcard\":\"123456\"}");
		answer("pet/walletOrder/pay.html", "{\"result\":\"1\"}");
		answer(PAID, "{\"result\":\"1\",\"paymentStatus\":" + paymentStatus + "}");
	}

	private void payFromWallet(PayCourseOrderActivity pay) {
		tap(pay.findViewById(R.id.ll_pay_lingqian));
		tap(pay.findViewById(R.id.ll_confirm));
		PasswordView password = ShadowDialog.getLatestDialog().findViewById(R.id.view_psw);
		// Typing the six-digit password is what submits, with no button tap after it, so the
		// helper waits for the PAID request.
		doFor(() -> password.getEditextView().setText("123456"), PAID);
	}

	@Test
	public void buyACourseWithAnotherOneFromTheWallet() throws Exception {
		login(5, "小明");
		answerFromStart("pet/video/detail.html");
		answer("pet/video/buy.html", "{\"result\":\"1\",\"video\":{\"id\":\"3\",\"name\":\"狗狗基础训练\",\"price\":99,\"intro\":\"坐下、握手\"},"
				+ "\"otherList\":[{\"id\":\"10\",\"name\":\"狗狗喂养\",\"price\":20},{\"id\":\"11\",\"name\":\"狗狗美容\",\"price\":30,\"buyFlag\":1}]}");
		answer("pet/video/order/save.html", "{\"result\":\"1\",\"price\":119,\"orderCode\":\"KC1\",\"list\":[{\"id\":\"3\",\"name\":\"狗狗基础训练\","
				+ "\"price\":99},{\"id\":\"10\",\"name\":\"狗狗喂养\",\"price\":20}]}");
		answer(CASHIER, "{\"result\":\"1\",\"price\":119,\"walletAmount\":200,\"jump\":1}");
		walletPays(1);

		CourseDetailActivity course = jump(CourseDetailActivity.class, 84, "3");
		assertEquals("3", sent("pet/video/detail.html").params.get("id"));
		List<String> texts = shownTexts(course);
		// The detail reply comes from answerFromStart rather than an inline string, so these texts
		// come from that stored reply.
		assertTrue(texts.toString(), texts.containsAll(List.of("狗狗基础训练", "训练 | 30分钟", "教你的狗狗坐下、握手", "王老师", "训犬师",
				"狗狗洗澡", "图文", "狗狗喂养", "已购买", "￥99.0", "立即购买")));
		tap(course.findViewById(R.id.tv_buy));

		BuyCourseVideoActivity buy = follow(BuyCourseVideoActivity.class);
		sent("pet/video/buy.html");
		TextView total = buy.findViewById(R.id.tv_count_price);
		assertEquals("￥ 99.0", total.getText().toString());
		tap(buy.findViewById(R.id.tv_all_check));
		// Checking all adds course 10 at 20 but not course 11, which has buyFlag 1, so 99 + 20
		// gives 119.0.
		assertEquals("￥ 119.0", total.getText().toString());
		tap(buy.findViewById(R.id.tv_buy));

		ConfirmCourseVideoActivity confirm = follow(ConfirmCourseVideoActivity.class);
		String ids = sent("pet/video/order/save.html").params.get("ids");
		// The two ids may arrive in either order.
		assertTrue(ids, ids.equals("3,10") || ids.equals("10,3"));
		assertTrue(shownTexts(confirm).containsAll(List.of("狗狗基础训练", "狗狗喂养", "￥ 119.0")));
		tap(confirm.findViewById(R.id.tv_buy));

		PayCourseOrderActivity pay = follow(PayCourseOrderActivity.class);
		// The cashier is asked for the orderCode KC1 from the save reply, and the wallet payment
		// later sends the same code.
		assertEquals("KC1", sent(CASHIER).params.get("payOrderCode"));
		assertTrue(shownTexts(pay).contains("￥119.0"));
		payFromWallet(pay);
		assertEquals("KC1", requests("pet/walletOrder/pay.html").get(0).params.get("orderCode"));
		// A paid status opens my courses, and the cashier finishes with RESULT_OK.
		opened(MyCoursesActivity.class);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aBoughtCourseOffersItsGoodsAndALoggedOutUserIsAskedToLogIn() throws Exception {
		answer("pet/video/detail.html", BOUGHT_COURSE);
		CourseDetailActivity course = jump(CourseDetailActivity.class, 84, "3");
		sent("pet/video/detail.html");
		assertEquals(View.GONE, course.findViewById(R.id.rl_bottom).getVisibility());
		// "x" and "2" show the count of the second goods item.
		assertTrue(shownTexts(course).containsAll(List.of("牵引绳", "零食", "x", "2")));
		tap(course.findViewById(R.id.tv_buy_goods));
		// A logged-out tap on buy goods goes to login instead of ordering.
		opened(LoginRegisterActivity.class);

		login(5, "小明");
		LinearLayout goods = course.findViewById(R.id.ll_course_goods);
		tap(goods.getChildAt(0).findViewById(R.id.iv_check_goods));
		tap(goods.getChildAt(1).findViewById(R.id.iv_check_goods));
		tap(course.findViewById(R.id.tv_buy_goods));
		// Both goods start checked, so two taps uncheck both and buying then only shows a toast.
		assertEquals("请选择购买商品", toast());
		tap(goods.getChildAt(1).findViewById(R.id.iv_check_goods));
		tap(course.findViewById(R.id.tv_buy_goods));
		Bundle order = opened(CommitOrderActivity.class);
		// Re-checking only the second item orders paraId 9 with its count of 2 as data.
		assertEquals("9", order.getString("id"));
		assertEquals("2", order.getString("data"));
	}

	@Test
	public void aBoughtCoursesGoodsAreListedOnceWhenItReloadsAfterLoggingIn() throws Exception {
		answer("pet/video/detail.html", BOUGHT_COURSE);
		CourseDetailActivity course = jump(CourseDetailActivity.class, 84, "3");
		tap(course.findViewById(R.id.tv_buy_goods));
		Intent toLogin = nextStarted();
		assertEquals(LoginRegisterActivity.class.getName(), toLogin.getComponent().getClassName());
		login(5, "小明");
		// Returning from login with RESULT_OK makes the detail load again, which gives two detail
		// requests.
		shadowOf(course).receiveResult(toLogin, Activity.RESULT_OK, null);
		settle();
		assertEquals(2, requests("pet/video/detail.html").size());

		LinearLayout goods = course.findViewById(R.id.ll_course_goods);
		// After the reload the goods list still has exactly two rows, with none duplicated.
		assertEquals(2, goods.getChildCount());
		tap(goods.getChildAt(0).findViewById(R.id.iv_check_goods));
		tap(goods.getChildAt(1).findViewById(R.id.iv_check_goods));
		tap(course.findViewById(R.id.tv_buy_goods));
		assertEquals("请选择购买商品", toast());
	}

	@Test
	public void theCourseCashierLeavesOrdersUnpaidWithAlipayOrAFailedStatus() throws Exception {
		login(5, "小明");
		answer(CASHIER, "{\"result\":\"1\",\"price\":99,\"walletAmount\":200,\"jump\":1}");
		Bundle b = new Bundle();
		b.putString("data", "KC2");
		PayCourseOrderActivity pay = startLoading(PayCourseOrderActivity.class, screen(PayCourseOrderActivity.class, b), CASHIER);
		tap(pay.findViewById(R.id.ll_pay_zhifubao));
		tap(pay.findViewById(R.id.ll_confirm));
		// The Alipay attempt ends in a toast containing "失败", so it is polled for.
		assertTrue(waitFor(() -> toast() != null && toast().contains("失败")));
		settle();
		// A failed Alipay attempt never asks for the payment result, and the cashier stays open
		// for another try.
		assertTrue(requests(PAID).isEmpty());
		assertFalse(pay.isFinishing());

		walletPays(0);
		payFromWallet(pay);
		assertEquals("网络异常，请稍后重试", toast());
		// Status 0 leaves the result as RESULT_CANCELED and starts no screen.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertNull(nextStarted());
	}

	@Test
	public void aSubscriptionIsCollectedTippedAndReported() throws Exception {
		login(5, "小明");
		answerFromStart("pet/video/470/detail.html");
		answer("pet/videoCollect/collect.html", "{\"result\":\"1\"}");
		answer("pet/rewardItem/itemList.html", "{\"result\":\"1\",\"rewardList\":[{\"id\":1,\"hot\":10,\"price\":1},{\"id\":2,\"hot\":60,\"price\":5}]}");
		answer("pet/reward/record/commitRewardRecord.html", "{\"result\":\"1\",\"orderCode\":\"DS1\"}");
		answer("pet/reportType/reportTypeListService.html", "{\"result\":\"1\",\"list\":[{\"type\":1,\"content\":\"内容错误\"},{\"type\":2,\"content\":\"侵权\"}]}");
		answer("pet/reportRecord/reportRecordCommit.html", "{\"result\":\"1\"}");

		SubscribeDetailActivity subscription = jump(SubscribeDetailActivity.class, 80, "21");
		assertEquals("21", sent("pet/video/470/detail.html").params.get("videoId"));
		assertTrue(shownTexts(subscription).containsAll(List.of("遛狗小技巧", "浏览数: 100", "热度: 12", "收藏", "李达人",
				"第一步: 选好牵引绳", "打赏")));
		assertEquals(View.VISIBLE, subscription.findViewById(R.id.iv_cover).getVisibility());
		tapFor(subscription.findViewById(R.id.tv_collect), "pet/videoCollect/collect.html");
		// The collect label changes once the collect request has been answered.
		assertEquals("已收藏", ((TextView) subscription.findViewById(R.id.tv_collect)).getText().toString());

		tapFor(subscription.findViewById(R.id.tv_award), "pet/rewardItem/itemList.html");
		View rewards = popup().getContentView();
		assertTrue(shownTexts(rewards).containsAll(List.of("热度值 + 10", "￥1.0", "热度值 + 60", "￥5.0")));
		// Row 1 is the second reward, id 2, worth 60 heat at 5.
		tap(rowOf((RecyclerView) rewards.findViewById(R.id.rv_content), 1));
		Map<String, String> reward = tapFor(rewards.findViewById(R.id.tv_reward), "pet/reward/record/commitRewardRecord.html").params;
		assertEquals("2", reward.get("rewardId"));
		android.content.Intent pay = nextStarted();
		assertEquals(PayCourseOrderActivity.class.getName(), pay.getComponent().getClassName());
		// The cashier is opened with type false for a tip, and its RESULT_OK reply is what
		// triggers the success toast.
		assertFalse(pay.getBundleExtra("intentData").getBoolean("type"));
		shadowOf(subscription).receiveResult(pay, Activity.RESULT_OK, null);
		assertEquals("打赏成功, 热度+60", toast());
		// The heat shown adds the tipped 60 to the loaded 12, giving 72.
		assertEquals("热度: 72", ((TextView) subscription.findViewById(R.id.tv_hot_num)).getText().toString());

		tap(subscription.findViewById(R.id.title_right_iv));
		View menu = popup().getContentView();
		assertTrue(shownTexts(menu).containsAll(List.of("分享", "举报")));
		// The report-type list is requested with type 5.
		assertEquals("5", tapFor(menu.findViewById(R.id.ll_error_pop), "pet/reportType/reportTypeListService.html").params.get("type"));
		View reasons = popup().getContentView();
		assertTrue(shownTexts(reasons).containsAll(List.of("内容错误", "侵权", "取消")));
		View second = rowOf((RecyclerView) reasons.findViewById(R.id.recycler_view), 1);
		// Tapping a reason row sends its content text as reason.
		assertEquals("侵权", tapFor(second, "pet/reportRecord/reportRecordCommit.html").params.get("reason"));
		assertEquals("感谢支持,我们会尽快核实并做出相应处理", toast());
	}

	@Test
	public void aLoggedOutUserMustLogInToCollectOrTip() throws Exception {
		answerFromStart("pet/video/470/detail.html");
		SubscribeDetailActivity subscription = jump(SubscribeDetailActivity.class, 81, "21");
		sent("pet/video/470/detail.html");
		tap(subscription.findViewById(R.id.tv_award));
		opened(LoginRegisterActivity.class);
		tap(subscription.findViewById(R.id.tv_collect));
		opened(LoginRegisterActivity.class);
		// Both taps went to login, and no collect request was sent.
		assertTrue(requests("pet/videoCollect/collect.html").isEmpty());
	}

	@Test
	public void aSubscriptionThatDidNotLoadIgnoresTheTeacherAndTheCollectTaps() throws Exception {
		login(5, "小明");
		answer("pet/video/470/detail.html", "{\"result\":\"0\",\"message\":\"稍后再试\"}");
		SubscribeDetailActivity subscription = jump(SubscribeDetailActivity.class, 80, "21");
		sent("pet/video/470/detail.html");
		tap(subscription.findViewById(R.id.iv_teacher_head));
		// With result 0 the detail is not filled, so the teacher tap starts nothing and collect
		// sends no request.
		assertNull(nextStarted());
		tap(subscription.findViewById(R.id.tv_collect));
		assertTrue(requests("pet/videoCollect/collect.html").isEmpty());
	}

	@Test
	public void theTippedRewardStaysTheOnePickedAfterScrollingBack() throws Exception {
		login(5, "小明");
		answerFromStart("pet/video/470/detail.html");
		StringBuilder items = new StringBuilder();
		// Builds 30 rewards whose id and heat both run from 1 to 30, all priced 1.
		for (int id = 1; id <= 30; id++) {
			items.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"hot\":").append(id).append(",\"price\":1}");
		}
		answer("pet/rewardItem/itemList.html", "{\"result\":\"1\",\"rewardList\":[" + items + "]}");
		answer("pet/reward/record/commitRewardRecord.html", "{\"result\":\"1\",\"orderCode\":\"DS1\"}");
		SubscribeDetailActivity subscription = jump(SubscribeDetailActivity.class, 80, "21");
		tapFor(subscription.findViewById(R.id.tv_award), "pet/rewardItem/itemList.html");
		View rewards = popup().getContentView();
		RecyclerView list = rewards.findViewById(R.id.rv_content);
		// rowOf is called after each scroll only for its effect before children are read. The
		// unused return value is not needed.
		list.scrollToPosition(29);
		rowOf(list, 0);
		// After scrolling to 29, the last laid-out child is reward 30.
		tap(list.getChildAt(list.getChildCount() - 1));
		list.scrollToPosition(0);
		rowOf(list, 0);
		// Scrolling back to 0 reuses row views, yet the tip still sends reward 30, so the pick
		// must be kept by position rather than by view.
		assertEquals("30", tapFor(rewards.findViewById(R.id.tv_reward), "pet/reward/record/commitRewardRecord.html").params.get("rewardId"));
	}
}
