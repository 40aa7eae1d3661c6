/*
 * Shows the detail of one discount order, identified by the orderCode taken from the incoming
 * bundle, and offers the next action on it. After onCreate builds the views, onPostCreate starts a
 * detail request. Its callback keeps the first returned order and its consume-code list in fields,
 * and fillData renders them. The order's paymentStatus decides both which label the action button
 * shows and what onClick does when it is tapped, so the two status checks must stay in step.
 * Confirming receipt runs a second request through commitReceiver, and the refund path registers
 * the activity on EventBus so the two finish events can close it.
 */
package com.cn.calralor.android.limit_enjoy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderConsume;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.event.FinishEvent;
import com.cn.calralor.event.FinishEventNew;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitReceiverOrderTask;
import com.cn.calralor.loader.DiscountOrderDetailTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualOrderDetailActivity extends BaseActivity{
    /**
     * Read from the bundle under the key orderCode. It stays null when no bundle arrives and is
     * sent as-is in the detail request.
     */
    private String orderCode ;
    private DiscountOrderDetailTask detailTask;
    /**
     * Null until a detail response with a usable first order fills it. It is also passed whole as
     * a serializable extra to the comment screen.
     */
    private DiscountOrderDetail orderDetail;
    /**
     * May be null; fillData's loop treats null as an empty list.
     */
    private List<DiscountOrderConsume> consumeList;
    private CommitReceiverOrderTask commitTask;

    private ImageView ivOrderSrc;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOriginalPrice;
    private TextView tvRefundMsg;
    private TextView tvPay;
    private LinearLayout llConsumeCodeLayout;

    private TextView tvValidDate;
    private TextView tvOrderCode;
    private TextView tvOrderTime;
    private TextView tvSinglePrice;
    private TextView tvNum;
    private TextView tvCountPrice;
    private TextView tvStatus ;


    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null){
            orderCode = bundle.getString("orderCode");
        }
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        initView();
        initListener();
    }

    private void initView(){
        setContentView(R.layout.activity_discount_order_detail_new);
        ((TextView)findViewById(R.id.title_center_text)).setText("订单详情");

        ivOrderSrc = (ImageView)findViewById(R.id.iv_src_order_detail);
        tvName = (TextView)findViewById(R.id.tv_name_order_detail);
        tvPrice = (TextView)findViewById(R.id.tv_price_order_detail);
        tvOriginalPrice = (TextView)findViewById(R.id.tv_price_original_order_detail);
        tvRefundMsg = (TextView)findViewById(R.id.tv_refund_msg_order_detail);
        tvPay = (TextView)findViewById(R.id.tv_pay_order_detail);
        llConsumeCodeLayout = (LinearLayout)findViewById(R.id.ll_consume_code_list);
        tvValidDate = (TextView)findViewById(R.id.tv_valid_date_order_detail);
        tvOrderCode = (TextView)findViewById(R.id.tv_order_code_order_detail);
        tvOrderTime = (TextView)findViewById(R.id.tv_order_time_order_detail);
        tvSinglePrice = (TextView)findViewById(R.id.tv_unit_price_order_detail);
        tvNum = (TextView)findViewById(R.id.tv_num_order_detail);
        tvCountPrice = (TextView)findViewById(R.id.tv_count_price_order_detail);

        tvStatus = (TextView)findViewById(R.id.tv_status_order_detail);
    }

    private void initListener(){
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.rl_enjoy_info).setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here rather than in onCreate so that it runs after initView and
        // initListener have bound every field that fillData writes to.
        loadData();
    }

    @Override
    public void loadData() {
        detailTask = new DiscountOrderDetailTask(new OnPostResultListener<DiscountOrderDetailRes>() {
            @Override
            public void onPostResult(DiscountOrderDetailRes result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the first order of the list is shown. A null or empty list, or a
                        // null first entry, leaves the screen unfilled without any message.
                        if (result.orderList != null && result.orderList.size() > 0&& result.orderList.get(0) != null){
                            orderDetail = result.orderList.get(0);
                            consumeList = result.consumeList;
                            fillData();
                        }
                    } else {
                        // A response that is present but unsuccessful shows its own message, while
                        // a null response falls through to the generic error toast below.
                        ToastUtil.toast(result.message);
                    }
                }else{
                    ToastUtil.toast("数据错误");
                }
            }
        });

        // The request URL combines the logged-in user's id with orderCode.
        detailTask.execute(UriUtil.getDiscountOrderDetail(spManager.getUser().id,orderCode));
    }

    private void fillData() {
        ImageLoader.displayImage(getThisActivity(),orderDetail.subjectThumbnail,ivOrderSrc);
        tvName.setText(orderDetail.subjectName);
        tvPrice.setText("￥"+orderDetail.price);
        // The strike-through is added to the paint's existing flags.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText("￥"+orderDetail.subjectOriginalPrice);
        tvRefundMsg.setText(orderDetail.refundMessage);

        // Status 7 shows the pay label, 3 the evaluate label and 9 the receive label. Any other
        // status hides the button. The tv_pay_order_detail case in onClick branches on the same
        // three values.
        if (orderDetail.paymentStatus == 7){
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText("付款");
        }else if(orderDetail.paymentStatus == 3){
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText("去评价");
        }else if (orderDetail.paymentStatus == 9){
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText("去收货");
        }else{
            tvPay.setVisibility(View.GONE);
        }
        // The validity date and consume codes are shown for every status except 7. For 7 the whole
        // consume-code section is hidden instead.
        if (orderDetail.paymentStatus != 7) {
            tvValidDate.setText("有效期至: " + DateUtil.format(orderDetail.subjectExpirationTime, "yyyy-MM-dd"));
            for (int i = 0; consumeList != null && i < consumeList.size(); i++) {
                // Each consume code gets its own inflated row, appended to llConsumeCodeLayout in
                // list order. The locals tvNum and tvStatus here shadow the fields of the same
                // name, so the fields are untouched until after the loop.
                View view = View.inflate(this, R.layout.item_order_consume_code, null);
                TextView tvNum = (TextView) view.findViewById(R.id.tv_num_consume_code_item);
                TextView tvCode = (TextView) view.findViewById(R.id.tv_code_consume_code_item);
                TextView tvStatus = (TextView) view.findViewById(R.id.tv_status_consume_code_item);

                // With a single code the label has no index. With three codes the rows read 优惠码1:,
                // 优惠码2: and 优惠码3:.
                tvNum.setText("优惠码" + (consumeList.size() == 1 ? "" : (i + 1)) + ":");
                tvCode.setText(consumeList.get(i).consumeCode);
                // Each of the codes 2 through 6 gets its own label. Any other value leaves the
                // row's status text as the inflated layout defines it.
                if (consumeList.get(i).paymentStatus == 2){
                    tvStatus.setText("待使用");
                }else if (consumeList.get(i).paymentStatus == 3){
                    tvStatus.setText("待评价");
                }else if (consumeList.get(i).paymentStatus == 4){
                    tvStatus.setText("已评价");
                }else if (consumeList.get(i).paymentStatus == 5){
                    tvStatus.setText("退款中");
                }else if (consumeList.get(i).paymentStatus == 6){
                    tvStatus.setText("已退款");
                }
                llConsumeCodeLayout.addView(view);
            }
        }else{
            findViewById(R.id.ll_consume_code_layout).setVisibility(View.GONE);
        }
        // These are the fields again, not the loop's locals. Numbers are turned into text by
        // string concatenation.
        tvOrderCode.setText(orderDetail.orderCode);
        tvOrderTime.setText(DateUtil.format(orderDetail.addTime, "yyyy-MM-dd HH:mm"));
        tvSinglePrice.setText(orderDetail.price + "元");
        tvCountPrice.setText(orderDetail.sumPrice + "");
        tvNum.setText(orderDetail.count + "");

        // The refund entry appears only when subjectRefund is 1 and codeStatus contains "2", the
        // same value that marks a consume row as 待使用. Its click listener is attached only in this
        // branch. Otherwise the entry is hidden and its divider becomes invisible, so the divider
        // still keeps its space.
        if (orderDetail.subjectRefund == 1 && orderDetail.codeStatus.contains("2")){
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setOnClickListener(this);
            tvStatus.setText("退款");
        }else{
            tvStatus.setVisibility(View.GONE);
            findViewById(R.id.view_divider_order_detail).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_enjoy_info:
                // The header opens the item's own detail page using subjectId, and only once an
                // order has loaded.
                if (orderDetail != null){
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",orderDetail.subjectId);
                    goToOthers(LimitEnjoyDetailActivity.class,bundle);
                }
                break;
            case R.id.tv_pay_order_detail:
                // Routes by the statuses fillData used to pick the label. Status 7 opens payment
                // with subjectKind as type and the order code as data. Status 3 opens the comment
                // screen with the whole order. Status 9 asks for confirmation before calling
                // commitReceiver.
                if (orderDetail.paymentStatus == 7){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",orderDetail.subjectKind);
                    bundle.putString("data",orderDetail.orderCode);
                    goToOthers(LimitEnjoyPayOrderActivity.class,bundle);
                }else if (orderDetail.paymentStatus == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info",orderDetail);
                    goToOthers(CommentDiscountOrderActivity.class,bundle);
                }else if (orderDetail.paymentStatus == 9){
                    // Both buttons dismiss the dialog, and only the positive one sends the receipt
                    // request.
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                            .setTitle("确定收货")
                            .setMessage("确认收货之后卖家将会收到您的货款哦~")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    commitReceiver();
                                }
                            });
                    dialog.show();
                }
                break;
            case R.id.tv_status_order_detail:
                if (orderDetail.paymentStatus != 7) {
                    //退款
                    if (orderDetail.codeStatus.contains("2")) {
                        // Registration happens here, just before the refund screen opens, so the
                        // two finish handlers below receive events only after the user has gone to
                        // refund. The isRegistered check keeps a repeated tap from registering
                        // again, which EventBus rejects.
                        if (!EventBus.getDefault().isRegistered(this))
                            EventBus.getDefault().register(this);
                        Bundle bundle =new Bundle();
                        bundle.putString("orderCode",orderDetail.orderCode);
                        goToOthers(RefundOrderActivity.class,bundle);
                    }
                }
                break;
        }
    }

    private void commitReceiver() {
        // The progress bar is dismissed in the callback, on success and on failure alike.
        mProgressBar.show();
        commitTask = new CommitReceiverOrderTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("确认收货成功");
                    // RefreshOrderEvent is posted to subscribers first, and then the user is taken
                    // straight to commenting on the same order.
                    EventBus.getDefault().post(new RefreshOrderEvent());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info",orderDetail);
                    goToOthers(CommentDiscountOrderActivity.class,bundle);
                } else {
                    // A null result gets the generic error text instead of a server message.
                    ToastUtil.toast(result != null ? result.message : "数据错误");
                }
            }
        });

        // The receipt request uses orderDetail's own order code, not the orderCode field read from
        // the bundle.
        commitTask.execute(UriUtil.commitReceiverOrder(spManager.getUser().id,orderDetail.orderCode));
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEventNew event) {
        // Finishes only when the event names exactly this class.
        if (getClass().getName().equals(event.className)){
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // This is the opposite test: a FinishEvent that names any other class finishes this
        // screen, so only the named class survives it.
        if (!getClass().getName().equals(event.className)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each task is cancelled only if it was created, and both are cancelled before the
        // activity leaves EventBus and the base class tears down.
        if (detailTask != null) detailTask.cancel(true);
        if (commitTask != null) commitTask.cancel(true);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
