/*
 * Shows the order returned by a successful withdrawal request, read from the "data" extra, and
 * fills the amount, payment time, type, order code and status once in onCreate. The back icon and
 * the confirm button both just finish the screen.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.entity.RechargeOrder;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.DateUtil;

/**
 * 提现结果
 *
 */
public class WithdrawResultActivity extends BaseActivity {

    private RechargeOrder rechargeOrder;
    private TextView tvConfirm;
    private TextView tvAmount, tvTime, tvType, tvCode, tvStatus;

    @Override
    protected void initIntentData(Bundle intentData) {

        // WithdrawActivity stores the first order from the server response under this key.
        rechargeOrder = (RechargeOrder) intentData.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        setData();
    }

    private void setData() {

        // A missing order leaves every field with its layout text.
        if (rechargeOrder != null) {
            // The amount is shown after a "￥" sign with no further formatting.
            tvAmount.setText("￥" + rechargeOrder.amount);
            tvTime.setText(DateUtil.format2HMS(rechargeOrder.paymentTime));
            tvType.setText(rechargeOrder.paymentTypeTag);
            tvCode.setText(rechargeOrder.orderCode);
            tvStatus.setText(rechargeOrder.paymentStatusTag);
        }
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_withdraw_result);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("提现详情");

        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
            // Both buttons fall through to the same finish call.
            case R.id.tv_confirm:
                finish();
                break;

        }
    }

}
