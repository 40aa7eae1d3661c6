/*
 * Cashier screen for a course order whose code comes from the launch bundle. It fetches the
 * order's price at startup and lets the user pay by wallet change, Alipay or WeChat Pay. The
 * wallet path checks the balance, asks for a password and sends its MD5Util digest with
 * SmallChangePayTask. The other two go through PayUtils, and their outcome returns as a PayEvent
 * on EventBus. Both end in selectPayOrderStatus, which queries the order and closes the screen
 * when the query succeeds. onDestroy unregisters from the bus and cancels started tasks.
 */
package com.cn.calralor.android.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCoursesActivity;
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
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayCourseOrderActivity extends BaseActivity{
    private String orderCode;
    /**
     * Defaults to true when "type" is missing. When true, a confirmed payment also opens
     * MyCoursesActivity.
     */
    private boolean isJump;
    private TextView tvCountPrice;
    private View llConfirm;
    private TextView tvConfirm;
    private ImageView ivPayLQ;
    private ImageView ivPayZFB;
    private ImageView ivPayWX;

    /**
     * Holds one of the three PAY_ constants. It starts as wallet change and is changed only by
     * tapping a method row.
     */
    private int pay;
    private static final int PAY_LINGQIAN = 0;
    private static final int PAY_WEIXIN = 1;
    private static final int PAY_ZHIFUBAO = 2;
    private SelectGoodsOrderStatusTask selectOrderStatusTask;

    private InputWalletPswDialog inputWalletPswDialog;
    private String pswCard;
    private SmallChangeShortDialog smallChangeShortDialog;
    private SmallChangePayTask smallChangePayTask;
    private PayShopOrderInfoTask payShopOrderInfoTask;
    /**
     * Stays null until getOrderInfo succeeds. Confirm clicks are ignored while it is null, and
     * walletPay reads price and walletAmount from it.
     */
    private PayShopOrderInfoRes orderInfo;

    @Override
    protected void initIntentData(Bundle bundle) {
        isJump=bundle.getBoolean("type",true);
        orderCode = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment starts so PayEvent posts reach onEventMainThread. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setListener();
        pay = PAY_LINGQIAN;
        getOrderInfo();
    }

    private void initView() {
        setContentView(R.layout.activity_pay_order_cashier);
        ((TextView)findViewById(R.id.title_center_text)).setText("收银台");
        findViewById(R.id.ll_time).setVisibility(View.GONE);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price);
        llConfirm = findViewById(R.id.ll_confirm);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_amount);
        ivPayLQ = (ImageView) findViewById(R.id.iv_pay_lingqian);
        ivPayZFB = (ImageView) findViewById(R.id.iv_pay_zhifubao);
        ivPayWX = (ImageView) findViewById(R.id.iv_pay_weixin);
    }
    private void setListener() {
        findViewById(R.id.ll_pay_lingqian).setOnClickListener(this);
        findViewById(R.id.ll_pay_zhifubao).setOnClickListener(this);
        findViewById(R.id.ll_pay_weixin).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    private void getOrderInfo() {
            mProgressBar.show();
            payShopOrderInfoTask = new PayShopOrderInfoTask(new OnPostResultListener<PayShopOrderInfoRes>() {
                @Override
                public void onPostResult(PayShopOrderInfoRes result) {
                    mProgressBar.dismiss();
                    if (result != null && result.isSuccess()) {
                        orderInfo = result;
                        // The same price fills both the total and the confirm button text.
                        tvCountPrice.setText("￥"+orderInfo.price);
                        tvConfirm.setText("￥"+orderInfo.price);
                    } else {
                        // On failure orderInfo stays null, so the confirm button does nothing.
                        ToastUtil.toast(result);
                    }
                    isFirst = false;
                }
            });
            payShopOrderInfoTask.execute(UriUtil.payOrderInfo(orderCode));
    }

    /**
     * Only a price strictly above the balance blocks payment. For example, price 30 with 20
     * available shows the shortage dialog and stops, while price 20 with 20 available continues to
     * the password dialog.
     */
    private void walletPay() {
        //判断金额是否够,弹出两个dialog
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
        // The dialog is built once and reused. Its callback takes the first string as the
        // password, so each confirmation starts a new wallet payment.
        if (inputWalletPswDialog == null) {
            inputWalletPswDialog = new InputWalletPswDialog(this, new OnCallString() {
                @Override
                public void onReceiverString(String... strings) {
                    pswCard = strings[0];
                    walletPayOrder();
                }
            });
        }
        inputWalletPswDialog.show();
    }

    /**
     * 零钱支付课程订单
     */
    private void walletPayOrder() {

        // On success, the order status query decides the outcome rather than this response alone.
        smallChangePayTask = new SmallChangePayTask(new OnPostResultListener<SmallChangePayRes>() {
            @Override
            public void onPostResult(SmallChangePayRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    //成功
                    selectPayOrderStatus();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        SmallChangePayReq req = new SmallChangePayReq();
        req.userId = spManager.getUser().id;
        req.orderCode = orderCode;
        // Only the digest of the entered password is put in the request.
        req.passcard = MD5Util.getMD5Code(pswCard);

        mProgressBar.show();
        smallChangePayTask.execute(req);
    }

    private void selectPayOrderStatus() {
        mProgressBar.show();
        selectOrderStatusTask = new SelectGoodsOrderStatusTask(new OnPostResultListener<SelectGoodsOrderRes>() {
            @Override
            public void onPostResult(SelectGoodsOrderRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // Only paymentStatus 1 takes the success path. Any other status shows the
                    // error toast. The screen finishes either way once the query itself succeeds,
                    // while a failed query leaves it open for another try.
                    if (result.paymentStatus == 1) {
                        setResult(Activity.RESULT_OK);
                        // Earned points are shown only when positive.
                        if (result.addIntegral > 0){
                            ToastUtil.toastImg("+" + result.addIntegral);
                        }
                        if(isJump) {
                            goToOthers(MyCoursesActivity.class);
                        }
                    } else {
                        ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                    }
                    finish();
                } else {
                    ToastUtil.toast(result, UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        selectOrderStatusTask.execute(UriUtil.selectGoodsOrderStatus(orderCode));
    }

    @Override
    public void onClick(View v) {
        // Each method row puts the selected icon on its own image and the unselected icon on the
        // other two.
        switch (v.getId()) {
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
                if (orderInfo == null) {
                    return;
                }
                if (pay == PAY_LINGQIAN) {
                    Bundle bundle = new Bundle();
                    // The wallet needs setup first. jump 2 sends the user to bind a phone, jump 3
                    // to set a wallet password, and both screens receive the SET_PSW type. These checks
                    // apply only to wallet payment.
                    bundle.putInt("type", BindPhoneActivity.SET_PSW);
                    if (orderInfo.jump == 2) {
                        goToOthers(BindPhoneActivity.class, bundle);
                        return;
                    }
                    if (orderInfo.jump == 3) {
                        goToOthers(WalletSetPswActivity.class, bundle);
                        return;
                    }
                    walletPay();
                } else {
                    // The price is turned into text and parsed back to get the double that PayInfo
                    // takes. Each gateway gets its own notification URL from UriUtil.
                    if (pay == PAY_ZHIFUBAO)
                        PayUtils.getInstance().payByAli(new PayInfo(this, orderCode, Double.parseDouble(orderInfo.price + ""), "视频课程",
                                UriUtil.asyncPayDiscountServerUrl()));
                    if (pay == PAY_WEIXIN)
                        PayUtils.getInstance().payByWx(new PayInfo(this, orderCode, Double.parseDouble(orderInfo.price + ""), "视频课程",
                                UriUtil.asyncWXPayDiscountServerUrl()));
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayEvent event) {
        // Runs on the main thread. Every event dismisses the progress bar, but only a successful
        // one triggers the status query.
        mProgressBar.dismiss();
        if (event.isPaySuccess()) {
            selectPayOrderStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Each task field is null until its request first runs. Only the tasks that were created
        // get cancel(true).
        EventBus.getDefault().unregister(this);
        if (payShopOrderInfoTask != null) {
            payShopOrderInfoTask.cancel(true);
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
