/*
 * Shows a pending event order, lets the user pick wallet, Alipay or WeChat payment and an optional
 * coupon, and then pays and confirms the order with the server. Order details come from a loader
 * keyed by the intent's order id and are kept in orderItem. The chosen method in pay and the
 * coupon in couponItem drive setTotalPrice and the payment path. Wallet payment goes through the
 * coupon commit, an optional phone or password setup, a password dialog and SmallChangePayTask.
 * Third-party payments report back through an EventBus PayEvent. Every successful path ends in
 * selectPayOrderStatus, which asks the server whether the order is paid before moving to the
 * result screen.
 */
package com.cn.calralor.android.travel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.android.me.entity.TravelPartyOrderItem;
import com.cn.calralor.android.me.entity.TravelPartyOrderListRes;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.InputWalletPswDialog;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.CouponItem;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.entity.SmallChangePayReq;
import com.cn.calralor.entity.SmallChangePayRes;
import com.cn.calralor.entity.SmallChangePayValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.CancleSelectCouponTask;
import com.cn.calralor.loader.CommitCostCouponTask;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.loader.SmallChangePayTask;
import com.cn.calralor.loader.TravelPartyOrderListLoader;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.MathUtil;
import com.cn.calralor.utils.TextViewDrawableUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.telravan.stats.StatsManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认支付订单
 */
public class ConfirmPayJoinTravelBusActivity extends BaseLoadActivity<TravelPartyOrderListRes> {

    @BindView(R.id.title_center_text)
    TextView titleCenterText;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_station)
    TextView tvStation;
    @BindView(R.id.rl_station)
    RelativeLayout rlStation;
    @BindView(R.id.tv_subject_name)
    TextView tvSubjectName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    /**
     * The three checkboxes are only indicators: onCreate disables them, so the selection changes
     * only through the row clicks handled in onClick, which keep exactly one of them checked.
     */
    @BindView(R.id.cb_pay_zfb)
    CheckBox cbPayZfb;
    @BindView(R.id.cb_pay_wx)
    CheckBox cbPayWx;
    @BindView(R.id.cb_pay_wallet)
    CheckBox cbPayWallet;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_rebate)
    TextView tvRebate;
    /**
     * Bound and listed as a click target; the wallet row both selects wallet payment and blocks it
     * while a coupon is chosen.
     */
    @BindView(R.id.ll_pay_wallet)
    View llPayWallet;

    /**
     * Order id from the launching intent; the loader URL is built from it, so the order cannot
     * load if the extra "id" is missing.
     */
    private String orderId;
    private int userId;
    /**
     * Amount actually charged, recomputed by setTotalPrice from orderItem.amount, the coupon and
     * the pay method; walletPay compares it with the balance-style amount returned by the coupon
     * commit.
     */
    private float payPrice;
    /**
     * First entry of the loaded order list; most handlers read it directly, so they depend on
     * loadFinished having set it.
     */
    private TravelPartyOrderItem orderItem;
    /**
     * Coupon chosen on the coupon screen and delivered by EventBus; null means no coupon, and it
     * is kept mutually exclusive with wallet payment.
     */
    private CouponItem couponItem = null;

    /**
     * Values for the pay field, which selects both the price rule in setTotalPrice and the branch
     * taken in commitCurrCoupon and payOrder.
     */
    private static final int PAY_ZHIFUBAO = 1, PAY_WEIXIN = 2, PAY_WALLET = 3;
    private Dialog inputWalletPswDialog;
    /**
     * Raw password typed into the wallet dialog; walletPayOrder sends only its MD5 hash.
     */
    private String pswCard;
    private SelectTravelOrderStatusTask selectOrderStatusTask;
    private CommitCostCouponTask commitCostCouponTask;
    private SmallChangeShortDialog smallChangeShortDialog;
    private SmallChangePayTask walletPayTask;
    private CancleSelectCouponTask cancleSelectCouponTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        orderId = bundle.getString("id");
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "提交活动订单";
    }

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    /**
     * Wallet is the default method, so the first setTotalPrice applies the wallet discount and
     * tapping sign-up without changing rows goes through the wallet flow.
     */
    private int pay = PAY_WALLET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive so that coupon choices and payment results reach
        // this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confirm_pay_travel_bus);
        ButterKnife.bind(this);
        userId = spManager.getUser().id;
        titleCenterText.setText("活动报名");
        cbPayZfb.setEnabled(false);
        cbPayWx.setEnabled(false);
        cbPayWallet.setEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loader id 0 is restarted instead of initialised so the order data is fetched again
        // whenever the activity is created.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<TravelPartyOrderListRes> onCreateLoader(int arg0, Bundle bundle) {
        return new TravelPartyOrderListLoader(getThisActivity(), UriUtil.travelPartyOrderPayInfo(orderId));
    }

    @Override
    protected void loadFinished(int action, TravelPartyOrderListRes result) {
        // On failure, or when result is null, the toast gets the result object itself and nothing
        // else is shown.
        if (result != null && result.isSuccess()) {
            // An empty order list leaves orderItem null and the views unfilled, without any
            // message.
            if (result.orderList.size() > 0) {
                orderItem = result.orderList.get(0);
                fillData();
            }
        } else {
            ToastUtil.toast(result);
        }
    }

    private void fillData() {
        if (orderItem != null) {
            ImageLoader.displayImage(getThisActivity(), orderItem.headPic, ivIcon);
            tvName.setText(orderItem.name);
            tvTime.setText(orderItem.timeTag);

            // The station row stays in its layout-defined state unless the order carries a
            // non-empty station.
            if (!TextUtils.isEmpty(orderItem.station)) {
                rlStation.setVisibility(View.VISIBLE);
                tvStation.setText(orderItem.station);
            }
            tvSubjectName.setText(orderItem.subjectName);
            tvCount.setText(String.valueOf(orderItem.count));

            tvPhone.setText(orderItem.phone);

            tvUserName.setText(orderItem.peopleName);
            tvTotalPrice.setText(String.valueOf(orderItem.amount));
            payPrice = orderItem.amount;
            if (orderItem.suCoupon != 1) {
                tvCoupon.setText("不支持优惠券");
            }
            // Rebate text shows the per-unit wallet discount times the count, for example 2.5 and
            // 2 give "(可优惠5.0元)"; nothing is shown when walletCutPrice is zero or negative.
            if (orderItem.walletCutPrice > 0)
                tvRebate.setText("(可优惠" + orderItem.walletCutPrice * orderItem.count + "元)");
        }
        setTotalPrice();
    }

    /**
     * Recomputes payPrice and the coupon label whenever the order, the coupon or the pay method
     * changes. A valid coupon needs suCoupon 1 and a non-zero id, and it replaces the wallet
     * discount rather than stacking with it. Without a coupon, only wallet payment gets the
     * discount built from walletCutPrice and count. Alipay and WeChat pay the full amount.
     */
    void setTotalPrice() {

        // The coupon price is a string and is parsed here, so a non-numeric price throws
        // NumberFormatException.
        if (orderItem.suCoupon == 1 && couponItem != null && couponItem.id != 0) {
            payPrice = MathUtil.sub(orderItem.amount, Float.parseFloat(couponItem.price));
            tvCoupon.setText("使用" + couponItem.price + "元优惠券");
        } else {
            if (orderItem.suCoupon == 1)
                tvCoupon.setText("选择优惠券");
            else {
                tvCoupon.setText("此活动不支持优惠券");
                TextViewDrawableUtils.setDrawableRight(tvCoupon, 0);
            }

            // The wallet discount is derived from walletCutPrice and count via MathUtil.mul,
            // matching the rebate shown in fillData.
            if (pay == PAY_WALLET) {
                payPrice = MathUtil.sub(orderItem.amount, MathUtil.mul(2, orderItem.walletCutPrice, orderItem.count));
            } else {
                payPrice = orderItem.amount;
            }
        }

        tvTotalPrice.setText(String.valueOf(payPrice));
    }

    /**
     * 提交选中的优惠券
     */
    void commitCurrCoupon() {
        // Sends the order code and the chosen coupon code, or null when none, to the server before
        // paying. This runs for every wallet payment and for any third-party payment with a
        // coupon. The reply decides the next step.
        commitCostCouponTask = new CommitCostCouponTask(new OnPostResultListener<SmallChangePayValidateRes>() {
            @Override
            public void onPostResult(SmallChangePayValidateRes result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // For wallet payment, result.amount is passed on both to the setup screens
                        // and to walletPay, where it is compared against payPrice.
                        if (pay == PAY_WALLET) {

                            Bundle bundle = new Bundle();
                            bundle.putFloat("data", result.amount);
                            bundle.putInt("type", BindPhoneActivity.SET_PSW);

                            // A jump of 2 opens phone binding and 3 opens password setup, both
                            // with type SET_PSW; any other value proceeds to payment.
                            if (result.jump == 2) {
                                goToOthers(BindPhoneActivity.class, bundle);//绑定手机
                            } else if (result.jump == 3) {
                                goToOthers(WalletSetPswActivity.class, bundle);//设置新密码
                            } else {
                                walletPay(result.amount);//支付
                            }

                        } else {
                            payOrder();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });

        // The leading 1 and the empty string are fixed arguments of the commit URL; only the order
        // code and coupon code vary.
        commitCostCouponTask.execute(new String[]{UriUtil.commitCostCoupon(1, orderItem.orderCode, "", couponItem != null ? couponItem.code : null)});
    }

    private void walletPay(float amount) {
        // If the returned amount is below payPrice, the shortage dialog is shown instead of asking
        // for a password; it is created once and reused.
        if (payPrice > amount) {//零钱不足
            if (smallChangeShortDialog == null) {
                smallChangeShortDialog = new SmallChangeShortDialog(this);
            }
            smallChangeShortDialog.show();
        } else {
            showInputPswDialog();//输入密码
        }
    }

    void showInputPswDialog() {
        // The dialog and its callback are built once; later calls reuse the same instance, and
        // each confirmed entry triggers a new wallet payment.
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

    void walletPayOrder() {
        //零钱支付
        walletPayTask = new SmallChangePayTask(new OnPostResultListener<SmallChangePayRes>() {
            @Override
            public void onPostResult(SmallChangePayRes result) {
                if (result != null && result.isSuccess()) {
                    selectPayOrderStatus();//请求服务器订单支付状态
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        SmallChangePayReq smallChangePayReq = new SmallChangePayReq();
        smallChangePayReq.userId = userId;
        smallChangePayReq.orderCode = orderItem.orderCode;
        // Only the MD5 hash of the typed password is put in the request; userId comes from the
        // stored user read in onCreate.
        smallChangePayReq.passcard = MD5Util.getMD5Code(pswCard);
        walletPayTask.execute(smallChangePayReq);
    }


    void payOrder() {
        if (pay == PAY_ZHIFUBAO) {
            // The float is turned into a double through its string form so the decimal value shown
            // to the user is kept, for example 0.1f becomes 0.1 rather than 0.10000000149011612.
            PayUtils.getInstance().payByAli(new PayInfo(this, orderItem.orderCode, Double.parseDouble("" + payPrice),
                    "活动报名", UriUtil.asyncZFBPayServerUrl()));
        }

        if (pay == PAY_WEIXIN) {
            // The progress bar stays visible until the PayEvent handler dismisses it, whether
            // WeChat reports success or failure.
            mProgressBar.show();
            PayUtils.getInstance().payByWx(new PayInfo(this, orderItem.orderCode, Double.parseDouble("" + payPrice),
                    "活动报名", UriUtil.asyncWXPayServerUrl(1)));
        }
    }

    /**
     * Final check after any payment: the server is asked for the order status, and only
     * paymentStatus 2 counts as paid. On success the result is set to RESULT_OK and the result
     * screen receives the order id, "name*count" and the coupon share URL.
     */
    private void selectPayOrderStatus() {
        //向服务器请求订单状态
        mProgressBar.show();
        selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
            @Override
            public void onPostResult(SelectTravelPayOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        MobclickAgent.onEvent(getThisActivity(), "activity_pay_success");
                        // Only the first order in the reply is checked; the analytics event above
                        // fires on any successful reply, even if the status is not 2.
                        if (result.orderList.get(0).paymentStatus == 2) {//支付成功
                            if (result.addIntegral > 0)
                                ToastUtil.toastImg("+" + result.addIntegral);
                            else
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));

                            // A positive addIntegral is shown as an image toast with a plus sign,
                            // otherwise the normal success text is shown.
                            setResult(RESULT_OK);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderItem.id);
                            bundle.putString("name", orderItem.name + "*" + orderItem.count);
                            bundle.putString("data", result.couponShareUrl);
                            goToOthersF(JoinTravelPartyResActivity.class, bundle);

                        } else {
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }

                } else {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }

            }
        });

        selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(orderItem.orderCode, 2));
    }

    /**
     * Only the row layouts change the pay method, because the checkboxes are disabled.
     */
    @OnClick({R.id.title_left_icon, R.id.tv_sign_up, R.id.ll_pay_zhifubao, R.id.ll_pay_weixin, R.id.ll_pay_wallet, R.id.tv_coupon})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.tv_coupon://优惠券
                //优惠券功能，只有支付宝或微信支付才能使用
                if (orderItem == null)
                    break;
                // Opening the coupon list is refused while wallet is selected, and skipped
                // entirely when the event does not support coupons; the list receives the order
                // amount and the juhuiId value.
                if (orderItem.suCoupon == 1) {
                    if (pay == PAY_WALLET) {
                        ToastUtil.toast("优惠券和零钱不能同时使用哦~");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putFloat("count_price", orderItem.amount);
                        bundle.putInt("out_meet_id", orderItem.juhuiId);
                        goToOthers(MyCouponActivity.class, bundle);
                    }
                }
                break;


            case R.id.tv_sign_up:
                if (isSDMAEPageStatistics())
                    StatsManager.onEvent(this, "travelpayments");
                MobclickAgent.onEvent(this, "activity_pay");

                // Wallet payment always goes through the coupon commit, even without a coupon,
                // because that reply carries the jump code and amount that the wallet flow needs.
                if (pay == PAY_WALLET || (orderItem.suCoupon == 1 && couponItem != null && couponItem.id != 0)) {
                    commitCurrCoupon();
                } else {
                    payOrder();
                }
                break;

            case R.id.ll_pay_zhifubao:
                pay = PAY_ZHIFUBAO;
                cbPayWallet.setChecked(false);
                cbPayZfb.setChecked(true);
                cbPayWx.setChecked(false);
                setTotalPrice();
                break;

            case R.id.ll_pay_weixin:
                pay = PAY_WEIXIN;
                cbPayWallet.setChecked(false);
                cbPayZfb.setChecked(false);
                cbPayWx.setChecked(true);
                setTotalPrice();
                break;

            case R.id.ll_pay_wallet:

                // Any non-null coupon blocks switching to wallet, so a coupon must be cleared
                // first, which happens when the coupon screen posts an item with id 0 or less.
                if (couponItem != null) {
                    ToastUtil.toast("优惠券和零钱不能同时使用哦~");
                } else {
                    pay = PAY_WALLET;
                    cbPayWallet.setChecked(true);
                    cbPayZfb.setChecked(false);
                    cbPayWx.setChecked(false);
                    setTotalPrice();
                }
                break;

        }
    }


    //选择的优惠券
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponItem item) {
        // A coupon with id 0 or less is treated as clearing the choice, for example an item with
        // id -1 sets couponItem to null and the total falls back to the rules without a coupon.
        if (item.id > 0)
            couponItem = item;
        else couponItem = null;
        setTotalPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        mProgressBar.dismiss();
        // Success does not finish the order by itself; the server status query decides. On failure
        // the coupon reserved by the earlier commit is released on the server, using the order id
        // and code.
        if (event.isPaySuccess()) {
            if (isSDMAEPageStatistics())
                StatsManager.onEvent(this, "travelsuccess");
            selectPayOrderStatus();
        } else {
            //未支付，取消已选的优惠券
            cancleSelectCouponTask = new CancleSelectCouponTask();
            cancleSelectCouponTask.execute(UriUtil.cancleSelectCoupon(userId, orderItem.id, orderItem.orderCode));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops late events from calling back into a destroyed activity;
        // pending tasks are then cancelled and open dialogs dismissed before the base class tears
        // down.
        EventBus.getDefault().unregister(this);
        if (selectOrderStatusTask != null)
            selectOrderStatusTask.cancel(true);
        if (commitCostCouponTask != null)
            commitCostCouponTask.cancel(true);
        if (cancleSelectCouponTask != null)
            cancleSelectCouponTask.cancel(true);
        if (smallChangeShortDialog != null)
            smallChangeShortDialog.dismiss();
        if (inputWalletPswDialog != null)
            inputWalletPswDialog.dismiss();
        if (walletPayTask != null)
            walletPayTask.cancel(true);
        super.onDestroy();
    }
}
