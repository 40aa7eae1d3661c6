/*
 * Handles sign-in by phone number or through WeChat, QQ or Weibo on one screen, and every route
 * ends in login(). login() fills a RegisterInfo request and restarts loader 0, so
 * LoginRegisterLoader posts it; loadFinished then saves the user, starts device-token upload and
 * chat login, posts refresh events and routes onward. Phone sign-in needs a code first: onClick
 * checks the number, getValidateCode requests it, an SMS receiver fills in the code, and
 * timerHandler counts the send button down. Provider results come in through an EventBus WeChat
 * event, the QQ IUiListener fed from onActivityResult, and the Weibo AuthListener.
 */
package com.cn.calralor.android.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.register.entity.LoginRes;
import com.cn.calralor.android.register.entity.RegisterInfo;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.TxUserInfo;
import com.cn.calralor.entity.User;
import com.cn.calralor.event.LoginSuccessEvent;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.event.RefreshHomePageEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.GetTxUserInfoTask;
import com.cn.calralor.loader.GetVcodeTask;
import com.cn.calralor.loader.LoginRegisterLoader;
import com.cn.calralor.loader.UploadDeviceTokenTask;
import com.cn.calralor.receiver.MySmsReceiver;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.wxapi.WXAuthorizationEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Typed on LoginRes, the result of the one loader this screen creates in onCreateLoader and
 * receives in loadFinished.
 */
public class LoginRegisterActivity extends BaseLoadActivity<LoginRes> {
    // 登陆注册类型
    public static final int LOGIN_REGISTER_PHONE = 0;
    /**
     * These values are saved under "login_type" and sent as the request type; LOGIN_REGISTER_PHONE
     * also makes login() read the phone and SMS code instead of a provider id.
     */
    public static final int LOGIN_REGISTER_QQ = 1;
    public static final int LOGIN_REGISTER_WB = 2;
    public static final int LOGIN_REGISTER_WX = 3;

    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.et_code) EditText etCode;
    @BindView(R.id.title_center_text) TextView titleCenterText;
    @BindView(R.id.tv_send_code) TextView tvSend;
    /**
     * Milliseconds left before the code can be resent. Each timer tick subtracts 1000, so the
     * button shows 59, 58 … 1, and the value is reset to 60000 once it reaches zero.
     */
    private long countDownTime = 60 * 1000;

    public String jumpContent; // 附带数据
    public int jumpType; // 跳转类型

    /**
     * Rebuilt by each login() call and read by onCreateLoader, so it must be set before the loader
     * restarts.
     */
    private RegisterInfo loginRegisterReq;

    // 用于第三方登陆时
    private String thirdUserName, thirdUserImage, initPhone;

    /**
     * Missing extras give type 0 and null data; only a type above 0 makes loadFinished pass both
     * to PageJumpHelp.directJump after a successful login.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        // 获取跳转的数据
        jumpType = bundle.getInt("type", 0);
        jumpContent = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        ButterKnife.bind(this);
        // Needed so onEventMainThread receives the WeChat authorization result; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        titleCenterText.setText("注册/登录");

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Only an 11-character entry enables the send button, and only while no tick message 1
            // is pending; any other length disables it. This is a length check only, and onClick
            // does the real number validation.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 11) {
                    // While the countdown is running the button stays disabled.
                    if (!timerHandler.hasMessages(1)) {
                        tvSend.setEnabled(true);
                    }
                } else {
                    tvSend.setEnabled(false);
                }
            }
        });

        // The WeChat API is created on the application context and registered here so the
        // iv_login_wx click can send its auth request.
        mIWXAPI = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
        mIWXAPI.registerApp("YOUR_WX_APP_ID");

        // QQ and Weibo clients are built from string resources; mWeibo is later wrapped in a new
        // SsoHandler on each Weibo click.
        mTencent = Tencent.createInstance(UIUtils.getString(R.string.TXAPP_Key), this);
        mWeibo = new AuthInfo(this, UIUtils.getString(R.string.APP_KEY), UIUtils.getString(R.string.REDIRECT_URL), UIUtils.getString(R.string.SCOPE));
    }

    /**
     * 获取验证码
     */
    private GetVcodeTask getVcodeTask;

    /**
     * Requests an SMS code for initPhone, which onClick sets and validates first. On success it
     * registers the SMS receiver and starts the countdown by sending message 1 at once; on failure
     * it shows the result and re-enables the button that onClick disabled.
     */
    public void getValidateCode() {
        getVcodeTask = new GetVcodeTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    registerSmsReceiver();
                    timerHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.toast(result);
                    tvSend.setEnabled(true);
                }
            }
        });
        getVcodeTask.execute(UriUtil.getVeriCode(initPhone, 3));
    }

    // 倒计时handler
    private Handler timerHandler = new Handler() {
        // Each message is one tick and reschedules itself one second later while time remains, so
        // hasMessages(1) stays true through the countdown, and the text watcher uses that to keep
        // the button disabled. At zero it re-enables the button, restores the label and resets the
        // time for the next send.
        @Override
        public void handleMessage(Message msg) {
            countDownTime -= 1000;
            if (countDownTime > 0) {
                tvSend.setText(String.valueOf(countDownTime / 1000));
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                tvSend.setEnabled(true);
                tvSend.setText("发送验证码");
                countDownTime = 60 * 1000;
            }
        }
    };

    private MySmsReceiver mReceiver;

    /**
     * Registers only once per activity, because mReceiver is set only here and cleared in
     * onDestroy, so repeated code requests reuse the same receiver. The receiver's first string is
     * put into the code field.
     */
    private void registerSmsReceiver() {
        if (null == mReceiver) {
            mReceiver = new MySmsReceiver(new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    etCode.setText(callResult[0]);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(1000);
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 开始登陆
     *
     * @param loginType 登陆类型
     * @param uuId      第三方标识（手机登陆时为空）
     */
    void login(int loginType, String uuId, String nickName, String userHead) {
        // The type is saved before any check, so it is stored even when a phone login returns
        // early because the number is empty.
        spManager.saveInt("login_type", loginType);
        loginRegisterReq = new RegisterInfo();
        if (loginType == LOGIN_REGISTER_PHONE) {
            // A number kept from the code request is used in preference to the field, so the
            // request names the number the code was sent to even if the field was edited later.
            if (TextUtils.isEmpty(initPhone)) {
                initPhone = etPhone.getText().toString().trim();
            }
            if (TextUtils.isEmpty(initPhone)) {
                ToastUtil.toast("手机号不能为空");
                return;
            }
            loginRegisterReq.phone = initPhone;
            loginRegisterReq.smsCode = etCode.getText().toString(); // 验证码
        } else {
            // For third-party logins, uuId is the provider's user id. Name and image go on to the
            // register wizard (RegisterStep2Activity) when the server asks for it.
            loginRegisterReq.uuid = uuId;
            thirdUserName = nickName;
            thirdUserImage = userHead;
        }
        // Push client id, type, saved city name and app version are added for every login type.
        loginRegisterReq.device = spManager.getPushCid();
        loginRegisterReq.type = loginType;
        loginRegisterReq.city = spManager.getCity().cityName;
        loginRegisterReq.version = SystemUtil.getAppVersionName(this);
        // The progress bar shown here is dismissed in loadFinished. restartLoader makes each call
        // build a new loader from the current request instead of reusing an earlier result.
        mProgressBar.show();
        // 开始登陆
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<LoginRes> onCreateLoader(int id, Bundle bundle) {
        // Ignores id and bundle and reads loginRegisterReq, which login() sets just before
        // restarting the loader.
        return new LoginRegisterLoader(this, UriUtil.getRegister(), loginRegisterReq);
    }

    @Override
    protected void loadFinished(int action, LoginRes result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            User user = result.userList.get(0);
            spManager.saveUser(user);
            spManager.saveLoginState(true);
            uploadDeviceToken();
            loginChatUI();
            // 发送登陆成功的事件
            EventBus.getDefault().post(new LoginSuccessEvent());
            // 发送刷新动态列表的事件
            EventBus.getDefault().post(new RefreshDynamicList());
            // 发送刷新首页的事件
            EventBus.getDefault().post(new RefreshHomePageEvent());
            if (jumpType > 0)
                PageJumpHelp.directJump(this, jumpType, jumpContent);

            if (result.jump != 0) {
                if (result.jump == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("image", thirdUserImage);
                    bundle.putString("name", thirdUserName);
                    goToOthers(RegisterStep2Activity.class, bundle);
                } else if (result.jump == 2) {
                    goToOthers(CompleteInfoActivity.class);
                }
            }
            if (!MainActivity.isMainActivityOpen) {
                goToOthers(MainActivity.class);
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.toast(result);
        }
    }

    private UploadDeviceTokenTask uploadDeviceTokenTask;

    /**
     * 上传设备token
     */
    private void uploadDeviceToken() {
        uploadDeviceTokenTask = new UploadDeviceTokenTask();
        uploadDeviceTokenTask.execute(new Context[]{this});
    }

    /**
     * If spManager reports a login, chat login runs unless the chat client both has an earlier
     * login and is connected. Otherwise any earlier chat session is logged out, and chat login
     * runs again only after the logout succeeds.
     */
    private void loginChatUI() {
        if (spManager.isLogin()) {
            if (!EMClient.getInstance().isLoggedInBefore() || !EMClient
                    .getInstance().isConnected()) {
                loginChat();
            }
        } else {
            if (EMClient.getInstance().isLoggedInBefore()) {
                LogUtils.d("main", "noLogin app");
                EMClient.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        loginChat();

                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }

        }
    }

    /**
     * Uses the saved user's id as the chat user name and its uuid as the password. Groups and
     * conversations load only on success; a failure is only logged, so the app login stands either
     * way.
     */
    void loginChat() {
        final String userName = String.valueOf(spManager.getUser().id);
        final String password = spManager.getUser().uuid;
        EMClient.getInstance().login("" + userName, password, new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                // 加载所有群和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                LogUtils.d("main1", "登陆聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("main1", "登陆聊天服务器失败！userName:" + userName);
            }
        });
    }


    /************************************  第三方登录 ***********************************************/

    /**
     * 微信
     */
    private IWXAPI mIWXAPI;
    /**
     * QQ
     */
    private Tencent mTencent;

    /**
     * 微博
     */
    private SsoHandler mSsoHandler;
    /**
     * 微博
     */
    private AuthInfo mWeibo;

    /**
     * Results for the two QQ codes go to the Tencent SDK with loginListener, and code 10100 with
     * result 10101 goes to handleResultData. Any request code other than 10100, the QQ codes
     * included, is also passed to the Weibo SsoHandler once a Weibo login has created one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的请求码和结果码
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 微信授权结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXAuthorizationEvent event) {
        // Hides the progress bar shown by the WeChat click. An empty unionid ends the flow with no
        // message; otherwise the unionid serves as the provider id.
        mProgressBar.dismiss();
        if (!TextUtils.isEmpty(event.unionid)) {
            login(LOGIN_REGISTER_WX, event.unionid, event.nickname, event.headimgurl);
        }
    }

    // QQ登录
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A null or empty JSON response counts as a login error. A response that is not a
            // JSONObject fails the cast and reaches the catch, which shows the same message.
            mProgressBar.dismiss();
            if (response == null) {
                ToastUtil.toast(R.string.login_error);
                return;
            }
            try {
                JSONObject jsonResponse = (JSONObject) response;
                if (null != jsonResponse && jsonResponse.length() != 0) {
                    doComplete(jsonResponse);
                } else {
                    ToastUtil.toast(R.string.login_error);
                    mProgressBar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toast(R.string.login_error);
            }
        }

        // Reads openid and access_token, then fetches the QQ profile; login runs with openid as id
        // only when the profile's ret is 0. A missing key makes getString throw, and the catch
        // only prints it, so the user sees no message.
        private void doComplete(JSONObject values) {
            try {
                final String id = values.getString("openid");
                String access_token = values.getString("access_token");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.toast("登录失败~");
                } else {
                    LogUtils.e("openid:" + id);
                    mProgressBar.show();
                    getTxUserInfoTask = new GetTxUserInfoTask(new OnPostResultListener<TxUserInfo>() {
                        @Override
                        public void onPostResult(TxUserInfo result) {
                            mProgressBar.dismiss();
                            if (result != null && result.ret == 0) {
                                login(LOGIN_REGISTER_QQ, id, result.nickname, result.figureurl_qq_2);
                            } else {
                                ToastUtil.toast(result == null ? "error" : result.msg);
                            }
                        }
                    });
                    getTxUserInfoTask.execute(UriUtil.getTxUserInfo(id, access_token));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.toast(R.string.login_error);
            mProgressBar.dismiss();
        }

        @Override
        public void onCancel() {
            ToastUtil.toast(R.string.login_cancel);
            mProgressBar.dismiss();
        }
    };
    private GetTxUserInfoTask getTxUserInfoTask;

    /**
     * A valid token leads to login with the bundle's uid and userName; an invalid one ends with
     * the progress bar dismissed and no message.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mProgressBar.dismiss();
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                final String id = values.getString("uid");
                final String nickName = values.getString("userName");
                String userIcon = values.getString("com.sina.weibo.intent.extra.USER_ICON");
                // An empty icon, or the literal text "null", is sent as a null image.
                if (Tools.isEmpty(userIcon) || "null".equals(userIcon))
                    login(LOGIN_REGISTER_WB, id, nickName, null);
                else
                    login(LOGIN_REGISTER_WB, id, nickName, userIcon);
            }
        }

        /***
         * 微博认证授权回调。 取消授权时调用。
         */
        @Override
        public void onCancel() {
            ToastUtil.toast(R.string.login_cancel);
            mProgressBar.dismiss();
        }

        /***
         * 微博认证授权回调。 授权异常时调用。
         */
        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            ToastUtil.toast(R.string.login_error);
            mProgressBar.dismiss();
        }
    }

    @Override
    @OnClick({R.id.tv_submit, R.id.title_left_icon, R.id.tv_send_code, R.id.ll_user_deal, R.id
            .iv_login_wx, R.id.iv_login_qq, R.id.iv_login_wb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_send_code:
                // The button is disabled before the request so further taps do nothing while it
                // runs; getValidateCode re-enables it on failure.
                initPhone = etPhone.getText().toString().trim();
                if (PhoneUtil.isMobileNumber(initPhone)) {
                    tvSend.setEnabled(false);
                    getValidateCode();
                } else {
                    ToastUtil.toast(R.string.please_input_correct_phone);
                }
                break;
            case R.id.tv_submit:
                // Checks only that both fields are non-empty; login() builds and sends the
                // request.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.toast(R.string.please_input_phone);
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.toast(R.string.please_input_check_code);
                    return;
                }
                login(LOGIN_REGISTER_PHONE, null, null, null);
                break;
            case R.id.ll_user_deal:
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", UIUtils.getString(R.string.user_detal));

                bundle.putString("isTitle", UIUtils.getString(R.string.user_detal_txt));
                goToOthers(WebUrlActivity.class, bundle);
                break;
            case R.id.iv_login_wx:
                // The progress bar stays up until onEventMainThread dismisses it when the WeChat
                // result event arrives.
                mProgressBar.show();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                mIWXAPI.sendReq(req);
                break;
            case R.id.iv_login_qq:
                mProgressBar.show();
                // Without a valid QQ session the tap starts login. With one it only logs out and
                // hides the progress bar, so a second tap is needed to log in.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", loginListener);
                } else {
                    mTencent.logout(this);
                    mProgressBar.dismiss();
                }
                break;
            case R.id.iv_login_wb:
                mProgressBar.show();
                // A new SsoHandler on each tap; onActivityResult forwards results to the latest
                // one.
                mSsoHandler = new SsoHandler(this, mWeibo);
                mSsoHandler.authorize(new AuthListener());
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the handler from touching views after the screen is gone.
        timerHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        try {
            if (null != mReceiver) {
                unregisterReceiver(mReceiver);
                // Cleared after unregistering so that a later call skips it.
                mReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tasks that were never started are still null and are skipped.
        if (getVcodeTask != null) getVcodeTask.cancel(true);
        if (uploadDeviceTokenTask != null)
            uploadDeviceTokenTask.cancel(true);
        if (getTxUserInfoTask != null)
            getTxUserInfoTask.cancel(true);
        super.onDestroy();
    }
}
