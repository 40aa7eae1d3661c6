/*
 * Drives a logged-in creator's reward income screens against stubbed server answers. The wallet
 * home leads to the withdraw form, whose submit opens the withdrawal records. The verification
 * form and a bare withdraw screen are started on their own. Each test registers its answers before
 * starting a screen, because a screen asks the server as soon as it starts. Each test then checks
 * the parameters of the requests its taps send.
 */
package com.cn.calralor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.RewardAuthActivity;
import com.cn.calralor.android.wallet.RewardWithdrawActivity;
import com.cn.calralor.android.wallet.RewardWithdrawListActivity;
import com.cn.calralor.android.wallet.WalletHomeActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A creator's reward income: verify, withdraw, and the withdrawal records. */
public class CreatorIncomeTest extends CoursesTestCase {

	/**
	 * Wallet home request path. Its answer sets the reward amount that caps the withdrawal and the
	 * verified flag shown on the home screen.
	 */
	private static final String WALLET = "pet/walletDetails/walletService.html";

	@Test
	public void withdrawTheRewardsFromTheWalletAndSeeTheRecords() throws Exception {
		login(5, "小明");
		// rewardAmount 80.5 is the most the withdraw form accepts below, and authentication 1 is
		// what the home screen labels as verified.
		answer(WALLET, "{\"result\":\"1\",\"integral\":\"10\",\"rewardAmount\":80.5,\"withdrawTip\":\"每月可提现一次\",\"authentication\":1,"
				+ "\"walletList\":[{\"amount\":\"12.0\"}]}");
		answer("pet/reward/record/withdraw.html", "{\"result\":\"1\"}");
		answer("pet/reward/record/list.html", "{\"result\":\"1\",\"pageTotal\":1,\"list\":["
				+ "{\"addTime\":\"2024-01-02\",\"amount\":50,\"phone\":\"13800000000\",\"paymentStatusString\":\"已到账\",\"reason\":\"\"},"
				+ "{\"addTime\":\"2024-01-05\",\"amount\":20,\"phone\":\"13800000000\",\"paymentStatusString\":\"未通过\",\"reason\":\"信息有误\"}]}");

		// Jump type 51 must resolve to the wallet home. sent then waits until its request went out
		// and its answer was shown.
		WalletHomeActivity wallet = jump(WalletHomeActivity.class, 51, "");
		sent(WALLET);
		assertEquals("已认证", ((TextView) wallet.findViewById(R.id.tv_reward_authentication)).getText().toString());
		tap(wallet.findViewById(R.id.tv_reward_withdraw));

		RewardWithdrawActivity withdraw = follow(RewardWithdrawActivity.class);
		assertTrue(shownTexts(withdraw).containsAll(List.of("提现", "提现记录", "每月可提现一次", "确认提现")));
		View confirm = withdraw.findViewById(R.id.tv_confirm);
		assertFalse(confirm.isEnabled());
		// 80.6 is above the 80.5 reward amount, so confirm stays disabled, while 80.5 exactly
		// turns it on.
		type(withdraw, R.id.et_num, "80.6");
		assertFalse(confirm.isEnabled());
		type(withdraw, R.id.et_num, "80.5");
		assertTrue(confirm.isEnabled());
		Map<String, String> sent = tapFor(confirm, "pet/reward/record/withdraw.html").params;
		assertEquals("80.5", sent.get("amount"));
		assertEquals("提交申请成功", toast());
		// A successful submit closes the form and opens the records screen, which follow starts
		// next.
		assertTrue(withdraw.isFinishing());

		RewardWithdrawListActivity records = follow(RewardWithdrawListActivity.class);
		// The records screen loads page 1 first.
		assertEquals("1", sent("pet/reward/record/list.html").params.get("curPage"));
		List<String> texts = shownTexts(records);
		assertTrue(texts.toString(), texts.containsAll(List.of("提现记录", "￥50.0", "已到账", "2024-01-02", "￥20.0", "未通过", "信息有误")));
		ListView list = (ListView) ((PullToRefreshBase<?>) records.findViewById(R.id.list)).getRefreshableView();
		// Child 0 of the list is not a record row, so child 1 is the first record. Its reason is
		// empty, so its reason line is hidden, while the second record's reason is shown above.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_reason).getVisibility());
	}

	@Test
	public void theRecordsOpenFromAServerItem() throws Exception {
		login(5, "小明");
		answer("pet/reward/record/list.html", "{\"result\":\"1\",\"pageTotal\":1,\"list\":[]}");
		// Jump type 82 must open the records screen, whose request carries the user id that login
		// set.
		jump(RewardWithdrawListActivity.class, 82, "");
		assertEquals("5", sent("pet/reward/record/list.html").params.get("userId"));
	}

	@Test
	public void verifyWithAnSmsCode() throws Exception {
		login(5, "小明");
		// The first code request is refused with a message. This answer is replaced before the
		// second tap.
		answer("pet/telSms/smsVerificationService.html", "{\"result\":\"0\",\"message\":\"发送太频繁\"}");
		answer("pet/userauth/auth.html", "{\"result\":\"1\"}");
		RewardAuthActivity auth = start(RewardAuthActivity.class);
		assertTrue(shownTexts(auth).containsAll(List.of("提现认证", "真实姓名", "身份证号", "手机号", "验证码", "发送验证码", "提交认证")));
		TextView send = auth.findViewById(R.id.tv_send_code);
		View confirm = auth.findViewById(R.id.tv_confirm);
		type(auth, R.id.et_name, "张三");
		type(auth, R.id.et_id_card, "110101199001011234");
		// A phone number one digit short keeps the send button off, and the full number turns it
		// on.
		type(auth, R.id.et_phone, "1380000000");
		assertFalse(send.isEnabled());
		type(auth, R.id.et_phone, "13800000000");
		assertTrue(send.isEnabled());

		// a refused code request gives the button back at once
		assertEquals("5", tapFor(send, "pet/telSms/smsVerificationService.html").params.get("type"));
		assertEquals("发送太频繁", toast());
		assertTrue(send.isEnabled());
		assertEquals("发送验证码", send.getText().toString());

		answer("pet/telSms/smsVerificationService.html", "{\"result\":\"1\"}");
		assertEquals("13800000000", tapFor(send, "pet/telSms/smsVerificationService.html").params.get("phone"));
		assertFalse(send.isEnabled());
		// After an accepted request, the button shows a countdown number below 60 instead of its
		// label and stays disabled.
		assertTrue(Integer.parseInt(send.getText().toString()) < 60);

		// Submit stays off until a code is typed, even with name, id number and phone filled in.
		assertFalse(confirm.isEnabled());
		type(auth, R.id.et_code, "1234");
		assertTrue(confirm.isEnabled());
		Map<String, String> sent = tapFor(confirm, "pet/userauth/auth.html").params;
		assertEquals("张三", sent.get("name"));
		assertEquals("110101199001011234", sent.get("cardno"));
		assertEquals("1234", sent.get("code"));
		assertEquals("认证成功", toast());
		assertTrue(auth.isFinishing());
	}

	@Test
	public void aLoneDecimalPointKeepsTheRewardConfirmOff() throws Exception {
		login(5, "小明");
		// The bundle is built by hand under INTENT_DATA, with the reward amount under "data",
		// since this screen is started without the wallet home.
		Bundle data = new Bundle();
		data.putFloat("data", 80.5f);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardWithdrawActivity.class);
		intent.putExtra(BaseFragmentActivity.INTENT_DATA, data);
		RewardWithdrawActivity withdraw = start(RewardWithdrawActivity.class, intent);
		// A lone point is not a number, so the form must not treat it as a valid amount.
		type(withdraw, R.id.et_num, ".");
		assertFalse(withdraw.findViewById(R.id.tv_confirm).isEnabled());
	}
}
