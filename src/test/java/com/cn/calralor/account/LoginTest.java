/*
 * Drives the login screen under Robolectric against canned server replies. Each test sets the
 * replies for the SMS and login paths with answer, types into the views and clicks. It then calls
 * settle before reading the recorded requests, toasts, stored login state or the next started
 * intent. A hand-built SMS PDU is broadcast to the running screen. WeChat results come in two
 * ways: by calling WXEntryActivity.onResp directly, or by posting a WXAuthorizationEvent on the
 * default EventBus.
 */
package com.cn.calralor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.register.RegisterStep2Activity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.wxapi.WXAuthorizationEvent;
import com.cn.calralor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Log in with phone and SMS code (or a WeChat sign-in) on the login screen. */
public class LoginTest extends JobTestCase {

	/**
	 * Relative request paths, matched against what requests(...) and answer(...) use.
	 */
	private static final String SMS = "pet/telSms/smsVerificationService.html";
	private static final String LOGIN = "pet/user/regiestService.html";

	/**
	 * A successful login reply whose jump value the tests map to the next screen: 0 leads to
	 * MainActivity, 1 to RegisterStep2Activity and 2 to CompleteInfoActivity. Its single user has
	 * id 7, which logsInWithPhoneAndSmsCode later reads back from the stored user.
	 */
	private static String loginAnswer(int jump) {
		return "{\"result\":\"1\",\"jump\":" + jump + ",\"userList\":[{\"id\":7,\"name\":\"小白\",\"uuid\":\"u7\",\"sex\":0}]}";
	}


	/**
	 * Starts a fresh login screen and only fills the phone field, so callers still click send or
	 * submit themselves.
	 */
	private LoginRegisterActivity typePhone(String phone) {
		LoginRegisterActivity activity = start(LoginRegisterActivity.class);
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		return activity;
	}

	@Test
	public void logsInWithPhoneAndSmsCode() throws Exception {
		// Replies are set before any click, because the click sends the request and settle
		// processes its answer.
		answer(SMS, "{\"result\":\"1\"}");
		answer(LOGIN, loginAnswer(0));
		LoginRegisterActivity activity = typePhone("13800138000");
		TextView send = activity.findViewById(R.id.tv_send_code);
		// A valid 11-digit number enables the send button; clearing the field disables it again,
		// as checksPhoneAndCodeBeforeSending shows.
		assertTrue(send.isEnabled());
		click(send);
		// Without settle the SMS request would not yet be recorded, and get(0) would fail.
		settle();
		assertEquals("13800138000", requests(SMS).get(0).params.get("phone"));
		assertEquals("3", requests(SMS).get(0).params.get("type"));
		// the countdown runs on the button
		assertFalse(send.isEnabled());
		// The button text becomes the remaining seconds. The range accepts any value from 1 to 59,
		// so the check does not depend on how far the countdown has run.
		int seconds = Integer.parseInt(send.getText().toString());
		assertTrue(seconds > 0 && seconds < 60);

		((EditText) activity.findViewById(R.id.et_code)).setText("4821");
		click(activity.findViewById(R.id.tv_submit));
		settle();
		// The login request carries the typed phone, the code and type "0" for a phone login.
		Map<String, String> sent = requests(LOGIN).get(0).params;
		assertEquals("13800138000", sent.get("phone"));
		assertEquals("4821", sent.get("smsCode"));
		assertEquals("0", sent.get("type"));
		// After a successful reply the user from userList is stored: login flag set, id 7,
		// login_type 0.
		BaseSharedPreferences prefs = MyApplication.getInstance().sharedPreferencesFactory;
		assertTrue(prefs.isLogin());
		assertEquals(7, prefs.getUser().id);
		assertEquals(0, prefs.getInt("login_type"));
		// The login screen finishes and MainActivity is the next started intent.
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void smsFromTheServiceFillsTheCode() throws Exception {
		answer(SMS, "{\"result\":\"1\"}");
		LoginRegisterActivity activity = typePhone("13800138000");
		click(activity.findViewById(R.id.tv_send_code));
		settle();
		// Both broadcasts reuse one intent, and the second putExtra replaces the pdus array. The
		// final check only requires that the code field ends up holding the digits from the second
		// message.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {pdu("其他短信5555")});
		activity.sendBroadcast(sms);
		sms.putExtra("pdus", new Object[] {pdu("【狗狗去哪儿】您的验证码是6302，请勿泄露")});
		activity.sendBroadcast(sms);
		settle();
		assertEquals("6302", ((EditText) activity.findViewById(R.id.et_code)).getText().toString());
	}

	@Test
	public void checksPhoneAndCodeBeforeSending() throws Exception {
		// The number has 11 digits but starts with 2, so send rejects it with a toast and no
		// request is made.
		LoginRegisterActivity activity = typePhone("23800138000");
		click(activity.findViewById(R.id.tv_send_code));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// With the bad but non-empty phone, submit complains about the missing code, not the phone
		// format.
		click(activity.findViewById(R.id.tv_submit));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_phone)).setText("");
		assertFalse(activity.findViewById(R.id.tv_send_code).isEnabled());
		click(activity.findViewById(R.id.tv_submit));
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		settle();
		// None of the three rejected actions reached the server.
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
		// A result of "0" is a refusal; its message is shown as the toast, and nothing is stored.
		answer(LOGIN, "{\"result\":\"0\",\"message\":\"验证码错误\"}");
		LoginRegisterActivity activity = typePhone("13800138000");
		((EditText) activity.findViewById(R.id.et_code)).setText("1111");
		click(activity.findViewById(R.id.tv_submit));
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(MyApplication.getInstance().sharedPreferencesFactory.isLogin());
	}

	@Test
	public void newUserGoesOnToRegisterAndIncompleteUserToProfile() throws Exception {
		// The flag is forced on for this test and reset in finally, so later tests start with it
		// false.
		MainActivity.isMainActivityOpen = true;
		try {
			answer(LOGIN, loginAnswer(1));
			LoginRegisterActivity activity = typePhone("13800138000");
			((EditText) activity.findViewById(R.id.et_code)).setText("1234");
			click(activity.findViewById(R.id.tv_submit));
			settle();
			assertEquals(RegisterStep2Activity.class.getName(), nextStarted().getComponent().getClassName());

			// A second login on a new screen with a different phone gets the jump-2 reply.
			answer(LOGIN, loginAnswer(2));
			activity = typePhone("13800138001");
			((EditText) activity.findViewById(R.id.et_code)).setText("1234");
			click(activity.findViewById(R.id.tv_submit));
			settle();
			assertEquals(CompleteInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			MainActivity.isMainActivityOpen = false;
		}
	}

	@Test
	public void loginFromAGatedJumpOpensItsScreenAfterwards() throws Exception {
		MainActivity.isMainActivityOpen = true;
		try {
			answer(LOGIN, loginAnswer(0));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
			// With type 71 in the starting intent, a successful jump-0 login is expected to open
			// AddPetStep1Activity rather than MainActivity.
			intent.putExtra("type", 71);
			LoginRegisterActivity activity = start(LoginRegisterActivity.class, intent);
			((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
			((EditText) activity.findViewById(R.id.et_code)).setText("1234");
			click(activity.findViewById(R.id.tv_submit));
			settle();
			assertEquals(AddPetStep1Activity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			MainActivity.isMainActivityOpen = false;
		}
	}

	@Test
	public void weChatSignInLogsInWithTheUnionIdAndACancelDoesNot() throws Exception {
		answer(LOGIN, loginAnswer(0));
		LoginRegisterActivity activity = start(LoginRegisterActivity.class);
		// WeChat calls back with a cancelled sign-in: the login screen gets an empty answer
		WXEntryActivity callback = start(WXEntryActivity.class);
		SendAuth.Resp cancelled = new SendAuth.Resp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		callback.onResp(cancelled);
		settle();
		assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
		assertTrue(callback.isFinishing());
		// A cancel shows a toast, finishes the callback screen and sends no login request, while
		// the login screen stays open.
		assertTrue(requests(LOGIN).isEmpty());
		assertFalse(activity.isFinishing());

		// A successful authorization arrives as an EventBus event. Its unionid is sent as uuid
		// with type "3", and the login screen then finishes.
		WXAuthorizationEvent event = new WXAuthorizationEvent();
		event.unionid = "wx-union-1";
		event.nickname = "微信用户";
		EventBus.getDefault().post(event);
		settle();
		Map<String, String> sent = requests(LOGIN).get(0).params;
		assertEquals("3", sent.get("type"));
		assertEquals("wx-union-1", sent.get("uuid"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void termsOpenInTheWebPage() {
		LoginRegisterActivity activity = start(LoginRegisterActivity.class);
		click(activity.findViewById(R.id.ll_user_deal));
		Intent web = nextStarted();
		assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
		// The page is started from the captured intent so it reads the same extras the login
		// screen put in.
		WebUrlActivity page = start(WebUrlActivity.class, web);
		assertTrue(shownTexts(page).contains("用户协议"));
	}

	/** A GSM SMS-DELIVER PDU from 10690000 with the text in UCS-2. */
	private static byte[] pdu(String text) {
		// UTF-16BE matches the UCS-2 coding set at 0x08. For the 8-character first message the
		// body is 16 bytes.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no SMSC
		out.write(0x04); // SMS-DELIVER
		out.write(8);
		out.write(0x81);
		out.write(0x01);
		out.write(0x96);
		out.write(0x00);
		out.write(0x00);
		out.write(0x00); // protocol
		out.write(0x08); // UCS-2
		out.write(new byte[] {0x71, 0x50, 0x21, 0x21, 0x43, 0x65, 0x00}, 0, 7);
		// For UCS-2 the user-data length counts octets, so it is the byte length, not the
		// character count. write(int) keeps only the low 8 bits, so a body over 255 bytes would
		// store a wrong length.
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}
}
