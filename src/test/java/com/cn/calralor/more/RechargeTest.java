/*
 * Walks a recharge from the amount grid to the confirm screen. The second amount is picked, its
 * intent is replayed into the confirm activity, WeChat pay is chosen and the order is committed.
 * The test then checks the order parameters and that nothing beyond the commit happens.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.RechargeConfirmActivity;
import com.cn.calralor.android.wallet.RechargeSuccessActivity;
import com.cn.calralor.android.wallet.SelRechargeMoneyActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Picking a recharge amount and confirming the order; the payment stand-in answers unpaid. */
public class RechargeTest extends AppTestCase {

	private static final String ORDER = "pet/walletOrder/commitOrderService.html";

	@Test
	public void picksAnAmountAndSendsTheOrder() throws Exception {
		login(8, "球球");
		answer("pet/walletAmount/walletAmountListService.html", "{\"result\":\"1\",\"walletAmountList\":["
				+ "{\"price\":50.0,\"amount\":50.0,\"integral\":0,\"tag\":\"\"},"
				+ "{\"price\":100.0,\"amount\":105.0,\"integral\":20,\"tag\":\"热门\"}]}");
		SelRechargeMoneyActivity sel = start(SelRechargeMoneyActivity.class);
		GridView grid = sel.findViewById(R.id.most_gv);
		// One grid cell per entry in walletAmountList.
		assertEquals(2, grid.getCount());
		List<String> second = rowTexts(grid.getAdapter().getView(1, null, grid));
		// The cell shows the amount 105.0, not the price 100.0, with the 20 integral as a bonus
		// and the tag as given.
		assertTrue(second.toString(), second.containsAll(Arrays.asList("热门", "105.0元", "(赠送20积分)")));
		// Clicking position 1 selects the 100.0/105.0 tier, which fixes the amount checked on the
		// next screen.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = nextStarted();
		assertEquals(RechargeConfirmActivity.class.getName(), next.getComponent().getClassName());

		answer(ORDER, "{\"result\":\"1\",\"orderList\":[{\"orderCode\":\"R2027001\",\"amount\":100.0,\"paymentType\":2}]}");
		// Started from the captured intent so the confirm screen receives the chosen tier; the
		// order reply is set first because confirming sends the commit.
		RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, next);
		// The confirm screen shows the price 100.0, not the 105.0 credited amount.
		assertTrue(shownTexts(confirm).containsAll(Arrays.asList("零钱充值", "￥100.0")));
		confirm.findViewById(R.id.ll_pay_weixin).performClick();
		confirm.findViewById(R.id.ll_confirm).performClick();
		settle();
		java.util.Map<String, String> sent = requests(ORDER).get(0).params;
		assertEquals(sent.toString(), "100.0", sent.get("amount"));
		// paymentType "2" follows from tapping ll_pay_weixin before confirming.
		assertEquals("2", sent.get("paymentType"));
		assertEquals("1", sent.get("type"));
		assertEquals("8", sent.get("userId"));
		// nothing was paid, so no status is asked and no success screen follows
		assertTrue(requests("pet/walletOrder/orderPaymentService.html").isEmpty());
		Intent after;
		// Every started intent is drained, so no intent at all, not just the first one, may be the
		// success screen.
		while ((after = nextStarted()) != null) {
			assertFalse(RechargeSuccessActivity.class.getName().equals(after.getComponent().getClassName()));
		}
	}
}
