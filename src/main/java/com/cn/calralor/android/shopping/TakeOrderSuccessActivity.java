/*
 * Confirms a completed order and offers two follow-ups for it. start passes the order id and an
 * optional message, which initIntentData reads back. The first follow-up opens
 * CommitReportsRemarkActivity, or shows ToComplateInfoDialog when the user's info is incomplete.
 * The second opens ShopOrderDetailActivity. finish is overridden, so every way this screen closes
 * posts a RefreshOrderEvent.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.event.RefreshOrderEvent;

import org.greenrobot.eventbus.EventBus;

//订单成功
public class TakeOrderSuccessActivity extends BaseActivity {
    private String orderId;//订单id
    private String msg;

    public static void start(BaseActivity start, String orderId, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        // The message goes under "info". When it is null or empty, tv_msg keeps its layout text.
        bundle.putString("info", msg);
        start.goToOthers(TakeOrderSuccessActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle data) {
        this.orderId = data.getString("id");
        this.msg = data.getString("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_order_success);
        // INVISIBLE rather than GONE keeps the icon's space, so the title stays where the layout
        // puts it. The only on-screen exit is the right-hand text.
        findViewById(R.id.title_left_icon).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_center_text)).setText("交易成功");
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setText("完成");
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_order_status_1).setOnClickListener(this);
        findViewById(R.id.tv_order_status_2).setOnClickListener(this);
        if (!TextUtils.isEmpty(msg))
            ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                finish();
                break;
            case R.id.tv_order_status_1:
                // Users with incomplete info get the dialog and stay on this screen. Otherwise the
                // order id goes to the remark screen and this one closes, which also posts the
                // refresh event.
                if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderId);
                    goToOthers(CommitReportsRemarkActivity.class, bundle);
                    finish();
                }
                break;
            case R.id.tv_order_status_2:
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                // Uses goToOthersF instead of goToOthers and does not call finish here.
                goToOthersF(ShopOrderDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    public void finish() {
        // Posted before super.finish on every close, whether from the right-hand text, after
        // opening the remark screen, or from any other caller.
        EventBus.getDefault().post(new RefreshOrderEvent());
        super.finish();
    }
}
