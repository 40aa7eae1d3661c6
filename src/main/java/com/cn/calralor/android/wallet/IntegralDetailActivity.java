/*
 * Shows a single points-ledger entry. The entry id and type come from the launching bundle. A
 * detail request is sent for the signed-in user and that id, and the first record in the reply
 * fills the labels. onCreate runs initView, setListener and getData in that order, so every
 * TextView field is bound before the asynchronous reply can reach setData. The pending request is
 * kept in walletDetailTask so that onDestroy can cancel it.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.entity.WalletDetail;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.WalletDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.WalletDetailTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

/**
 * 积分详情
 */
public class IntegralDetailActivity extends BaseActivity {

    private TextView tvAmount;
    private TextView tvStatusName;
    private TextView tvStatus;
    private TextView tvRemark;
    private TextView tvCostType;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvCode;
    private WalletDetailTask walletDetailTask;
    private int orderId;
    private int walletType;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Both values default to 0 if the launcher left the keys out, and an id of 0 is still sent
        // to the server unchanged.
        orderId = bundle.getInt("id");
        walletType = bundle.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getData();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_detail);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("详情");
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvCostType = (TextView) findViewById(R.id.tv_cost_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvStatusName = (TextView) findViewById(R.id.tv_status_name);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        // The shared layout's status-name row is relabelled as a name field on this screen.
        tvStatusName.setText("名称");
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    private void getData() {
        mProgressBar.show();
        walletDetailTask = new WalletDetailTask(new OnPostResultListener<WalletDetailRes>() {
            @Override
            public void onPostResult(WalletDetailRes result) {
                // The progress bar is dismissed on every reply, before the reply is checked, so a
                // failure never leaves it spinning.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // Only the first record is displayed. An empty or missing list leaves the
                    // layout's default text and shows no message.
                    if (result.orderDetailList != null && result.orderDetailList.size() > 0) {
                        setData(result.orderDetailList.get(0));
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        walletDetailTask.execute(UriUtil.integralDetail(spManager.getUser().id, orderId));
    }

    private void setData(WalletDetail walletDetail) {
        // The plus sign is added only for positive amounts, and the int cast drops any fractional
        // part. For example, 30 reads "+30积分", -5 reads "-5积分" through its own minus sign, and 0
        // reads "0积分".
        tvAmount.setText((walletDetail.amount > 0 ? "+" : "") + (int) walletDetail.amount + "积分");
        // The remark row becomes visible only when there is a bonus or remark text. If both are
        // present, the remark text is set second and replaces the bonus line.
        if (walletDetail.integral > 0) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("活动赠送" + walletDetail.integral + "积分");
        }
        if (!TextUtils.isEmpty(walletDetail.remark)) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(walletDetail.remark);
        }
        tvCostType.setText(walletDetail.subjectName);
        tvTime.setText(DateUtil.format2HMS(walletDetail.paymentTime));
        tvType.setText(walletDetail.paymentTypeTag);
        tvCode.setText(walletDetail.orderCode);
        tvStatus.setText(walletDetail.paymentStatusTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the pending detail request once the screen is being torn down, so
        // its callback does not fill views of a finished activity.
        if (walletDetailTask != null) {
            walletDetailTask.cancel(true);
        }
        super.onDestroy();
    }

}
