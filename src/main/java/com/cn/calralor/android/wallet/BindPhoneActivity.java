/*
 * Screen that checks a phone number by SMS code, both to bind a new number and, when opened with
 * RESET_PSW, to confirm the number already bound. Its flow runs onCreate, then onPostCreate, which
 * in reset mode fetches and masks the bound number, then "send code", which requests a code and
 * starts a 60-second countdown on timerHandler and an SMS receiver that fills in the code, then
 * "confirm", which submits the code. The shared field initPhone is either typed by the user or, in
 * reset mode, supplied by the server. On success it may open WalletSetPswActivity and always
 * returns the phone as the activity result.
 */
package com.cn.calralor.android.wallet;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.UserPhoneRes;
import com.cn.calralor.entity.WalletPhoneValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.BindingPhoneTask;
import com.cn.calralor.loader.GetUserPhoneTask;
import com.cn.calralor.loader.GetVcodeTask;
import com.cn.calralor.receiver.MySmsReceiver;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

public class BindPhoneActivity extends BaseActivity {
    private EditText etPhone;
    private TextView tvSend;
    private EditText etValidateCode;

    private GetUserPhoneTask getUserPhoneTask;


    private GetVcodeTask getVcodeTask;
    private BindingPhoneTask bindingPhoneTask;
    private String initPhone;
    /**
     * Holds the "type" extra, which picks reset mode (RESET_PSW) or one of the SET_PSW values, and
     * it is passed on to WalletSetPswActivity. When the extra is missing it is 0.
     */
    private int jumpType;
    private float amount;
    private int userId;

    public static final int SET_PSW_RECHARGE = 1;
    public static final int SET_PSW_WITHDRAW = 2;
    public static final int SET_PSW = 3;

    public static final int RESET_PSW = 101;

    @Override
    protected void initIntentData(Bundle b) {
        // The "data" float is only passed on to WalletSetPswActivity, and "phone" seeds initPhone
        // before the user types or the server answers.
        jumpType = b.getInt("type");
        amount = b.getFloat("data");
        initPhone = b.getString("phone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = spManager.getUser().id;
        initView();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_binding_phone);
        ((TextView) findViewById(R.id.title_center_text)).setText("绑定手机号验证");
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvSend = (TextView) findViewById(R.id.tv_send_code);
        etValidateCode = (EditText) findViewById(R.id.et_code);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // In reset mode the user does not type a number, so the bound one is loaded from the
        // server.
        if (jumpType == RESET_PSW) {
            getUserBindPhone();
        }
        // The keyboard opens on the phone field when it is filled and on the code field otherwise.
        showInputWindow(TextUtils.isEmpty(etPhone.getText()) ? etValidateCode : etPhone);
    }

    void getUserBindPhone() {
        mProgressBar.show();
        getUserPhoneTask = new GetUserPhoneTask(new OnPostResultListener<UserPhoneRes>() {
            @Override
            public void onPostResult(UserPhoneRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    initPhone = result.phone;
                    // The first three characters are shown, then six asterisks, then everything
                    // from index 9 on, so an 11-digit number shows only its first three and last
                    // two digits.
                    etPhone.setText(initPhone.substring(0, 3) + "******" + initPhone.substring(9));
                    // The field is locked because it now holds masked text, and in reset mode
                    // onClick reads initPhone instead of this field.
                    etPhone.setFocusable(false);
                    etPhone.setEnabled(false);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        getUserPhoneTask.execute(new String[]{UriUtil.getBindPhone(userId)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confirm:
                // Outside reset mode the typed number becomes initPhone, while in reset mode the
                // unmasked number from the server is kept.
                if (jumpType != RESET_PSW) {
                    initPhone = etPhone.getText().toString().trim();
                }
                if (PhoneUtil.isMobileNumber(initPhone)) {
                    bindingPhone();
                } else {
                    ToastUtil.toast(R.string.please_input_correct_phone);
                }
                break;
            case R.id.tv_send_code:
                if (jumpType != RESET_PSW) {
                    initPhone = etPhone.getText().toString().trim();
                }
                if (PhoneUtil.isMobileNumber(initPhone)) {
                    // The button stays disabled until the request fails or the countdown ends,
                    // which blocks repeat requests.
                    tvSend.setEnabled(false);
                    getValidateCode();
                } else {
                    ToastUtil.toast(R.string.please_input_correct_phone);
                }
                break;
        }
    }

    public void getValidateCode() {
        getVcodeTask = new GetVcodeTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    registerSmsReceiver();
                    // Message 1 starts the countdown, and each tick posts the next one a second
                    // later.
                    timerHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.toast(result);
                    tvSend.setEnabled(true);
                }
            }
        });
        // Reset mode passes 3 and binding passes 4 as the second argument of UriUtil.getVeriCode,
        // both with initPhone.
        if (jumpType == RESET_PSW) {
            getVcodeTask.execute(new String[]{UriUtil.getVeriCode(initPhone, 3)});
        } else {
            getVcodeTask.execute(new String[]{UriUtil.getVeriCode(initPhone, 4)});
        }

    }

    /**
     * The countdown starts at 60000 ms. The first tick shows "59", and the last visible one shows
     * "1" at 1000 ms. The next tick reaches 0, turns the button back on, restores its label and
     * resets the value to 60000 for the next send.
     */
    private long countDownTime = 60 * 1000;
    private Handler timerHandler = new Handler() {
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
     * 注册短信广播
     */
    private void registerSmsReceiver() {
        // The null check keeps a resend from registering a second receiver, and the single
        // instance is unregistered in onDestroy.
        if (mReceiver == null) {
            mReceiver = new MySmsReceiver(new OnCallString() {
                @Override
                public void onReceiverString(String... str) {
                    // The first string the receiver passes back is written into the code field.
                    etValidateCode.setText(str[0]);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // The filter's priority is set to 1000.
            filter.setPriority(1000);
            registerReceiver(mReceiver, filter);
        }
    }

    void bindingPhone() {
        mProgressBar.show();
        bindingPhoneTask = new BindingPhoneTask(new OnPostResultListener<WalletPhoneValidateRes>() {
            @Override
            public void onPostResult(WalletPhoneValidateRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // All four constants are positive, so any known type opens
                    // WalletSetPswActivity with the "passcard" as "info". A missing type (0) only
                    // returns the phone.
                    if (jumpType > 0) {
                        Bundle b = new Bundle();
                        b.putInt("type", jumpType);
                        b.putFloat("data", amount);
                        b.putString("info", result.passcard);
                        goToOthers(WalletSetPswActivity.class, b);
                    }
                    // Every successful check ends by handing initPhone back to the caller as
                    // RESULT_OK and closing.
                    Intent intent = new Intent();
                    intent.putExtra("data", initPhone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Outside RESET_PSW the phone is cleared so a later attempt does not reuse a
                    // number that failed to bind.
                    if (jumpType != RESET_PSW) {
                        initPhone = null;
                    }
                    ToastUtil.toast(result);
                }
            }
        });
        // Reset mode checks the code against the user id alone, while binding sends the user id,
        // the phone and the code.
        if (jumpType == RESET_PSW) {
            bindingPhoneTask.execute(new String[]{UriUtil.walletPhoneValidate(userId, etValidateCode.getText().toString().trim())});
        } else {
            bindingPhoneTask.execute(new String[]{UriUtil.bindingPhoneService(userId ,initPhone , etValidateCode.getText().toString().trim())});
        }

    }

    @Override
    public void finish() {
        // The keyboard opened in onPostCreate is hidden before the screen closes.
        hideInputWindow();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Any task still pending is cancelled, along with the queued countdown tick, before the
        // views go away. The receiver is then unregistered inside a try, so a failure is only
        // printed and does not stop destruction.
        if (getUserPhoneTask != null) {
            getUserPhoneTask.cancel(true);
        }
        if (getVcodeTask != null) {
            getVcodeTask.cancel(true);
        }
        if (bindingPhoneTask != null) {
            bindingPhoneTask.cancel(true);
        }
        timerHandler.removeMessages(1);
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
