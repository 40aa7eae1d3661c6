/*
 * Confirms a points exchange that needs only a phone number, in one of two modes chosen by an
 * intent extra. In lottery mode it completes an existing lottery record using the intent's lottery
 * id and order code. Otherwise it places a new order for the goods id under a freshly generated
 * order code. Both paths validate the typed phone, run a background task, and on success show a
 * dialog whose confirm button leads to RedeemActivity. The task fields are kept so onDestroy can
 * cancel whichever task was started.
 */
package com.cn.calralor.android.me.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;

public class IntegJifenDuihuanActivity extends BaseActivity {

    /**
     * Goods id from the "id" extra; only the new-order path (duihuan) sends it.
     */
    private int gId;
    /**
     * Prefix for generated order codes; see getOutTradeNo.
     */
    private final String HEADER = "DHAZ";
    /**
     * Id of the lottery record being completed; used only when isFromLottery is true.
     */
    private int lotteryId;
    /**
     * Picks the branch in onClick: true completes a lottery record, false places a new order.
     */
    private boolean isFromLottery = false;
    /**
     * Existing order code of the lottery record, passed through unchanged by completeLotteryInfo.
     */
    private String orderCode;

    @Override
    protected void initIntentData(Bundle bundle) {
        gId = bundle.getInt("id");
        lotteryId = bundle.getInt("lotteryId");
        isFromLottery = bundle.getBoolean("isFromLottery");
        orderCode = bundle.getString("orderCode");
    }

    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integ_jifen_duihuan);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // The phone field is prefilled only when a stored user exists and has a non-empty phone;
        // otherwise it starts blank.
        if (MyApplication.getInstance().sharedPreferencesFactory.getUser() != null) {
            String tel = MyApplication.getInstance().sharedPreferencesFactory.getUser().phone;
            if (!Tools.isEmpty(tel))
                et_phone.setText(tel);
        }
        findViewById(R.id.tv_confrim).setOnClickListener(this);
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText("积分兑换订单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confrim:
                // The trimmed text must pass the mobile-number check before either request is
                // built, and the same trimmed value is what gets sent.
                if (!PhoneUtil.isMobileNumber(et_phone.getText().toString().trim())) {
                    ToastUtil.toast("请输入正确手机号");
                    return;
                }
                if (isFromLottery) {
                    completeLotteryInfo(et_phone.getText().toString().trim());
                } else {
                    duihuan(et_phone.getText().toString().trim());
                }
                break;
        }
    }

    private LotteryCompleteInfoTask lotteryCompleteInfoTask;

    /**
     * Builds a CompleteLotteryInfo from the intent's lottery id and order code, the validated
     * phone, and the stored user's id, then runs LotteryCompleteInfoTask. The result comes back
     * through the OnPostResultListener given to the constructor.
     */
    private void completeLotteryInfo(String phoneNum) {

        CompleteLotteryInfo completeLotteryInfo = new CompleteLotteryInfo();
        completeLotteryInfo.id = lotteryId;
        completeLotteryInfo.orderCode = orderCode;
        completeLotteryInfo.tel = phoneNum;
        completeLotteryInfo.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;

        lotteryCompleteInfoTask = new LotteryCompleteInfoTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                // A null result shows "error"; a non-null failure shows the server message.
                if (result != null && result.isSuccess()) {
                    new AlertDialog.Builder(IntegJifenDuihuanActivity.this).setTitle("狗狗去哪儿提示")
                            .setMessage("优惠券兑换成功，点击积分商城---> 兑换记录  查看").setNegativeButton("取消", null)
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
        }, completeLotteryInfo);
        // The request data comes from the constructor, so execute gets an empty argument array.
        lotteryCompleteInfoTask.execute(new String[]{});
    }

    private IntegObjOrderTask integObjOrderTask;

    /**
     * 兑换优惠券
     */
    private void duihuan(String tel) {
        // Each call creates a new order code, so confirming twice sends two different codes.
        InterOrder interOrder = new InterOrder();
        interOrder.gId = gId;
        interOrder.orderCode = getOutTradeNo();
        interOrder.tel = tel;
        interOrder.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        integObjOrderTask = new IntegObjOrderTask() {
            @Override
            protected void onPostExecute(JRecordResult jRecordResult) {
                // Dismissing first clears the progress dialog that duihuan showed, on both success
                // and failure.
                mProgressBar.dismiss();
                if (jRecordResult != null && jRecordResult.isSuccess()) {
                    new AlertDialog.Builder(IntegJifenDuihuanActivity.this).setTitle("狗狗去哪儿提示")
                            .setMessage("优惠券兑换成功，点击积分商城---> 兑换记录  查看").setNegativeButton("取消", null)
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
        // Shown before execute so the dismiss in onPostExecute always has a matching show.
        mProgressBar.show();
        integObjOrderTask.execute(interOrder);
    }

    /**
     * Joins HEADER with the current epoch milliseconds. For example, 1234567890123 gives
     * "DHAZ1234567890123". Calls within the same millisecond return the same code.
     */
    private String getOutTradeNo() {
        long outTradeNo = System.currentTimeMillis();
        LogUtils.d(TAG, "outTradeNo: " + HEADER + outTradeNo);
        return HEADER + outTradeNo;
    }

    @Override
    protected void onDestroy() {
        // Each field stays null until its request is started, so only tasks that actually ran are
        // cancelled when the screen is destroyed.
        super.onDestroy();
        if (integObjOrderTask != null) {
            integObjOrderTask.cancel(true);
        }
        if (lotteryCompleteInfoTask != null) {
            lotteryCompleteInfoTask.cancel(true);
        }
    }
}
