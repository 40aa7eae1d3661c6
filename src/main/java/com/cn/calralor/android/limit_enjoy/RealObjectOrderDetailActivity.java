/*
 * Shows one discount order for a physical item and offers the buyer the action that fits the
 * order's paymentStatus, such as paying, confirming receipt, commenting, asking for a refund or
 * chatting with customer service. onCreate binds the views and click listeners, then onPostCreate
 * calls loadData. loadData runs DiscountOrderDetailTask, keeps the first returned order in
 * orderDetail and calls fillData to fill the screen. fillData and onClick both branch on the same
 * paymentStatus codes, so the labels a button shows match what clicking it does. Confirming
 * receipt runs CommitReceiverOrderTask, posts RefreshOrderEvent, opens the comment screen and
 * reloads, and onDestroy cancels both tasks and unregisters from EventBus.
 */
package com.cn.calralor.android.limit_enjoy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.event.FinishEvent;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitReceiverOrderTask;
import com.cn.calralor.loader.DiscountOrderDetailTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :卖家发货后买家确认收货使用
 */
public class RealObjectOrderDetailActivity extends BaseActivity {

    /**
     * Order identifier used in the detail request URL; initIntentData reads it only from the
     * saved-instance bundle under the key "orderCode".
     */
    private String orderCode;

    /**
     * Kept as a field so onDestroy can cancel the request if it is still running.
     */
    private DiscountOrderDetailTask detailTask;
    /**
     * First order of the latest successful detail response; it stays null until then, which is why
     * the enjoy-info and pay clicks check it first.
     */
    private DiscountOrderDetail orderDetail;
    /**
     * Kept as a field for the same reason as detailTask: onDestroy cancels it.
     */
    private CommitReceiverOrderTask commitTask;

    private ImageView ivOrderSrc;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOriginalPrice;
    private TextView tvRefundMsg;
    private TextView tvPay;
    private TextView tvPerson;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvExpress;
    private TextView tvExpressCode;
    private TextView tvRemarks;
    private TextView tvCommentStatus;
    private TextView tvOrderCode;
    private TextView tvOrderTime;
    private TextView tvSinglePrice;
    private TextView tvNum;
    private TextView tvCountPrice;
    private TextView tvStatus;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // On a fresh start the bundle is null and orderCode is left unchanged.
        if (savedInstanceState != null) {
            orderCode = savedInstanceState.getString("orderCode");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        // The layout has both a consume-code section and a receiving section; this screen hides
        // the first and shows the second, plus the comment-status text.
        setContentView(R.layout.activity_discount_order_detail_new);

        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("订单详情");
        findViewById(R.id.ll_consume_code_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_receive_msg_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_comment2_order_detail).setVisibility(View.VISIBLE);

        ivOrderSrc = (ImageView) findViewById(R.id.iv_src_order_detail);
        tvName = (TextView) findViewById(R.id.tv_name_order_detail);
        tvPrice = (TextView) findViewById(R.id.tv_price_order_detail);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_price_original_order_detail);
        tvRefundMsg = (TextView) findViewById(R.id.tv_refund_msg_order_detail);
        tvPay = (TextView) findViewById(R.id.tv_pay_order_detail);
        tvPerson = (TextView) findViewById(R.id.tv_person_order_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address_order_detail);
        tvPhone = (TextView) findViewById(R.id.tv_phone_order_detail);
        tvExpress = (TextView) findViewById(R.id.tv_express_order_detail);
        tvExpressCode = (TextView) findViewById(R.id.tv_express_code_order_detail);
        tvRemarks = (TextView) findViewById(R.id.tv_remark_order_detail);
        tvCommentStatus = (TextView) findViewById(R.id.tv_comment2_order_detail);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code_order_detail);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time_order_detail);
        tvSinglePrice = (TextView) findViewById(R.id.tv_unit_price_order_detail);
        tvNum = (TextView) findViewById(R.id.tv_num_order_detail);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price_order_detail);
        tvStatus = (TextView) findViewById(R.id.tv_status_order_detail);
    }

    private void initListener() {
        // All three clicks go to this activity's onClick, which switches on the view id; the
        // status button gets its listener later, in fillData.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.rl_enjoy_info).setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts only after onCreate has bound every view, so fillData can safely write to
        // the fields once the callback arrives.
        loadData();
    }

    @Override
    public void loadData() {
        // A null result shows a generic error toast, a failed one shows the server message, and a
        // successful one with an empty list or a null first entry changes nothing on screen.
        detailTask = new DiscountOrderDetailTask(new OnPostResultListener<DiscountOrderDetailRes>() {
            @Override
            public void onPostResult(DiscountOrderDetailRes result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.orderList != null && result.orderList.size() > 0 &&
                                result.orderList.get(0) != null) {
                            orderDetail = result.orderList.get(0);
                            fillData();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                } else {
                    ToastUtil.toast("数据错误");
                }
            }
        });
        // The URL combines the logged-in user's id from spManager with orderCode.
        detailTask.execute(UriUtil.getDiscountOrderDetail(spManager.getUser().id, orderCode));
    }

    private void fillData() {
        ImageLoader.displayImage(getThisActivity(), orderDetail.subjectThumbnail, ivOrderSrc);

        tvName.setText(orderDetail.subjectName);
        tvPrice.setText("￥" + orderDetail.price);
        // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags, and repeating it on a
        // reload leaves the flags the same.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText("￥" + orderDetail.subjectOriginalPrice);
        tvRefundMsg.setText(orderDetail.refundMessage);

        // Only codes 7, 3 and 9 keep the pay button visible, each with its own label; these are
        // the same three codes onClick handles for this button.
        if (orderDetail.paymentStatus == 7) {
            tvPay.setText("付款");
        } else if (orderDetail.paymentStatus == 3) {
            tvPay.setText("去评价");
        } else if (orderDetail.paymentStatus == 9) {
            tvPay.setText("去收货");
        } else {
            tvPay.setVisibility(View.GONE);
        }

        tvPerson.setText(orderDetail.receiver);
        tvAddress.setText(orderDetail.address);
        tvPhone.setText(orderDetail.phone);

        tvExpress.setText(orderDetail.expressType);
        tvExpressCode.setText(orderDetail.expressNo);
        tvRemarks.setText(orderDetail.remark);
        // Codes 7 and 2 hide both express rows. A code outside the listed ones leaves the
        // comment-status text unchanged.
        if (orderDetail.paymentStatus == 7 || orderDetail.paymentStatus == 2) {
            findViewById(R.id.ll_express_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_express_code_layout).setVisibility(View.GONE);
            tvCommentStatus.setText(orderDetail.paymentStatus == 7 ? "未付款" : "待发货");
        } else if (orderDetail.paymentStatus == 3) {
            tvCommentStatus.setText("待评价");
        } else if (orderDetail.paymentStatus == 4) {
            tvCommentStatus.setText("已评价");
        } else if (orderDetail.paymentStatus == 5) {
            tvCommentStatus.setText("退款中");
        } else if (orderDetail.paymentStatus == 6) {
            tvCommentStatus.setText("已退款");
        } else if (orderDetail.paymentStatus == 9) {
            tvCommentStatus.setText("待收货");
        }

        tvOrderCode.setText(orderDetail.orderCode);
        tvOrderTime.setText(DateUtil.format(orderDetail.addTime,
                "yyyy-MM-dd HH:mm"));
        // If these fields are numeric, concatenating with a string selects setText(CharSequence);
        // passing an int directly would be read as a string resource id.
        tvSinglePrice.setText(orderDetail.price + "元");
        tvCountPrice.setText(orderDetail.sumPrice + "");
        tvNum.setText("" + orderDetail.count);

        // Code 7 hides the status button, and INVISIBLE keeps the divider's space. Any other code
        // shows it, labelled "退款" only when subjectRefund is 1 and paymentStatus is 2; for
        // example, subjectRefund 1 with status 3 gives "申请售后".
        if (orderDetail.paymentStatus == 7) {
            tvStatus.setVisibility(View.GONE);
            findViewById(R.id.view_divider_order_detail).setVisibility(View.INVISIBLE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setOnClickListener(this);
            tvStatus.setOnClickListener(this);
            if (orderDetail.subjectRefund == 1 && orderDetail.paymentStatus == 2) {
                tvStatus.setText("退款");
            } else {
                tvStatus.setText("申请售后");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_enjoy_info:
                if (orderDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", orderDetail.subjectId);
                    goToOthers(LimitEnjoyDetailActivity.class, bundle);
                }
                break;
            case R.id.tv_pay_order_detail:
                if (orderDetail == null) {
                    // the order details have not been loaded yet
                    break;
                }
                // Code 7 opens the pay screen with subjectKind as "type" and orderCode as "data",
                // and code 3 opens the comment screen with the whole serialized order. Code 9 asks
                // for confirmation first, and only the positive button calls commitReceiver.
                if (orderDetail.paymentStatus == 7) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", orderDetail.subjectKind);
                    bundle.putString("data", orderDetail.orderCode);
                    goToOthers(LimitEnjoyPayOrderActivity.class, bundle);
                } else if (orderDetail.paymentStatus == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", orderDetail);
                    goToOthers(CommentDiscountOrderActivity.class, bundle);
                } else if (orderDetail.paymentStatus == 9) {
                    new AlertDialog.Builder(this)
                            .setTitle("确定收货")
                            .setMessage("确认收货之后卖家将会收到您的货款哦~")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            commitReceiver();
                        }
                    }).show();
                }
                break;
            case R.id.tv_status_order_detail:
                // Uses the same condition as fillData's label, so "退款" opens the refund screen and
                // "申请售后" starts the chat.
                if (orderDetail.paymentStatus != 7) {
                    if (orderDetail.subjectRefund == 1 && orderDetail.paymentStatus == 2) {
                        // EventBus throws when an object is registered twice, hence the check.
                        // Registration happens only here, so onEventMainThread receives
                        // FinishEvent only after the refund screen has been opened.
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderDetail.orderCode);
                        goToOthers(RefundOrderActivity.class, bundle);
                    } else {
                        startChat();
                    }
                }
                break;
        }
    }

    private void startChat() {
        // Not logged in leads to the login screen, and logged in with incomplete info shows the
        // completion dialog. Only a logged-in user with complete info reaches customer-service
        // chat.
        if (spManager.isLogin()) {
            if (!spManager.isInfoCompleted()) {
                new ToComplateInfoDialog(getThisActivity()).show();
            } else {
                ChatActivity.startKeFu(this);
            }
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    private void commitReceiver() {
        // The progress bar is dismissed in the callback whatever the result. A failed or null
        // result shows an error toast.
        mProgressBar.show();
        commitTask = new CommitReceiverOrderTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("确认收货成功");
                    // Posted on the default bus so any subscriber can refresh its order data after
                    // receipt is confirmed.
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    Bundle bundle = new Bundle();
                    // The order passed here is the one loaded before confirmation; loadData on the
                    // next line refreshes this screen afterwards.
                    bundle.putSerializable("info", orderDetail);
                    goToOthers(CommentDiscountOrderActivity.class, bundle);
                    loadData();
                } else if (result != null) {
                    ToastUtil.toast(result.message);
                } else {
                    ToastUtil.toast("数据错误");
                }
            }
        });
        // commitReceiver is reached only from the confirmation dialog, which the pay click opens
        // after its null check, so orderDetail is set here.
        commitTask.execute(UriUtil.commitReceiverOrder(spManager.getUser().id, orderDetail.orderCode));
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // Finishes on every FinishEvent except one whose className equals this class's name.
        if (!getClass().getName().equals(event.className)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each task is null until its first request starts, so both are checked before cancelling.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        if (commitTask != null) {
            commitTask.cancel(true);
        }
        // Runs whether or not the refund branch in onClick registered this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
