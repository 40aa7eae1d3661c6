/*
 * Shows a discount-deal order for confirmation and pays for it through Alipay or WeChat. The order
 * arrives either as a serialized detail response, which is rendered at once, or as an order code,
 * which is fetched from the server first; both paths end in fillData, which renders the order and
 * preselects a payment method. Tapping pay passes a PayInfo to PayUtils. The payment result comes
 * back as a PayEvent over EventBus; on success the order's payment status is queried, then the
 * user is sent to the order list. EventBus registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.cn.calralor.android.gbuy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.PayMent;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DiscountOrderDetailTask;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单
 */
public class ConfirmPayDiscountOrderActivity extends BaseActivity {
    private TextView tvCenter;//标题
    private ImageView ivBg;    //图片
    private TextView tvName;   //名称
    private TextView tvPrice;  // 价格
    private TextView tvOriPrice; //原价
    private TextView tvRefundMsg; //退款描述

    private TextView tvSinglePrice;  //单价
    private TextView tvNum;   //数量
    private TextView tvPhone; //手机号

    private TextView tvPerson;  // 预约人
    private TextView tvAddress;  //地址
    private TextView tvRemark;     // 备注

    private LinearLayout llPayZhifubao;
    private LinearLayout llPayWeixin;

    private ImageView ivPayZFB;
    private ImageView ivPayWX;

    private TextView tvTotalPrice;  //总价
    private TextView tvPay;

    /**
     * Holds PAY_ZHIFUBAO or PAY_WEIXIN once fillData or a tap picks one; while it is still 0,
     * tapping pay starts no payment.
     */
    private int pay; // 支付方式
    private static final int PAY_ZHIFUBAO = 2; //支付宝
    private static final int PAY_WEIXIN = 1;  //微信


    /**
     * Set only when the extras carry "info"; a non-empty value makes onPostCreate fetch the order
     * instead of using orderDetail.
     */
    private String orderCode;
    /**
     * Filled from the extras or from the fetch result; fillData and the pay handlers read it
     * without a null check.
     */
    private DiscountOrderDetail orderDetail;
    private List<PayMent> payMents;


    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // "info" wins over "data", so when both are present only the code is kept and the order is
        // fetched.
        if (savedInstanceState.containsKey("info")) {
            orderCode = savedInstanceState.getString("info");
        } else if (savedInstanceState.containsKey("data")) {
            DiscountOrderDetailRes detailRes = (DiscountOrderDetailRes) savedInstanceState.getSerializable("data");
            // The detail is taken only when orderList has a non-null first element; otherwise
            // orderDetail stays null and onPostCreate renders nothing.
            if (detailRes != null && detailRes.orderList != null && detailRes.orderList.size() > 0 && detailRes.orderList.get(0) != null) {
                orderDetail = detailRes.orderList.get(0);
                payMents = detailRes.paymentList;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        // Views must be bound before setListener attaches click handlers to them.
        initView();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_confirm_pay_discount_order);
        tvCenter = (TextView) findViewById(R.id.title_center_text);
        tvCenter.setText("确认订单");
        ivBg = (ImageView) findViewById(R.id.iv_src_confirm_pay_order);
        tvName = (TextView) findViewById(R.id.tv_name_confirm_pay_order);
        tvPrice = (TextView) findViewById(R.id.tv_price_confirm_pay_order);
        tvOriPrice = (TextView) findViewById(R.id.tv_price_original_confirm_pay_order);
        tvRefundMsg = (TextView) findViewById(R.id.tv_refund_msg_confirm_pay_order);

        tvSinglePrice = (TextView) findViewById(R.id.tv_unit_price_confirm_pay_order);
        tvNum = (TextView) findViewById(R.id.tv_num_confirm_pay_order);
        tvPhone = (TextView) findViewById(R.id.tv_phone_confirm_pay_order);

        tvPerson = (TextView) findViewById(R.id.tv_person_order_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address_order_detail);
        tvRemark = (TextView) findViewById(R.id.tv_remark_order_detail);

        tvRemark = (TextView) findViewById(R.id.tv_remark_order_detail);
        tvRemark = (TextView) findViewById(R.id.tv_remark_order_detail);

        llPayZhifubao = (LinearLayout) findViewById(R.id.ll_pay_zhifubao);
        llPayWeixin = (LinearLayout) findViewById(R.id.ll_pay_weixin);

        ivPayZFB = (ImageView) findViewById(R.id.iv_pay_zhifubao);
        ivPayWX = (ImageView) findViewById(R.id.iv_pay_weixin);

        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price_confirm_pay_order);

        tvPay = (TextView) findViewById(R.id.tv_pay_confirm_pay_order);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A non-empty code forces a server fetch; with neither a code nor a detail, the screen
        // keeps its layout defaults.
        if (!TextUtils.isEmpty(orderCode)) {
            loadData();
        } else if (orderDetail != null) {
            fillData();
        }


    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        llPayWeixin.setOnClickListener(this);
        llPayZhifubao.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        getOrderDetail();
    }

    DiscountOrderDetailTask orderDetailTask;
    //请求订单详情
    void getOrderDetail() {
        orderDetailTask = new DiscountOrderDetailTask(new OnPostResultListener<DiscountOrderDetailRes>() {
            @Override
            public void onPostResult(DiscountOrderDetailRes rs) {
                if (rs != null) {
                    if (rs.isSuccess()) {
                        // Only the first order in the list is shown; a success with an empty list
                        // changes nothing and shows no message.
                        if (rs.orderList != null && rs.orderList.size() > 0 && rs.orderList.get(0) != null) {
                            orderDetail = rs.orderList.get(0);
                            payMents = rs.paymentList;
                            fillData();
                        }
                    } else {
                        ToastUtil.toast(rs.message);
                    }
                } else {
                    ToastUtil.toast("数据错误");
                }
            }
        });
        // The request URL combines the logged-in user's id with the order code from the extras.
        orderDetailTask.execute(UriUtil.getConfirmPayOrderDetail(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, orderCode));
    }

    //填充数据
    private void fillData() {
        imageLoader.displayImage(orderDetail.subjectThumbnail, ivBg, MyApplication.getInstance().imageOptions);
        tvName.setText(orderDetail.subjectName);
        tvPrice.setText("￥" + orderDetail.price);
        // OR-ing the strike-through flag into the existing flags keeps the paint's other flags
        // intact.
        tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        tvOriPrice.setText("￥" + orderDetail.subjectOriginalPrice);
        // The refund message is set only when subjectRefund is 1; for other values the view keeps
        // its layout text.
        if (orderDetail.subjectRefund == 1) {
            tvRefundMsg.setText(orderDetail.refundMessage);
        }
        tvSinglePrice.setText(orderDetail.subjectOriginalPrice + "");
        tvNum.setText(orderDetail.count + "");
        tvTotalPrice.setText(orderDetail.sumPrice + "");
        // Kind 1 shows only the phone row; any other kind hides that row and shows the receiver
        // block with person, address, remark and phone.
        if (orderDetail.subjectKind == 1) {
            tvPhone.setText(orderDetail.phone);
        } else {
            findViewById(R.id.rl_phone_layout_confirm_order).setVisibility(View.GONE);
            findViewById(R.id.ll_receive_msg_layout).setVisibility(View.VISIBLE);
            tvPerson.setText(orderDetail.receiver);
            tvAddress.setText(orderDetail.address);
            tvRemark.setText(orderDetail.remark);
            // From here tvPhone points to the phone view inside the receiver block, not the one
            // bound in initView.
            tvPhone = (TextView) findViewById(R.id.tv_phone_order_detail);
            tvPhone.setText(orderDetail.phone);
        }

        //支付方式
        //1 支付宝  2微信
        if (payMents != null) {
            if (payMents.size() > 0) {
                // Example: first entry id 1 shows the Alipay row and selects it with pay = 2; id 2
                // shows the WeChat row and selects it with pay = 1. Any other id shows no row.
                if (payMents.get(0).id == 1) {
                    llPayZhifubao.setVisibility(View.VISIBLE);
                    pay = PAY_ZHIFUBAO;
                    ivPayZFB.setImageResource(R.drawable.icon_pay_selected);
                } else if (payMents.get(0).id == 2) {
                    llPayWeixin.setVisibility(View.VISIBLE);
                    ivPayWX.setImageResource(R.drawable.icon_pay_selected);
                    pay = PAY_WEIXIN;
                }
            }
            // With a second entry, its row is also shown, and the selection is reset to Alipay.
            // Example: list [2, 1] first selects WeChat with pay = 1, then ends with both rows
            // shown, the Alipay icon selected, the WeChat icon unselected and pay = 2.
            if (payMents.size() > 1) {
                if (payMents.get(1).id == 1) {
                    llPayZhifubao.setVisibility(View.VISIBLE);
                } else if (payMents.get(1).id == 2) {
                    llPayWeixin.setVisibility(View.VISIBLE);
                }
                pay = PAY_ZHIFUBAO;
                ivPayZFB.setImageResource(R.drawable.icon_pay_selected);
                ivPayWX.setImageResource(R.drawable.icon_quan_pay);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon: //返回
                finish();
                break;
            // Each tap sets pay and swaps the two icons, so exactly one of them shows as selected.
            case R.id.ll_pay_zhifubao://支付宝
                pay = PAY_ZHIFUBAO;
                ivPayZFB.setImageResource(R.drawable.icon_pay_selected);
                ivPayWX.setImageResource(R.drawable.icon_quan_pay);
                break;
            case R.id.ll_pay_weixin://微信
                pay = PAY_WEIXIN;
                ivPayWX.setImageResource(R.drawable.icon_pay_selected);
                ivPayZFB.setImageResource(R.drawable.icon_quan_pay);
                break;
            case R.id.tv_pay_confirm_pay_order://支付
                // Because pay holds a single value, at most one of the two payment calls runs per
                // tap.
                if (pay == PAY_ZHIFUBAO) { //支付宝支付
                    // The amount is sumPrice turned into text and parsed back to a double. The two
                    // providers differ only in the callback URL.
                    PayUtils.getInstance().payByAli(
                            new PayInfo(this, orderDetail.orderCode, Double.parseDouble("" + orderDetail.sumPrice), "超值特惠", UriUtil.asyncPayDiscountServerUrl()));
                }
                if (pay == PAY_WEIXIN) { //微信支付
                    PayUtils.getInstance().payByWx(new PayInfo(this, orderDetail.orderCode, Double.parseDouble("" + orderDetail.sumPrice), "超值特惠", UriUtil.asyncWXPayDiscountServerUrl()));
                }
                break;
        }
    }

    SelectTravelOrderStatusTask selectOrderStatusTask;

    /**
     * 查询订单支付状态
     */
    private void selectPayOrderStatus() {
        // The progress bar stays up until the status callback dismisses it, on every branch.
        mProgressBar.show();
        selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
            @Override
            public void onPostResult(SelectTravelPayOrderRes rs) {
                mProgressBar.dismiss();
                if (rs != null) {
                    if (rs.isSuccess()) { //成功
                        // A paymentStatus of 2 counts as paid. If points were added, for example
                        // addIntegral = 5, an image toast shows "+5"; otherwise the plain success
                        // text is shown.
                        if (rs.orderList.get(0).paymentStatus == 2) { //paymentStatus 2成功  不成功 提示支付失败
                            if (rs.addIntegral > 0) { //如果积分大于0
                                ToastUtil.toastImg("+" + rs.addIntegral);
                            } else {
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                            }
                        } else {
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                        // Any successful response leads to the order list and closes this screen,
                        // whether or not paymentStatus reports a payment; a failed response only
                        // shows a toast and keeps the screen open.
                        upToHome(DiscountOrderListActivity.class);
                        finish();
                    } else {
                        ToastUtil.toast(rs.message);
                    }
                } else { //后台请求失败
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        // The status is looked up by the order code held in orderDetail, which is set on both load
        // paths, together with the fixed argument 3.
        selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(orderDetail.orderCode, 3));
    }

    //主线程回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent payEvent) {
        mProgressBar.dismiss();
        ToastUtil.toast(payEvent.payMsg);
        // Only a successful payment triggers the server-side status check; a failure just shows
        // the event's message.
        if (payEvent.isPaySuccess()) {
            selectPayOrderStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops further PayEvents from reaching this activity.
        EventBus.getDefault().unregister(this);
        // Any request still running is cancelled with interruption allowed.
        if (selectOrderStatusTask != null) {
            selectOrderStatusTask.cancel(true);
        }
        if (orderDetailTask != null) {
            orderDetailTask.cancel(true);
        }
        super.onDestroy();
    }
}
