/*
 * Shows the outcome of a small-change payment for the order code passed in under "data". After
 * layout, getOrderRes runs SmallChangeOrderStatusTask; its callback shows the current balance and
 * fills the labels from the first returned order through setOrderData. setOrderData also builds
 * the Merchant that the comment link hands on. The help link opens support chat only for a
 * logged-in user with complete info, and the balance and comment links move on and close this
 * screen.
 */
package com.cn.calralor.android.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.wallet.WalletHomeActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.SmallChangeOrderRes;
import com.cn.calralor.entity.SmallChangePayOrder;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.SmallChangeOrderStatusTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

/**
 * 零钱买单支付结果
 */

public class SmallChangePayResActivity extends BaseActivity {

    private TextView tvStatus,tvBalance,tvName,tvCountAmount,tvActualAmount,tvRebateAmount;
    private TextView tvOrderCode,tvPayCode,tvTime,tvComment,tvSeeBanance;

    /**
     * Order code from the "data" extra; when it is empty, no load runs.
     */
    private String orderCode;
    /**
     * Stays null until a load returns at least one order, and the comment link needs it.
     */
    private Merchant merchant;
    private SmallChangeOrderStatusTask smallChangePayResTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        orderCode = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_small_change_pay_res);
        ((TextView)findViewById(R.id.title_center_text)).setText("买单详情");
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setTextColor(UIUtils.getColor(R.color.pink));
        tvRight.setText("帮助");
        tvRight.setOnClickListener(this);
        tvStatus = (TextView) findViewById(R.id.tv_pay_status);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCountAmount = (TextView) findViewById(R.id.tv_count_amount);
        tvActualAmount = (TextView) findViewById(R.id.tv_actual_amount);
        tvRebateAmount = (TextView) findViewById(R.id.tv_rebate_amount);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvPayCode = (TextView) findViewById(R.id.tv_pay_code);
        tvTime = (TextView) findViewById(R.id.tv_pay_time);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvSeeBanance= (TextView) findViewById(R.id.tv_see_balance);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvSeeBanance.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading waits until onPostCreate, after initView has bound every label the callback
        // fills.
        getOrderRes();
    }

    /**
     * 跳转到客服
     */
    private void startChat(){
        // Not logged in leads to the login screen; logged in with incomplete info shows the
        // completion dialog and stays here; only a complete profile opens support chat and closes
        // this screen.
        if (spManager.isLogin()){
            if (!spManager.isInfoCompleted()){
                new ToComplateInfoDialog(getThisActivity()).show();
            }else {
                ChatActivity.startKeFu(this);
                finish();
            }
        }else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                startChat();
                break;
            case R.id.tv_see_balance:
                goToOthers(WalletHomeActivity.class);
                finish();
                break;
            case R.id.tv_comment:
                // Does nothing until merchant is set; either way the case then falls into default,
                // which only breaks.
                if (merchant != null){
                    Bundle bundle = new Bundle();
                    // The merchant built in setOrderData goes to the comment screen as a
                    // Serializable under "data".
                    bundle.putSerializable("data",merchant);
                    goToOthers(CommitMerchantCommentActivity.class,bundle);
                    finish();
                }
            default:
                break;
        }
    }
    void getOrderRes(){
        // Without an order code neither the progress bar nor the task starts, so every label stays
        // empty.
        if (!TextUtils.isEmpty(orderCode)) {
            mProgressBar.show();
            smallChangePayResTask = new SmallChangeOrderStatusTask(new OnPostResultListener<SmallChangeOrderRes>() {
                @Override
                public void onPostResult(SmallChangeOrderRes result) {
                    mProgressBar.dismiss();
                    if (result != null && result.isSuccess()){
                        // The balance is shown on any successful response, even when the order
                        // list is empty.
                        tvBalance.setText("当前余额: ￥" + result.balance);
                        if (result.orderList != null && result.orderList.size()>0){
                            // Only the first order in the list is shown.
                            setOrderData(result.orderList.get(0));
                        }
                    }else {
                        ToastUtil.toast(result);
                    }
                }
            });
            smallChangePayResTask.execute(UriUtil.smallChangeOrderRes(orderCode));
        }
    }

    /**
     * Copies the merchant id, name, head picture and accept type into a new Merchant for the
     * comment screen, then fills the labels, with totalAmount, rebateAmount and cutAmount going to
     * the spend, paid and discount lines in that order.
     */
    void setOrderData(SmallChangePayOrder order){
        merchant = new Merchant();
        merchant.id = order.merchantId;
        merchant.name = order.merchantName;
        merchant.headPic = order.merchantHeadPic;
        merchant.acceptType = order.merchantAcceptType;
        tvStatus.setText(order.paymentStatusTag);
        tvName.setText(order.merchantName);
        tvCountAmount.setText("消费金额: "+ order.totalAmount+"元");
        tvActualAmount.setText("实际支付: "+ order.rebateAmount+"元");
        tvRebateAmount.setText("商户折扣: -"+ order.cutAmount+"元");
        tvOrderCode.setText("订单号: "+ order.orderCode);
        tvPayCode.setText("支付码: "+ order.paymentCode);
        // paymentTime is turned into display text by DateUtil.format2HMS.
        tvTime.setText("消费时间: " + DateUtil.format2HMS(order.paymentTime));
    }

    @Override
    protected void onDestroy() {
        // Cancels a status query that is still running when the screen closes.
        if (smallChangePayResTask != null)
            smallChangePayResTask.cancel(true);
        super.onDestroy();
    }
}
