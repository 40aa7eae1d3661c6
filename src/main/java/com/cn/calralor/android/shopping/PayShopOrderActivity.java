/*
 * Runs the checkout screen for one shop order. Each time the screen resumes, until a payment
 * succeeds, it loads the order by its code, shows the price and notice, and starts a one-second
 * countdown on a Handler that marks the order invalid when time runs out. The user picks wallet
 * balance, Alipay or WeChat. Wallet payment may first send the user to phone binding or password
 * setup, then checks the balance and sends an MD5 hash of the entered password. The wallet path
 * and a successful PayEvent both set isPaySuccess and ask the server for the payment status.
 */
package com.cn.calralor.android.shopping;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.PayShopOrderInfoRes;
import com.cn.calralor.android.shopping.entity.SelectGoodsOrderRes;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.InputWalletPswDialog;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.SmallChangePayReq;
import com.cn.calralor.entity.SmallChangePayRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.PayShopOrderInfoTask;
import com.cn.calralor.loader.SelectGoodsOrderStatusTask;
import com.cn.calralor.loader.SmallChangePayTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付商品订单页面
 */
public class PayShopOrderActivity extends BaseActivity {

    /**
     * Order code taken from the "data" extra; every request made here is keyed by it.
     */
    private String orderCode;
    private int userId;
    /**
     * Latest order info from the server. It stays null until the first successful load, and while
     * it is null the confirm button does nothing and the countdown stops.
     */
    private PayShopOrderInfoRes orderInfo;
    /**
     * True only until the first order-info response arrives, so the progress bar and the
     * expired-order toast appear on the first load but not on later refreshes from onResume.
     */
    private boolean isFirst = true;
    /**
     * Cleared when the countdown drops below one second. No code here sets it back to true, so
     * once the order expires the confirm button only shows a toast.
     */
    private boolean isOrderValidate = true;

    private PayShopOrderInfoTask payShopOrderInfoTask;
    private TextView tvTime, tvCountPrice, tvNotice, tvConfirm;
    private View llConfirm;
    /**
     * Each message with what 1 shows leftTime as hours, minutes and seconds, subtracts 1000 and
     * reschedules itself one second later. For example, leftTime 2500 shows 2500, then 1500; at
     * 500 the timer shows 00:00:00 and the order becomes invalid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (orderInfo != null) {
                if (orderInfo.leftTime >= 1000) {
                    tvTime.setText(TimeUtil.getHourTime(orderInfo.leftTime) + ":" + TimeUtil.getMinuteTime(orderInfo.leftTime) + ":" + TimeUtil.getSecondTime(orderInfo.leftTime));
                    orderInfo.leftTime -= 1000;
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvTime.setText("00:00:00");
                    isOrderValidate = false;
                    // Drops any pending tick so the countdown chain ends.
                    removeMessages(1);
                }
            } else
                removeMessages(1);
        }
    };
    /**
     * Selected payment method, one of the three constants below; onCreate resets it to wallet
     * balance.
     */
    private int pay = 0;
    private ImageView ivPayLQ, ivPayZFB, ivPayWX;
    private static final int PAY_LINGQIAN = 0;
    private static final int PAY_WEIXIN = 1;
    private static final int PAY_ZHIFUBAO = 2;
    private SmallChangePayTask smallChangePayTask;
    private SmallChangeShortDialog smallChangeShortDialog;
    private InputWalletPswDialog inputWalletPswDialog;
    /**
     * Raw password from the input dialog; it is hashed before it is sent.
     */
    private String pswCard;

    @Override
    protected void initIntentData(Bundle intent) {
        orderCode = intent.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PayEvents reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        initView();
        setListener();
        // This user id is sent with the wallet payment request.
        userId = spManager.getUser().id;
        pay = PAY_LINGQIAN;
    }

    private void initView() {
        setContentView(R.layout.activity_pay_order_cashier);
        ((TextView) findViewById(R.id.title_center_text)).setText("收银台");
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        llConfirm = findViewById(R.id.ll_confirm);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_amount);

        ivPayLQ = (ImageView) findViewById(R.id.iv_pay_lingqian);
        ivPayZFB = (ImageView) findViewById(R.id.iv_pay_zhifubao);
        ivPayWX = (ImageView) findViewById(R.id.iv_pay_weixin);
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.ll_pay_lingqian).setOnClickListener(this);
        findViewById(R.id.ll_pay_zhifubao).setOnClickListener(this);
        findViewById(R.id.ll_pay_weixin).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    void back() {
        // Leaving happens only on the positive button; the negative button has no listener, so it
        // just closes the dialog.
        new AlertDialog.Builder(this).setTitle("确定要离开收银台?").setMessage("超时支付时效后订单将被关闭, 请尽快完成支付").setPositiveButton("确定离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("继续支付", null).show();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the title back icon.
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                back();
                break;
            case R.id.ll_pay_lingqian:
                // Each payment option sets pay and swaps the icons so that exactly one option
                // shows as selected.
                pay = PAY_LINGQIAN;
                ivPayLQ.setImageResource(R.drawable.icon_pay_selected);
                ivPayZFB.setImageResource(R.drawable.icon_quan_pay);
                ivPayWX.setImageResource(R.drawable.icon_quan_pay);
                break;
            case R.id.ll_pay_zhifubao:
                pay = PAY_ZHIFUBAO;
                ivPayZFB.setImageResource(R.drawable.icon_pay_selected);
                ivPayLQ.setImageResource(R.drawable.icon_quan_pay);
                ivPayWX.setImageResource(R.drawable.icon_quan_pay);
                break;
            case R.id.ll_pay_weixin:
                pay = PAY_WEIXIN;
                ivPayWX.setImageResource(R.drawable.icon_pay_selected);
                ivPayLQ.setImageResource(R.drawable.icon_quan_pay);
                ivPayZFB.setImageResource(R.drawable.icon_quan_pay);
                break;
            case R.id.ll_confirm:
                // Expired orders are stopped here, before any payment path runs.
                if (!isOrderValidate) {
                    ToastUtil.toast("订单已失效!");
                    break;
                }
                if (orderInfo != null) {
                    MobclickAgent.onEvent(this, "shop_pay");
                    if (pay == PAY_LINGQIAN) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", BindPhoneActivity.SET_PSW);
                        // A jump of 2 opens phone binding and a jump of 3 opens password setup,
                        // both with type SET_PSW; any other value goes straight to wallet payment.
                        // Returning to this screen runs onResume, which reloads the order info, so
                        // the next tap uses the updated jump.
                        if (orderInfo.jump == 2)
                            goToOthers(BindPhoneActivity.class, bundle);
                        else if (orderInfo.jump == 3)
                            goToOthers(WalletSetPswActivity.class, bundle);
                        else
                            walletPay();
                        // This break leaves the switch, so the Alipay and WeChat checks below do
                        // not run for wallet payment.
                        break;
                    } else if (pay == PAY_ZHIFUBAO) {
                        // The price is turned into text and parsed back to a double. For example,
                        // 12.5 becomes "12.5" and then 12.5.
                        PayUtils.getInstance().payByAli(new PayInfo(this, orderCode, Double.parseDouble(orderInfo.price + ""), "购物", UriUtil.asyncPayDiscountServerUrl()));
                    }
                    if (pay == PAY_WEIXIN) {
                        PayUtils.getInstance().payByWx(new PayInfo(this, orderCode, Double.parseDouble(orderInfo.price + ""), "购物", UriUtil.asyncWXPayDiscountServerUrl()));
                    }

                }
                break;
        }
    }

    /**
     * Set once a payment succeeds, which stops onResume from reloading the order and restarting
     * the countdown.
     */
    private boolean isPaySuccess = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every return to the screen, for example after phone binding, refreshes
        // leftTime, jump and the prices.
        if (!isPaySuccess)
            getOrderInfo();
    }

    private void getOrderInfo() {
        if (isFirst) {
            // The progress bar is shown only on the first load, but it is dismissed on every
            // result.
            mProgressBar.show();
        }
        payShopOrderInfoTask = new PayShopOrderInfoTask(new OnPostResultListener<PayShopOrderInfoRes>() {
            @Override
            public void onPostResult(PayShopOrderInfoRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    orderInfo = result;
                    tvCountPrice.setText("￥" + orderInfo.price);
                    tvConfirm.setText("￥" + orderInfo.price);
                    tvNotice.setText(orderInfo.notice);
                    if (result.leftTime > 0) {
                        // Pending ticks are removed before a new one is started, so a refresh
                        // never runs two tick chains that would count down twice as fast.
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    } else if (isFirst) {
                        ToastUtil.toast("订单已失效");
                    }
                } else
                    ToastUtil.toast(result);
                // Cleared after any response, including a failed one.
                isFirst = false;
            }
        });
        payShopOrderInfoTask.execute(UriUtil.payOrderInfo(orderCode));
    }

    /**
     * 钱包支付
     */
    private void walletPay() {
        // The shortage dialog appears only when the price is strictly greater than the wallet
        // amount. For example, with price 30 and walletAmount 30 the password dialog opens.
        if (orderInfo.price > orderInfo.walletAmount) {
            if (smallChangeShortDialog == null) {
                smallChangeShortDialog = new SmallChangeShortDialog(this);
            }
            smallChangeShortDialog.show();
        } else {
            showInputPswDialog();
        }
    }

    private void showInputPswDialog() {
        // The dialog is created once and reused. Its callback takes the first string as the
        // password and submits the payment right away.
        if (inputWalletPswDialog == null)
            inputWalletPswDialog = new InputWalletPswDialog(this, new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    pswCard = callResult[0];
                    walletPayOrder();
                }
            });
        inputWalletPswDialog.show();
    }

    /**
     * Sends the user id, order code and MD5 of the password. On success the order is marked paid
     * and its status is queried; on failure the result is shown as a toast.
     */
    private void walletPayOrder() {
        smallChangePayTask = new SmallChangePayTask(new OnPostResultListener<SmallChangePayRes>() {

            @Override
            public void onPostResult(SmallChangePayRes result) {
                mProgressBar.dismiss();

                if (result != null && result.isSuccess()) {
                    isPaySuccess = true;
                    selectPayOrderStatus();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });

        SmallChangePayReq req = new SmallChangePayReq();
        req.userId = userId;
        req.orderCode = orderCode;
        req.passcard = MD5Util.getMD5Code(pswCard);
        mProgressBar.show();
        smallChangePayTask.execute(req);
    }

    private SelectGoodsOrderStatusTask selectOrderStatusTask;

    /**
     * Asks the server for the payment status. A paymentStatus of 1 logs the analytics event, shows
     * any added points and opens the success screen; any other value shows an error toast.
     */
    private void selectPayOrderStatus() {
        mProgressBar.show();
        selectOrderStatusTask = new SelectGoodsOrderStatusTask(new OnPostResultListener<SelectGoodsOrderRes>() {
            @Override
            public void onPostResult(SelectGoodsOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.paymentStatus == 1) {
                            MobclickAgent.onEvent(getThisActivity(), "shop_pay_success");
                            if (result.addIntegral > 0)
                                ToastUtil.toastImg("+" + result.addIntegral);
                            goToOthers(PayShopOrderSuccessActivity.class);
                        } else {
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                        // The screen closes after any successful status response, whether the
                        // order was paid or not. An unsuccessful response or a null one leaves it
                        // open with a toast.
                        finish();
                    } else
                        ToastUtil.toast(result.message);
                } else
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
            }
        });
        selectOrderStatusTask.execute(UriUtil.selectGoodsOrderStatus(orderCode));
    }

    /**
     * Delivered on the main thread. It always dismisses the progress bar, and on success it runs
     * the same status query as the wallet path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        mProgressBar.dismiss();
        if (event.isPaySuccess()) {
            isPaySuccess = true;
            selectPayOrderStatus();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the countdown so that no tick updates the views after the screen is destroyed.
        handler.removeMessages(1);
        if (payShopOrderInfoTask != null)
            payShopOrderInfoTask.cancel(true);
        if (smallChangePayTask != null)
            smallChangePayTask.cancel(true);
        if (selectOrderStatusTask != null)
            selectOrderStatusTask.cancel(true);
        super.onDestroy();
    }
}
