/*
 * Loads one travel-party order by id and fills a detail screen with its activity, buyer, price,
 * payment and status fields, offering pay, cancel and write-travel-notes actions that depend on
 * the order status. initIntentData reads the order id and the row position from the calling list,
 * onPostCreate restarts loader 0, and loadFinished keeps the first order of the response in
 * orderItem before refreshOrderInfo renders it. orderItem is the state shared by the click
 * handlers and cancelOrder. A confirmed cancel posts the row position in a
 * TravelPartyOnDeleteEvent and closes the screen, and returning from payment with RESULT_OK also
 * closes it.
 */
package com.cn.calralor.android.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.TravelPartyOrderItem;
import com.cn.calralor.android.me.entity.TravelPartyOrderListRes;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.TravelPartyOnDeleteEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.TravelPartyOrderListLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;

public class TravelPartyOrderDetailActivity extends BaseLoadActivity<TravelPartyOrderListRes> {
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_right_tv)
    TextView tvRight;

    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rl_notice)
    View rlNotice;

    @BindView(R.id.tv_travel_party_time) // 活动时间
            TextView tvTravelPartyTime;

    @BindView(R.id.tv_travel_party_status) // 活动状态（待付款，即将开始，已参与）
            TextView tvTravelPartyStatus;

    @BindView(R.id.tv_travel_party_address) // 目的地
            TextView tvTravelPartyAddress;

    @BindView(R.id.tv_travel_party_station) // 集合站点
            TextView tvTravelPartyStation;
    @BindView(R.id.tv_travel_party_buy_type) // 班车（购买数量）
            TextView tvTravelPartyBuyType;
    @BindView(R.id.tv_user_name) // 姓名
            TextView tvUserName;
    @BindView(R.id.tv_phone) // 电话
            TextView tvPhone;
    @BindView(R.id.tv_order_code) // 订单编号
            TextView tvOrderCode;
    @BindView(R.id.tv_order_time) // 订单时间
            TextView tvOrderTime;
    @BindView(R.id.tv_price) // 实付
            TextView tvPrice;
    @BindView(R.id.tv_cut_price)//优惠金额
    TextView tvCutPrice;
    @BindView(R.id.tv_coupon)//优惠券
    TextView tvCoupon;
    @BindView(R.id.rl_cut_price)
    View rlCutPrice;
    @BindView(R.id.rl_coupon)
    View rlCoupon;

    @BindView(R.id.tv_pay_type) // 支付类型
            TextView tvPayType;
    @BindView(R.id.rl_station)//如果集合站点为空就不显示这一行
            View viewStation;

    @BindView(R.id.tv_remark) // 备注
            TextView tvRemark;
    @BindView(R.id.ll_remark) // 如果备注为空就不显示这一行
            View llRemark;

    @BindView(R.id.tv_pay)  // 去支付
            TextView tvPay;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_pay_type)
    View rlPayType;

    private TravelPartyOrderItem orderItem;
    private String orderId;
    /**
     * Starts at -1, but initIntentData overwrites it with getInt("info"), which yields 0 when the
     * key is missing.
     */
    private int itemPosition = -1;
    /**
     * Kept in a field so onDestroy can cancel a cancel request that is still running.
     */
    private BaseRequestTask cancelOrderTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        orderId = bundle.getString("id");
        // "info" carries the order's position in the calling list; it is only sent back through
        // the delete event after a successful cancel.
        itemPosition = bundle.getInt("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_party_order_detail);
        ButterKnife.bind(this);
        titleCenterText.setText("活动订单详情");
        tvRight.setTextSize(13.6f);
        tvRight.setText("取消订单");
        // INVISIBLE rather than GONE keeps the title bar layout fixed; refreshOrderInfo makes it
        // visible only for status 1 orders.
        tvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each post-create issues a fresh load after onCreate has bound the views, so loadFinished
        // can write into them; the loader URL is built from orderId.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<TravelPartyOrderListRes> onCreateLoader(int id, Bundle bundle) {
        return new TravelPartyOrderListLoader(getThisActivity(), UriUtil.travelPartyOrderDetail(orderId));
    }

    @Override
    protected void loadFinished(int action, TravelPartyOrderListRes result) {
        // Any failure only shows a toast. A success with an empty orderList leaves the screen as
        // laid out.
        if (result == null || !result.isSuccess()) {
            ToastUtil.toast(result);
        } else {

            if (result.orderList.size() > 0) {
                orderItem = result.orderList.get(0);
                // The payment notice appears only for status 1 with a non-empty notice and stays
                // until iv_close hides it.
                if (orderItem.status == 1 && !TextUtils.isEmpty(result.payNotice)) {
                    rlNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText(result.payNotice);
                }
                refreshOrderInfo();
            }
        }
    }

    /**
     * Renders orderItem into the bound views; does nothing while it is null. Rows are shown or
     * hidden by data: the station row hides when the station is empty, the remark row shows only
     * with a remark, and the status decides which actions and payment rows appear. Fields not
     * touched on a branch keep their layout state.
     */
    private void refreshOrderInfo() {
        if (orderItem != null) {
            ImageLoader.displayImage(getThisActivity(), orderItem.headPic, ivIcon);
            tvName.setText(orderItem.name);
            // 活动时间
            tvTravelPartyTime.setText(orderItem.timeTag);

            // 目的地点
            tvTravelPartyAddress.setText(orderItem.address);
            // 集合站点
            if (TextUtils.isEmpty(orderItem.station)) {
                viewStation.setVisibility(View.GONE);
            } else {
                tvTravelPartyStation.setText(orderItem.station);
            }
            // 班车(购买数量)
            tvTravelPartyBuyType.setText(orderItem.subjectName + "*" + orderItem.count);
            // 备注
            if (!TextUtils.isEmpty(orderItem.reminer)) {
                llRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(orderItem.reminer);
            }
            // 姓名
            tvUserName.setText(orderItem.peopleName);
            // 电话
            tvPhone.setText(orderItem.phone);
            // 订单编号
            tvOrderCode.setText(orderItem.orderCode);
            // 订单时间
            tvOrderTime.setText(DateUtil.format2HMS(orderItem.addTime));
            // 实付
            tvPrice.setText(orderItem.amount + ("3".equals(orderItem.paymentId) ? "积分" : "元"));
            // 支付类型
            // 活动状态（待付款，即将开始，已参与）
            if (orderItem.status == 1) {
                tvRight.setVisibility(View.VISIBLE);
                tvTravelPartyStatus.setText("待支付");
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("去支付");
            } else {
                rlPayType.setVisibility(View.VISIBLE);

                // Only statuses 2 and 3 set the status label and pay button; any other status
                // leaves both unchanged while still showing the pay-type row.
                if (orderItem.status == 2) {
                    tvTravelPartyStatus.setText("即将开始");
                    tvPay.setVisibility(View.GONE);
                } else if (orderItem.status == 3) {
                    tvTravelPartyStatus.setText("已参与");
                    tvPay.setVisibility(View.VISIBLE);
                    tvPay.setText("编辑游记");
                }
                // Points payments hide both discount rows and label the pay type as points.
                if ("3".equals(orderItem.paymentId)) {
                    rlCutPrice.setVisibility(View.GONE);
                    rlCoupon.setVisibility(View.GONE);
                    tvPayType.setText("积分");
                } else {
                    // A cut price of zero or below hides the discount row; e.g. 5 shows "5元".
                    if (orderItem.cutPrice > 0) {
                        tvCutPrice.setText(orderItem.cutPrice + "元");//优惠金额
                        rlCutPrice.setVisibility(View.VISIBLE);
                    } else {
                        rlCutPrice.setVisibility(View.GONE);
                    }

                    // Same rule for the coupon row: shown only when couponPrice is above zero.
                    if (orderItem.couponPrice > 0) {
                        rlCoupon.setVisibility(View.VISIBLE);
                        tvCoupon.setText(orderItem.couponPrice + "元");//优惠券
                    } else {
                        rlCoupon.setVisibility(View.GONE);
                    }
                    // Payment ids "1", "2" and "4" map to their labels; any other id leaves the
                    // pay-type text as laid out.
                    if ("1".equals(orderItem.paymentId))
                        tvPayType.setText("支付宝");
                    else if ("2".equals(orderItem.paymentId))
                        tvPayType.setText("微信");
                    else if ("4".equals(orderItem.paymentId))
                        tvPayType.setText("零钱包");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the request code given when the payment screen is opened from tv_pay, so a
        // successful payment closes this detail screen.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            finish();
        }
    }

    /**
     * Sends the cancel request with the user id, order code and order id; does nothing before an
     * order is loaded. On success it posts the stored list position so the list screen can react,
     * then finishes; on failure it shows a toast and stays open.
     */
    void cancelOrder() {
        if (orderItem != null) {
            cancelOrderTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                    if (result == null || !result.isSuccess()) {
                        ToastUtil.toast(result);
                    } else {
                        // 取消成功刷新列表数据
                        EventBus.getDefault().post(new TravelPartyOnDeleteEvent(itemPosition));
                        finish();
                    }
                }
            });
            cancelOrderTask.execute(UriUtil.cancelTravelPartyOrder(spManager.getUser().id,
                    orderItem.orderCode, orderItem.id));
        }
    }

    @OnClick({R.id.title_left_icon, R.id.ll_travel_party_info, R.id.tv_pay, R.id.title_right_tv, R.id.iv_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                rlNotice.setVisibility(View.GONE);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // The order is cancelled only after the user confirms; the negative button has no
                // listener and just dismisses the dialog.
                new AlertDialog.Builder(this).setMessage("取消订单?").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                }).show();
                break;
            case R.id.ll_travel_party_info:
                // Guards taps made before the order has loaded.
                if (orderItem == null)
                    break;
                Bundle bundle = new Bundle();
                // juhuiId identifies the activity, while orderItem.id identifies the order: the
                // detail and travel-notes screens get juhuiId, the payment screen gets the order
                // id.
                bundle.putString("id", String.valueOf(orderItem.juhuiId));
                goToOthers(TravelPartyDetailActivity.class, bundle);
                break;
            case R.id.tv_pay:
                // Status 1 opens payment for a result; status 3 opens travel-note editing; status
                // 2 does nothing here.
                if (orderItem.status == 1) {
                    bundle = new Bundle();
                    bundle.putString("id", orderItem.id);
                    goToOthersForResult(ConfirmPayJoinTravelBusActivity.class, bundle, 9999);
                } else if (orderItem.status == 3) {
                    // 如果未登录
                    if (!spManager.isLogin()) {
                        goToOthers(LoginRegisterActivity.class);
                        return;
                    }
                    // 如果没有完善个人信息
                    if (!spManager.isInfoCompleted()) {
                        new ToComplateInfoDialog(getThisActivity()).show();
                        return;
                    }
                    bundle = new Bundle();
                    bundle.putString("id", String.valueOf(orderItem.juhuiId));
                    goToOthers(CreateTracelNotesActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any cancel request still in flight before the activity is torn down.
        if (cancelOrderTask != null)
            cancelOrderTask.cancel(true);
        super.onDestroy();
    }

}
