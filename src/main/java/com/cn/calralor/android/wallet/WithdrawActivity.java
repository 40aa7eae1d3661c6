/*
 * Takes a withdrawal amount and checks it against the balance, the minimum and the remaining
 * monthly allowance passed in by the caller. A confirm tap that passes every check opens the
 * password dialog, but only when the withDraw flag is 1. The typed password is kept in pswCard,
 * and the authorization screen is opened. Its result comes back on the main thread as a
 * WXAuthorizationEvent, which calls confirmOrder with the returned openid, nickname and avatar. On
 * success the first returned order goes to WithdrawResultActivity and this screen finishes.
 */
package com.cn.calralor.android.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.InputWalletPswDialog;
import com.cn.calralor.entity.WalletRechargeOrderReq;
import com.cn.calralor.entity.WalletRechargeOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.WalletRechargeOrderTask;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.wxapi.WXAuthorizationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {
    private TextView tvConfirm;
    private EditText editText;

    /**
     * Stays 0 when the extra is missing, so no minimum applies and no hint is set.
     */
    private float withDrawMin;  //提现最小金额
    private float withDrawLeft;//单月提现剩余
    /**
     * Parsed from amountStr; a non-numeric "data" extra makes parseFloat throw inside
     * initIntentData.
     */
    private float amount; //余额
    private String amountStr; //余额

    private String remark;    //提示

    /**
     * Set on confirm and read later by confirmOrder, so the amount that was validated is the one
     * submitted.
     */
    private float withdrawAmount; //提现的钱
    /**
     * Holds the dialog's password from the moment it is typed until the authorization event
     * triggers the request.
     */
    private String pswCard;
    private int withdraw;//是否需要提现密码 1-需要

    private WalletRechargeOrderTask rechargeOrderTask;

    @Override
    protected void initIntentData(Bundle intentData) {
        withdraw = intentData.getInt("withDraw", 0);
        amountStr = intentData.getString("data", "0.0");
        // The "0.0" default applies only when the key is absent, giving a balance of 0.
        amount = Float.parseFloat(amountStr);
        remark = intentData.getString("info");
        withDrawMin = intentData.getFloat("withDrawMin");
        float withDrawMax = intentData.getFloat("withDrawMax");
        float withDrawMonth = intentData.getFloat("withDrawMonth");
        // Without a monthly maximum (WalletSetPswActivity passes only the balance) no monthly limit applies.
        withDrawLeft = withDrawMax > 0 ? withDrawMax - withDrawMonth : Float.MAX_VALUE;
        // Read under the same keys that onSaveInstanceState writes.
        withdrawAmount = intentData.getFloat("withdrawAmount");
        pswCard = intentData.getString("pswCard");

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only positive amounts and non-empty passwords are written; otherwise the keys are absent
        // and reads fall back to 0 and null.
        if (withdrawAmount > 0) {
            outState.putFloat("withdrawAmount", withdrawAmount);
        }
        if(!TextUtils.isEmpty(pswCard)){
            outState.putString("pswCard", pswCard);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onEventMainThread receive the authorization result; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        initView();
        setListener();

    }

    public void initView() {
        setContentView(R.layout.activity_with_draw);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("提现");
        TextView tvKey = (TextView) findViewById(R.id.tv_key);
        tvKey.setText("提现金额");
        editText = (EditText) findViewById(R.id.editext);
        TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText("提现");
        // Without the password flag the confirm button only gets a different background and stays
        // clickable.
        if (withdraw != 1) {
            tvConfirm.setBackgroundResource(R.drawable.bg_solid_round6_d9);
        }
        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        // With the "0.0" default the balance line still shows, reading "当前余额: 0.0元".
        if (amount >= 0) {
            tvBalance.setVisibility(View.VISIBLE);
            tvBalance.setText("当前余额: " + amountStr + "元");
        }
        if (withDrawMin > 0) {
            String hint = "最小提现金额" + withDrawMin;
            editText.setHint(hint);
        }
        tvRemark.setText(remark);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    if (editText.getText() != null) {
                        String amountText = editText.getText().toString();
                        if (!TextUtils.isEmpty(amountText)) {
                            // The dot is escaped because split takes a regex, where a bare "."
                            // matches any character.
                            String[] parts = amountText.split("\\.");
                            //说明已经输入了小数
                            if (parts.length > 1) {
                                if (parts[1].length() > 2) {
                                    // For "12.345", parts[0] is "12", so the text is cut to length
                                    // 5, giving "12.34", with the cursor at the end. The setText
                                    // call re-enters this watcher, but the fraction now has two
                                    // digits, so it stops there.
                                    editText.setText(amountText.subSequence(0, parts[0].length() + 3));
                                    editText.setSelection(parts[0].length() + 3);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_close and tv_forget_psw are not wired in setListener; they handle clicks that
            // other views, such as the password dialog built with this activity, send here.
            case R.id.iv_close:
                if (inputWalletPswDialog != null) {
                    inputWalletPswDialog.dismiss();
                }
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confirm:
                if (editText.getText() == null || TextUtils.isEmpty(editText.getText()))
                    return;
                try {
                    // Non-numeric text throws here and ends in the catch below with the same
                    // "输入有误" toast.
                    withdrawAmount = Float.parseFloat(editText.getText().toString().trim());
                    if (withdrawAmount <= 0) {
                        ToastUtil.toast("输入有误");
                        return;
                    }
                    // Checks run in order: sign, empty balance, balance cap, minimum, monthly cap.
                    // The first failure shows a toast and stops. With a balance of 50, a minimum
                    // of 10 and an input of 5, only the minimum check fails.
                    if (amount <= 0) {
                        ToastUtil.toast("零钱包空空，拿不出钱来呀！快去充值吧～");
                        return;
                    }

                    if (withdrawAmount > amount) {
                        ToastUtil.toast("提现金额超出零钱余额啦～");
                        return;
                    }

                    if (withdrawAmount < withDrawMin) {
                        ToastUtil.toast("最小提现金额" + withDrawMin);
                        return;
                    }

                    if (withdrawAmount > withDrawLeft) {
                        ToastUtil.toast("提现金额超出本月剩余可提现额度");
                        return;
                    }

                    // When withdraw is not 1, a valid amount reaches no further step in this
                    // method.
                    if (withdraw == 1) {
                        //需要密码
                        showInputPswDialog(); //要输入密码的Dialog
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toast("输入有误");
                }

                break;
            case R.id.tv_forget_psw:
                // Closes the password dialog and then opens BindPhoneActivity in
                // withdrawal-password mode.
                inputWalletPswDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", BindPhoneActivity.SET_PSW_WITHDRAW);
                goToOthers(BindPhoneActivity.class, bundle);
                break;
        }
    }

    private Dialog inputWalletPswDialog;

    void showInputPswDialog() {
        // The dialog is built once and reused, so each later entry overwrites pswCard through the
        // same callback.
        if (inputWalletPswDialog == null) {
            inputWalletPswDialog = new InputWalletPswDialog(this, new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    //不要急着请求，请先去获取Token
                    pswCard = callResult[0];
                    // No request is sent here; the order goes out only after the authorization
                    // screen posts its event.
                    goToOthers(WXAuthorizationActivity.class);
                }
            });
        }
        inputWalletPswDialog.show();
    }

    /**
     * Builds the withdrawal request from the validated withdrawAmount, the stored password and the
     * authorization data, then runs it asynchronously.
     */
    void confirmOrder(String wxToken,String wxNickName,String wxHeadPic){
        rechargeOrderTask = new WalletRechargeOrderTask(new OnPostResultListener<WalletRechargeOrderRes>() {
                @Override
                public void onPostResult(WalletRechargeOrderRes walletRechargeOrderRes) {
                    if(walletRechargeOrderRes==null || !walletRechargeOrderRes.isSuccess()){
                        // A null or failed response is passed to ToastUtil as is, and the screen
                        // stays open for another try.
                        ToastUtil.toast(walletRechargeOrderRes);
                    }else {
                        //成功
                        if(walletRechargeOrderRes.orderList!=null && walletRechargeOrderRes.orderList.size()>0){
                            // A success with an empty order list leaves this screen open without
                            // navigating.
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("data", walletRechargeOrderRes.orderList.get(0));
                            goToOthers(WithdrawResultActivity.class, bundle1);
                            finish();
                        }
                    }
                }
            });
            WalletRechargeOrderReq rechargeOrderReq = new WalletRechargeOrderReq();
            // The float is turned into text, for example 12.34f becomes "12.34".
            rechargeOrderReq.amount = withdrawAmount + "";
            rechargeOrderReq.type = 2; //2提现
            rechargeOrderReq.paymentType = 2;

            rechargeOrderReq.userId = spManager.getUser().id;
            rechargeOrderReq.wxToken = wxToken;
            rechargeOrderReq.wxNickName = wxNickName;
            rechargeOrderReq.wxHeadPic = wxHeadPic;
            // The password is sent as MD5Util's digest of the typed text, not as the text itself.
            rechargeOrderReq.passcard = MD5Util.getMD5Code(pswCard);
            rechargeOrderTask.execute(rechargeOrderReq);
    }

    /**
     * 得到授权的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXAuthorizationEvent event) {
        // The event's openid is passed in as the wxToken argument.
        confirmOrder(event.openid,event.nickname, event.headimgurl);
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any order request still running when the screen is destroyed.
        if (rechargeOrderTask != null) {
            rechargeOrderTask.cancel(true);
        }
        super.onDestroy();
    }

}
