/*
 * Shows one wallet order's details: the order id comes from the launching intent, and getData
 * requests it from the wallet detail endpoint while a progress bar is shown. The callback then
 * fills the views in setData from the first returned entry. The views must exist before that
 * callback runs, so onCreate calls initView before getData. The back icon finishes the screen, and
 * onDestroy cancels any pending request.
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
 * 提现详情
 */
public class WithDrawDetailActivity extends BaseActivity {

    /**
     * Kept as a field so onDestroy can cancel a request that is still running.
     */
    private WalletDetailTask walletDetailTask;
    private TextView tvAmount, tvName, tvTime, tvComplateTime, tvType;
    private View view;
    /**
     * Taken from the "id" extra and used only to build the detail request URL.
     */
    private int orderId;
    private int walletType;

    @Override
    protected void initIntentData(Bundle intentData) {
        orderId = intentData.getInt("id");
        walletType = intentData.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getData();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_withdraw_detail);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("详情");

        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvComplateTime = (TextView) findViewById(R.id.tv_complate_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        view = (View) findViewById(R.id.ll_layout);
    }

    public void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);

    }

    private void getData() {
        // The progress bar stays up until the callback, which dismisses it on both success and
        // failure.
        mProgressBar.show();
        walletDetailTask = new WalletDetailTask(new OnPostResultListener<WalletDetailRes>() {
            @Override
            public void onPostResult(WalletDetailRes walletDetailRes) {
                mProgressBar.dismiss();
                if (walletDetailRes == null || !walletDetailRes.isSuccess()) {
                    // The response itself is given to ToastUtil, including when it is null.
                    ToastUtil.toast(walletDetailRes);
                } else {
                    // Only the first entry is shown; a null or empty list leaves the views as laid
                    // out.
                    if (null != walletDetailRes.orderDetailList && walletDetailRes.orderDetailList.size() > 0) {
                        setData(walletDetailRes.orderDetailList.get(0));
                    }
                }
            }
        });
        walletDetailTask.execute(UriUtil.walletDetail(spManager.getUser().id, orderId));
    }

    private void setData(WalletDetail orderDetail) {
        // Positive amounts get a leading "+", negative ones keep their own minus sign, and zero
        // gets no sign, so 5 reads "+5元".
        tvAmount.setText((orderDetail.amount > 0 ? "+" : "") + orderDetail.amount+"元");
        tvName.setText(orderDetail.subjectName);
        tvTime.setText(DateUtil.format2HMS(orderDetail.addTime));
        // no completion time is shown for status 7
        if (orderDetail.paymentStatus == 7) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            tvComplateTime.setText(DateUtil.format2HMS(orderDetail.paymentTime));
        }
        // An empty tag leaves tvType with its layout text instead of a bare "到账方式: " label.
        if (!TextUtils.isEmpty(orderDetail.paymentTypeTag)) {
            tvType.setText("到账方式: " + orderDetail.paymentTypeTag);
        }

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
        if (walletDetailTask != null) {
            // Cancels the detail request so its callback does not update views of a destroyed
            // screen.
            walletDetailTask.cancel(true);
        }
        super.onDestroy();
    }
}
