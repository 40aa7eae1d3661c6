/*
 * Tests the wallet screens against canned replies. Recharge and withdraw both first ask ALLOW,
 * with type 1 or 2, and the jump value in its reply picks the next step: jump 1 with amount 0 ends
 * in a toast, 2 opens phone binding and 3 opens password setting. The bind and reset screens lead
 * on to the password screen, which takes six digits twice and posts the password as an MD5 inside
 * a CIPHER_PARAM body. Each test launches the next screen from the intent the previous one
 * started, so extras pass along as they would in the app.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.SelRechargeMoneyActivity;
import com.cn.calralor.android.wallet.WalletDetailListActivity;
import com.cn.calralor.android.wallet.WalletHomeActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.view.PasswordView;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

/** Wallet home, statements, binding a phone and setting the pay password. */
public class WalletTest extends AppTestCase {

	/**
	 * Requested on every launch of the wallet home screen.
	 */
	static final String HOME = "pet/walletDetails/walletService.html";
	/**
	 * Asked when recharge or withdraw is tapped, before any screen change.
	 */
	static final String ALLOW = "pet/walletDetails/walletAllowService.html";

	@Test
	public void showsBalancesAndListsTheStatements() throws Exception {
		login(8, "球球");
		answer(HOME, "{\"result\":\"1\",\"integral\":\"320\",\"notice\":\"每月可提现3次\",\"rewardAmount\":12.5,\"authentication\":1,"
				+ "\"walletList\":[{\"amount\":\"66.80\",\"cashout\":1,\"recharge\":1}],\"bannerList\":[{\"name\":\"\"}]}");
		WalletHomeActivity home = start(WalletHomeActivity.class);
		assertEquals("8", requests(HOME).get(0).params.get("userId"));
		List<String> shown = shownTexts(home);
		// 66.80 is the first walletList amount, 320 the integral, 12.5 the rewardAmount, and
		// authentication 1 gives the verified label.
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("我的钱包", "66.80", "320", "12.5", "已认证")));
		// a banner without a name is not shown
		assertEquals(View.GONE, home.findViewById(R.id.rl_integral_layout).getVisibility());

		home.findViewById(R.id.tv_wallet_list_detail).performClick();
		Intent next = nextStarted();
		assertEquals(WalletDetailListActivity.class.getName(), next.getComponent().getClassName());
		answer("pet/walletDetails/walletDetailListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"walletDetailsList\":["
				+ "{\"remark\":\"充值\",\"balance\":\"66.80\",\"amount\":50.0,\"addTime\":1796000000000},"
				+ "{\"remark\":\"商城消费\",\"balance\":\"16.80\",\"amount\":-20.0,\"addTime\":1795000000000}]}");
		// The statement reply is set before start because the first page is requested on launch
		// with curPage "1".
		WalletDetailListActivity details = start(WalletDetailListActivity.class, next);
		assertEquals("1", requests("pet/walletDetails/walletDetailListService.html").get(0).params.get("curPage"));
		ListView list = ((PullToRefreshListView) details.findViewById(R.id.list)).getRefreshableView();
		// Positions 1 and 2 hold the two statements, so the adapter has one entry ahead of them.
		List<String> row = rowTexts(list.getAdapter().getView(1, null, list));
		assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("充值", "余额: 66.80", "50.0")));
		// A negative amount is shown with its sign.
		assertTrue(rowTexts(list.getAdapter().getView(2, null, list)).contains("-20.0"));
	}

	@Test
	public void rechargeWithoutPasswordSetsOneFirst() throws Exception {
		login(8, "球球");
		answer(HOME, "{\"result\":\"1\",\"integral\":\"0\",\"walletList\":[{\"amount\":\"0\",\"cashout\":1}]}");
		answer(ALLOW, "{\"result\":\"1\",\"jump\":3,\"amount\":\"0\"}");
		WalletHomeActivity home = start(WalletHomeActivity.class);
		home.findViewById(R.id.tv_recharge).performClick();
		settle();
		// Recharge asks ALLOW with type "1"; withdraw uses "2".
		assertEquals("1", requests(ALLOW).get(0).params.get("type"));
		Intent next = nextStarted();
		assertEquals(WalletSetPswActivity.class.getName(), next.getComponent().getClassName());

		WalletSetPswActivity psw = start(WalletSetPswActivity.class, next);
		PasswordView view = psw.findViewById(R.id.view_psw);
		view.getEditextView().setText("123456");
		// Six digits complete the first entry and switch the hint to ask again.
		assertEquals("请再次输入狗狗去哪儿支付密码", ((TextView) psw.findViewById(R.id.tv_tips)).getText().toString());
		view.getEditextView().setText("654321");
		// A mismatch shows this toast, after which the next six digits count as a new first entry.
		assertEquals("两次密码不一致, 请重新设置", ShadowToast.getTextOfLatestToast());

		answer("pet/walletPassword/setPasswordService.html", "{\"result\":\"1\"}");
		view.getEditextView().setText("123456");
		// The first setText is the new first entry and the second is the matching confirmation
		// that sends the request.
		view.getEditextView().setText("123456");
		settle();
		StubServer.Request set = requests("pet/walletPassword/setPasswordService.html").get(0);
		assertEquals("POST", set.method);
		// The fields travel in the POST body under CIPHER_PARAM.
		assertTrue(set.body, set.body.startsWith(StubServer.CIPHER_PARAM + "="));
		// The password is sent as its MD5, never as the typed digits.
		assertEquals(MD5Util.getMD5Code("123456"), set.params.get("password"));
		assertEquals("8", set.params.get("userId"));
		// Because the password was set on the way to recharging, the amount picker opens next.
		assertEquals(SelRechargeMoneyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withdrawingAnEmptyBalanceIsRefused() throws Exception {
		login(8, "球球");
		answer(HOME, "{\"result\":\"1\",\"integral\":\"0\",\"walletList\":[{\"amount\":\"0\",\"cashout\":1}]}");
		answer(ALLOW, "{\"result\":\"1\",\"jump\":1,\"amount\":\"0\"}");
		WalletHomeActivity home = start(WalletHomeActivity.class);
		home.findViewById(R.id.tv_withdraw).performClick();
		settle();
		assertEquals("2", requests(ALLOW).get(0).params.get("type"));
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindsATypedPhoneByTheScreensButtons() throws Exception {
		login(8, "球球");
		answer(HOME, "{\"result\":\"1\",\"integral\":\"0\",\"walletList\":[{\"amount\":\"0\",\"cashout\":1}]}");
		answer(ALLOW, "{\"result\":\"1\",\"jump\":2,\"amount\":\"0\"}");
		answer("pet/telSms/smsVerificationService.html", "{\"result\":\"1\"}");
		answer("pet/userPhoneLogs/bindingPhoneService.html", "{\"result\":\"1\",\"passcard\":\"PC1\"}");
		WalletHomeActivity home = start(WalletHomeActivity.class);
		home.findViewById(R.id.tv_recharge).performClick();
		settle();
		Intent next = nextStarted();
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

		BindPhoneActivity bind = start(BindPhoneActivity.class, next);
		// find searches this view for buttons by their text.
		View screen = bind.getWindow().getDecorView();
		((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
		find(screen, "发送验证码").performClick();
		settle();
		// The code request carries the phone typed above.
		assertEquals("13912345678", requests("pet/telSms/smsVerificationService.html").get(0).params.get("phone"));
		((EditText) bind.findViewById(R.id.et_code)).setText("5678");
		find(screen, "确定").performClick();
		settle();
		StubServer.Request binding = requests("pet/userPhoneLogs/bindingPhoneService.html").get(0);
		assertEquals("13912345678", binding.params.get("phone"));
		assertEquals("5678", binding.params.get("smsCode"));
		// A successful binding leads on to setting the pay password.
		assertEquals(WalletSetPswActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rechargeGoesOnWhenTheWalletListIsEmpty() throws Exception {
		login(8, "球球");
		// An empty walletList must not stop the recharge from reaching password setting.
		answer(HOME, "{\"result\":\"1\",\"integral\":\"0\",\"walletList\":[]}");
		answer(ALLOW, "{\"result\":\"1\",\"jump\":3,\"amount\":\"0\"}");
		WalletHomeActivity home = start(WalletHomeActivity.class);
		home.findViewById(R.id.tv_recharge).performClick();
		settle();
		assertEquals(WalletSetPswActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aResetCodeCanBeSentAgainAfterItFailed() throws Exception {
		login(8, "球球");
		answer("pet/userPhoneLogs/getPhoneService.html", "{\"result\":\"1\",\"phone\":\"13912345678\"}");
		answer("pet/walletPassword/checkSmsService.html", "{\"result\":\"0\",\"message\":\"验证码错误\"}");
		Bundle data = new Bundle();
		// RESET_PSW turns the bind screen into the reset flow, which checks the code through
		// checkSmsService.
		data.putInt("type", BindPhoneActivity.RESET_PSW);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
		intent.putExtra(BaseFragmentActivity.INTENT_DATA, data);
		BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
		((EditText) bind.findViewById(R.id.et_code)).setText("5678");
		bind.findViewById(R.id.tv_confirm).performClick();
		// The first check answers result 0 with an error message, so no screen opens.
		settle();
		answer("pet/walletPassword/checkSmsService.html", "{\"result\":\"1\",\"passcard\":\"PC2\"}");
		// The reply now succeeds; the same confirm button must send again.
		bind.findViewById(R.id.tv_confirm).performClick();
		settle();
		// Two requests prove the failed attempt did not leave the button blocked.
		assertEquals(2, requests("pet/walletPassword/checkSmsService.html").size());
		assertEquals(WalletSetPswActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void resettingPostsThePasswordAndPasscardInTheBodyNotTheUrl() throws Exception {
		login(8, "球球");
		answer("pet/walletPassword/changeSmsService.html", "{\"result\":\"1\"}");
		Bundle data = new Bundle();
		data.putInt("type", BindPhoneActivity.RESET_PSW);
		// "info" carries the passcard from the code check into the password screen.
		data.putString("info", "PC2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletSetPswActivity.class);
		intent.putExtra(BaseFragmentActivity.INTENT_DATA, data);
		PasswordView view = start(WalletSetPswActivity.class, intent).findViewById(R.id.view_psw);
		view.getEditextView().setText("654321");
		view.getEditextView().setText("654321");
		settle();
		StubServer.Request reset = requests("pet/walletPassword/changeSmsService.html").get(0);
		assertEquals("POST", reset.method);
		assertTrue(reset.body, reset.body.startsWith(StubServer.CIPHER_PARAM + "="));
		assertEquals(MD5Util.getMD5Code("654321"), reset.params.get("password"));
		// The passcard is sent as an MD5 as well, alongside the hashed password.
		assertEquals(MD5Util.getMD5Code("PC2"), reset.params.get("passcard"));
	}
}
