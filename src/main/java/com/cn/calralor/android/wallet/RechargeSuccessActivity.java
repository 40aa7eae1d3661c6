/*
 * Shows the result of a completed recharge, using the RechargeOrder passed in the launching
 * bundle, and formats the amount according to the recharge kind. onCreate binds the views in
 * initView before setData fills them. The three clickable items either close the screen or return
 * to WalletHomeActivity.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.entity.RechargeOrder;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.UIUtils;

/**
 * 充值成功页面
 */
public class RechargeSuccessActivity extends BaseActivity {

    private TextView tvAmount;
    private TextView tvTime;
    private TextView tvType;
    private TextView tvCode;
    private TextView tvStatus;
    private TextView tvSeeBanalce;
    private int rechargeType;
    private RechargeOrder rechargeOrder;

    @Override
    protected void initIntentData(Bundle bundle) {
        rechargeOrder = (RechargeOrder) bundle.getSerializable("data");
        // The type defaults to 1, so a bundle without it shows the amount as money with a yuan
        // sign.
        rechargeType = bundle.getInt("type", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        setData();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_recharge_success);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("充值");
        TextView titleRightTV = (TextView) findViewById(R.id.title_right_tv);
        // setTextSize without a unit uses sp, so this label is 14sp.
        titleRightTV.setTextSize(14);
        titleRightTV.setTextColor(UIUtils.getColor(R.color.integral_tv));
        titleRightTV.setText("完成");
        titleRightTV.setOnClickListener(this);
        tvSeeBanalce = (TextView) findViewById(R.id.tv_see_balance);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvSeeBanalce.setOnClickListener(this);
    }

    private void setData() {
        // A missing order leaves every field at its layout text.
        if (rechargeOrder != null) {
            if (rechargeType == 1) {
                // 零钱充值
                tvAmount.setText("￥" + rechargeOrder.amount);
            } else {
                // For other recharge kinds the amount is shown without a yuan sign, and the
                // balance button is relabelled to view points instead.
                tvAmount.setText(String.valueOf(rechargeOrder.amount));
                tvSeeBanalce.setText("查看积分");
            }
            tvTime.setText(DateUtil.format2HMS(rechargeOrder.paymentTime));
            tvType.setText(rechargeOrder.paymentTypeTag);
            tvCode.setText(rechargeOrder.orderCode);
            tvStatus.setText(rechargeOrder.paymentStatusTag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
            // The back icon and the "完成" label both just close this screen.
            case R.id.title_right_tv:
                finish();
                break;
            case R.id.tv_see_balance:
                //查看余额
                upToHome(WalletHomeActivity.class);
                finish();
                break;
        }
    }
}
