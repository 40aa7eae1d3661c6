/*
 * Shows a home-service order built by the booking screen and settles it. Every value comes from
 * the starting bundle; amount is the price to pay, taken from "amount" or, when that is blank,
 * from the original price. Tapping pay confirms a zero-amount order directly through PayOrderTask;
 * otherwise it hands the order code and amount to PayUtils for an Alipay payment. The payment
 * outcome comes back as a PayEvent over EventBus, and on success selectOrderStatus asks the server
 * whether the order is paid. Either path opens the order list when it succeeds. The activity
 * registers with EventBus in onCreate, and onDestroy unregisters it and cancels both tasks.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.OrderActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.PayOrderTask;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上门服务订单确认：显示预约页生成的订单，"确认支付" 时金额大于 0 用支付宝支付，支付成功后向服务器
 * 确认订单状态；金额为 0 时直接向服务器确认订单。确认成功后进入我的订单
 */
public class BeauticianConfirmOrder extends BaseActivity {

    private String titleName;
    private String orderCode;
    private String orderId;
    private String orderTime;
    private String dogBloodline;
    private String address;
    private String iphone;
    private String originalPrice;
    /**
     * Voucher amount from the int extra "cutPrice"; 0 when absent.
     */
    private int cutPrice;
    /**
     * Read from the extra named "ratio" and shown as the discount code only when there is no
     * voucher.
     */
    private String saleCode;
    /**
     * Amount to pay, shown after ￥; 0 when the source text is missing or not a number, which sends
     * the tap to confirmFreeOrder.
     */
    private float amount;

    private PayOrderTask payOrderTask;
    private SelectTravelOrderStatusTask selectOrderStatusTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        titleName = bundle.getString("titleName");
        orderCode = bundle.getString("orderCode");
        orderId = bundle.getString("orderId");
        orderTime = bundle.getString("orderTime");
        dogBloodline = bundle.getString("dogBloodline");
        address = bundle.getString("address");
        iphone = bundle.getString("iphone");
        originalPrice = bundle.getString("original_price");
        cutPrice = bundle.getInt("cutPrice");
        saleCode = bundle.getString("ratio");
        // 没有优惠时预约页不传 amount，按原价支付
        String amountStr = bundle.getString("amount");
        // Example: amount "" with original price "128" gives 128.0; amount "98.5" gives 98.5
        // whatever the original price; both missing gives 0, and the order is treated as free.
        amount = parsePrice(TextUtils.isEmpty(amountStr) ? originalPrice : amountStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment can begin, so the PayEvent for a payment started here
        // reaches this instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_beautician_confirm_order);
        ((TextView) findViewById(R.id.title_center_text)).setText("确认订单");
        findViewById(R.id.title_left_icon).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_service_name)).setText(titleName);
        ((TextView) findViewById(R.id.tv_order_code)).setText("订单编号：" + orderCode);
        ((TextView) findViewById(R.id.tv_order_time)).setText("预约时间：" + orderTime);
        ((TextView) findViewById(R.id.tv_dog_type)).setText("狗狗品种：" + dogBloodline);
        ((TextView) findViewById(R.id.tv_address)).setText("上门地址：" + address);
        ((TextView) findViewById(R.id.tv_phone)).setText("联系电话：" + iphone);
        ((TextView) findViewById(R.id.tv_original_price)).setText("原价：￥" + originalPrice);
        TextView tvCutPrice = (TextView) findViewById(R.id.tv_cut_price);
        // Only one discount line shows: a positive voucher takes priority over a code, and with
        // neither the line is hidden.
        if (cutPrice > 0) {
            tvCutPrice.setText("代金券：-￥" + cutPrice);
        } else if (!TextUtils.isEmpty(saleCode)) {
            tvCutPrice.setText("优惠码：" + saleCode);
        } else {
            tvCutPrice.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_amount)).setText("实付：￥" + amount);
        TextView tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setText("确认支付");
        tvPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_pay:
                // Zero or negative amounts bypass Alipay entirely; a paid order needs an order
                // code because PayInfo carries it.
                if (amount <= 0) {
                    confirmFreeOrder();
                } else if (TextUtils.isEmpty(orderCode)) {
                    ToastUtil.toast("支付单号为空,不能支付~");
                } else {
                    // The outcome does not come back from this call; it is expected as a PayEvent,
                    // which onEventMainThread handles.
                    PayUtils.getInstance().payByAli(new PayInfo(this, orderCode, amount, "上门服务",
                            UriUtil.asyncZFBPayServerUrl()));
                }
                break;
        }
    }

    /**
     * 金额为 0 的订单不经过支付宝，直接向服务器确认
     */
    private void confirmFreeOrder() {
        mProgressBar.show();
        // Kept in a field so onDestroy can cancel it if the screen closes while the request runs.
        payOrderTask = new PayOrderTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                // Success means result equals "1"; otherwise the server's message is shown, or a
                // generic error when there was no response at all.
                if (result != null && "1".equals(result.result)) {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                    goToOthersF(OrderActivity.class);
                } else {
                    ToastUtil.toast(result == null ? UIUtils.getString(R.string.order_confirm_error) : result.message);
                }
            }
        });
        // Confirms by order id and the logged-in user's id, whereas the status check after payment
        // uses the order code.
        payOrderTask.execute(UriUtil.payOrderService(orderId, spManager.getUser().id));
    }

    /**
     * 支付宝支付成功后向服务器确认订单状态
     */
    private void selectOrderStatus() {
        mProgressBar.show();
        selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
            @Override
            public void onPostResult(SelectTravelPayOrderRes result) {
                mProgressBar.dismiss();
                // Counts as paid only when the first returned order has paymentStatus 2; any other
                // state, an empty list or a failed request shows the error toast.
                if (result != null && result.isSuccess() && result.orderList != null && !result.orderList.isEmpty()
                        && result.orderList.get(0).paymentStatus == 2) {
                    // Positive points replace the plain success toast, so 20 shows "+20".
                    if (result.addIntegral > 0) {
                        ToastUtil.toastImg("+" + result.addIntegral);
                    } else {
                        ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                    }
                    goToOthersF(OrderActivity.class);
                } else {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(orderCode, 1));
    }

    /**
     * MAIN thread mode lets this handler show toasts and the progress bar directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        // The payment message is shown for every outcome, but only success goes on to the server
        // check.
        ToastUtil.toast(event.payMsg);
        if (event.isPaySuccess()) {
            selectOrderStatus();
        }
    }

    /**
     * Same rules as parseSize elsewhere: trimmed, and null, blank or non-numeric text gives 0.
     */
    private static float parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return Float.parseFloat(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later PayEvents from reaching a destroyed screen, and cancelling the
        // tasks keeps their callbacks from running against it.
        EventBus.getDefault().unregister(this);
        if (payOrderTask != null) {
            payOrderTask.cancel(true);
        }
        if (selectOrderStatusTask != null) {
            selectOrderStatusTask.cancel(true);
        }
        super.onDestroy();
    }
}
