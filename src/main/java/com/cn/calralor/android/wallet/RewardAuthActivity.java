/*
 * Collects a name, ID card number, phone number and SMS code for withdrawal authentication, then
 * submits them to the server. One text watcher, shared by all four fields, decides when each
 * button is enabled. The confirm button needs every field filled, and the send-code button needs
 * an 11-character phone number with no countdown running. Tapping send-code disables that button
 * and requests a code. On success it registers an SMS receiver that fills in the code field and
 * starts a one-second countdown on timerHandler. onDestroy stops the countdown and unregisters the
 * receiver.
 */
package com.cn.calralor.android.wallet;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.TextWatcherListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.receiver.MySmsReceiver;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

public class RewardAuthActivity extends BaseActivity {


    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Created lazily on the first successful code request, so it stays null until then and
     * onDestroy has to check for null.
     */
    private MySmsReceiver mReceiver;

    /**
     * Milliseconds left before a new code can be requested. The exact value 60 * 1000 also marks
     * "no countdown running" for the text watcher, so it must be restored to exactly that value
     * when the countdown ends.
     */
    private long countDownTime = 60 * 1000;//剩余倒计时
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message removes one second. The first message after a successful request turns
            // 60000 into 59000 and shows 59. When 1000 is left, the next tick reaches 0, which
            // re-enables the button and restores 60000.
            countDownTime = countDownTime - 1000;
            if (countDownTime > 0) {
                tvSendCode.setText(String.valueOf(countDownTime / 1000));
                // The next tick is scheduled only while time remains, so the chain stops on its
                // own. onDestroy removes messages with this same what value, 0X01.
                timerHandler.sendEmptyMessageDelayed(0X01, 1000);
            } else {
                tvSendCode.setEnabled(true);
                tvSendCode.setText("发送验证码");
                countDownTime = 60 * 1000;
            }
        }
    };

    private TextWatcherListener mTextWatcherListener = new TextWatcherListener() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(etName.getText()) && !TextUtils.isEmpty(etIdCard.getText())
                    && !TextUtils.isEmpty(etPhone.getText()) && !TextUtils.isEmpty(etCode.getText())) {
                tvConfirm.setEnabled(true);
            } else {
                tvConfirm.setEnabled(false);
            }
            // Enabled only for a non-empty phone of exactly 11 characters while countDownTime
            // equals 60000. For example, a 10-digit number, or a countdown sitting at 42000, keeps
            // the button disabled.
            tvSendCode.setEnabled(!(TextUtils.isEmpty(etPhone.getText()) || etPhone.getText().length() != 11 || countDownTime != 60 * 1000));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_auth);
        ButterKnife.bind(this);
        titleCenterText.setText("提现认证");
        ivAgreement.setSelected(true);

        // The same watcher instance is attached to all four fields, so an edit to any of them
        // re-evaluates both buttons.
        etName.addTextChangedListener(mTextWatcherListener);
        etIdCard.addTextChangedListener(mTextWatcherListener);
        etPhone.addTextChangedListener(mTextWatcherListener);
        etCode.addTextChangedListener(mTextWatcherListener);
    }

    // 接收短信广播，填入验证码
    private void registerSmsReceiver() {
        // The null check keeps repeated successful code requests from registering a second
        // receiver.
        if (mReceiver == null) {
            mReceiver = new MySmsReceiver(new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    // Writes the first string the receiver passes into the code field. That edit
                    // also fires the text watcher, which can enable confirm.
                    etCode.setText(callResult[0]);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(1000);
            registerReceiver(mReceiver, filter);
        }

    }

    // 获取短信验证码
    public void getValidateCode() {
        mProgressBar.show();
        // Sends the trimmed phone text. The click handler has already disabled send-code; success
        // leaves it disabled so the countdown takes over, and failure turns it back on.
        HttpManager.request(UriUtil.getVeriCode(etPhone.getText().toString().trim(), 5), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity model) {
                registerSmsReceiver();
                // Starts the countdown at once, so the first tick shows 59.
                timerHandler.sendEmptyMessage(0X01);
            }

            @Override
            public void onFailed(String result) {
                ToastUtil.toast(result);
                tvSendCode.setEnabled(true);
            }
            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    private void auth() {
        mProgressBar.show();
        // Sends the logged-in user's id and the four trimmed field values. On success the screen
        // shows a toast and closes.
        HttpManager.request(UriUtil.subscribeAuth(spManager.getUser().id, etName.getText().toString().trim(),
                etIdCard.getText().toString().trim(), etPhone.getText().toString().trim(),
                etCode.getText().toString().trim()), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity model) {
                ToastUtil.toast("认证成功");
                finish();
            }
            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping pending 0X01 messages stops the countdown from updating views after the
        // activity is destroyed.
        timerHandler.removeMessages(0X01);
        // Any exception from unregistering is caught and printed, so teardown still reaches
        // super.onDestroy.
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

    @OnClick({R.id.tv_agreement, R.id.tv_confirm, R.id.tv_send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                WebUrlActivity.start(this, "http://www.petplaces.example/deal/reward_withdraw.html", false);
                break;
            case R.id.tv_confirm:
                auth();
                break;
            case R.id.tv_send_code:
                // Disabled before the request is sent, so repeated taps cannot start several
                // requests while one is in flight.
                tvSendCode.setEnabled(false);
                getValidateCode();
                break;
        }
    }
}
