/*
 * Pays an existing order from the wallet balance. The order is identified by the order code and
 * type received from the confirm screen. Every onResume refetches order info, which updates the
 * first order, its sumPrice, the wallet balance and the server's jump flag, and restarts a
 * one-second countdown. Confirm requires a checked payment option and an unexpired order.
 * Depending on jump, it routes to phone binding, password setup, or the balance check. The balance
 * check shows a shortage dialog or asks for a password; the password is MD5-hashed for the pay
 * request, then the payment status is queried, and on success the screen opens the matching
 * order-detail screen and finishes.
 */
package com.cn.calralor.android.homepage.limit_enjoy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.RealObjectOrderDetailActivity;
import com.cn.calralor.android.gbuy.VirtualOrderDetailActivity;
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
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;

public class LimitEnjoyPayOrderActivity extends BaseActivity {
    private TextView tvTime, tvBalance, tvConfirm, tvCountPrice;
    private View llConfirm;
    private CheckBox viewStatus;

    private String orderCode;
    private boolean isFirst = true;
    private LimitEnjoyOrderInfoTask orderInfoTask;
    /**
     * This is the first entry of the latest order-info response. The countdown and the confirm
     * path both depend on it being non-null.
     */
    private LimitEnjoyOrderRes.LimitEnjoyOrder orderInfo;
    /**
     * Becomes false only when the countdown reaches zero, and confirm then refuses to pay.
     */
    private boolean isOrderValidate = true;
    /**
     * Taken from the server: 2 opens phone binding, 3 opens password setup, and any other value
     * pays from the wallet.
     */
    private int jump;
    /**
     * Wallet amount kept as text. It is assigned in the same success callback that sets orderInfo,
     * and it is parsed as a float when paying.
     */
    private String balance;
    private int type;
    private SelectTravelOrderStatusTask selectOrderStatusTask;

    private int userId;
    private InputWalletPswDialog inputWalletPswDialog;
    private String pswCard;
    private SmallChangePayTask smallChangePayTask;
    private SmallChangeShortDialog smallChangeShortDialog;

    /**
     * Each message displays leftTime as hours, minutes and seconds, subtracts 1000, and schedules
     * the next tick a second later. Once fewer than 1000 remain, it shows 00:00:00 and marks the
     * order invalid. For example, 2500 displays at 2500, then at 1500, and then turns to 00:00:00
     * with 500 left.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (orderInfo != null) {
                if (orderInfo.leftTime >= 1000L) {
                    tvTime.setText(TimeUtil.getHourTime(orderInfo.leftTime) + ":" + TimeUtil.getMinuteTime(orderInfo.leftTime) + ":" + TimeUtil.getSecondTime(orderInfo.leftTime));
                    orderInfo.leftTime = orderInfo.leftTime - 1000L;
                    this.sendEmptyMessageDelayed(0x001, 1000L);
                } else {
                    tvTime.setText("00:00:00");
                    isOrderValidate = false;
                    this.removeMessages(0x001);
                }
            } else {
                this.removeMessages(0x001);
            }
        }
    };

    @Override
    protected void initIntentData(Bundle bundle) {
        type = bundle.getInt("type");
        orderCode = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
    }

    private void initView() {
        setContentView(R.layout.activity_limit_enjoy_pay_order);
        ((TextView) findViewById(R.id.title_center_text)).setText("支付");

        tvTime = (TextView) findViewById(R.id.tv_time);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        llConfirm = findViewById(R.id.ll_confirm);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_amount);
        viewStatus = (CheckBox) findViewById(R.id.iv_status);
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_confirm:
                if (!viewStatus.isChecked()) {
                    ToastUtil.toast("还没有选择支付方式哦~");
                    return;
                }
                if (!isOrderValidate) {
                    ToastUtil.toast("订单已失效!");
                    return;
                }
                if (orderInfo != null) {
                    Bundle bundle = new Bundle();
                    // The balance and the SET_PSW type go to whichever setup screen jump selects.
                    bundle.putFloat("data", Float.parseFloat(balance));
                    bundle.putInt("type", BindPhoneActivity.SET_PSW);
                    if (jump == 2) {
                        goToOthers(BindPhoneActivity.class, bundle);
                    } else if (jump == 3) {
                        goToOthers(WalletSetPswActivity.class, bundle);
                    } else {
                        walletPay();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes jump and balance after the user returns from the
        // binding or password-setup screen.
        getOrderInfo();
    }

    private void getOrderInfo() {
        // The progress bar is shown only on the first fetch, so later refreshes on resume run
        // silently.
        if (isFirst) mProgressBar.show();
        isFirst = false;
        orderInfoTask = new LimitEnjoyOrderInfoTask(new OnPostResultListener<LimitEnjoyOrderRes>() {
            @Override
            public void onPostResult(LimitEnjoyOrderRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    if (result.orderList != null && result.orderList.size() > 0) {
                        orderInfo = result.orderList.get(0);
                    }
                    if (orderInfo != null) {
                        tvCountPrice.setText("￥" + orderInfo.sumPrice);
                        tvConfirm.setText("￥" + orderInfo.sumPrice);
                    }
                    tvBalance.setText("￥" + result.walletAmount);

                    // Pending ticks are removed before a new one is sent. Otherwise each resume
                    // would start another chain and the timer would drop more than a second per
                    // second.
                    handler.removeMessages(0x001);
                    handler.sendEmptyMessage(0x001);
                    jump = result.jump;
                    balance = result.walletAmount;
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        orderInfoTask.execute(UriUtil.limitEnjoyOrderInfo(orderCode));
    }

    /**
     * 余额支付
     */
    private void walletPay() {

        // A price above the balance shows the shortage dialog instead of asking for a password.
        // For example, sumPrice 30 with balance "25.5" is short.
        if (orderInfo.sumPrice > Float.parseFloat(balance)) {
            if (smallChangeShortDialog == null) {
                smallChangeShortDialog = new SmallChangeShortDialog(this);
            }
            smallChangeShortDialog.show();
        } else {
            showInputPswDialog();
        }
    }


    /**
     * The dialog is built once and reused. Its callback's first string is the entered password,
     * which triggers payment immediately.
     */
    private void showInputPswDialog() {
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

    private void walletPayOrder() {
        this.smallChangePayTask = new SmallChangePayTask() {
            @Override
            protected void onPostExecute(SmallChangePayRes result) {
                if (result != null && result.isSuccess()) {
                    selectPayOrderStatus();
                } else {
                    ToastUtil.toast(result);
                }
            }
        };
        SmallChangePayReq smallChangePayReq = new SmallChangePayReq();
        smallChangePayReq.userId = userId;
        smallChangePayReq.orderCode = orderCode;
        // Only the MD5 hash of the entered password is put in the request.
        smallChangePayReq.passcard = MD5Util.getMD5Code(pswCard);
        this.smallChangePayTask.execute(smallChangePayReq);

    }

    /**
     * Called only after the pay request succeeds. The status query uses the order code with 3. A
     * first order whose paymentStatus is 2 counts as paid and shows the earned points if any;
     * otherwise an error toast is shown. A successful response posts a refresh event and finish
     * events naming both detail activities before opening one of them.
     */
    private void selectPayOrderStatus() {
        mProgressBar.show();
        selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
            @Override
            public void onPostResult(SelectTravelPayOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new RefreshOrderEvent());
                        EventBus.getDefault().post(new FinishEventNew(VirtualOrderDetailActivity.class.getName()));
                        EventBus.getDefault().post(new FinishEventNew(RealObjectOrderDetailActivity.class.getName()));
                        if (result.orderList.get(0).paymentStatus == 2) {
                            if (result.addIntegral > 0) {
                                ToastUtil.toastImg("+" + result.addIntegral);
                            } else {
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                            }
                        } else {
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderCode);
                        // type 1 opens the virtual order detail and anything else opens the
                        // physical one; it mirrors the enjoyType passed from the confirm screen.
                        if (type == 1) {
                            goToOthers(VirtualOrderDetailActivity.class, bundle);
                        } else {
                            goToOthers(RealObjectOrderDetailActivity.class, bundle);
                        }
                        finish();

                    } else {
                        ToastUtil.toast(result.message);
                    }
                } else {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(orderCode, 3));
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed so the handler stops writing to tvTime after the
        // activity is gone. Running tasks are also cancelled.
        handler.removeMessages(0x001);
        if (orderInfoTask != null) orderInfoTask.cancel(true);
        if (smallChangePayTask != null) smallChangePayTask.cancel(true);
        if (selectOrderStatusTask != null) selectOrderStatusTask.cancel(true);
        super.onDestroy();
    }
}
