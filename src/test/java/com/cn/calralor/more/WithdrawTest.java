/*
 * Walks the withdrawal screen from the balance check to the result screen. The path runs in order:
 * amount validation, the pay-password dialog, a check-password request, the WeChat authorisation
 * screen, and then an order request once a `WXAuthorizationEvent` arrives on the default EventBus.
 * The passcard returned by the password check is carried into the order request, so the stubbed
 * replies have to be queued before the step that sends each request.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.WXAuthorizationActivity;
import com.cn.calralor.android.wallet.WithdrawActivity;
import com.cn.calralor.android.wallet.WithdrawResultActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.view.PasswordView;
import com.cn.calralor.wxapi.WXAuthorizationEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StubServer;

/** Withdrawing the balance to WeChat after the pay password and the WeChat authorisation. */
public class WithdrawTest extends AppTestCase {

	/**
	 * Opens the screen with a balance of "66.80", one allowed withdrawal and a minimum of 1, all
	 * under the base activity's intent-data key.
	 */
	private WithdrawActivity open() {
		Bundle data = new Bundle();
		data.putString("data", "66.80");
		data.putString("info", "每月可提现3次");
		data.putInt("withDraw", 1);
		data.putFloat("withDrawMin", 1f);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
		intent.putExtra(BaseFragmentActivity.INTENT_DATA, data);
		return start(WithdrawActivity.class, intent);
	}

	@Test
	public void withdrawsAfterPasswordAndAuthorisation() throws Exception {
		login(8, "球球");
		WithdrawActivity withdraw = open();
		assertTrue(shownTexts(withdraw).contains("当前余额: 66.80元"));
		TextView amount = withdraw.findViewById(R.id.editext);
		amount.setText("100");
		withdraw.findViewById(R.id.tv_confirm).performClick();
		// 100 is more than the 66.80 balance, so the screen only shows a toast and no dialog
		// opens.
		assertEquals("提现金额超出零钱余额啦～", ShadowToast.getTextOfLatestToast());

		answer("pet/walletPassword/checkPasswordService.html", "{\"result\":\"1\",\"passcard\":\"PC123\"}");
		// Input is cut to two decimals: "20.505" is shown as "20.50" and later sent as "20.5".
		amount.setText("20.505");
		assertEquals("20.50", amount.getText().toString());
		withdraw.findViewById(R.id.tv_confirm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((PasswordView) dialog.findViewById(R.id.view_psw)).getEditextView().setText("123456");
		settle();
		StubServer.Request check = requests("pet/walletPassword/checkPasswordService.html").get(0);
		assertEquals("POST", check.method);
		// The body must be the single cipher parameter, while the decoded parameters carry the MD5
		// of the password and user id 8.
		assertTrue(check.body, check.body.startsWith(StubServer.CIPHER_PARAM + "="));
		assertEquals(MD5Util.getMD5Code("123456"), check.params.get("password"));
		assertEquals("8", check.params.get("userId"));
		assertEquals(WXAuthorizationActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Queued before the event is posted, because the event is what sends the order request.
		answer("pet/walletOrder/commitOrderService.html", "{\"result\":\"1\",\"orderList\":[{\"orderCode\":\"W2027001\",\"amount\":20.5,\"paymentType\":2}]}");
		WXAuthorizationEvent account = new WXAuthorizationEvent();
		account.openid = "wx-open-1";
		account.nickname = "球球的微信";
		EventBus.getDefault().post(account);
		settle();
		Map<String, String> sent = requests("pet/walletOrder/commitOrderService.html").get(0).params;
		assertEquals(sent.toString(), "2", sent.get("type"));
		assertEquals("20.5", sent.get("amount"));
		assertEquals("wx-open-1", sent.get("wxToken"));
		// The passcard "PC123" from the password reply is sent MD5-hashed with the order.
		assertEquals(MD5Util.getMD5Code("PC123"), sent.get("passcard"));
		assertEquals(WithdrawResultActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void anAmountAboveTheMonthsRemainderIsRefused() throws Exception {
		login(8, "球球");
		Bundle data = new Bundle();
		data.putString("data", "66.80");
		data.putInt("withDraw", 1);
		data.putFloat("withDrawMax", 50f);
		data.putFloat("withDrawMonth", 40f);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
		intent.putExtra(BaseFragmentActivity.INTENT_DATA, data);
		WithdrawActivity withdraw = start(WithdrawActivity.class, intent);
		((TextView) withdraw.findViewById(R.id.editext)).setText("20");
		withdraw.findViewById(R.id.tv_confirm).performClick();
		assertEquals("提现金额超出本月剩余可提现额度", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
