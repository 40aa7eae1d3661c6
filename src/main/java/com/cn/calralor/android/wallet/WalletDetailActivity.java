/*
 * Shows a single wallet or points record. The launching extras supply a record id and a type, and
 * the type picks which detail URL a background task requests. The first record in the reply then
 * fills the labelled fields. getData builds its URL from orderId and walletType, so both must be
 * read from the extras before it runs.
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

public class WalletDetailActivity extends BaseActivity {

    private int walletType;
    private int orderId;

    private TextView tvAmount;
    private TextView tvRemark;
    private TextView tvCostType;
    private TextView tvTime;
    private TextView tvType;
    private TextView tvCode;
    private TextView tvStatus;

    private WalletDetailTask walletDetailTask;

    @Override
    protected void initIntentData(Bundle mExtras) {
        // Bundle.getInt returns 0 for an absent key, so a missing type falls through to the wallet
        // detail URL in getData.
        orderId = mExtras.getInt("id");
        walletType = mExtras.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        // getData must follow initView because the result callback writes into the TextViews that
        // initView looks up.
        getData();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_detail);

        TextView mTitleText = (TextView) findViewById(R.id.title_center_text);
        mTitleText.setText("详情");
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvCostType = (TextView) findViewById(R.id.tv_cost_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    private void getData() {
        mProgressBar.show();
        walletDetailTask = new WalletDetailTask(new OnPostResultListener<WalletDetailRes>() {
            @Override
            public void onPostResult(WalletDetailRes result) {
                // Dismissal comes before any branch, so the progress bar closes on success, on
                // failure and on an empty list alike.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // Only the first record is displayed. A null or empty list leaves the fields
                    // as laid out and shows no toast.
                    if (result.orderDetailList != null && result.orderDetailList.size() > 0) {
                        setData(result.orderDetailList.get(0));
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });

        // Type 2 requests the points detail. Any other value, including the default 0, requests
        // the wallet detail.
        if (walletType == 2) {
            walletDetailTask.execute(UriUtil.integralDetail(spManager.getUser().id, orderId));
        } else {
            walletDetailTask.execute(UriUtil.walletDetail(spManager.getUser().id, orderId));
        }
    }

    private void setData(WalletDetail walletDetail) {
        // The plus sign is added only for positive amounts: 5 shows a leading plus, -3 keeps its
        // own minus from the number, and 0 gets no sign.
        tvAmount.setText((walletDetail.amount > 0 ? "+" : "") + walletDetail.amount + "元");
        // An empty or null remark hides its row instead of showing a blank line.
        if(TextUtils.isEmpty(walletDetail.remark)){
            tvRemark.setVisibility(View.GONE);
        }else{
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
        // The pending detail request is cancelled when the screen is destroyed, so it no longer
        // runs against views that are being torn down.
        if (walletDetailTask != null) {
            walletDetailTask.cancel(true);
        }
        super.onDestroy();
    }
}
