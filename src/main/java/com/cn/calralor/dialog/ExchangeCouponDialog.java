/*
 * Collects a coupon code in a modal dialog and submits it through ExchangeCouponTask, together
 * with the current user's id, using the request built by UriUtil.exchangeCoupon. A successful
 * result posts RefreshCouponEvent on the default EventBus for subscribers, then closes the dialog.
 * A failed result leaves the dialog open and shows a toast. Every close goes through the
 * overridden dismiss(), which cancels the pending task.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.RefreshCouponEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ExchangeCouponTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;

public class ExchangeCouponDialog extends Dialog {
    private BaseActivity baseActivity;

    private ImageView ivClose;
    private TextView tvCode;
    private TextView tvExchange;
    /**
     * Holds only the most recent exchange task. Each tap on the exchange button replaces it, so
     * dismiss() cancels just the latest request.
     */
    private ExchangeCouponTask asyncTask;

    public ExchangeCouponDialog(BaseActivity context) {
        super(context, R.style.confirmdialog);
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_exchange_coupon);
        // The dialog is not cancelable, so the back key does not close it; inside this class only
        // the close icon or a successful exchange calls dismiss().
        setCancelable(false);

        ivClose = (ImageView) findViewById(R.id.iv_close_exchange_coupon);
        tvCode = (TextView) findViewById(R.id.et_coupon_code);

        tvExchange = (TextView) findViewById(R.id.tv_exchange_coupon);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is refused locally and no request is sent.
                if (TextUtils.isEmpty(tvCode.getText().toString())) {
                    ToastUtil.toast("还没有输入兑换码哦~");
                    return;
                }
                asyncTask = new ExchangeCouponTask(new OnPostResultListener<BaseEntity>() {
                    @Override
                    public void onPostResult(BaseEntity result) {
                        // A null result shows a generic error toast. An unsuccessful one shows the
                        // server's message, and the dialog stays open for another try.
                        if (result != null) {
                            if (result.isSuccess()) {
                                EventBus.getDefault().post(new RefreshCouponEvent());
                                dismiss();
                            } else {
                                ToastUtil.toast(result.message);
                            }
                        } else {
                            ToastUtil.toast("数据错误");
                        }
                    }
                });
                asyncTask.execute(UriUtil.exchangeCoupon(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, tvCode.getText().toString()));
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancels a request still in flight before the dialog closes.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.dismiss();
    }

}
