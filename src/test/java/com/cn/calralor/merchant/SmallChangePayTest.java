/*
 * Pays a merchant's bill from the wallet, starting from merchant 101's detail. The tap sends a
 * validation request, and the "jump" value of its answer decides which screen follows: the pay
 * screen, phone binding or password setup. The pay screen shows the discounted price and the
 * balance as the amount is typed. Confirming sends the order, and a password dialog sends the
 * password as an MD5 hash before the payment. The result screen then loads the order by its code.
 * Each test fixes the validation answer before calling payFromDetail.
 */
package com.cn.calralor.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.CommitMerchantCommentActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.SmallChangePayActivity;
import com.cn.calralor.android.merchant.SmallChangePayResActivity;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.SelRechargeMoneyActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.view.PasswordView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Paying a merchant's bill from the wallet (零钱买单). */
public class SmallChangePayTest extends MerchantCase {

	/**
	 * The requests come in this order: validation, order, password check, payment, result.
	 */
	static final String VALIDATE = "pet/merchantOrder/enterBuyService.html";
	static final String ORDER = "pet/merchantOrder/commitOrderService.html";
	static final String PASSWORD = "pet/walletPassword/checkPasswordService.html";
	static final String PAY = "pet/walletOrder/pay.html";
	static final String RESULT = "pet/merchantOrder/searchOrderService.html";

	/** Taps 零钱买单 on merchant 101's detail and returns the screen it opens. */
	private Intent payFromDetail() throws Exception {
		// The detail path and its data are shared with MerchantDetailTest.
		serve(MerchantDetailTest.DETAIL);
		Bundle data = new Bundle();
		data.putString("data", "101");
		MerchantDetailActivity detail = start(MerchantDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("intentData", data));
		detail.findViewById(R.id.rl_apply).performClick();
		// The next screen depends on the validation answer, so it is settled before reading the
		// started intent.
		settle();
		Intent next = nextStarted();
		// A tap that starts no screen fails here.
		assertNotNull(next);
		return next;
	}

	@Test
	public void aBillIsPaidWithTheMerchantsDiscountAndThePaymentShown() throws Exception {
		loginComplete(31, "小白");
		// All five paths are served up front, since one tap leads through all of them.
		serve(VALIDATE, ORDER, PASSWORD, PAY, RESULT);
		Intent open = payFromDetail();
		assertEquals(SmallChangePayActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Arrays.asList("31", "101"), Arrays.asList(requests(VALIDATE).get(0).params.get("userId"),
				requests(VALIDATE).get(0).params.get("merchantId")));

		SmallChangePayActivity pay = start(SmallChangePayActivity.class, open);
		((EditText) pay.findViewById(R.id.editext)).setText("100");
		List<String> texts = shownTexts(pay);
		// Worked example: 100 at rebate 0.9 shows "9.0折", -￥ 10.0 off and ￥ 90.0 to pay, beside
		// the balance ￥200.5.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("零钱买单", "商户折扣 9.0折", "-￥ 10.0", "￥ 90.0", "￥200.5", "确认买单")));

		pay.findViewById(R.id.ll_confirm).performClick();
		// The order request comes later than the tap, so it is waited for.
		assertTrue(waitFor(() -> requests(ORDER).size() > 0));
		settle();
		Map<String, String> order = requests(ORDER).get(0).params;
		// The amount goes out as the typed value "100.0", before the discount.
		assertEquals(Arrays.asList("31", "101", "100.0"), Arrays.asList(order.get("userId"), order.get("merchantId"), order.get("amount")));

		Dialog askPassword = ShadowDialog.getLatestDialog();
		assertTrue(shownTexts(askPassword.getWindow().getDecorView()).contains("请输入支付密码"));
		((PasswordView) askPassword.findViewById(R.id.view_psw)).getEditextView().setText("123456");
		// Typing six digits is enough to send the check and then the payment; no button is
		// pressed.
		assertTrue(waitFor(() -> requests(PAY).size() > 0));
		settle();
		// The password is sent only as its MD5 hash.
		assertEquals(MD5Util.getMD5Code("123456"), requests(PASSWORD).get(0).params.get("password"));
		String paid = requests(PAY).get(0).params.toString();
		// Matched as one string: the payment carries the order code and an MD5 hash.
		assertTrue(paid, paid.contains("SC201707140001") && paid.contains(MD5Util.getMD5Code("pc-7f3a")));

		Intent done = nextStarted();
		assertEquals(SmallChangePayResActivity.class.getName(), done.getComponent().getClassName());
		SmallChangePayResActivity result = start(SmallChangePayResActivity.class, done);
		// The result screen looks the order up by the code the payment used.
		assertEquals("SC201707140001", requests(RESULT).get(0).params.get("orderCode"));
		// The balance after paying is 200.5 - 90.0 = 110.5.
		assertTrue(shownTexts(result).containsAll(Arrays.asList("买单详情", "支付成功", "当前余额: ￥110.5", "汪星人咖啡",
				"消费金额: 100.0元", "实际支付: 90.0元", "商户折扣: -10.0元", "订单号: SC201707140001", "支付码: 8866")));

		// the paid merchant can be reviewed from here
		result.findViewById(R.id.tv_comment).performClick();
		Intent review = nextStarted();
		assertEquals(CommitMerchantCommentActivity.class.getName(), review.getComponent().getClassName());
		// The review form gets the paid merchant as a serialized Merchant.
		assertEquals(101, ((Merchant) review.getBundleExtra("intentData").getSerializable("data")).id);
	}

	@Test
	public void withoutABoundPhoneOrAPasswordTheWalletAsksForThemFirst() throws Exception {
		loginComplete(31, "小白");
		// A "jump" of 2 opens phone binding, with type 3 in its bundle.
		answer(VALIDATE, "{\"result\":\"1\",\"jump\":2,\"amount\":200.5,\"rebate\":0.9}");
		Intent bind = payFromDetail();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(3, bind.getBundleExtra("intentData").getInt("type"));

		// A "jump" of 3, on a second pass through the detail, opens password setup.
		answer(VALIDATE, "{\"result\":\"1\",\"jump\":3,\"amount\":200.5,\"rebate\":0.9}");
		assertEquals(WalletSetPswActivity.class.getName(), payFromDetail().getComponent().getClassName());
	}

	@Test
	public void anAmountAboveTheBalanceOrOfNothingIsNotOrdered() throws Exception {
		loginComplete(31, "小白");
		Bundle data = new Bundle();
		// Opened directly: merchant id 101, rebate 0.8 under "data" and balance 50 under "info".
		data.putInt("id", 101);
		data.putFloat("data", 0.8f);
		data.putFloat("info", 50f);
		SmallChangePayActivity pay = start(SmallChangePayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SmallChangePayActivity.class).putExtra("intentData", data));
		EditText amount = (EditText) pay.findViewById(R.id.editext);

		// An empty amount is refused with a toast.
		pay.findViewById(R.id.ll_confirm).performClick();
		assertEquals("请输入正确金额~", ShadowToast.getTextOfLatestToast());

		// two decimals at most
		amount.setText("80.555");
		// Extra decimals are cut off, not rounded: 80.555 becomes 80.55, where rounding would give
		// 80.56.
		assertEquals("80.55", amount.getText().toString());
		// 80.55 × 0.8 = 64.44 to pay.
		assertEquals("￥ 64.44", ((TextView) pay.findViewById(R.id.tv_actual_price)).getText().toString());

		// 64.44 is above the balance of 50, so the shortfall dialog opens instead of an order.
		pay.findViewById(R.id.ll_confirm).performClick();
		Dialog tooLittle = ShadowDialog.getLatestDialog();
		assertTrue(shownTexts(tooLittle.getWindow().getDecorView()).containsAll(Arrays.asList("啊哦, 零钱不足快去充值吧!", "去充值")));
		tooLittle.findViewById(R.id.tv_confirm).performClick();
		assertEquals(SelRechargeMoneyActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Neither the empty amount nor the one above the balance sent an order.
		assertEquals(0, requests(ORDER).size());
	}
}
