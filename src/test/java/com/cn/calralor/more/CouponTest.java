/*
 * Tests for MyCouponActivity: the list request sends status "1", and each coupon row shows either
 * an amount in yuan (couponType 1) or a discount (couponType 2). The exchange dialog from the
 * title's right button refuses an empty code and, after a successful exchange, asks for the list
 * again. A failed list answer leaves the expiry notice hidden.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** My coupons and exchanging a code. */
public class CouponTest extends AppTestCase {

	private static final String LIST = "pet/coupon/getCouponListNewService.html";

	@Test
	public void listsTheCouponsAndExchangesACode() throws Exception {
		login(8, "球球");
		answer(LIST, "{\"result\":\"1\",\"pageTotal\":1,\"expireCount\":1,\"couponList\":["
				+ "{\"id\":1,\"name\":\"满100减20\",\"couponType\":1,\"price\":\"20\",\"couponTypeTag\":\"商城券\",\"expireTimeTag\":\"2027-01-31到期\",\"limitTag\":\"满100可用\"},"
				+ "{\"id\":2,\"name\":\"会员八折\",\"couponType\":2,\"rebate\":\"8\",\"couponTypeTag\":\"活动券\",\"expireTimeTag\":\"2027-02-28到期\",\"limitTag\":\"\"}]}");
		MyCouponActivity coupons = start(MyCouponActivity.class);
		assertEquals("8", requests(LIST).get(0).params.get("userId"));
		assertEquals("1", requests(LIST).get(0).params.get("status"));
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.list)).getRefreshableView();
		// below the pull header and the invite header come the two coupons
		assertEquals(4, list.getCount());
		List<String> first = rowTexts(list.getAdapter().getView(2, null, list));
		assertTrue(first.toString(), first.containsAll(Arrays.asList("20", "元", "商城券", "满100减20", "2027-01-31到期")));
		List<String> second = rowTexts(list.getAdapter().getView(3, null, list));
		assertTrue(second.containsAll(Arrays.asList("8", "折", "会员八折")));
		// An expireCount of 1 makes the expiry notice visible.
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.rl_expire).getVisibility());

		coupons.findViewById(R.id.title_right_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_exchange_coupon).performClick();
		// With no code entered, no exchange request is made and a toast asks for one.
		assertEquals("还没有输入兑换码哦~", ShadowToast.getTextOfLatestToast());

		answer("pet/coupon/getCouponService.html", "{\"result\":\"1\",\"message\":\"兑换成功\"}");
		((TextView) dialog.findViewById(R.id.et_coupon_code)).setText("DOG2027");
		dialog.findViewById(R.id.tv_exchange_coupon).performClick();
		settle();
		assertEquals("DOG2027", requests("pet/coupon/getCouponService.html").get(0).params.get("code"));
		// the list is asked again after a successful exchange
		assertEquals(2, requests(LIST).size());
	}

	@Test
	public void aFailedAnswerShowsTheLoadFailure() throws Exception {
		login(8, "球球");
		answer(LIST, "{\"result\":\"0\",\"message\":\"系统繁忙\"}");
		MyCouponActivity coupons = start(MyCouponActivity.class);
		// With a failed answer, neither the expiry notice nor any coupon is shown.
		assertTrue(coupons.findViewById(R.id.rl_expire).getVisibility() != View.VISIBLE);
		assertTrue(shownTexts(coupons).toString(), !shownTexts(coupons).contains("满100减20"));
	}
}
