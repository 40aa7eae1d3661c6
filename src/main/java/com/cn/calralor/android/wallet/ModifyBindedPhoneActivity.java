/*
 * Replaces the user's bound phone number in two network steps. Sending a code checks the new
 * number, disables the send button and runs GetVcodeTask. When that succeeds, an SMS receiver
 * fills in the code field and timerHandler counts down on the button. Confirming checks the number
 * again, requires a code, and runs BindingPhoneTask with the user id, the new number and the code;
 * success returns the number under "data" with RESULT_OK. newPhone is shared state: checkNewPhone
 * writes it and both requests read it. onDestroy cancels the requests, stops the countdown and
 * unregisters the receiver.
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
import com.cn.calralor.entity.WalletPhoneValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.BindingPhoneTask;
import com.cn.calralor.loader.GetVcodeTask;
import com.cn.calralor.receiver.MySmsReceiver;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

/**
 * 更换绑定的手机号：输入新手机号和短信验证码，绑定成功后返回手机号信息页
 */
public class ModifyBindedPhoneActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etValidateCode;
    private TextView tvSend;

    /**
     * The number bound now, passed by BindedPhoneInfoActivity under "data"; may be null.
     */
    private String oldPhone;
    private String newPhone;

    private GetVcodeTask getVcodeTask;
    private BindingPhoneTask bindingPhoneTask;
    private MySmsReceiver mReceiver;

    /**
     * Countdown in ms for the send button, as on BindPhoneActivity.
     */
    private long countDownTime = 60 * 1000;
    /**
     * The handler is built with the activity on the main thread, so handleMessage may update
     * tvSend. Each message is one tick of a second: from 60000 the first tick gives 59000 and
     * shows "59". At 1000 the next tick reaches 0, which re-enables the button and resets the time
     * to 60000 for another send.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDownTime -= 1000;
            if (countDownTime > 0) {
                tvSend.setText(String.valueOf(countDownTime / 1000));
                // Each tick schedules the next one; removeMessages(1) in onDestroy ends the chain.
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                tvSend.setEnabled(true);
                tvSend.setText("发送验证码");
                countDownTime = 60 * 1000;
            }
        }
    };

    @Override
    protected void initIntentData(Bundle b) {
        oldPhone = b.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_binded_phone);
        ((TextView) findViewById(R.id.title_center_text)).setText("更换手机号");
        TextView tvOldPhone = (TextView) findViewById(R.id.tv_phone);
        // Masked like the info page, e.g. 12345678901 shows as 123******901.
        if (!TextUtils.isEmpty(oldPhone) && oldPhone.length() > 9) {
            // substring(9) keeps the digits from the tenth on; the length check keeps both
            // substrings in range, and shorter or missing numbers leave the layout's own text.
            tvOldPhone.setText("当前绑定手机号：" + oldPhone.substring(0, 3) + "******" + oldPhone.substring(9));
        }
        etPhone = (EditText) findViewById(R.id.et_phone);
        etValidateCode = (EditText) findViewById(R.id.et_code);
        tvSend = (TextView) findViewById(R.id.tv_send_code);

        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showInputWindow(etPhone);
    }

    /**
     * Reads the new number from the field; a toast explains why it is refused.
     */
    private boolean checkNewPhone() {
        // Stored in a field so getValidateCode and bindingPhone, including its success callback,
        // use the number checked here.
        newPhone = etPhone.getText().toString().trim();
        if (!PhoneUtil.isMobileNumber(newPhone)) {
            ToastUtil.toast(R.string.please_input_correct_phone);
            return false;
        }
        // equals is called on newPhone, which is never null here, so a null oldPhone simply never
        // matches.
        if (newPhone.equals(oldPhone)) {
            ToastUtil.toast("新手机号不能与当前绑定的手机号相同");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_send_code:
                if (checkNewPhone()) {
                    // Disabled until the request fails or the countdown ends.
                    tvSend.setEnabled(false);
                    getValidateCode();
                }
                break;
            case R.id.tv_confirm:
                if (checkNewPhone()) {
                    if (TextUtils.isEmpty(etValidateCode.getText().toString().trim())) {
                        ToastUtil.toast("请输入验证码");
                    } else {
                        bindingPhone();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getValidateCode() {
        getVcodeTask = new GetVcodeTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                // The countdown starts only after the server accepts the request; a failure or
                // null result re-enables the button so the user can try again.
                if (result != null && result.isSuccess()) {
                    // Guarded by mReceiver == null inside, so repeated sends register the receiver
                    // only once.
                    registerSmsReceiver();
                    timerHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.toast(result);
                    tvSend.setEnabled(true);
                }
            }
        });
        // Type 4 is the binding code, the same one BindPhoneActivity asks for.
        getVcodeTask.execute(UriUtil.getVeriCode(newPhone, 4));
    }

    private void registerSmsReceiver() {
        if (mReceiver == null) {
            mReceiver = new MySmsReceiver(new OnCallString() {
                @Override
                public void onReceiverString(String... str) {
                    // The first string passed by the receiver replaces whatever is in the code
                    // field.
                    etValidateCode.setText(str[0]);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Priority 1000 puts this receiver ahead of lower-priority receivers of the ordered
            // SMS broadcast.
            filter.setPriority(1000);
            registerReceiver(mReceiver, filter);
        }
    }

    private void bindingPhone() {
        // The dialog is dismissed first in the callback, so it closes on success and failure
        // alike.
        mProgressBar.show();
        bindingPhoneTask = new BindingPhoneTask(new OnPostResultListener<WalletPhoneValidateRes>() {
            @Override
            public void onPostResult(WalletPhoneValidateRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("手机号更换成功");
                    // BindedPhoneInfoActivity reads the bound number again in onResume.
                    Intent intent = new Intent();
                    intent.putExtra("data", newPhone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        // The code is read from the field again when the request is sent; the user id comes from
        // the stored login.
        bindingPhoneTask.execute(UriUtil.bindingPhoneService(spManager.getUser().id, newPhone,
                etValidateCode.getText().toString().trim()));
    }

    @Override
    public void finish() {
        hideInputWindow();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any request that is still running when the screen goes away.
        if (getVcodeTask != null) {
            getVcodeTask.cancel(true);
        }
        if (bindingPhoneTask != null) {
            bindingPhoneTask.cancel(true);
        }
        // Ends the countdown chain so no tick updates tvSend after destruction.
        timerHandler.removeMessages(1);
        // unregisterReceiver throws if the receiver is not registered; clearing mReceiver prevents
        // a second attempt.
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
