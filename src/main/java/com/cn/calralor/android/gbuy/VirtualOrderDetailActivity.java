/*
 * Shows the detail of one order, fetched by the code passed in the intent extras, and offers an
 * action that depends on its status. onCreate inflates the layout and wires the click listeners,
 * then onPostCreate starts DiscountOrderDetailTask, whose callback stores the first returned order
 * and its consume codes and calls fillData to fill the views. onClick reads the stored order to
 * open payment, open review, confirm receipt through CommitReceiverOrderTask, or open the refund
 * screen. EventBus subscriptions let other screens close this one, and onDestroy cancels both
 * tasks.
 */
package com.cn.calralor.android.gbuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyPayOrderActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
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
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 虚拟产品订单详情
 */
public class VirtualOrderDetailActivity extends BaseActivity {

    /**
     * Read from the "orderCode" extra; stays null when no extras arrive and is then passed as is
     * into the detail URL.
     */
    private String orderCode;

    /**
     * Null until the first successful load; onClick and commitReceiver read it afterwards.
     */
    private DiscountOrderDetail orderDetail;

    /**
     * Taken from the same response as orderDetail and may be null; fillData then adds no code
     * rows.
     */
    private List<DiscountOrderConsume> consumeList;

    /**
     * Held so onDestroy can cancel a request that is still running.
     */
    private DiscountOrderDetailTask detailTask;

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

    private TextView tvStatus;

    @Override
    protected void initIntentData(Bundle extras) {
        if (extras!=null){
            orderCode = extras.getString("orderCode");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because initListener attaches to tvPay, which initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_discount_order_detail_new);
        TextView title = (TextView)findViewById(R.id.title_center_text);
        title.setText("订单详情");

        ivOrderSrc = (ImageView)findViewById(R.id.iv_src_order_detail) ;

        tvName = (TextView)findViewById(R.id.tv_name_order_detail) ;
        tvPrice = (TextView)findViewById(R.id.tv_price_order_detail) ;
        tvOriginalPrice = (TextView)findViewById(R.id.tv_price_original_order_detail) ;
        tvRefundMsg = (TextView)findViewById(R.id.tv_refund_msg_order_detail) ;

        tvPay = (TextView)findViewById(R.id.tv_pay_order_detail) ;

        llConsumeCodeLayout = (LinearLayout)findViewById(R.id.ll_consume_code_list) ;

        tvValidDate = (TextView)findViewById(R.id.tv_valid_date_order_detail) ;
        tvOrderCode = (TextView)findViewById(R.id.tv_order_code_order_detail) ;
        tvOrderTime = (TextView)findViewById(R.id.tv_order_time_order_detail) ;

        tvSinglePrice = (TextView)findViewById(R.id.tv_unit_price_order_detail) ;
        tvNum = (TextView)findViewById(R.id.tv_num_order_detail) ;
        tvCountPrice = (TextView)findViewById(R.id.tv_count_price_order_detail) ;

        tvStatus = (TextView)findViewById(R.id.tv_status_order_detail);
    }

    private void initListener(){
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Loading starts here, after onCreate, so every view that fillData writes into already
        // exists.
        loadData();
    }

    @Override
    public void loadData() {
        detailTask = new DiscountOrderDetailTask(new OnPostResultListener<DiscountOrderDetailRes>() {
            @Override
            public void onPostResult(DiscountOrderDetailRes data) {
                // Three outcomes: a null response shows a generic toast, an unsuccessful one shows
                // the server's message, and a successful one with an empty list or a null first
                // entry changes nothing and shows nothing.
                if (data!=null){
                    if (data.isSuccess()){
                        if (data.orderList!=null && data.orderList.size()>0 && data.orderList.get(0)!=null){
                            // Only the first order in the list is shown, even when more come back.
                            orderDetail = data.orderList.get(0);
                            consumeList = data.consumeList;
                            fillData();
                        }
                    }else{
                        ToastUtil.toast(data.message);
                    }
                }else{
                    ToastUtil.toast("数据错误");
                }
            }
        });

        // The request URL combines the stored user's id with orderCode.
        detailTask.execute(UriUtil.getDiscountOrderDetail(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,orderCode));
    }

    private void fillData(){
        imageLoader.displayImage(orderDetail.subjectThumbnail,ivOrderSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));

        tvName.setText(orderDetail.subjectName);
        tvPrice.setText("￥"+orderDetail.price);
        // The strike-through is added to the paint's existing flags.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        tvOriginalPrice.setText("￥"+orderDetail.subjectOriginalPrice);

        tvRefundMsg.setText(orderDetail.refundMessage);

        // Only status values 7, 3 and 9 show the button, each with its own label; any other value,
        // for example 5, hides it.
        if (orderDetail.paymentStatus==7){
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText("付款");
        }else if(orderDetail.paymentStatus==3){
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText("去评价");
        }else if(orderDetail.paymentStatus==9){
            tvPay.setVisibility(View.VISIBLE);
            tvPay.setText("去收货");
        }else{
            tvPay.setVisibility(View.GONE);
        }

        // For status 7 the whole consume-code section is hidden and the validity date is left
        // unset; every other status fills both.
        if (orderDetail.paymentStatus!=7){
            tvValidDate.setText("有效期至: "+ DateUtil.format(orderDetail.subjectExpirationTime,"yyyy-MM-dd"));;

            // A missing consumeList adds no rows. Rows are appended to whatever the container
            // already holds, so each call of fillData adds another full set.
            for(int i=0;consumeList!=null&&i<consumeList.size();i++){
                View v = View.inflate(this, R.layout.item_order_consume_code, null);
                TextView tvNum = (TextView)v.findViewById(R.id.tv_num_consume_code_item) ;
                TextView tvCode = (TextView)v.findViewById(R.id.tv_code_consume_code_item) ;
                TextView tvStatus = (TextView)v.findViewById(R.id.tv_status_consume_code_item) ;

                // A single code is labelled without a number, "优惠码:"; with three codes the rows
                // read "优惠码1:", "优惠码2:", "优惠码3:".
                tvNum.setText("优惠码"+(consumeList.size()==1?"":(i+1))+":");
                tvCode.setText(consumeList.get(i).consumeCode);
                // Code statuses 2 to 6 each get a label; any other value leaves the row's status
                // text as inflated from the layout.
                if (consumeList.get(i).paymentStatus==2){
                    tvStatus.setText("待使用");
                }else if(consumeList.get(i).paymentStatus==3){
                    tvStatus.setText("待评价");
                }else if(consumeList.get(i).paymentStatus==4){
                    tvStatus.setText("已评价");
                }else if(consumeList.get(i).paymentStatus==5){
                    tvStatus.setText("退款中");
                }else if(consumeList.get(i).paymentStatus==6){
                    tvStatus.setText("已退款");
                }

                llConsumeCodeLayout.addView(v);
            }
        }else{
            findViewById(R.id.ll_consume_code_layout).setVisibility(View.GONE);
        }

        tvOrderCode.setText(orderDetail.orderCode);
        tvOrderTime.setText(DateUtil.format(orderDetail.addTime,"yyyy-MM-dd HH:mm"));

        tvSinglePrice.setText(orderDetail.price+"元");
        tvCountPrice.setText(""+orderDetail.sumPrice);
        tvNum.setText(""+orderDetail.count);

        // The refund entry needs subjectRefund equal to 1 and a "2" anywhere in codeStatus, so
        // "4,2" qualifies. Its click listener is attached only here, so a refund click can only
        // happen after data has loaded.
        if (orderDetail.subjectRefund==1 && orderDetail.codeStatus.contains("2")){
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setOnClickListener(this);
            tvStatus.setText("退款");
        }else{
            tvStatus.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the divider keeps its space in the layout.
            findViewById(R.id.view_divider_order_detail).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_pay_order_detail:
                // The pay button is clickable from onCreate, before the load completes, so a click
                // with no order yet does nothing.
                if (orderDetail == null) {
                    break;
                }
                // These branches use the same three status values as fillData, so the action
                // always matches the label the button shows.
                if (orderDetail.paymentStatus==7){
                    Bundle b = new Bundle();
                    b.putInt("type",orderDetail.subjectKind);
                    b.putString("data",orderDetail.orderCode);
                    goToOthers(LimitEnjoyPayOrderActivity.class,b);
                }else if (orderDetail.paymentStatus==3){
                    Bundle b = new Bundle();
                    b.putSerializable("info",orderDetail);
                    goToOthers(CommentDiscountOrderActivity.class,b);
                }else if(orderDetail.paymentStatus==9){
                    // Receipt is committed only from the positive button; cancelling just closes
                    // the dialog.
                    new AlertDialog.Builder(this)
                            .setTitle("确定收货")
                            .setMessage("确认收货之后卖家将会收到您的货款哦~")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    commitReceiver();
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_status_order_detail:
                // The click checks paymentStatus and codeStatus again, not subjectRefund, before
                // opening the refund screen.
                if (orderDetail.paymentStatus!=7 && orderDetail.codeStatus.contains("2")){
                    // Registration happens just before leaving for the refund screen, so finish
                    // events posted from there can close this screen. The check prevents a second
                    // register call, which EventBus rejects.
                    if (!EventBus.getDefault().isRegistered(this)){
                        EventBus.getDefault().register(this);
                    }

                    Bundle b = new Bundle();
                    b.putString("orderCode",orderDetail.orderCode);
                    goToOthers(RefundOrderActivity.class,b);
                }
                break;
        }
    }

    /**
     * A logged-in user opens the customer-service chat, and anyone else is sent to login.
     */
    private void startChat() {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
            if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
                ChatActivity.startKeFu(this);
            }
        }else{
            goToOthers(LoginRegisterActivity.class);
        }
    }

    /**
     * Held, like detailTask, so onDestroy can cancel an unfinished request.
     */
    private CommitReceiverOrderTask commitTask;
    private void commitReceiver() {
        // The progress bar opens before the request, and the callback dismisses it on every
        // outcome.
        mProgressBar.show();
        commitTask = new CommitReceiverOrderTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity data) {
                mProgressBar.dismiss();
                // On failure or a null response, the progress bar is closed and a message is
                // shown.
                if (data!=null && data.isSuccess()){
                    ToastUtil.toast("确认收货成功");

                    // Posted so that subscribers elsewhere can reload their order data after
                    // receipt is confirmed.
                    EventBus.getDefault().post(new RefreshOrderEvent());

                    Bundle b = new Bundle();
                    // The review screen gets the orderDetail loaded earlier; it is not fetched
                    // again after the status change.
                    b.putSerializable("info",orderDetail);
                    goToOthers(CommentDiscountOrderActivity.class,b);

                }else{
                    ToastUtil.toast("确认收货失败");
                }
            }
        });
        commitTask.execute(UriUtil.commitReceiverOrder(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,orderDetail.orderCode));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEventNew event){
        // FinishEventNew closes this screen only when the event names this exact class.
        if(getClass().getName().equals(event.className)){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event){
        // FinishEvent works the other way round: every subscriber except the named class finishes,
        // so this screen closes unless it is the one named.
        if(!getClass().getName().equals(event.className)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling with true asks the task to interrupt its work, so a late result is less
        // likely to reach a destroyed activity.
        if(detailTask != null)
            detailTask.cancel(true);

        if(commitTask != null)
            commitTask.cancel(true);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }
}
