/*
 * Collects a new payment password twice through a PasswordView and, when both entries match, posts
 * its MD5 hash to a password service. The first entry is held in psw01 until the second one
 * arrives. A mismatch or a failed request clears it and starts over. jumpType, read from the
 * launching extras, picks both the endpoint and the screen opened after success. Leaving the
 * screen by the back button or the title icon asks for confirmation first.
 */
package com.cn.calralor.android.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.WalletPswReq;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.CommitReportsTask;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.PasswordView;

/**
 *
 *支付/提现时设置密码
 */
public class WalletSetPswActivity extends BaseActivity {

    private PasswordView passwordView;
    private TextView tvTips;
    /**
     * First password entry. Null or empty means the view is waiting for the first entry, and any
     * other value means it is waiting for the confirmation.
     */
    private String psw01;

    private CommitReportsTask baseRequestTask;

    private int jumpType;
    private int userId;
    private float amount;

    /**
     * Extra value that is hashed and sent as passcard, only when resetting the password.
     */
    private String passCard;

    @Override
    protected void initIntentData(Bundle mExtras) {
        // jumpType is compared with BindPhoneActivity's recharge, withdraw and reset constants to
        // choose the endpoint and the next screen.
        jumpType = mExtras.getInt("type");
        amount = mExtras.getFloat("data");
        passCard = mExtras.getString("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = spManager.getUser().id;
        initView();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_set_psw);

        TextView mTitleText = (TextView) findViewById(R.id.title_center_text);
        mTitleText.setText("我的钱包");

        tvTips = (TextView) findViewById(R.id.tv_tips);
        passwordView = (PasswordView) findViewById(R.id.view_psw);

        passwordView.setOnCallString(new OnCallString() {
            @Override
            public void onReceiverString(String... callResult) {
                // For example, entering 123456 stores it and clears the view. Entering 123456
                // again calls setPSw, while entering 123457 instead shows a mismatch toast and
                // resets psw01 so the user starts from the first entry.
                if (TextUtils.isEmpty(psw01)) {
                    psw01 = callResult[0];
                    tvTips.setText("请再次输入狗狗去哪儿支付密码");
                    passwordView.clear();
                } else {
                    if (psw01.equals(callResult[0])) {
                        setPSw();
                    } else {
                        ToastUtil.toast("两次密码不一致, 请重新设置");
                        tvTips.setText("请设置狗狗去哪儿支付密码，用于支付认证");
                        passwordView.clear();
                        psw01 = null;
                    }
                }
            }
        });
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    void setPSw() {
        // The passwords are posted in the request body, not put in the url.
        WalletPswReq req = new WalletPswReq();
        req.userId = userId;
        // Only the MD5 hash of the first entry is sent. The confirmation already equals it at this
        // point.
        req.password = MD5Util.getMD5Code(psw01);
        baseRequestTask = new CommitReportsTask(req, new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    // After success, recharge continues to amount selection and withdraw continues
                    // to the withdraw screen with the balance as a string. Reset opens nothing. In
                    // every case this screen then finishes.
                    if (jumpType == BindPhoneActivity.SET_PSW_RECHARGE) {
                        goToOthers(SelRechargeMoneyActivity.class);
                    } else if (jumpType == BindPhoneActivity.SET_PSW_WITHDRAW) {
                        Bundle data = new Bundle();
                        data.putString("data", amount + "");
                        goToOthers(WithdrawActivity.class, data);
                    }
                    finish();
                } else {
                    // On failure the whole two-step entry restarts, as it does after a mismatch.
                    ToastUtil.toast(result);
                    tvTips.setText("请设置狗狗去哪儿支付密码，用于支付认证");
                    passwordView.clear();
                    psw01 = null;
                }
            }
        });

        // passcard is filled in on the same request object the task was built with, before execute
        // is called. Only the reset path sends it, to a different endpoint.
        if (jumpType == BindPhoneActivity.RESET_PSW) {
            req.passcard = MD5Util.getMD5Code(passCard);
            baseRequestTask.execute(UriUtil.setNewPsw());
        } else {
            baseRequestTask.execute(UriUtil.setPswService());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon://返回
                // The title's back icon and the system back key show the same confirmation, so
                // both ways out need an explicit yes.
                new AlertDialog.Builder(this)
                        .setMessage("是否放弃设置密码?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("否", null).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("是否放弃设置密码?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("否", null).show();
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden on every way this screen finishes, including after a
        // successful save.
        hideInputWindow();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A pending password request is cancelled when the screen is destroyed, so it no longer
        // runs against views that are being torn down.
        if (baseRequestTask != null) {
            baseRequestTask.cancel(true);
        }
        super.onDestroy();
    }
}
