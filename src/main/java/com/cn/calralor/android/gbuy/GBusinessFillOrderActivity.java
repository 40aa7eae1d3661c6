/*
 * Lets the user order a quantity of one discount package. The quantity field drives the totals:
 * the plus and minus icons only rewrite that field, and its text watcher recomputes unit price
 * times quantity with BigDecimal. Sending a verification code starts a 60-second countdown. For
 * that time an SMS receiver copies a six-digit code from a matching message into the code field.
 * Submitting checks phone, code and agreement, then sends an order request and opens the payment
 * confirmation screen on success; a successful PayEvent from EventBus closes the screen.
 */
package com.cn.calralor.android.gbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.SubmitEnjoyOrderReq;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetVcodeTask;
import com.cn.calralor.loader.SubmitEnjoyOrderTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写关于订单页面
 */
public class GBusinessFillOrderActivity extends BaseActivity {
    private TextView tvAgreement;
    private TextView tvSendVeriCode;
    private TextView tvSubmit;
    private TextView tvName;
    private TextView tvUnitPrice;
    private TextView tvCountPrice;
    private TextView tvTotalPrice;

    private EditText etBuyNum;
    private EditText etPhNum;
    private EditText etVeriCode;

    /**
     * initView shows title and unitPrice, so initIntentData must set them before initView runs; a
     * missing "price" key reads as 0.0 and a missing "subJectId" as 0.
     */
    private float unitPrice;
    private int subJectId;
    private String title;
    private ImageView ivSubtract;
    private ImageView ivAdd;

    /**
     * Set only while a countdown runs; startTimer, the timer's onFinish and onDestroy each
     * unregister it before replacing or clearing it, so at most one receiver is registered.
     */
    private MySmsReceiver mReceiver;
    private CountDownTimer timer;
    /**
     * Sixty seconds, matching the "60" that startTimer shows before the first tick.
     */
    private final long countDownTime = 60 * 1000; //倒计时时间

    private CheckBox box;

    private GetVcodeTask getVcodeTask;
    private SubmitEnjoyOrderTask commitOrderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so onEventMainThread gets PayEvent only while this screen
        // exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();

    }

    @Override
    protected void initIntentData(Bundle bundle) {
        subJectId = bundle.getInt("subJectId");
        title = bundle.getString("title");
        unitPrice = bundle.getFloat("price");

    }

    private void initView() {
        setContentView(R.layout.activity_gbusiness_fill_order);
        ((TextView) findViewById(R.id.title_center_text)).setText("填写订单");
        tvName = (TextView) findViewById(R.id.tv_name_fill_order);
        tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price_fill_order);
        etBuyNum = (EditText) findViewById(R.id.tv_buy_num_fill_order);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price_fill_order);
        tvSendVeriCode = (TextView) findViewById(R.id.tv_send_veri_code_fill_order);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_fill_order);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price_fill_order);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement_fill_order);
        etPhNum = (EditText) findViewById(R.id.et_ph_num_fill_order);
        etVeriCode = (EditText) findViewById(R.id.et_veri_code_fill_order);
        ivAdd = (ImageView) findViewById(R.id.iv_add_fill_order);
        ivSubtract = (ImageView) findViewById(R.id.iv_subtract_fill_order);
        box = (CheckBox) findViewById(R.id.cb_agreement_fill_order);

        tvName.setText(title);
        // Set before initListener adds the watcher, so no recalculation runs here and the three
        // price labels are filled directly for one unit, e.g. 12.5 shows "12.5元".
        etBuyNum.setText("1");
        tvUnitPrice.setText(unitPrice + "元");
        tvCountPrice.setText(unitPrice + "元");
        tvTotalPrice.setText(unitPrice + "元");
    }

    private void initListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        etBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is kept at the end so typed digits append. Total = quantity × unit
                // price as a decimal, e.g. 3 × 12.5 = "37.5元".
                if (etBuyNum.getText() != null && !TextUtils.isEmpty(etBuyNum.getText().toString())) {
                    // Text that does not parse as an int, such as more digits than an int holds,
                    // becomes 0 and is treated like 0 or a negative value.
                    int num;
                    try {
                        num = Integer.parseInt(etBuyNum.getText().toString());
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                    if (num < 1) {
                        // Rewriting the field re-enters this watcher with "1", which then computes
                        // the totals for one unit before this outer call returns.
                        etBuyNum.setText("1");
                        return;
                    }
                    etBuyNum.setSelection(etBuyNum.getText().toString().length());
                    String price = countPrice(num).toPlainString() + "元";
                    tvCountPrice.setText(price);
                    tvTotalPrice.setText(price);
                } else {
                    // An emptied field is also reset to "1", so the quantity is never left blank
                    // when submitOrder parses it.
                    etBuyNum.setText("1");
                }
            }
        });

        ivSubtract.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvSendVeriCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        box.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_add_fill_order:
                // Only the field changes here; the watcher then updates both totals, e.g. 3
                // becomes 4 and the total becomes 4 × unit price.
                if (Tools.isNumeric(etBuyNum.getText().toString())) {
                    etBuyNum.setText("" + (Integer.parseInt(etBuyNum.getText().toString()) + 1));
                }
                break;
            case R.id.iv_subtract_fill_order:
                // Minus stops at 1, the same lower bound the watcher enforces.
                if (Tools.isNumeric(etBuyNum.getText().toString()) && Integer.parseInt(etBuyNum.getText().toString()) > 1) {
                    etBuyNum.setText("" + (Integer.parseInt(etBuyNum.getText().toString()) - 1));
                }
                break;
            case R.id.tv_send_veri_code_fill_order:
                if (PhoneUtil.isMobileNumber(etPhNum.getText().toString().trim())) {
                    // The button stays disabled until the countdown finishes or the request
                    // reports failure. The timer starts right after execute without waiting for
                    // the reply, so a failed reply re-enables the button while the countdown
                    // continues.
                    tvSendVeriCode.setEnabled(false);
                    getVcodeTask = new GetVcodeTask(new OnPostResultListener<BaseEntity>() {
                        @Override
                        public void onPostResult(BaseEntity result) {
                            if (result != null && result.isSuccess()) {
                            } else {
                                ToastUtil.toast(result);
                                tvSendVeriCode.setEnabled(true);
                            }
                        }
                    });
                    getVcodeTask.execute(UriUtil.getVeriCode(etPhNum.getText().toString().trim(), 2));
                    startTimer();
                } else {
                    ToastUtil.toast(R.string.please_input_correct_phone);
                }
                break;
            case R.id.tv_agreement_fill_order:
            case R.id.cb_agreement_fill_order: //协议
                // The agreement text and the checkbox both open the agreement page; a checkbox tap
                // also toggles its checked state, which submit reads.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("isUrl", UIUtils.getString(R.string.enjoy_detail_agreement_url));
                intent.putExtra("isTitle", UIUtils.getString(R.string.enjoy_detail_agreement));
                startActivity(intent);
                break;
            case R.id.tv_submit_fill_order: //提交订单
                // Checks a valid phone, then a non-empty code, then the ticked agreement. Login is
                // checked later in submitOrder.
                if (PhoneUtil.isMobileNumber(etPhNum.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(etVeriCode.getText().toString().trim())) {
                        if (box.isChecked()) {
                            submitOrder();//提交订单
                        } else {
                            ToastUtil.toast("请阅读并同意" + UIUtils.getString(R.string.enjoy_detail_agreement));
                        }
                    } else {
                        ToastUtil.toast(R.string.please_input_check_code);
                    }
                } else {
                    ToastUtil.toast(R.string.please_input_correct_phone);
                }

                break;

            default:
                break;

        }
    }

    /**
     * Safe to call again: an earlier timer is cancelled and an earlier receiver unregistered
     * before new ones are made, so only one of each is live.
     */
    private void startTimer() {
        tvSendVeriCode.setText("60");
        if (timer != null) {
            timer.cancel();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new MySmsReceiver();
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // 设置能够接收短信的类型 action
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // A high priority places this receiver early among receivers of the ordered SMS broadcast.
        filter.setPriority(1000);
        // 注册接收者
        registerReceiver(mReceiver, filter);
        timer = new CountDownTimer(countDownTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 59999 ms left shows "59".
                tvSendVeriCode.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                tvSendVeriCode.setEnabled(true);
                tvSendVeriCode.setText(UIUtils.getString(R.string.get_check_code));
                // Code capture stops once the countdown ends; clearing the field keeps startTimer
                // and onDestroy from unregistering the same receiver again.
                if (mReceiver != null) {
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            }
        };
        timer.start();
    }

    /**
     * 接收短信的广播
     */
    private class MySmsReceiver extends BroadcastReceiver {

        /**
         * Only the first PDU is parsed, so a multipart message is searched only in its first part.
         * The body must contain 验证码, and the first run of six digits is copied into the code
         * field. For example, "验证码123456，请勿泄露" gives "123456"; a seven-digit run yields its first
         * six digits.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 解析短信
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (null != pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
                    if (null != sms) {
                        // 获取短信的内容
                        String messageBody = sms.getDisplayMessageBody();
                        if (!Tools.isEmpty(messageBody) && messageBody.contains("验证码")) {
                            // 匹配6个数字
                            String regEx = "\\d{6}";
                            Pattern pattern = Pattern.compile(regEx);
                            Matcher matcher = pattern.matcher(messageBody);
                            if (matcher.find()) {
                                String verifycode = matcher.group();
                                etVeriCode.setText(verifycode);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Stops everything the screen started: the EventBus registration, the countdown, the SMS
     * receiver and any running code or order task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        if (commitOrderTask != null) {
            commitOrderTask.cancel(true);
        }
    }

    /**
     * Without a login it only opens the login screen, and the user must tap submit again
     * afterwards. Otherwise it sends phone, code, quantity, subject id, the user id and the total
     * as a float, e.g. 3 units at 12.5 send 37.5. Integer.parseInt relies on the watcher having
     * kept the quantity a positive number.
     */
    private void submitOrder() {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            mProgressBar.show();
            final SubmitEnjoyOrderReq orderReq = new SubmitEnjoyOrderReq();
            orderReq.phone = etPhNum.getText().toString().trim();
            orderReq.smsCode = etVeriCode.getText().toString().trim();
            orderReq.amount = Integer.parseInt(etBuyNum.getText().toString().trim());
            orderReq.subjectId = subJectId;
            // The fixed prefix plus the current time in milliseconds; the same value is passed on
            // as "info" when the confirmation screen opens.
            orderReq.orderCode = "ZXAZ" + System.currentTimeMillis();
            orderReq.price = countPrice(Integer.parseInt(etBuyNum.getText().toString().trim())).floatValue();
            orderReq.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
            commitOrderTask = new SubmitEnjoyOrderTask() {
                @Override
                protected void onPostExecute(DiscountOrderDetailRes result) {
                    mProgressBar.dismiss();
                    // A null result only dismisses the progress bar and shows no message.
                    if (result != null) {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", orderReq.orderCode);
                            goToOthers(ConfirmPayDiscountOrderActivity.class, bundle);
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            };
            commitOrderTask.execute(orderReq);
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    /**
     * Every payment event shows its message, but only a successful payment closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        ToastUtil.toast(event.payMsg);
        if (event.isPaySuccess()) {
            finish();
        }
    }


    /**
     * Going through Float.toString keeps the price as it prints: 12.5f becomes exactly 12.5, so 3
     * units give 37.5. new BigDecimal(0.1f) would instead carry binary noise such as
     * 0.100000001490116….
     */
    private BigDecimal countPrice(int num) {
        return new BigDecimal(Float.toString(unitPrice)).multiply(BigDecimal.valueOf(num));
    }

    private boolean canBack = true;

    /**
     * When canBack is false the back key is consumed and nothing happens; otherwise back finishes
     * the screen and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!canBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
