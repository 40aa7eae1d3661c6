/*
 * Asks WeChat for the user's authorization before a withdraw. onCreate registers this page with
 * EventBus and the WeChat API under Constants.APP_ID. The confirm button sends a SendAuth request
 * with scope snsapi_userinfo and shows the progress dialog while WeChat is in front. The answer
 * comes back as a WXAuthorizationEvent on the main thread, which closes the page, and onDestroy
 * unregisters from EventBus.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.pay.wx.Constants;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.wxapi.WXAuthorizationEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信授权：提现到微信前，先请用户授权获取微信账号信息。WeChat answers through
 * wxapi.WXEntryActivity, which posts WXAuthorizationEvent; WithdrawActivity then places the
 * withdraw order and this page closes.
 */
public class WXAuthorizationActivity extends BaseActivity {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_authorization);
        // Registered from onCreate until onDestroy rather than while resumed, so the event is
        // still received while WeChat covers this page.
        EventBus.getDefault().register(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("微信授权");
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        mIWXAPI = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
        mIWXAPI.registerApp(Constants.APP_ID);
    }

    private void sendAuthRequest() {
        // Checked before the dialog is shown, so no spinner appears when WeChat cannot be opened.
        if (!mIWXAPI.isWXAppInstalled()) {
            ToastUtil.toast("请先安装微信");
            return;
        }
        mProgressBar.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in its answer, letting the receiving side tell this
        // request apart.
        req.state = "wechat_withdraw";
        mIWXAPI.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from WeChat without an answer leaves the page usable for another try.
        mProgressBar.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confirm:
                sendAuthRequest();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXAuthorizationEvent event) {
        // WithdrawActivity receives the same event and uses the account it carries.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only while still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
