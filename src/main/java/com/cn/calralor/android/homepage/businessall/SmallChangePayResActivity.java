/*
 * Shows the result of a wallet-change payment, using the order code passed under "data". After
 * creation it fetches the order status, shows a progress bar until the callback, then fills the
 * views with the balance and the first order in the list. That order also supplies a Merchant,
 * which the comment button needs. The title bar's help button opens customer-service chat if the
 * user is logged in and the login screen otherwise. Other buttons lead to the merchant comment
 * screen or the wallet, closing this screen.
 */
package com.cn.calralor.android.homepage.businessall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.wallet.WalletHomeActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.entity.SmallChangeOrderRes;
import com.cn.calralor.entity.SmallChangePayOrder;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.SmallChangeOrderStatusTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

public class SmallChangePayResActivity extends BaseActivity {

    private TextView tvStatus;
    private TextView tvBalance;
    private TextView tvName;
    private TextView tvCountAmount;
    private TextView tvActualAmount;
    private TextView tvRebateAmount;
    private TextView tvOrderCode;
    private TextView tvPayCode;
    private TextView tvTime;
    private TextView tvComment;
    private TextView tvSeeBanance;

    private String orderCode;
    /**
     * Null until the order status loads, so tapping the comment button before then does nothing.
     */
    private Merchant merchant;

    @Override
    protected void initIntentData(Bundle intentData) {
        orderCode = intentData.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_small_change_pay_res);
        ((TextView) findViewById(R.id.title_center_text)).setText("买单详情");
        TextView rightTitle = (TextView) findViewById(R.id.title_right_tv);
        rightTitle.setTextColor(UIUtils.getColor(R.color.pink));
        rightTitle.setText("帮助");
        rightTitle.setOnClickListener(this);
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
        tvSeeBanance = (TextView) findViewById(R.id.tv_see_balance);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvSeeBanance.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fetches after the views from initView exist, since the callback writes into them.
        getOrderRes();
    }

    private void startChat() {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            ChatActivity.startKeFu(this);
            // Only the chat path closes this screen; the login path leaves it on the back stack.
            finish();
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_comment:
                if (merchant != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", merchant);
                    goToOthers(CommitMerchantCommentActivity.class, bundle);
                    finish();
                }
                break;
            case R.id.tv_see_balance:
                goToOthers(WalletHomeActivity.class);
                finish();
                break;
            case R.id.title_right_tv:
                startChat();
                break;
        }
    }

    private SmallChangeOrderStatusTask smallChangePayResTask;

    void getOrderRes() {
        // With no order code, nothing is fetched and the views keep their layout defaults.
        if (!TextUtils.isEmpty(orderCode)) {
            mProgressBar.show();
            smallChangePayResTask = new SmallChangeOrderStatusTask(new OnPostResultListener<SmallChangeOrderRes>() {
                @Override
                public void onPostResult(SmallChangeOrderRes response) {
                    // Dismissed before the result is checked, so failed and successful responses
                    // both clear the progress bar.
                    mProgressBar.dismiss();
                    if (response != null && response.isSuccess()) {
                        tvBalance.setText("当前余额: ￥" + response.balance);
                        if (response.orderList != null && response.orderList.size() > 0) {
                            // Only the first entry of the order list is shown; an empty list
                            // leaves just the balance line filled.
                            setOrderData(response.orderList.get(0));
                        }
                    } else {
                        ToastUtil.toast(response);
                    }
                }
            });
            smallChangePayResTask.execute(UriUtil.smallChangeOrderRes(orderCode));
        }
    }

    void setOrderData(SmallChangePayOrder order) {
        // Builds a Merchant from the order's fields so the comment screen gets a serializable
        // merchant without another request.
        merchant = new Merchant();
        merchant.id = order.merchantId;
        merchant.name = order.merchantName;
        merchant.headPic = order.merchantHeadPic;
        merchant.acceptType = order.merchantAcceptType;
        tvStatus.setText(order.paymentStatusTag);
        tvName.setText(order.merchantName);
        tvCountAmount.setText("消费金额: " + order.totalAmount + "元");
        // The "actual payment" line shows order.rebateAmount and the discount line shows
        // order.cutAmount.
        tvActualAmount.setText("实际支付: " + order.rebateAmount + "元");
        tvRebateAmount.setText("商户折扣: -" + order.cutAmount + "元");
        tvOrderCode.setText("订单号: " + order.orderCode);
        tvPayCode.setText("支付码: " + order.paymentCode);
        tvTime.setText("消费时间: " + DateUtil.format2HMS(order.paymentTime));
    }

    @Override
    protected void onDestroy() {
        // Cancels the status request so its callback does not update views or the progress bar
        // after the activity is gone.
        if (smallChangePayResTask != null) {
            smallChangePayResTask.cancel(true);
        }
        super.onDestroy();
    }
}
