/*
 * Collects a recipient's name, phone and address for a physical-goods exchange and submits them in
 * one of two modes set by intent extras. In lottery mode it completes an existing lottery record,
 * keeping its order code. Otherwise it places a new order for the goods id under a generated order
 * code. onCreate reads isFromLottery to pick the shipping label, so the extras must already be
 * loaded by initIntentData at that point. Each submission shows a progress dialog, runs a
 * background task whose callback dismisses it, and on success offers navigation to RedeemActivity.
 * onDestroy cancels whichever task was started.
 */
package com.cn.calralor.android.me.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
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
import com.cn.calralor.utils.UIUtils;

public class IntegObjInfoActivity extends BaseActivity {

    private TextView tv_ems;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private TextView tv_confrim;
    /**
     * Goods id from the "id" extra, sent only by the new-order path.
     */
    private int gId;
    /**
     * Prefix for generated order codes; see getOutTradeNo.
     */
    private final String HEADER = "DHAZ";
    /**
     * Lottery record id; onClick passes it into completeLotteryInfo's gId parameter.
     */
    private int lotteryId;
    private boolean isFromLottery;
    /**
     * Order code of an existing lottery record, read from the intent and reused as is.
     */
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obj_info_layout);
        initView();
        // The two labels differ only by mode: lottery prizes get one shipping text and purchased
        // exchanges the other.
        if (isFromLottery) {
            tv_ems.setText("包邮");
        } else {
            tv_ems.setText("申通到付");
        }
    }

    private void initView() {
        initTitle();
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_ems = (TextView) findViewById(R.id.tv_ems);
        tv_confrim = (TextView) findViewById(R.id.tv_confrim);
        tv_confrim.setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText(UIUtils.getString(R.string.inter_info));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confrim:
                // All three inputs are trimmed, so whitespace-only entries count as empty.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                // Checks run in order: name, phone present, phone format, then address. The first
                // failure shows its toast and returns without sending anything.
                if (Tools.isEmpty(name)) {
                    ToastUtil.toast("收货人姓名不能为空哦~");
                    return;
                }
                if (Tools.isEmpty(phone)) {
                    ToastUtil.toast("收货人电话不能为空哦~");
                    return;
                }
                if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.toast("收货人电话格式不对哦~");
                    return;
                }
                if (Tools.isEmpty(address)) {
                    ToastUtil.toast("收货人地址不能为空哦~");
                    return;
                }
                // The user id comes from the stored user at click time and is passed into both
                // request builders.
                if (isFromLottery) {
                    completeLotteryInfo(name, address, phone, lotteryId, MyApplication.getInstance().sharedPreferencesFactory.getUser().id);
                } else {
                    duihuan(name, address, phone, gId, getOutTradeNo(), MyApplication.getInstance().sharedPreferencesFactory.getUser().id);
                }
                break;
        }
    }

    private LotteryCompleteInfoTask lotteryCompleteInfoTask;

    /**
     * The gId parameter holds the lottery record id from onClick and is stored as the record's id.
     * The order code comes from the orderCode field, not from a generated one.
     */
    private void completeLotteryInfo(String name, String address, String phone, int gId, int userId) {
        CompleteLotteryInfo completeLotteryInfo = new CompleteLotteryInfo();
        completeLotteryInfo.address = address;
        completeLotteryInfo.id = gId;
        completeLotteryInfo.name = name;
        completeLotteryInfo.orderCode = orderCode;
        // The delivery type is fixed at 1 for both paths; duihuan sets the same value on
        // send_type_id.
        completeLotteryInfo.sendTypeId = 1;
        completeLotteryInfo.tel = phone;
        completeLotteryInfo.userId = userId;

        // The progress dialog is shown before the task starts and dismissed first thing in the
        // listener.
        mProgressBar.show();
        lotteryCompleteInfoTask = new LotteryCompleteInfoTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                // Success here means result.result equals "1"; a null result shows "error" and any
                // other value shows the server message.
                if (result != null && "1".equals(result.result)) {
                    ToastUtil.toast("订单提交成功");
                    new AlertDialog.Builder(IntegObjInfoActivity.this)
                            .setTitle("狗狗去哪儿提示")
                            .setMessage(
                            "您的订单将在7个工作日内发出,点击  积分商城  ---> 兑换记录  查看订单状态。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only the confirm button navigates; the cancel button has no
                                    // listener and just closes the dialog.
                                    upToHome(RedeemActivity.class);
                                }
                            }).show();
                } else {
                    ToastUtil.toast(result == null ? "error" : result.message);
                }
            }
        }
                , completeLotteryInfo);
        // The record was handed to the constructor, so execute gets an empty argument array.
        lotteryCompleteInfoTask.execute(new String[]{});
    }

    private IntegObjOrderTask integObjOrderTask;

    /**
     * 兑换实物
     */
    private void duihuan(String name, String address, String phone, int gId, String oid, int userId) {
        // Sends a new order with the address fields, the goods id, and the order code that onClick
        // generated just before this call.
        mProgressBar.show();
        InterOrder interOrder = new InterOrder();
        interOrder.name = name;
        interOrder.address = address;
        interOrder.tel = phone;
        interOrder.send_type_id = 1;
        interOrder.gId = gId;
        interOrder.orderCode = oid;
        interOrder.userId = userId;
        integObjOrderTask = new IntegObjOrderTask() {

            @Override
            protected void onPostExecute(JRecordResult jRecordResult) {
                // Dismissed before the result check so the spinner clears on every outcome.
                mProgressBar.dismiss();
                // Uses the same "1" result convention as the lottery path.
                if (jRecordResult != null && "1".equals(jRecordResult.result)) {
                    ToastUtil.toast("订单提交成功");
                    new AlertDialog.Builder(IntegObjInfoActivity.this)
                            .setTitle("狗狗去哪儿提示")
                            .setMessage(
                            "您的订单将在7个工作日内发出,点击  积分商城  ---> 兑换记录  查看订单状态。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    upToHome(RedeemActivity.class);
                                }
                            }).show();
                } else {
                    ToastUtil.toast(jRecordResult == null ? "error" : jRecordResult.message);
                }
            }
        };
        integObjOrderTask.execute(interOrder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is null until its request is started, so only tasks that actually ran are
        // cancelled.
        if (integObjOrderTask != null) {
            integObjOrderTask.cancel(true);
        }
        if (lotteryCompleteInfoTask != null) {
            lotteryCompleteInfoTask.cancel(true);
        }
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Missing keys fall back to Bundle defaults: 0, false and null.
        gId = bundle.getInt("id");
        lotteryId = bundle.getInt("lotteryId");
        isFromLottery = bundle.getBoolean("isFromLottery");
        orderCode = bundle.getString("orderCode");
    }

    /**
     * Joins HEADER with the current epoch milliseconds. For example, 1234567890123 gives
     * "DHAZ1234567890123". Calls within the same millisecond collide.
     */
    private String getOutTradeNo() {
        long outTradeNo = System.currentTimeMillis();
        Log.d(TAG, "outTradeNo: " + HEADER + outTradeNo);
        return HEADER + outTradeNo;
    }
}
