/*
 * Shows a travel bus or party sign-up order for confirmation and takes payment by wallet balance,
 * Alipay or WeChat, optionally with a coupon. The order arrives either as JSON in the launch
 * bundle or is fetched from the server by id. Both paths end in fillData, which fills the views
 * and picks a default payment method. Tapping sign-up first commits the chosen coupon, and the
 * reply routes to wallet setup screens, the wallet password flow or a third-party payment. Coupons
 * and payment outcomes arrive through EventBus, and each successful payment ends in an order
 * status query that opens the result screen.
 */
package com.cn.calralor.android.homepage.travel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.InputWalletPswDialog;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.CouponItem;
import com.cn.calralor.entity.PayMent;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.entity.SmallChangePayReq;
import com.cn.calralor.entity.SmallChangePayRes;
import com.cn.calralor.entity.SmallChangePayValidateRes;
import com.cn.calralor.entity.TravelPayOrder;
import com.cn.calralor.entity.TravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.CancleSelectCouponTask;
import com.cn.calralor.loader.CommitCostCouponTask;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.loader.SmallChangePayTask;
import com.cn.calralor.loader.TravelPartyOrderDetailTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.MathUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Coupon and wallet payment exclude each other. The coupon row is refused while the wallet is
 * selected, and the wallet row is refused once any coupon event has been received.
 */
public class ConfirmPayJoinTravelBusActivity extends BaseActivity {


    private LinearLayout llPayWallet;
    private LinearLayout llPayZhifubao;
    private LinearLayout llPayWeixin;

    private TextView tvCenter;
    private TextView tvPartyName;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvStation;
    private TextView tvPrice;
    private TextView etOrderCount;
    private TextView etPhone;
    private TextView etPersonName;
    private TextView tvTotalPrice;
    private TextView tvSignUp;
    private TextView tvAgreement;
    private TextView tvCoupon;
    private TextView tvRebate;
    private ImageView ivBg;
    private CheckBox checkBox;
    private CheckBox cbPayWallet;
    private CheckBox cbPayZFB;
    private CheckBox cbPayWX;

    /**
     * -1 means the full order came as JSON in the bundle; any other value means the order must be
     * loaded from the server by this id.
     */
    private int orderId = -1;//检查是否从订单进入
    private String orderCode;
    private TravelPayOrder order;
    /**
     * Amount actually charged. It starts at the order price and is recomputed by setTotalPrice for
     * a coupon or the wallet rebate. It is then compared with the wallet balance and passed to the
     * payment SDKs.
     */
    private float payPrice;
    private List<PayMent> payMents;
    /**
     * Set only by the CouponItem event. While it is null, commitCurrCoupon sends a null coupon
     * code and the wallet row can be selected.
     */
    private CouponItem couponItem = null;
    /**
     * Read once when the activity object is constructed, so a later change of user is not seen by
     * this screen.
     */
    private int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;

    /**
     * Kept in fields so onDestroy can cancel any request still running; each one is recreated per
     * request.
     */
    private TravelPartyOrderDetailTask orderDetailTask;
    private CommitCostCouponTask commitCostCouponTask;
    private CancleSelectCouponTask cancleSelectCouponTask;
    private SelectTravelOrderStatusTask selectOrderStatusTask;
    private SmallChangePayTask smallChangePayTask;
    SmallChangeShortDialog smallChangeShortDialog;
    private Dialog inputWalletPswDialog;
    private String pswCard;
    /**
     * Holds one of the PAY_ constants below; the literal checks against 1, 2 and 3 elsewhere
     * compare with these same values.
     */
    private int pay;//1 是 zhifubao v2是 微信
    private static final int PAY_ZHIFUBAO = 1;
    private static final int PAY_WEIXIN = 2;
    private static final int PAY_WALLET = 3;
    /**
     * Fraction of the price paid with the wallet, for example 0.8; only values strictly between 0
     * and 1 change the price or the label.
     */
    public float rebate;//折扣

    @Override
    protected void initIntentData(Bundle bundle) {
        // With an id, only the order code is read here and the order itself is fetched later in
        // loadData. Without an id, the first order of the JSON response and its payment list are
        // used directly. An empty or missing order list leaves order null, and every view that
        // depends on it stays blank.
        orderId = bundle.getInt("id", -1);
        if (orderId != -1) {//订单详情调起
            orderCode = bundle.getString("info");
        } else {
            TravelPayOrderRes orderRes = JSON.parseObject(bundle.getString("data"), TravelPayOrderRes.class);
            if (orderRes != null) {
                if (orderRes.orderList != null && orderRes.orderList.size() > 0) {
                    order = orderRes.orderList.get(0);
                    orderCode = order.orderCode;
                    rebate = order.rebate;
                }
                payMents = orderRes.paymentList;
            }
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be registered before a coupon or payment event can be posted back to this screen;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setListener();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after initView has bound every view, so either branch can write to them. On the id
        // path the views are filled only when the server reply arrives.
        if (orderId != -1) {//订单详情调起
            loadData();
        } else {
            fillData();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_confirm_pay_travel_bus);
        tvCenter = (TextView) findViewById(R.id.title_center_text);
        // When the order is fetched from the server it is still null here, so the title is set
        // later in fillData.
        if (order != null) {
            if (order.travelType == 1) {
                tvCenter.setText("巴士订单");
            } else {
                tvCenter.setText("聚会报名");
            }
        }

        ivBg = (ImageView) findViewById(R.id.iv_bg_confirm_travel_bus);
        tvPartyName = (TextView) findViewById(R.id.tv_name_confirm_travel_bus);
        tvAddress = (TextView) findViewById(R.id.tv_address_confirm_travel_bus);
        tvTime = (TextView) findViewById(R.id.tv_time_confirm_travel_bus);
        tvStation = (TextView) findViewById(R.id.tv_sel_station_confirm_travel_bus);
        if (order != null && order.travelType != 1) {
            findViewById(R.id.rl_station_lyout).setVisibility(View.GONE);
        }
        tvPrice = (TextView) findViewById(R.id.tv_price_confirm_travel_bus);
        etOrderCount = (TextView) findViewById(R.id.et_order_count_confirm_travel_bus);
        etPhone = (TextView) findViewById(R.id.et_phone_confirm_travel_bus);
        etPersonName = (TextView) findViewById(R.id.et_person_name_confirm_travel_bus);
        llPayWallet = (LinearLayout) findViewById(R.id.ll_pay_wallet);
        llPayZhifubao = (LinearLayout) findViewById(R.id.ll_pay_zhifubao);
        llPayWeixin = (LinearLayout) findViewById(R.id.ll_pay_weixin);
        checkBox = (CheckBox) findViewById(R.id.cb_agreement_confirm_travel_bus);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement_confirm_travel_bus);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price_confirm_travel_bus);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up_confirm_travel_bus);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon_confirm_pay_travel_bus);
        cbPayWallet = (CheckBox) findViewById(R.id.cb_pay_wallet);
        cbPayZFB = (CheckBox) findViewById(R.id.cb_pay_zfb);
        cbPayWX = (CheckBox) findViewById(R.id.cb_pay_wx);
        tvRebate = (TextView) findViewById(R.id.tv_rebate);
        // The rebate is shown in tenths: 0.85 gives (int) 8.5 = 8 and the label "(8折)". A rebate
        // of 0, or of 1 and above, shows nothing.
        int r = (int) (rebate * 10);
        if (r > 0 && r < 10) {
            tvRebate.setText("(" + r + "折)");
        }

    }

    private void setListener() {
        // The activity itself handles every click through onClick below.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        llPayWallet.setOnClickListener(this);
        llPayZhifubao.setOnClickListener(this);
        llPayWeixin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        findViewById(R.id.rl_sel_coupon_confirm_pay_travel_bus).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        getOrderDetail();
    }

    void getOrderDetail() {

        orderDetailTask = new TravelPartyOrderDetailTask(new OnPostResultListener<TravelPayOrderRes>() {
            @Override
            public void onPostResult(TravelPayOrderRes result) {
                if (result != null) {
                    // Only the first order of the reply is used. A failed reply shows the server
                    // message, and a null reply is dropped without any message.
                    if (result.isSuccess() && result.orderList.size() > 0) {
                        order = result.orderList.get(0);
                        orderCode = result.orderList.get(0).orderCode;
                        rebate = result.orderList.get(0).rebate;
                        payMents = result.paymentList;
                        fillData();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // The order code sent here is the one read from the bundle under "info".
        orderDetailTask.execute(UriUtil.getTravelPartyOrder(userId, orderId, orderCode));
    }

    private void fillData() {
        if (order != null) {
            imageLoader.displayImage(order.headPic, ivBg, BitmapHelp.getDefaultOptions());
            tvPartyName.setText(order.name);
            tvAddress.setText(order.address);
            tvTime.setText(DateUtil.format(order.time, "yyyy年MM月dd日 HH:mm"));
            if (order.travelType == 1) {
                tvCenter.setText("巴士订单");
                tvStation.setText(order.station);
            } else {
                tvCenter.setText("聚会报名");
                findViewById(R.id.rl_station_lyout).setVisibility(View.GONE);
            }
            tvPrice.setText(order.subjectName);
            etOrderCount.setText(String.valueOf(order.count));
            etPhone.setText(order.phone);
            etPersonName.setText(order.userName);
            tvTotalPrice.setText(String.valueOf(order.price));
            // Resets the charged amount to the plain price; any coupon or rebate is applied
            // afterwards by setTotalPrice.
            payPrice = order.price;
            //如果不支持优惠券
            if (order.suCoupon != 1) {
                tvCoupon.setText("不支持优惠券");
            }
            // Same tenth-based label as in initView, recomputed now that the fetched order's
            // rebate is known.
            int i = (int) (rebate * 10);
            if (rebate > 0) {
                if (rebate < 1) {
                    tvRebate.setText("(" + i + "折)");
                }
            }
        }
        //设置支付支持
        if (payMents != null) {
            // Each entry overwrites the previous choice, so the last non-null entry decides the
            // default. With ids [3, 1] the wallet row is shown but Alipay ends up selected. With
            // [1, 3] the wallet is selected and its rebate price applied.
            for (PayMent payMent : payMents) {
                if (payMent != null) {
                    if (payMent.id == PAY_WALLET) {//狗币支付支持
                        llPayWallet.setVisibility(View.VISIBLE);
                        pay = PAY_WALLET;
                        cbPayWallet.setChecked(true);
                        cbPayZFB.setChecked(false);
                        cbPayWX.setChecked(false);
                        setTotalPrice();
                    } else {//默认支付宝
                        pay = PAY_ZHIFUBAO;
                        cbPayWallet.setChecked(false);
                        cbPayZFB.setChecked(true);
                        cbPayWX.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_pay_zhifubao:
                // Switching to Alipay or WeChat re-runs setTotalPrice, which drops the wallet
                // rebate but keeps an applied coupon.
                pay = PAY_ZHIFUBAO;
                cbPayWallet.setChecked(false);
                cbPayZFB.setChecked(true);
                cbPayWX.setChecked(false);
                setTotalPrice();
                break;
            case R.id.ll_pay_weixin:
                pay = PAY_WEIXIN;
                cbPayWallet.setChecked(false);
                cbPayZFB.setChecked(false);
                cbPayWX.setChecked(true);
                setTotalPrice();
                break;
            case R.id.rl_sel_coupon_confirm_pay_travel_bus:
                if (order == null) {
                    break;
                }
                // A suCoupon value of 1 marks a package that accepts coupons. The price and meet
                // id go to the coupon screen, and the chosen coupon comes back as a CouponItem
                // event.
                if (order.suCoupon == 1) {
                    if (pay == 3) {
                        ToastUtil.toast("优惠券和零钱不能同时使用哦~");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putFloat("count_price", order.price);
                        bundle.putInt("out_meet_id", order.outMeetId);
                        goToOthers(MyCouponActivity.class, bundle);
                    }
                } else {
                    ToastUtil.toast("此套餐暂不支持优惠券");
                }
                break;
            case R.id.tv_agreement_confirm_travel_bus:
                if (order != null) {
                    Intent mIntent = new Intent(this, WebUrlActivity.class);
                    if (order.travelType == 1) {
                        mIntent.putExtra("isUrl", UIUtils.getString(R.string.bus_deal));
                        mIntent.putExtra("isTitle", UIUtils.getString(R.string.bus_deal_txt));
                    } else {
                        mIntent.putExtra("isUrl", UIUtils.getString(R.string.group_deal));
                        mIntent.putExtra("isTitle", UIUtils.getString(R.string.group_deal_txt));
                    }
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_sign_up_confirm_travel_bus:
                // The agreement box must be ticked before anything is sent to the server.
                if (!checkBox.isChecked()) {
                    ToastUtil.toast("您还没有同意宠友聚会协议哦~");
                } else {
                    commitCurrCoupon();
                }
                break;
            case R.id.ll_pay_wallet:
                // Another coupon event can replace couponItem but never clears it, so once one
                // arrives the wallet stays refused on this screen.
                if (couponItem != null) {
                    ToastUtil.toast("优惠券和零钱不能同时使用哦~");
                } else {
                    pay = PAY_WALLET;
                    cbPayWallet.setChecked(true);
                    cbPayZFB.setChecked(false);
                    cbPayWX.setChecked(false);
                    setTotalPrice();
                }
                break;
            default:
                break;
        }
    }

    private void selectPayOrderStatus() {
        // Shown here and dismissed in the callback whatever the reply.
        mProgressBar.show();
        selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
            @Override
            public void onPostResult(SelectTravelPayOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // A paymentStatus of 2 is the only value reported as paid, with the points
                        // toast when points were added. In both cases the screen returns RESULT_OK
                        // and opens the result page, because this query runs only after the
                        // payment step reported success.
                        if (result.orderList.get(0).paymentStatus == 2) {
                            if (result.addIntegral > 0) {
                                ToastUtil.toastImg("+" + result.addIntegral);
                            } else {
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                            }
                        } else {
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                        setResult(RESULT_OK);
                        Bundle bundle = new Bundle();
                        // The result page gets "name*count", for example "trip*2", together with
                        // the header picture and the coupon share link.
                        bundle.putString("data", order.name + "*" + order.count);
                        bundle.putString("info", order.headPic);
                        bundle.putString("shareUrl", result.couponShareUrl);
                        goToOthersF(JoinTravelPartyResActivity.class, bundle);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                } else {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        // Queried by the order's own code with the fixed argument 2.
        selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(order.orderCode, 2));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        mProgressBar.dismiss();
        ToastUtil.toast(event.payMsg);
        if (event.isPaySuccess()) {
            selectPayOrderStatus();
        } else {
            cancleSelectCouponTask = new CancleSelectCouponTask();
            cancleSelectCouponTask.execute(UriUtil.cancleSelectCoupon(userId, order.orderId, order.orderCode));
        }
    }

    void setTotalPrice() {
        // A coupon with id 0 is treated as no coupon. Float.toString gives the price's shortest
        // decimal form, so price 50.0 minus coupon 20 gives exactly 30.0. If the coupon is not
        // less than the price, nothing is updated, and payPrice and both labels keep their
        // previous values.
        if (couponItem != null && couponItem.id != 0) {
            BigDecimal b1 = new BigDecimal(Float.toString(order.price));
            BigDecimal b2 = new BigDecimal(couponItem.price);
            if (b1.subtract(b2).floatValue() > 0) {
                payPrice = b1.subtract(b2).floatValue();
                tvCoupon.setText("使用" + couponItem.price + "元优惠券");
                SpannableString spannableString = new SpannableString(payPrice + "");
                // Applies a 20dp text size to every character except the last, so in "30.0" it
                // covers "30.".
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTotalPrice.setText(spannableString);
            }
        } else {
            tvCoupon.setText("优惠券");
            // The rebate applies only to wallet payment and only when no coupon is set. The
            // discounted amount is computed by MathUtil.mul from the price and the rebate.
            if (pay == 3 && rebate > 0 && rebate < 1) {
                payPrice = MathUtil.mul(2, order.price, rebate);
            } else {
                payPrice = order.price;
            }

            tvTotalPrice.setText(String.valueOf(payPrice));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponItem couponItem) {
        // A new coupon replaces any earlier one. Recomputing at once keeps payPrice and the labels
        // in step before the user signs up.
        this.couponItem = couponItem;
        //接下来刷新此界面的数据
        setTotalPrice();
    }

    //========================提交最终优惠券接口====================
    void commitCurrCoupon() {
        commitCostCouponTask = new CommitCostCouponTask(new OnPostResultListener<SmallChangePayValidateRes>() {
            @Override
            public void onPostResult(SmallChangePayValidateRes result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // For the wallet, result.amount is both the value passed to the setup
                        // screens and the balance that walletPay compares with payPrice. Jump
                        // values 2 and 3 open phone binding or password setup instead of paying,
                        // and nothing continues the payment from here after those screens.
                        if (pay == 3) {
                            //狗币
                            Bundle bundle = new Bundle();
                            bundle.putFloat("data", result.amount);
                            bundle.putInt("type", BindPhoneActivity.SET_PSW);
                            //未绑定手机或未设置密码时先跳转
                            if (result.jump == 2) {
                                goToOthers(BindPhoneActivity.class, bundle);
                            } else if (result.jump == 3) {
                                goToOthers(WalletSetPswActivity.class, bundle);
                            } else {
                                walletPay(result.amount);
                            }
                        } else {
                            //在线付款
                            payOrder();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // The coupon code is null when none was chosen. This call uses order.orderCode, while
        // walletPayOrder uses the orderCode field; both load paths set the two from the same
        // order.
        commitCostCouponTask.execute(UriUtil.commitCostCoupon(1, order.orderCode, "", couponItem != null ? couponItem.couponCode : null));
    }

    private void walletPay(float balance) {
        // Example: a payPrice of 40.0 against a balance of 35.5 shows the shortage dialog and
        // charges nothing. Equal amounts go on to the password prompt.
        if (payPrice > balance) {
            if (smallChangeShortDialog == null) {
                smallChangeShortDialog = new SmallChangeShortDialog(this);
            }
            smallChangeShortDialog.show();
        } else {
            showInputPswDialog();
        }
    }

    void showInputPswDialog() {
        if (inputWalletPswDialog == null) {
            inputWalletPswDialog = new InputWalletPswDialog(this, new OnCallString() {
                @Override
                public void onReceiverString(String... callResult) {
                    // The first string from the dialog is taken as the password, and wallet
                    // payment starts at once.
                    ConfirmPayJoinTravelBusActivity.this.pswCard = callResult[0];
                    walletPayOrder();
                }
            });
        }
        inputWalletPswDialog.show();
    }

    void walletPayOrder() {

        smallChangePayTask = new SmallChangePayTask() {
            @Override
            protected void onPostExecute(SmallChangePayRes result) {
                // A successful reply counts as paid, and the status query then fetches the points
                // and the share link. Any other result, including null, is handed to ToastUtil as
                // it is.
                if (result != null && result.isSuccess()) {
                    //服务器响应成功,就等于支付成功
                    //刷新订单拿礼品
                    selectPayOrderStatus();
                } else {
                    ToastUtil.toast(result);
                }
            }
        };
        SmallChangePayReq smallChangePayReq = new SmallChangePayReq();
        smallChangePayReq.userId = userId;
        smallChangePayReq.orderCode = orderCode;
        // Only the MD5 hash of the entered password is sent.
        smallChangePayReq.passcard = MD5Util.getMD5Code(pswCard);
        smallChangePayTask.execute(smallChangePayReq);
    }

    void payOrder() {
        // The string round trip turns the float into the double with the same short decimal form:
        // 30.1f becomes 30.1 rather than 30.100000381469727. The title text serves as the payment
        // subject. The wallet value 3 matches neither branch, because the wallet is paid through
        // walletPayOrder.
        if (pay == 1) {
            PayUtils.getInstance().payByAli(new PayInfo(this, order.orderCode, Double.parseDouble(payPrice + ""), tvCenter.getText().toString(), UriUtil.asyncZFBPayServerUrl()));
        }
        if (pay == 2) {
            PayUtils.getInstance().payByWx(new PayInfo(this, order.orderCode, Double.parseDouble(payPrice + ""), tvCenter.getText().toString(), UriUtil.asyncWXPayServerUrl(1)));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching the screen while it is torn down. Every
        // running task is then cancelled and the open dialogs are dismissed before the base class
        // finishes.
        EventBus.getDefault().unregister(this);
        if (selectOrderStatusTask != null) {
            selectOrderStatusTask.cancel(true);
        }
        if (orderDetailTask != null) {
            orderDetailTask.cancel(true);
        }
        if (commitCostCouponTask != null) {
            commitCostCouponTask.cancel(true);
        }
        if (cancleSelectCouponTask != null) {
            cancleSelectCouponTask.cancel(true);
        }
        if (smallChangeShortDialog != null) {
            smallChangeShortDialog.dismiss();
        }
        if (inputWalletPswDialog != null) {
            inputWalletPswDialog.dismiss();
        }
        if (smallChangePayTask != null) {
            smallChangePayTask.cancel(true);
        }
        super.onDestroy();
    }

}
