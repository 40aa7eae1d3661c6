/*
 * Lets the user pay a merchant from their wallet change: they type an amount, see the merchant
 * discount and amount due update as they type, then confirm. Confirming runs two server steps in
 * order. First an order is created and its order code is stored, then a password dialog collects
 * the wallet password and the order is paid with that code and a hashed password. The text watcher
 * keeps amount and actualAmount current for onClick and confirmOrder to read. A successful payment
 * opens SmallChangePayResActivity with the order code and closes this screen.
 */
package com.cn.calralor.android.homepage.businessall;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.InputWalletPswDialog;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.SmallChangeOrderStatusRes;
import com.cn.calralor.entity.SmallChangePayReq;
import com.cn.calralor.entity.SmallChangePayRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.SmallChangeOrderTask;
import com.cn.calralor.loader.SmallChangePayTask;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.MathUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

public class SmallChangePayActivity extends BaseActivity {

    private EditText editText;
    private TextView tvRebate;
    private TextView tvRebateInfo;
    private TextView tvActualPrice;
    private TextView tvConfirm;

    /**
     * Raw amount parsed from the input; 0 whenever the input is empty or invalid, which makes the
     * confirm click show a toast.
     */
    private float amount;
    private float rebate;
    /**
     * Amount after the merchant discount; compared against balance before an order is created.
     */
    private float actualAmount;
    private float balance;
    private int merchantId;
    private int userId;
    /**
     * Set only when order creation succeeds; payOrder and the result screen both depend on it.
     */
    private String orderCode; //订单号
    /**
     * Plain password from the dialog, hashed with MD5 only when the pay request is built.
     */
    private String pswCard;

    private SmallChangeShortDialog smallChangeShortDialog;
    private Dialog inputWalletPswDialog;

    @Override
    protected void initIntentData(Bundle intentData) {
        merchantId = intentData.getInt("id");
        rebate = intentData.getFloat("data");
        balance = intentData.getFloat("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        initView();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_small_change_pay);
        ((TextView) findViewById(R.id.title_center_text)).setText("零钱买单");
        TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
        editText = (EditText) findViewById(R.id.editext);
        tvRebate = (TextView) findViewById(R.id.tv_rebate);
        tvRebateInfo = (TextView) findViewById(R.id.tv_rebate_info);
        // Shows the discount on a ten-point scale, e.g. rebate 0.8 renders as "8.0折".
        tvRebateInfo.setText("商户折扣 " + rebate * 10 + "折");
        tvActualPrice = (TextView) findViewById(R.id.tv_actual_price);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvBalance.setText("￥" + balance);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.ll_confirm).setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any parse failure, e.g. "1.2.3" splitting into three parts and failing
                // parseFloat, is caught here: a toast is shown and the amounts are cleared.
                try {
                    if (editText.getText() != null) {
                        String string = editText.getText().toString();
                        if (!TextUtils.isEmpty(string)) {
                            // split drops trailing empty parts, so "12." yields one part and is
                            // parsed as 12.0, while ".5" yields ["", "5"] and is parsed as 0.5.
                            String[] strings = string.split("\\.");
                            if (strings.length > 1) {
                                // Truncates to two decimals: "12.345" becomes "12.34" with the
                                // cursor at 5. setText fires this watcher again, and that second
                                // pass parses "12.34" and updates the totals.
                                if (strings[1].length() > 2) {  //小数>2
                                    editText.setText(string.subSequence(0, strings[0].length() + 3));
                                    editText.setSelection(strings[0].length() + 3);
                                } else {
                                    amount = Float.parseFloat(string);
                                    // The discount is computed by MathUtil from rebate and the
                                    // entered amount, and the amount due is derived from it. The
                                    // same steps are repeated in the no-decimal branch below.
                                    float temp_rebate = MathUtil.mul(2, MathUtil.sub(1, rebate), amount);
                                    actualAmount = MathUtil.sub(amount, temp_rebate);
                                    tvRebate.setText("-￥ " + temp_rebate);
                                    tvActualPrice.setText("￥ " + actualAmount);
                                    tvConfirm.setText("￥ " + actualAmount);
                                }
                            } else {
                                amount = Float.parseFloat(string);
                                float temp_rebate = MathUtil.mul(2, MathUtil.sub(1, rebate), amount);
                                actualAmount = MathUtil.sub(amount, temp_rebate);
                                tvRebate.setText("-￥ " + temp_rebate);
                                tvActualPrice.setText("￥ " + actualAmount);
                                tvConfirm.setText("￥ " + actualAmount);
                            }
                        } else {
                            setDataNull();
                        }
                    } else {
                        setDataNull();
                    }
                } catch (Exception e) {
                    ToastUtil.toast("输入正确的格式");
                    setDataNull();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Focuses the input and opens the keyboard once the views exist, so the user can type an
        // amount straight away.
        editText.setFocusable(true);
        editText.requestFocus();
        showInputWindow(editText);
    }

    void setDataNull() {
        actualAmount = 0;
        amount = 0;
        tvRebate.setText(null);
        tvActualPrice.setText(null);
        tvConfirm.setText(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_confirm:
                // amount is 0 after empty or invalid input, so this blocks confirming until a
                // parsable positive amount is entered.
                if (amount > 0) {
                    if (actualAmount > balance) {
                        // The short-balance dialog is created once and reused on later clicks.
                        if (smallChangeShortDialog == null) {
                            smallChangeShortDialog = new SmallChangeShortDialog(this);
                        }
                        smallChangeShortDialog.show();
                    } else {
                        confirmOrder();
                    }
                } else {
                    ToastUtil.toast("请输入正确金额~");
                }
                break;
        }
    }

    private SmallChangeOrderTask smallChangePayOrderTask;

    void confirmOrder() {
        // When either check fails, the method returns without any feedback.
        if (merchantId > 0 && actualAmount > 0) {
            smallChangePayOrderTask = new SmallChangeOrderTask(new OnPostResultListener<SmallChangeOrderStatusRes>() {
                @Override
                public void onPostResult(SmallChangeOrderStatusRes response) {
                    if (response != null && response.isSuccess()) {
                        // Stored before the password dialog opens, because payOrder sends this
                        // code once the password is entered.
                        orderCode = response.orderCode;
                        showInputPswDialog();
                    } else {
                        ToastUtil.toast(response);
                    }
                }
            });
            // The request carries the undiscounted amount, not actualAmount.
            smallChangePayOrderTask.execute(UriUtil.smallChangeOrder(userId, merchantId, amount));
        }
    }

    void showInputPswDialog() {
        // The dialog and its callback are built once. Every password it returns triggers a new
        // payOrder for the current orderCode.
        if (inputWalletPswDialog == null) {
            inputWalletPswDialog = new InputWalletPswDialog(SmallChangePayActivity.this, new OnCallString() {
                @Override
                public void onReceiverString(String... data) {
                    pswCard = data[0];
                    payOrder();
                }
            });
        }
        inputWalletPswDialog.show();
    }

    private SmallChangePayTask smallChangePayTask;

    void payOrder() {
        smallChangePayTask = new SmallChangePayTask() {
            @Override
            protected void onPostExecute(SmallChangePayRes response) {
                if (response != null && response.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", orderCode);
                    // The order code is passed under "data", the key SmallChangePayResActivity
                    // reads in initIntentData.
                    goToOthers(SmallChangePayResActivity.class, bundle);
                    finish();
                } else {
                    ToastUtil.toast(response);
                }
            }
        };
        SmallChangePayReq request = new SmallChangePayReq();
        request.userId = userId;
        request.orderCode = orderCode;
        request.passcard = MD5Util.getMD5Code(pswCard);
        smallChangePayTask.execute(request);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and cancels pending tasks so their callbacks do not touch this
        // activity after it is destroyed.
        if (smallChangeShortDialog != null) {
            smallChangeShortDialog.dismiss();
        }
        if (smallChangePayOrderTask != null) {
            smallChangePayOrderTask.cancel(true);
        }
        if (smallChangePayTask != null) {
            smallChangePayTask.cancel(true);
        }
        super.onDestroy();
    }
}
