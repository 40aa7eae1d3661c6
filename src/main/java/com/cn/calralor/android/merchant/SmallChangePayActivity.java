/*
 * Lets the user pay a merchant from the wallet balance with the merchant's discount applied. Each
 * edit of the amount field is parsed by a TextWatcher, which stores amount and actualAmount and
 * updates the discount and payable labels. A confirm tap checks the amount against the balance,
 * then confirmOrder asks the server for an order code, showInputPswDialog collects the wallet
 * password and payOrder sends the hashed password with that code. A successful payment opens
 * SmallChangePayResActivity with the order code and closes this screen, so the steps run strictly
 * in that order through orderCode and pswCard.
 */
package com.cn.calralor.android.merchant;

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

/**
 * 零钱买单
 */

public class SmallChangePayActivity extends BaseActivity {

    /**
     * Merchant discount rate from the "data" extra; 1 minus this rate feeds the discount sum.
     */
    private float rebate;
    /**
     * Wallet balance from the "info" extra; the confirm tap compares actualAmount against it.
     */
    private float balance;

    private EditText editText;
    private TextView tvActualPrice,tvConfirm,tvRebate,tvRebateInfo;

    private int userId,merchantId;
    /**
     * Both are rewritten by each valid edit and zeroed by setDataNull, so confirm acts on the last
     * parsed entry.
     */
    private float amount,actualAmount;//消费金额、实际支付

    private SmallChangeOrderTask smallChangePayOrderTask;
    /**
     * orderCode is set by the order task and read by payOrder; pswCard holds the typed password
     * from the dialog until payOrder hashes it.
     */
    private String pswCard,orderCode;

    private Dialog inputWalletPswDialog;
    private SmallChangePayTask smallChangePayTask;

    /**
     * 实际支付金额大于余额时的提示弹窗
     */
    private SmallChangeShortDialog smallChangeShortDialog;

    @Override
    protected void initIntentData(Bundle bundle) {
        merchantId = bundle.getInt("id");
        rebate = bundle.getFloat("data");
        balance = bundle.getFloat("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id of the stored user from spManager, which must hold a user when this screen
        // opens.
        userId = spManager.getUser().id;
        initView();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_small_change_pay);
        ((TextView)findViewById(R.id.title_center_text)).setText("零钱买单");
        TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
        editText = (EditText) findViewById(R.id.editext);
        tvRebate = (TextView) findViewById(R.id.tv_rebate);
        tvRebateInfo = (TextView) findViewById(R.id.tv_rebate_info);
        // A rate of 0.5 shows as "5.0折".
        tvRebateInfo.setText("商户折扣 "+ rebate * 10 +"折");
        tvActualPrice = (TextView) findViewById(R.id.tv_actual_price);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvBalance.setText("￥" + balance);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.ll_confirm).setOnClickListener(this);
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
                        String strs = editText.getText().toString();
                        if (!TextUtils.isEmpty(strs)) {
                            // Example: "12.345" splits into "12" and "345"; the fraction has more
                            // than two digits, so the text becomes its first 5 characters,
                            // "12.34", and the cursor moves to 5. That setText fires this watcher
                            // again, which then parses 12.34.
                            String strs2[] = strs.split("\\.");
                            // 小数最多保留两位
                            if (strs2.length > 1 && strs2[1].length() > 2) {
                                editText.setText(strs.subSequence(0, strs2[0].length() + 3));
                                editText.setSelection(strs2[0].length() + 3);
                            } else {
                                // Input such as "." splits into no parts and reaches this parse,
                                // which throws; the catch below shows a toast and clears
                                // everything.
                                amount = Float.parseFloat(strs);
                                // MathUtil computes the discount from 1 - rebate and the amount,
                                // and the payable sum is the amount minus that discount.
                                float rebateAmount = MathUtil.mul(2,MathUtil.sub(1,rebate),amount);
                                actualAmount = MathUtil.sub(amount,rebateAmount);

                                tvRebate.setText("-￥ "+rebateAmount);
                                tvActualPrice.setText("￥ "+ actualAmount);
                                tvConfirm.setText("￥ "+actualAmount);
                            }
                        } else {
                            // Clearing zeroes amount, which makes the confirm tap refuse to
                            // continue.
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
        // Focus and the keyboard are set after creation so the amount field is ready for typing.
        editText.setFocusable(true);
        editText.requestFocus();
        showInputWindow(editText);
    }

    void setDataNull(){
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
                // amount > 0 is the only input check; a balance too low shows the reusable
                // short-balance dialog instead of placing an order.
                if (amount > 0){
                    if (actualAmount > balance){
                        if (smallChangeShortDialog == null)
                            smallChangeShortDialog = new SmallChangeShortDialog(this);
                        smallChangeShortDialog.show();
                    } else {
                        confirmOrder();
                    }
                } else {
                    ToastUtil.toast("请输入正确金额~");
                }
                break;
            default:
                break;
        }
    }

    void confirmOrder() {
        // If either guard fails, the tap gives no feedback and places no order.
        if (merchantId > 0 && actualAmount >0) {
            smallChangePayOrderTask = new SmallChangeOrderTask(new OnPostResultListener<SmallChangeOrderStatusRes>() {
                @Override
                public void onPostResult(SmallChangeOrderStatusRes result) {
                    if (result != null && result.isSuccess()){
                        orderCode = result.orderCode;
                        // The password step starts only after the server has returned an order
                        // code.
                        showInputPswDialog();
                    }else {
                        ToastUtil.toast(result);
                    }
                }
            });
            // The order URL carries the entered amount, not the discounted one, along with the
            // user and merchant ids.
            smallChangePayOrderTask.execute(UriUtil.smallChangeOrder(userId, merchantId, amount));
        }
    }

    void showInputPswDialog(){
        // Built once and reused, so every later password entry pays the orderCode current at that
        // moment.
        if (inputWalletPswDialog == null){
            inputWalletPswDialog = new InputWalletPswDialog(this, new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    // Only the first string from the callback is used as the password.
                    pswCard = callResult[0];
                    payOrder();
                }
            });
        }
        inputWalletPswDialog.show();
    }

    void payOrder(){
        smallChangePayTask = new SmallChangePayTask(new OnPostResultListener<SmallChangePayRes>() {
            @Override
            public void onPostResult(SmallChangePayRes result) {
                if (result != null && result.isSuccess()){
                    Bundle bundle = new Bundle();
                    bundle.putString("data", orderCode);
                    // The result screen reads this order code back from "data" in its
                    // initIntentData.
                    goToOthers(SmallChangePayResActivity.class,bundle);
                    finish();
                }else {
                    ToastUtil.toast(result);
                }
            }
        });
        SmallChangePayReq req = new SmallChangePayReq();
        req.userId = userId;
        req.orderCode = orderCode;
        // The password leaves this screen only as an MD5 digest from MD5Util.
        req.passcard = MD5Util.getMD5Code(pswCard);
        smallChangePayTask.execute(req);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the short-balance dialog and cancels any order or payment task still running
        // before the activity is torn down.
        if (smallChangeShortDialog != null)
            smallChangeShortDialog.dismiss();
        if (smallChangePayOrderTask != null)
            smallChangePayOrderTask.cancel(true);
        if (smallChangePayTask != null)
            smallChangePayTask.cancel(true);
        super.onDestroy();
    }

}
