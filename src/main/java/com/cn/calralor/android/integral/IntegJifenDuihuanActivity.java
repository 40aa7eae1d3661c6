/*
 * Submits a phone number for a redemption: it either completes a lottery prize or places a points
 * exchange order. initIntentData supplies the goods id, the lottery id, the lottery flag and the
 * order code, and onCreate prefills the phone field from the saved user. The confirm button
 * validates the number and branches on isFromLottery to completeLotteryInfo or duihuan. Each path
 * runs one network task, and its success dialog can return to RedeemActivity. onDestroy cancels
 * whichever tasks were started.
 */
package com.cn.calralor.android.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CompleteLotteryInfo;
import com.cn.calralor.entity.InterOrder;
import com.cn.calralor.entity.JRecordResult;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.IntegObjOrderTask;
import com.cn.calralor.loader.LotteryCompleteInfoTask;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;

/**
 * 兑换优惠券  需要手机号码
 */

public class IntegJifenDuihuanActivity extends BaseActivity {

    private LotteryCompleteInfoTask lotteryCompleteInfoTask;
    private int lotteryId;
    /**
     * Set once from the intent; chooses which request the confirm button sends.
     */
    private boolean isFromLottery = false;
    /**
     * Order code from the intent, used only by the lottery path; the exchange path generates its
     * own code.
     */
    private String orderCode;

    private EditText et_phone;
    private int gId;

    /**
     * Prefix of the order codes built by getOutTradeNo.
     */
    private final String HEADER = "DHAZ";
    private IntegObjOrderTask integObjOrderTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Absent keys read as 0, false or null, so a missing lotteryId becomes 0 and a missing
        // orderCode null.
        gId = bundle.getInt("id");
        lotteryId = bundle.getInt("lotteryId");
        isFromLottery = bundle.getBoolean("isFromLottery");
        orderCode = bundle.getString("orderCode");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integ_jifen_duihuan);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Prefill only when a user is stored and their phone is non-empty; otherwise the field
        // keeps its layout default.
        if (spManager.getUser() != null) {
            String tel = spManager.getUser().phone;
            if (!Tools.isEmpty(tel)) {
                et_phone.setText(tel);
            }
        }
        findViewById(R.id.tv_confrim).setOnClickListener(this);
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("积分兑换订单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon://退出
                finish();
                break;
            case R.id.tv_confrim:
                // The trimmed text must pass PhoneUtil before either request is sent; an invalid
                // number only shows a toast.
                if (PhoneUtil.isMobileNumber(et_phone.getText().toString().trim())) {
                    if (isFromLottery) {
                        completeLotteryInfo(et_phone.getText().toString().trim());
                    } else {
                        duihuan(et_phone.getText().toString().trim());
                    }
                } else {
                    ToastUtil.toast("请输入正确手机号");
                }
                break;
        }
    }

    /**
     * Completes a lottery prize with the phone number, reusing the intent's lottery id and order
     * code, and needs a logged-in user for userId. No progress bar is shown on this path. A null
     * result toasts error, and a failure toasts the server message.
     */
    private void completeLotteryInfo(String phoneNum) {
        CompleteLotteryInfo lotteryInfo = new CompleteLotteryInfo();
        lotteryInfo.id = lotteryId;
        lotteryInfo.orderCode = orderCode;
        lotteryInfo.tel = phoneNum;

        lotteryInfo.userId = spManager.getUser().id;

        lotteryCompleteInfoTask = new LotteryCompleteInfoTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                // On success the dialog's positive button returns to RedeemActivity; the negative
                // button only closes the dialog.
                if (result != null && result.isSuccess()) {
                    new AlertDialog.Builder(IntegJifenDuihuanActivity.this)
                            .setTitle("狗狗去哪儿提示")
                            .setMessage("优惠券兑换成功，点击积分商城---> 兑换记录  查看")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    upToHome(RedeemActivity.class);
                                }
                            })
                            .show();
                } else {
                    ToastUtil.toast(result == null ? "error" : result.message);
                }
            }
        }, lotteryInfo);

        lotteryCompleteInfoTask.execute();
    }

    /**
     * Places a points exchange order for goods gId with a freshly generated order code. The
     * progress bar is shown just before execute and dismissed first thing in the callback,
     * whatever the outcome.
     */
    private void duihuan(String phone) {

        InterOrder orderRequest = new InterOrder();
        orderRequest.gId = gId;
        orderRequest.orderCode = getOutTradeNo();
        orderRequest.tel = phone;
        orderRequest.userId = spManager.getUser().id;

        integObjOrderTask = new IntegObjOrderTask(new OnPostResultListener<JRecordResult>() {
            @Override
            public void onPostResult(JRecordResult result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    new AlertDialog.Builder(IntegJifenDuihuanActivity.this)
                            .setTitle("狗狗去哪儿提示")
                            .setMessage("优惠券兑换成功，点击积分商城---> 兑换记录  查看")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    upToHome(RedeemActivity.class);
                                }
                            })
                            .show();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        integObjOrderTask.execute(orderRequest);
    }

    /**
     * The order code is the prefix followed by the current time in milliseconds, e.g. time 12345
     * gives DHAZ12345, so two calls in the same millisecond yield the same code.
     */
    private String getOutTradeNo() {
        long time = System.currentTimeMillis();
        return HEADER + time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only tasks that were created are cancelled; both fields stay null if the user never
        // confirmed.
        if (integObjOrderTask != null) integObjOrderTask.cancel(true);
        if (lotteryCompleteInfoTask != null) lotteryCompleteInfoTask.cancel(true);
    }
}
