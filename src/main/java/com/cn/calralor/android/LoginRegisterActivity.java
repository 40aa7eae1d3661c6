/*
 * Lets a user register or log in with a phone number and SMS code, or through QQ or Weibo
 * authorization. All three paths end in goRegister, which builds a RegisterInfo and restarts
 * loader 0 so that RegisterLoader posts it. loadFinished then stores the notification settings,
 * posts LoginSuccessEvent, and either opens profile completion or finishes. Requesting an SMS code
 * starts a 60-second countdown and registers a receiver that copies a six-digit code from an
 * incoming SMS into the code field. finish() compares the login flag captured at creation to
 * decide whether to post RefreshDynamicList, and syncs the chat client's login with the stored
 * state.
 */
package com.cn.calralor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.support.v4.content.Loader;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.City;
import com.cn.calralor.entity.RegisterInfo;
import com.cn.calralor.entity.RegisterResultModel;
import com.cn.calralor.entity.Setting;
import com.cn.calralor.entity.TxUserInfo;
import com.cn.calralor.entity.User;
import com.cn.calralor.event.LoginSuccessEvent;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CheckWelCodeTask;
import com.cn.calralor.loader.GetTxUserInfoTask;
import com.cn.calralor.loader.GetVcodeTask;
import com.cn.calralor.loader.RegisterLoader;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登录注册页面
 */
public class LoginRegisterActivity extends BaseLoadActivity<RegisterResultModel> implements TextWatcher,
		View.OnFocusChangeListener {
	private EditText et_phone;
	private ImageView iv_login_qq;
	private ImageView iv_login_weibo;
	private ImageView divider_1;
	private ImageView divider_2;
	private ImageView divider_3;
	private EditText et_check_code;
	private EditText et_wel_code;
	private TextView tv_check_code;
	private TextView userDeal;
	private TextView title_right_tv;
	/**
	 * The three tasks are kept in fields so that onDestroy can cancel any that are still running.
	 */
	private GetVcodeTask getVcodeTask;
	private GetTxUserInfoTask getTxUserInfoTask;
	private CheckWelCodeTask checkWelCodeTask;
	private CountDownTimer timer;
	/**
	 * Non-null only while registered: every unregister site either nulls or replaces it, so a null
	 * check guards each unregisterReceiver call.
	 */
	private MySmsReceiver mReceiver;
	/**
	 * Countdown length in milliseconds; with the 1000 ms tick in getVcodeSuccess, the label counts
	 * down from 60 seconds.
	 */
	private final long countDownTime = 60000;
	// Sina
	AuthInfo mWeibo;
	Oauth2AccessToken mAccessToken;
	/**
	 * Replaced on each Weibo tap and kept in a field, because onActivityResult must hand the
	 * authorization result back to this same handler.
	 */
	SsoHandler mSsoHandler;
	// QQ
	Tencent mTencent;
	private String cityName;
	private String welcome_code;
	/**
	 * Snapshot of the login flag, compared in finish() to detect that a login happened while this
	 * screen was open.
	 */
	private boolean inLoginStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginregister);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText(UIUtils.getString(R.string.register));
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setTextColor(0xFFF86F6F);
		title_right_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_check_code = (TextView) findViewById(R.id.tv_check_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		et_wel_code = (EditText) findViewById(R.id.et_wel_code);
		iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
		iv_login_weibo = (ImageView) findViewById(R.id.iv_login_weibo);
		divider_1 = (ImageView) findViewById(R.id.divider_1);
		divider_2 = (ImageView) findViewById(R.id.divider_2);
		divider_3 = (ImageView) findViewById(R.id.divider_3);
		title_right_tv.setText(UIUtils.getString(R.string.submit));
		title_right_tv.setOnClickListener(this);
		tv_check_code.setOnClickListener(this);
		iv_login_qq.setOnClickListener(this);
		iv_login_weibo.setOnClickListener(this);
		userDeal = (TextView) findViewById(R.id.tv_user_deal);
		userDeal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userDeal.setOnClickListener(this);
		// Both SDK clients are built here from resource keys, before any click handler can use
		// them.
		mTencent = Tencent.createInstance(getText(R.string.TXAPP_Key).toString(), LoginRegisterActivity.this);
		mWeibo = new AuthInfo(this, getText(R.string.APP_KEY).toString(), getText(R.string.REDIRECT_URL).toString(),
				getText(R.string.SCOPE).toString());
		et_phone.addTextChangedListener(this);
		et_phone.setOnFocusChangeListener(this);
		et_check_code.setOnFocusChangeListener(this);
		et_wel_code.setOnFocusChangeListener(this);
		// Captured before any login can happen on this screen, so finish() can tell whether the
		// state changed.
		inLoginStatus = MyApplication.getInstance().sharedPreferencesFactory.isLogin();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onPostCreate(savedInstanceState, persistentState);
		// 当前为登录状态
		inLoginStatus = MyApplication.getInstance().sharedPreferencesFactory.isLogin();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.tv_check_code:
			// The button is disabled for the duration of the request so repeated taps cannot send
			// duplicate requests. It is re-enabled on a server failure or a null (no network)
			// result, and on success it stays disabled until the countdown's onFinish.
			if (PhoneUtil.isMobileNumber(et_phone.getText().toString().trim())) {
				tv_check_code.setEnabled(false);
				getVcodeTask = new GetVcodeTask(new OnPostResultListener<BaseEntity>() {
					@Override
					public void onPostResult(BaseEntity result) {
						// 开始60s倒计时
						if (result != null) {
							if ("1".equals(result.result)) {
								getVcodeSuccess();
							} else {
								ToastUtil.toast(result.message);
								tv_check_code.setEnabled(true);
							}
						} else {
							ToastUtil.toast(R.string.img_no_net);
							tv_check_code.setEnabled(true);
						}
					}
				});
				getVcodeTask.execute(UriUtil.getCheckCode(et_phone.getText().toString().trim()));
			} else {
				ToastUtil.toast(R.string.please_input_correct_phone);
			}
			break;
		case R.id.tv_user_deal:
			Intent mIntent = new Intent();
			mIntent.setClass(this, WebUrlActivity.class);
			mIntent.putExtra("isUrl", UIUtils.getString(R.string.user_detal));
			mIntent.putExtra("isTitle", UIUtils.getString(R.string.user_detal_txt));
			startActivity(mIntent);
			break;
		case R.id.iv_login_qq:
			// A tap with a valid QQ session only logs out, so the user must tap again to start a
			// fresh login.
			if (!mTencent.isSessionValid()) {
				mTencent.login(this, "all", loginListener);
			} else {
				mTencent.logout(this);
			}
			break;
		case R.id.iv_login_weibo:
			mSsoHandler = new SsoHandler(this, mWeibo);
			mSsoHandler.authorize(new AuthListener());
			break;
		case R.id.title_right_tv:
			// Type 0 is the phone path, so no third-party id, nickname or photo is passed.
			goRegister(0, null, null, null);
			break;
		default:
			break;
		}
	}

	// type: 0 手机号, 1 QQ, 2 微博
	private void goRegister(int type, String id, String nickname, String photo) {
		final String phone = et_phone.getText().toString().trim();
		final String check_code = et_check_code.getText().toString().trim();
		final String wel_code = et_wel_code.getText().toString().trim();
		City curCity = MyApplication.getInstance().getCurCity();
		if (curCity != null && !Tools.isEmpty(curCity.cityName)) {
			cityName = curCity.cityName;
		} else {
			cityName = "";
		}
		final RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.invitaCode = wel_code;
		if (type == 0) {
			if (Tools.isEmpty(phone)) {
				ToastUtil.toast(R.string.please_input_phone);
				return;
			}
			if (Tools.isEmpty(check_code)) {
				ToastUtil.toast(R.string.please_input_check_code);
				return;
			}
			registerInfo.phone = phone;
		}
		// Set for every type, but overwritten with null below for the QQ and Weibo types.
		registerInfo.smsCode = check_code;
		registerInfo.device = MyApplication.getInstance().sharedPreferencesFactory.getPushCid();
		registerInfo.type = type;
		registerInfo.city = cityName;
		registerInfo.version = Tools.getVersionName(this);
		if (type == 1 || type == 2) {
			registerInfo.uuid = id;
			registerInfo.smsCode = null;
			registerInfo.name = nickname;
			// headPic is left unset when there is no photo. The Weibo path passes null when the
			// icon is empty or the literal "null".
			if (!Tools.isEmpty(photo)) {
				registerInfo.headPic = photo;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", registerInfo);
			// Restarting rather than initializing loader 0 discards any earlier load, so each
			// submit sends a new request.
			getSupportLoaderManager().restartLoader(0, bundle, LoginRegisterActivity.this);
		} else {
			if (!Tools.isEmpty(wel_code)) {
				checkWelCodeTask = new CheckWelCodeTask(new OnPostResultListener<BaseEntity>() {
					@Override
					public void onPostResult(BaseEntity result) {
						// Dismissed before the result is inspected, so the dialog closes on both
						// the success and the error outcome.
						mProgressBar.dismiss();
						if (result != null && "1".equals(result.result)) {
							welcome_code = wel_code;
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", registerInfo);
							getSupportLoaderManager().restartLoader(0, bundle, LoginRegisterActivity.this);
						} else {
							// A null result shows "error" instead of a server message.
							ToastUtil.toast(result == null ? "error" : result.message);
						}
					}
				});
				mProgressBar.show("验证商户邀请码...");
				checkWelCodeTask.execute(UriUtil.getCheckWelCode(wel_code));
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", registerInfo);
				getSupportLoaderManager().restartLoader(0, bundle, LoginRegisterActivity.this);
			}
		}
	}

	private void getVcodeSuccess() {
		// Shows 60 immediately, before the timer's first tick updates the label.
		tv_check_code.setText("60");
		// Any earlier timer and receiver are dropped first, so at most one countdown and one SMS
		// receiver are active after a repeated request.
		if (timer != null) {
			timer.cancel();
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mReceiver = new MySmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		registerReceiver(mReceiver, filter); // 注册广播接收器去监听短信到来

		timer = new CountDownTimer(countDownTime, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: 45300 ms remaining shows "45".
				tv_check_code.setText(millisUntilFinished / 1000 + "");
			}

			public void onFinish() {
				tv_check_code.setEnabled(true);
				tv_check_code.setText(UIUtils.getString(R.string.get_check_code));
				// The receiver is removed when the countdown ends, so SMS autofill only works
				// during the 60-second window.
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
					mReceiver = null;
				}
			}
		};
		timer.start();
	}

	/**
	 * Result "1" means success. The event is posted first, then the four flags of the first
	 * settings entry are copied to preferences. If the stored user lacks a head picture or name,
	 * the profile-completion screen opens; otherwise finish() runs its login-state check and chat
	 * sync. A null result is treated as no network.
	 */
	@Override
	protected void loadFinished(int action, RegisterResultModel result) {
		if (result != null) {
			if ("1".equals(result.result)) {
				EventBus.getDefault().post(new LoginSuccessEvent());// 登陆成功，发这个事件
				Setting setting = result.settingList.get(0);
				if (setting != null) {
					MyApplication.getInstance().sharedPreferencesFactory.setNoticeVinrateOpen(setting.govNotifyShark);
					MyApplication.getInstance().sharedPreferencesFactory.setNoticeVoiceOpen(setting.govNotifyVoice);
					MyApplication.getInstance().sharedPreferencesFactory.setReviewVinrateOpen(setting.commentShark);
					MyApplication.getInstance().sharedPreferencesFactory.setReviewVoiceOpen(setting.commentVoice);
				}
				User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
				if (Tools.isEmpty(user.headPic) || Tools.isEmpty(user.name)) {
					goToOthersF(CompleteInfoRegActivity.class);
				} else {
					finish();
				}

			} else {
				ToastUtil.toast(result.message);
			}
		} else {
			ToastUtil.toast(R.string.img_no_net);
		}
	}

	@Override
	public Loader<RegisterResultModel> onCreateLoader(int id, Bundle args) {
		RegisterInfo registerInfo = null;
		if (args != null) {
			registerInfo = (RegisterInfo) args.getSerializable("info");
		}
		return new RegisterLoader(this, UriUtil.getRegister(), BaseParams.getInstance().getBaseParams(), registerInfo);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Enables the code button only at exactly 11 characters: 10 or 12 characters disable it.
		if (arg0.length() == 11) {
			tv_check_code.setEnabled(true);
		} else {
			tv_check_code.setEnabled(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_phone:
			if (hasFocus) {
				divider_1.setBackgroundColor(UIUtils.getColor(R.color.red));
				divider_2.setBackgroundColor(UIUtils.getColor(R.color.divider_color));
				divider_3.setBackgroundColor(UIUtils.getColor(R.color.divider_color));
			}
			break;
		case R.id.et_check_code:
			if (hasFocus) {
				divider_1.setBackgroundColor(UIUtils.getColor(R.color.divider_color));
				divider_2.setBackgroundColor(UIUtils.getColor(R.color.red));
				divider_3.setBackgroundColor(UIUtils.getColor(R.color.divider_color));
			}
			break;
		case R.id.et_wel_code:
			if (hasFocus) {
				divider_1.setBackgroundColor(UIUtils.getColor(R.color.divider_color));
				divider_2.setBackgroundColor(UIUtils.getColor(R.color.divider_color));
				divider_3.setBackgroundColor(UIUtils.getColor(R.color.red));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Takes openid and access_token from the QQ response and fetches the profile. A ret of 0
	 * registers as type 1 with the openid, nickname and figureurl_qq_2. A missing key throws a
	 * JSONException, which is caught and printed.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			try {
				final String id = values.getString("openid");
				final String access_token = values.getString("access_token");
				mProgressBar.show();
				getTxUserInfoTask = new GetTxUserInfoTask(new OnPostResultListener<TxUserInfo>() {
					@Override
					public void onPostResult(TxUserInfo result) {
						// Dismissed before checking the result so the progress dialog never stays
						// open.
						mProgressBar.dismiss();
						if (result != null && result.ret == 0) {
							goRegister(1, id, result.nickname, result.figureurl_qq_2);
						} else {
							ToastUtil.toast(result == null ? "error" : result.msg);
						}
					}
				});
				getTxUserInfoTask.execute(UriUtil.getTxUserInfo(id, access_token));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Turns null, non-JSON or empty responses into the login_error toast, so only a non-empty
	 * JSONObject reaches doComplete. The base doComplete does nothing, and loginListener overrides
	 * it.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				ToastUtil.toast(R.string.login_error);
				return;
			}
			try {
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() != 0) {
					doComplete(jsonResponse);
				} else {
					ToastUtil.toast(R.string.login_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.toast(R.string.login_error);
			}
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			ToastUtil.toast(R.string.login_error);
		}

		@Override
		public void onCancel() {
			ToastUtil.toast(R.string.login_cancel);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ 登录结果交给 Tencent 处理，其余交给新浪 SSO
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				Tencent.handleResultData(data, loginListener);
			}
		} else {
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		// The superclass is called last, after both SDKs have seen the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Parses the OAuth token from the returned Bundle. Only a valid session leads to registration
	 * as type 2 with the uid, user name and optional icon.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {

			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				String id = values.getString("uid");
				String userName = values.getString("userName");
				String userIcon = values.getString("com.sina.weibo.intent.extra.USER_ICON");
				if (Tools.isEmpty(userIcon) || "null".equals(userIcon)) {
					goRegister(2, id, userName, null);
				} else {
					goRegister(2, id, userName, userIcon);
				}
			} else {
				ToastUtil.toast(R.string.login_error);
			}
		}

		@Override
		public void onCancel() {
			ToastUtil.toast(R.string.login_cancel);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
			LogUtils.d("onWeiboException");
			ToastUtil.toast(R.string.login_error);
		}
	}

	@Override
	public void finish() {
		// finish() is overridden so that every exit, whether the back icon or a completed login,
		// runs this check. Example: logged out at creation and logged in now posts
		// RefreshDynamicList.
		if (inLoginStatus != MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {// 登录状态已经变化，通知首页刷新状态
			EventBus.getDefault().post(new RefreshDynamicList());
		}
		loginChatUI();
		super.finish();

	}

	/**
	 * Keeps the chat client in step with the stored login state. When the app is logged in but
	 * chat is not, it logs in with the user id as name and uuid as password. When the app is
	 * logged out but chat is still logged in, it logs out and ignores any exception.
	 */
	private void loginChatUI() {
		if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {// 是登录状态
			if (!EMChat.getInstance().isLoggedIn()) { // 如果没登录消息中心，就登录
				final String userName = "" + MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
				final String password = MyApplication.getInstance().sharedPreferencesFactory.getUser().uuid;
				EMChatManager.getInstance().login(userName, password, new EMCallBack() {// 回调
							@Override
							public void onSuccess() {
								// Runs on the UI thread after the chat callback, then loads all
								// conversations.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 加载全部会话
										EMChatManager.getInstance().loadAllConversations();
										LogUtils.d("main", "登陆聊天服务器成功！");
									}
								});
							}

							// 进度
							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
								// A failure is only logged; the activity finishes regardless.
								LogUtils.d("main", "登陆聊天服务器失败！userName:" + userName);
							}
						});
			}
		} else {
			if (EMChat.getInstance().isLoggedIn()) {
				try {
					EMChatManager.getInstance().logout();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (getVcodeTask != null) {
			getVcodeTask.cancel(true);
		}
		if (getTxUserInfoTask != null) {
			getTxUserInfoTask.cancel(true);
		}
		if (checkWelCodeTask != null) {
			checkWelCodeTask.cancel(true);
		}
	}

	/**
	 * Parses only the first PDU. The body must contain "验证码", and the first six-digit run is
	 * copied into the code field. Example: "验证码123456，五分钟内有效" fills in 123456. In a longer run of
	 * digits, the first six are taken.
	 */
	private class MySmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object myOBJpdus[] = (Object[]) bundle.get("pdus"); // 根据pdus建立消息对象
				if (myOBJpdus != null) {
					SmsMessage message = SmsMessage.createFromPdu((byte[]) myOBJpdus[0]);
					if (message != null) {
						String content = message.getDisplayMessageBody();
						if (!Tools.isEmpty(content) && content.contains("验证码")) {
							String regEx = "\\d{6}"; // 六位数字验证码
							Pattern p = Pattern.compile(regEx);
							Matcher m = p.matcher(content); // 在指定的字符序列中搜索模式
							if (m.find()) {
								et_check_code.setText(m.group());
							}
						}
					}
				}
			}
		}
	}

}
