/*
 * Runs a checkout screen for one order, identified by the order code passed in the intent. Each
 * resume reloads the order, shows its total and restarts a one-second countdown on the handler;
 * when the countdown runs out, payment is blocked. Confirm either sends wallet payments through
 * setup screens or a balance check and password dialog, or hands the order to PayUtils for an
 * external payment. A successful wallet payment, or a successful PayEvent, triggers an
 * order-status query that posts refresh and finish events and opens the matching detail screen.
 * The activity registers with EventBus in onCreate and unregisters, stopping the timer and tasks,
 * in onDestroy.
 */
package com.cn.calralor.android.limit_enjoy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.InputWalletPswDialog;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.LimitEnjoyOrderRes;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.entity.SmallChangePayReq;
import com.cn.calralor.entity.SmallChangePayRes;
import com.cn.calralor.event.FinishEventNew;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.LimitEnjoyOrderInfoTask;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.loader.SmallChangePayTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.telravan.stats.StatsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超值收银台
 */

public class LimitEnjoyPayOrderActivity extends BaseActivity {
    /********************************************************************************
     * constant
     ********************************************************************************/
    private static final int PAY_LINGQIAN = 0;/*零钱支付*/
    private static final int PAY_WEIXIN = 1;/*微信支付*/
    private static final int PAY_ZHIFUBAO = 2;/*支付宝支付*/
    /********************************************************************************
     * v
     ********************************************************************************/
    private TextView tvTime;  /*倒计时*/
    private TextView tvCountPrice; /*订单总价*/
    private View llConfirm; /*确认付款*/
    private TextView tvConfirm; /*确认付款按钮金额*/
    private ImageView ivPayLQ; /*零钱*/
    private ImageView ivPayZFB; /*支付宝*/
    private ImageView ivPayWX;/*微信*/
    /********************************************************************************
     * d
     ********************************************************************************/
    private int userId; /*当前的用户*/
    /**
     * Copied from the order-info result: 2 sends the user to BindPhoneActivity, 3 to
     * WalletSetPswActivity, and any other value lets the wallet payment proceed.
     */
    private int jump; /*钱包开通跳转*/
    /**
     * Kept as the server's string and parsed to float only when the wallet option is confirmed.
     */
    private String balance; /*钱包余额*/
    private String pswCard; /*支付密码*/
    /**
     * Holds one of the PAY_* constants and starts as PAY_LINGQIAN in onCreate.
     */
    private int pay; /*付款模式*/
    private int type; /*订单类型*/
    private String orderCode; /*订单code*/
    private LimitEnjoyOrderRes.LimitEnjoyOrder orderInfo;/*订单详情*/
    /********************************************************************************
     * f
     ********************************************************************************/
    private LimitEnjoyOrderInfoTask orderInfoTask; /*订单详情*/
    private SmallChangePayTask smallChangePayTask;/*零钱支付任务*/
    private SelectTravelOrderStatusTask selectOrderStatusTask;/*订单的详情，用来判断支付是否成功*/
    private InputWalletPswDialog inputWalletPswDialog;/*零钱支付密码输入*/
    private SmallChangeShortDialog smallChangeShortDialog;/*零钱不足订单*/
    /**
     * Only the first load shows the progress bar; later loads on resume refresh silently.
     */
    private boolean isFirst = true;/*首次加载时显示进度*/
    /**
     * Set false only when the countdown expires and never set back to true here, so an expired
     * order stays blocked even after a reload.
     */
    private boolean isOrderValidate = true; /*订单是否有效*/
    /**
     * Message 1 is the tick: each handled tick reschedules itself one second later until the order
     * expires.
     */
    private Handler handler = new Handler() {/*倒计时*/
        @Override
        public void handleMessage(Message msg) {
            if (orderInfo != null) {
                // Treats leftTime as milliseconds, e.g. 3500 shows 3500, then 2500 and 1500; at
                // 500 the else branch shows 00:00:00, so a remainder under one second counts as
                // expired.
                if (orderInfo.leftTime >= 1000) {/*时差*/
                    tvTime.setText(TimeUtil.getHourTime(orderInfo.leftTime) + ":" + TimeUtil.getMinuteTime(orderInfo.leftTime) + ":" + TimeUtil.getSecondTime(orderInfo.leftTime));
                    // Decrements the loaded order object in place; a reload replaces it with the
                    // server's fresh value.
                    orderInfo.leftTime -= 1000;
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvTime.setText("00:00:00");
                    isOrderValidate = false;
                    removeMessages(1);
                }
            } else {
                // With no order loaded yet, the loop stops instead of ticking on nothing.
                removeMessages(1);
            }
        }
    };

    /********************************************************************************
     * activity
     ********************************************************************************/
    @Override
    public boolean isSDMAEPageStatistics() {
        // Always true here, so the statistics events on confirm and on payment success always
        // fire.
        return true;
    }

    @Override
    public String getChineseName() {
        return "限量精品收银台";
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Decides the detail screen opened after payment: 1 is virtual, anything else is
        // real-object.
        type = bundle.getInt("type");
        // The order code under key "data" drives every request on this screen.
        orderCode = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        setListener();
        userId = spManager.getUser().id;
        // Wallet payment is the default selection until another option is tapped.
        pay = PAY_LINGQIAN;
    }

    private void initView() {
        setContentView(R.layout.activity_limit_enjoy_pay_order);
        ((TextView) (findViewById(R.id.title_center_text))).setText("支付");
        tvTime = findViewById(R.id.tv_time);
        tvCountPrice = findViewById(R.id.tv_count_price);
        llConfirm = findViewById(R.id.ll_confirm);
        tvConfirm = findViewById(R.id.tv_confirm_amount);
        ivPayLQ = findViewById(R.id.iv_pay_lingqian);
        ivPayZFB = findViewById(R.id.iv_pay_zhifubao);
        ivPayWX = findViewById(R.id.iv_pay_weixin);

    }

    private void setListener() {
        findViewById(R.id.ll_pay_lingqian).setOnClickListener(this);
        findViewById(R.id.ll_pay_zhifubao).setOnClickListener(this);
        findViewById(R.id.ll_pay_weixin).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    /********************************************************************************
     * event click
     ********************************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            // Each option branch sets pay and swaps all three icons, so exactly one option shows
            // as selected.
            case R.id.ll_pay_lingqian:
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
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(this, "boutiquepayment");
                }
                // The expiry check comes before the null check, so an expired order toasts even
                // though a not-yet-loaded order silently does nothing.
                if (!isOrderValidate) {
                    ToastUtil.toast("订单已失效!");
                    break;
                }
                if (orderInfo != null) {
                    if (pay == PAY_LINGQIAN) {/*零钱支付*/
                        Bundle bundle = new Bundle();
                        // The parsed balance is passed along to the wallet setup screens in the
                        // bundle.
                        bundle.putFloat("data", Float.parseFloat(balance));
                        bundle.putInt("type", BindPhoneActivity.SET_PSW);
                        if (jump == 2) {
                            goToOthers(BindPhoneActivity.class, bundle);
                        } else if (jump == 3) {
                            goToOthers(WalletSetPswActivity.class, bundle);
                        } else {
                            walletPay();
                        }
                        // Returns rather than breaks, so the wallet path never reaches the
                        // external payment checks below.
                        return;
                    }
                    if (pay == PAY_ZHIFUBAO) {/*支付宝支付*/
                        // sumPrice goes through its string form before becoming a double, so a
                        // float 19.9 becomes 19.9 rather than its widened binary value; the
                        // outcome arrives later as a PayEvent.
                        PayUtils.getInstance().payByAli(new PayInfo(this, orderCode, Double.parseDouble(orderInfo.sumPrice + ""), "超值特惠", UriUtil.asyncPayDiscountServerUrl()));
                    }
                    if (pay == PAY_WEIXIN) {/*微信支付*/
                        PayUtils.getInstance().payByWx(new PayInfo(this, orderCode, Double.parseDouble(orderInfo.sumPrice + ""), "超值特惠", UriUtil.asyncWXPayDiscountServerUrl()));
                    }
                }
                break;
        }
    }
    /********************************************************************************
     * get data
     ********************************************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes jump, balance and the countdown after returning from
        // the setup screens or an external payment.
        getOrderInfo();
    }

    /*获取订单详情*/
    private void getOrderInfo() {
        if (isFirst) {
            mProgressBar.show();
        }
        isFirst = false;
        orderInfoTask = new LimitEnjoyOrderInfoTask(new OnPostResultListener<LimitEnjoyOrderRes>() {
            @Override
            public void onPostResult(LimitEnjoyOrderRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    if (result.orderList != null && result.orderList.size() > 0) {
                        // Only the first order in the list is used; an empty list keeps any
                        // previously loaded order.
                        orderInfo = result.orderList.get(0);
                    }
                    if (orderInfo != null) {
                        tvCountPrice.setText("￥" + orderInfo.sumPrice);
                        tvConfirm.setText("￥" + orderInfo.sumPrice);
                    }
                    // Clearing pending ticks before sending a new one stops repeated resumes from
                    // running parallel tick chains that would count down faster than one second
                    // per second.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                    jump = result.jump;
                    balance = result.walletAmount;
                } else {
                    // On failure the whole result, possibly null, goes to the toast helper.
                    ToastUtil.toast(result);
                }
            }
        });
        orderInfoTask.execute(UriUtil.limitEnjoyOrderInfo(orderCode));
    }

    /*零钱支付*/
    private void walletPay() {
        // Payment needs the price not to exceed the balance: a price of 20.0 with balance "20.00"
        // opens the password dialog, while "19.99" shows the short-balance dialog.
        if (orderInfo.sumPrice > Float.parseFloat(balance)) {
            // The short-balance dialog is created once and reused on later confirms.
            if (smallChangeShortDialog == null) {
                smallChangeShortDialog = new SmallChangeShortDialog(this);
            }
            smallChangeShortDialog.show();
        } else {
            showInputPswDialog();
        }
    }

    /*密码输入*/
    private void showInputPswDialog() {
        // Created once; its callback keeps the first received string as the password and
        // immediately submits the payment.
        if (inputWalletPswDialog == null) {
            inputWalletPswDialog = new InputWalletPswDialog(this, new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    pswCard = callResult[0];
                    walletPayOrder();
                }
            });
        }
        inputWalletPswDialog.show();
    }

    /*零钱支付*/
    private void walletPayOrder() {
        smallChangePayTask = new SmallChangePayTask(new OnPostResultListener<SmallChangePayRes>() {
            @Override
            public void onPostResult(SmallChangePayRes result) {
                if (result != null && result.isSuccess()) {
                    // A successful wallet call is not trusted as final; the order status is
                    // queried before leaving the screen.
                    selectPayOrderStatus();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        SmallChangePayReq smallChangePayReq = new SmallChangePayReq();
        smallChangePayReq.userId = userId;
        smallChangePayReq.orderCode = orderCode;
        // Only the MD5 digest of the entered password is placed in the request.
        smallChangePayReq.passcard = MD5Util.getMD5Code(pswCard);
        smallChangePayTask.execute(smallChangePayReq);
    }


    /*查询订单*/
    private void selectPayOrderStatus() {
        // The spinner covers the status query for both wallet and external payments.
        mProgressBar.show();
        selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
            @Override
            public void onPostResult(SelectTravelPayOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (isSDMAEPageStatistics()) {
                            StatsManager.onEvent(getThisActivity(), "boutiquesuccess");
                        }
                        // Tells listeners to refresh their order lists, then closes any open
                        // detail screens before a fresh one is opened below.
                        EventBus.getDefault().post(new RefreshOrderEvent());
                        EventBus.getDefault().post(new FinishEventNew(VirtualOrderDetailActivity.class.getName()));
                        EventBus.getDefault().post(new FinishEventNew(RealObjectOrderDetailActivity.class.getName()));
                        // Status 2 counts as paid; points earned show as a toast like "+50" when
                        // addIntegral is positive, otherwise a plain success message appears.
                        if (result.orderList.get(0).paymentStatus == 2) {
                            /*有积分时提示积分*/
                            if (result.addIntegral > 0) {
                                ToastUtil.toastImg("+" + result.addIntegral);
                            } else {
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                            }
                        } else {
                            // Even when the status is not 2, the code still opens the detail
                            // screen and finishes.
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                        /*两个界面跳转*/
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderCode);
                        // type 1 opens the virtual-goods detail; every other type opens the
                        // real-object detail.
                        if (type == 1) {
                            goToOthers(VirtualOrderDetailActivity.class, bundle);/*虚拟类*/
                        } else {
                            goToOthers(RealObjectOrderDetailActivity.class, bundle);/*实物类*/
                        }
                        finish();
                    } else {
                        // A query that returns but reports failure shows the server message and
                        // keeps the screen open.
                        ToastUtil.toast(result.message);
                    }
                } else {
                    //网络错误
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        // Queries the order's payment status by its code; the result handler above decides
        // navigation.
        selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(orderCode, 3));
    }

    /********************************************************************************
     * eventbus
     ********************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        // Any pay result dismisses the spinner, but only a success continues to the status query;
        // a failure leaves the user on this screen.
        mProgressBar.dismiss();
        if (event.isPaySuccess()) {
            selectPayOrderStatus();/*跳转*/
        }
    }

    /********************************************************************************
     * destroy
     ********************************************************************************/
    @Override
    protected void onDestroy() {
        // Unregistering, stopping the tick loop and cancelling all three tasks keeps callbacks
        // from touching views after the activity is gone.
        EventBus.getDefault().unregister(this);
        handler.removeMessages(1);
        if (orderInfoTask != null) {
            orderInfoTask.cancel(true);
        }
        if (smallChangePayTask != null) {
            smallChangePayTask.cancel(true);
        }
        if (selectOrderStatusTask != null) {
            selectOrderStatusTask.cancel(true);
        }
        super.onDestroy();
    }
}
