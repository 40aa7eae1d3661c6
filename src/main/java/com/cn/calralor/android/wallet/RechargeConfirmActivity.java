/*
 * Confirms a top-up amount and carries out the payment. The amount and recharge kind come from the
 * launching bundle, the user picks one of two payment rows, and confirming sends a recharge order
 * request. The order reply provides the orderCode and picks payByAli or payByWx by its
 * paymentType. The payment result arrives as a PayEvent over EventBus, so the activity registers
 * in onCreate and unregisters in onDestroy. A successful payment triggers a status query on the
 * stored orderCode, and a confirmed status opens RechargeSuccessActivity and closes the selection
 * screens.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.entity.RechargeOrder;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.WalletRechargeOrderReq;
import com.cn.calralor.entity.WalletRechargeOrderRes;
import com.cn.calralor.event.FinishEventNew;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.WalletOrderStatusTask;
import com.cn.calralor.loader.WalletRechargeOrderTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.telravan.stats.StatsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值确认
 */
public class RechargeConfirmActivity extends BaseActivity {

    private TextView tvRechargeType;
    private TextView tvAmount;
    private TextView tvConfirmAmount;
    private CheckBox cbPayWX;
    private CheckBox cbPayZFB;
    private View viewPayWX;
    private View viewPayZFB;
    private View llConfirm;
    private String amount;
    // 1: 零钱充值, 其他: 积分充值
    private int rechargeType;
    /**
     * Set from the order reply and read later by selectPayOrderStatus, so the status query depends
     * on confirmOrder having succeeded first.
     */
    private String orderCode;
    private WalletRechargeOrderTask rechargeOrderTask;
    private WalletOrderStatusTask orderStatusTask;

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return rechargeType != 1 ? "积分充值确认" : "零钱充值确认";
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // The amount stays the raw string from the bundle. It is shown after a yuan sign and sent
        // unchanged in the order request.
        amount = bundle.getString("data");
        rechargeType = bundle.getInt("type", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        setListener();
        setData();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_confirm_recharge);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("充值");
        tvRechargeType = (TextView) findViewById(R.id.tv_recharge_type);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvConfirmAmount = (TextView) findViewById(R.id.tv_confirm_amount);
        findViewById(R.id.ll_pay_wallet).setVisibility(View.GONE);
        viewPayWX = findViewById(R.id.ll_pay_weixin);
        cbPayWX = (CheckBox) findViewById(R.id.cb_pay_wx);
        viewPayZFB = findViewById(R.id.ll_pay_zhifubao);
        cbPayZFB = (CheckBox) findViewById(R.id.cb_pay_zfb);
        llConfirm = findViewById(R.id.ll_confirm);
        // cbPayZFB starts checked, so confirming without touching either row sends paymentType 1.
        cbPayZFB.setChecked(true);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        viewPayWX.setOnClickListener(this);
        viewPayZFB.setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    private void setData() {
        if (rechargeType != 1) {
            tvRechargeType.setText("积分充值");
        }
        tvAmount.setText("￥" + amount);
        tvConfirmAmount.setText("￥" + amount);
    }

    private void confirmOrder() {
        rechargeOrderTask = new WalletRechargeOrderTask(new OnPostResultListener<WalletRechargeOrderRes>() {
            @Override
            public void onPostResult(WalletRechargeOrderRes walletRechargeOrderRes) {
                if (walletRechargeOrderRes != null && walletRechargeOrderRes.isSuccess()) {
                    if (walletRechargeOrderRes.orderList != null && walletRechargeOrderRes.orderList.size() > 0) {
                        RechargeOrder rechargeOrder = walletRechargeOrderRes.orderList.get(0);
                        if (rechargeOrder != null) {
                            orderCode = rechargeOrder.orderCode;
                            // The reply's paymentType, not the checkbox, chooses the payment path.
                            // A value of 1 calls payByAli and 2 calls payByWx, each with the
                            // orderCode, the amount and its own notify URL. Any other value starts
                            // no payment.
                            if (rechargeOrder.paymentType == 1) {
                                PayUtils.getInstance().payByAli(new PayInfo(
                                        RechargeConfirmActivity.this, orderCode, rechargeOrder.amount, "零钱充值", UriUtil
                                        .rechargeNotifyZFB()));
                            }
                            if (rechargeOrder.paymentType == 2) {
                                PayUtils.getInstance().payByWx((new PayInfo(
                                        RechargeConfirmActivity.this, orderCode, rechargeOrder.amount, "零钱充值", UriUtil
                                        .asyncWXPayDiscountServerUrl())));
                            }
                        }
                    }
                } else {
                    ToastUtil.toast(walletRechargeOrderRes);
                }
            }
        });
        WalletRechargeOrderReq rechargeOrderReq = new WalletRechargeOrderReq();
        rechargeOrderReq.amount = amount;
        // Type 1 is sent as 1, and every other recharge kind is sent as 3.
        if (rechargeType == 1) {
            rechargeOrderReq.type = 1;
        } else {
            rechargeOrderReq.type = 3;
        }
        // Only cbPayWX is read here: checked sends 2 and unchecked sends 1, which are the same
        // values the reply branch dispatches on.
        rechargeOrderReq.paymentType = cbPayWX.isChecked() ? 2 : 1;
        rechargeOrderReq.userId = spManager.getUser().id;
        rechargeOrderTask.execute(rechargeOrderReq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_pay_zhifubao:
                // Each row click checks its own box and clears the other box.
                cbPayZFB.setChecked(true);
                cbPayWX.setChecked(false);
                break;
            case R.id.ll_pay_weixin:
                cbPayZFB.setChecked(false);
                cbPayWX.setChecked(true);
                break;
            case R.id.ll_confirm:
                // isSDMAEPageStatistics always returns true, so this stats event, named by
                // recharge kind, is sent on every confirm tap.
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(getThisActivity(), rechargeType == 1 ? "amountpay" : "pointspaid");
                }
                confirmOrder();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        // ThreadMode.MAIN delivers this on the main thread. The progress bar is dismissed for any
        // pay result, and only a successful one goes on to check the order with the server.
        mProgressBar.dismiss();
        if (event.isPaySuccess()) {
            selectPayOrderStatus();
        }
    }

    private void selectPayOrderStatus() {
        orderStatusTask = new WalletOrderStatusTask(new OnPostResultListener<WalletRechargeOrderRes>() {
            @Override
            public void onPostResult(WalletRechargeOrderRes result) {
                if (result != null && result.isSuccess()) {
                    // The success stats event fires as soon as the status query succeeds, before
                    // the reply is checked for an order.
                    StatsManager.onEvent(RechargeConfirmActivity.this.getThisActivity(),
                            rechargeType == 1 ? "topsuccess" : "pointssuccess");
                    // With an empty order list there is no navigation and no message, and this
                    // screen stays open.
                    if (result.orderList != null && result.orderList.size() > 0) {
                        Bundle bundle = new Bundle();
                        // These "data" and "type" keys are the ones RechargeSuccessActivity reads
                        // in initIntentData.
                        bundle.putSerializable("data", result.orderList.get(0));
                        bundle.putInt("type", rechargeType);
                        goToOthers(RechargeSuccessActivity.class, bundle);
                        // Finish events naming both selection screens are posted whatever the
                        // recharge kind, and then this screen closes.
                        EventBus.getDefault().post(new FinishEventNew(SelRechargeMoneyActivity.class.getName()));
                        EventBus.getDefault().post(new FinishEventNew(SelRechargeIntegralActivity.class.getName()));
                        finish();
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        orderStatusTask.execute(UriUtil.rechargeOrderStatus(orderCode));
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, and the two pending tasks are then
        // cancelled.
        EventBus.getDefault().unregister(this);
        if (rechargeOrderTask != null) {
            rechargeOrderTask.cancel(true);
        }
        if (orderStatusTask != null) {
            orderStatusTask.cancel(true);
        }
        super.onDestroy();
    }

}
