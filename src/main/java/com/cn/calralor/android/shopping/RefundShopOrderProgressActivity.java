/*
 * Shows the timeline of a refund application and lets the user change it, withdraw it or contact
 * support. After creation, a loader fetches the progress for the user, card and code. loadFinished
 * keeps that result and draws one row per log entry. Modify reopens the application screen with
 * the loaded type and the same ids. Withdrawing asks for confirmation, sends a cancel request, and
 * on success reloads, hides the buttons and posts RefreshOrderEvent.
 */
package com.cn.calralor.android.shopping;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.entity.RefundShopOrderLog;
import com.cn.calralor.android.shopping.entity.RefundShopOrderProgressRes;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.RefundShopOrderProgressLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundShopOrderProgressActivity extends BaseLoadActivity<RefundShopOrderProgressRes> {

    private LinearLayout llRefundLogs;
    private LinearLayout llButtons;

    /**
     * Read from the same extras the application screen sends, with "" as default for the ids.
     */
    private String cardId, codeId, orderCode;

    @Override
    protected void initIntentData(Bundle bundle) {
        cardId = bundle.getString("id", "");
        codeId = bundle.getString("info", ""); // 消费卡退款时才会有
        orderCode = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refund_order_progress);

        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_modify).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_msg).setOnClickListener(this);

        ((TextView)findViewById(R.id.title_center_text)).setText("申请退款");

        llRefundLogs = (LinearLayout) findViewById(R.id.ll_refund_logs);

        // Holds the action buttons; it is hidden after a successful withdrawal.
        llButtons = (LinearLayout) findViewById(R.id.ll);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Clears and rebuilds the rows in list order. The last row gets the pink title and a hidden
     * connector line, and every other row gets the normal colour and a visible line; with three
     * entries, rows 0 and 1 show lines and row 2 is highlighted.
     */
    void fillRefundLogs(List<RefundShopOrderLog> refundLogsList) {

        llRefundLogs.removeAllViews();

        for (int i = 0; i < refundLogsList.size(); i++) {

            View progressView = View.inflate(this, R.layout.item_refund_order_progress, null);
            TextView tvName = (TextView) progressView.findViewById(R.id.tv_name);
            TextView tvIntro = (TextView) progressView.findViewById(R.id.tv_intro);
            TextView tvTime = (TextView) progressView.findViewById(R.id.tv_time);

            if (i == refundLogsList.size() - 1) {
                // 最后一项
                progressView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                tvName.setTextColor(UIUtils.getColor(R.color.pink));
            } else {
                progressView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                tvName.setTextColor(UIUtils.getColor(R.color.integral_tv));
            }

            tvName.setText(refundLogsList.get(i).title);
            tvIntro.setText(refundLogsList.get(i).remark);
            tvTime.setText(DateUtil.format2HMTime(refundLogsList.get(i).addTime));

            llRefundLogs.addView(progressView);
        }
    }

    /**
     * Stays null until a load succeeds; until then, taps on modify are ignored.
     */
    private RefundShopOrderProgressRes progressRes;

    @Override
    protected void loadFinished(int action, RefundShopOrderProgressRes result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {

            progressRes = result;

            // An empty or missing log list leaves the current rows in place.
            if (result.refundLogsList != null && result.refundLogsList.size() > 0) {
                fillRefundLogs(result.refundLogsList);
            }

        } else {
            ToastUtil.toast(result);
        }
    }

    @Override
    public Loader<RefundShopOrderProgressRes> onCreateLoader(int i, Bundle bundle) {
        // Shown on each loader creation and dismissed in loadFinished.
        mProgressBar.show();
        return new RefundShopOrderProgressLoader(this, UriUtil.refundProgress(spManager.getUser().id,
                cardId, codeId));
    }

    private BaseRequestTask cancelRefundTask;

    void cancelRefund() {
        cancelRefundTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    // 刷新界面
                    getSupportLoaderManager().restartLoader(0, null, RefundShopOrderProgressActivity.this);
                    llButtons.setVisibility(View.GONE);
                    EventBus.getDefault().post(new RefreshOrderEvent());
                } else {
                    ToastUtil.toast(result);
                }
            }
        });

        cancelRefundTask.execute(UriUtil.cancelRefundOrder(spManager.getUser().id, cardId, codeId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.tv_modify:
                if (progressRes == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type", progressRes.type);
                bundle.putString("id", cardId);
                bundle.putString("info", codeId);
                bundle.putString("data", orderCode);

                // Any cartType other than 1 opens the screen in consume-code mode; for 1 the extra
                // is left out, so the screen falls back to its default of true.
                if (progressRes.cartType != 1) {
                    bundle.putBoolean("isObjOrder", false);
                }

                goToOthers(RefundShopOrderActivity.class, bundle);
                break;

            case R.id.tv_cancel:
                new AlertDialog.Builder(this)
                        .setMessage("确认撤销申请?")
                        .setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelRefund();
                            }
                        })
                        .setNegativeButton("不撤销", null)
                        .show();
                break;

            case R.id.tv_msg:
                // Chat needs a logged-in user with completed info; otherwise the login screen or
                // the completion dialog is shown instead.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    ChatActivity.startKeFu(RefundShopOrderProgressActivity.this, "订单标号" + orderCode);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending withdrawal request so its callback does not run on a destroyed screen.
        if (cancelRefundTask != null) {
            cancelRefundTask.cancel(true);
        }
        super.onDestroy();
    }
}
