package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J50: my coupons and exchanging a code. */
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
		android.widget.ListView lv = (android.widget.ListView) ((com.cn.calralor.view.refresh.PullToRefreshListView) coupons.findViewById(R.id.list)).getRefreshableView();
		System.out.println("DEBUG decor=" + coupons.getWindow().getDecorView().getHeight() + " root=" + coupons.findViewById(android.R.id.content).getHeight() + " count=" + lv.getCount() + " children=" + lv.getChildCount() + " h=" + lv.getHeight() + " ptr=" + coupons.findViewById(R.id.list).getHeight() + " vis=" + coupons.findViewById(R.id.list).isShown());
		dump(coupons.getWindow().getDecorView(), "");
		List<String> texts = shownTexts(coupons);
		assertTrue(texts.toString(), texts.contains("满100减20"));
		assertTrue(texts.contains("元"));
		assertTrue(texts.contains("会员八折"));
		assertTrue(texts.contains("折"));
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.rl_expire).getVisibility());

		coupons.findViewById(R.id.title_right_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_exchange_coupon).performClick();
		assertEquals("还没有输入兑换码哦~", ShadowToast.getTextOfLatestToast());

		answer("pet/coupon/getCouponService.html", "{\"result\":\"1\",\"message\":\"兑换成功\"}");
		((TextView) dialog.findViewById(R.id.et_coupon_code)).setText("DOG2027");
		dialog.findViewById(R.id.tv_exchange_coupon).performClick();
		settle();
		assertEquals("DOG2027", requests("pet/coupon/getCouponService.html").get(0).params.get("code"));
		// the list is asked again after a successful exchange
		assertEquals(2, requests(LIST).size());
	}

	static void dump(View v, String ind) {
		System.out.println("DEBUG " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void aFailedAnswerShowsTheLoadFailure() throws Exception {
		login(8, "球球");
		answer(LIST, "{\"result\":\"0\",\"message\":\"系统繁忙\"}");
		MyCouponActivity coupons = start(MyCouponActivity.class);
		assertTrue(coupons.findViewById(R.id.rl_expire).getVisibility() != View.VISIBLE);
		assertTrue(shownTexts(coupons).toString(), !shownTexts(coupons).contains("满100减20"));
	}
}
