/*
 * Lets the user choose one of two refund options for an order and forwards that choice to
 * RefundShopOrderActivity. start packs the card id, order code and payment status into a Bundle,
 * and initIntentData reads them back under the same keys. onCreate hides the second option when
 * the status is TAKE_ORDER_NO. onClick passes the same id and order code on, together with a
 * "type" value.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;

public class RefundTypeActivity extends BaseActivity {
    private String cardId;
    private String orderCode;
    private int paymentStatus;

    /**
     * 未接单
     */
    public static final int TAKE_ORDER_NO = 1;
    /**
     * 已接单
     */
    public static final int TAKE_ORDER_YES = 2;
    /**
     * Refund kinds sent under the "type" key to RefundShopOrderActivity: 1 is for the
     * "rl_refund_money" row and 2 is for the "rl_refund_obj_money" row.
     */
    public static final int REFUND_MONEY = 1;
    public static final int REFUND_OBJ_MONEY = 2;

    /**
     * The keys "id", "data" and "paymentStatus" must match the ones read in initIntentData, or the
     * fields stay null or 0.
     */
    public static void start(BaseActivity activity, int paymentStatus, String orderCode, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", cardId);
        bundle.putString("data", orderCode);
        bundle.putInt("paymentStatus", paymentStatus);
        activity.goToOthers(RefundTypeActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        cardId = bundle.getString("id");
        orderCode = bundle.getString("data");
        paymentStatus = bundle.getInt("paymentStatus");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order_type);

        ((TextView) findViewById(R.id.title_center_text)).setText("申请退款");
        findViewById(R.id.title_left_icon).setOnClickListener(this);

        findViewById(R.id.rl_refund_money).setOnClickListener(this);
        View rl_refund_obj_money = findViewById(R.id.rl_refund_obj_money);
        // paymentStatus is compared with the TAKE_ORDER constants. When it equals 1, the second
        // option is removed with GONE and gets no listener, so only the first refund kind can be
        // chosen.
        if (paymentStatus == TAKE_ORDER_NO)
            rl_refund_obj_money.setVisibility(View.GONE);
        else
            rl_refund_obj_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle data;
        // Both option rows build the same Bundle and differ only in "type", so the next screen
        // must tell the two apart by that value.
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_refund_money:
                data = new Bundle();
                data.putString("id", cardId);
                data.putString("data", orderCode);
                data.putInt("type", REFUND_MONEY);
                goToOthers(RefundShopOrderActivity.class, data);
                break;
            case R.id.rl_refund_obj_money:
                data = new Bundle();
                data.putString("id", cardId);
                data.putString("data", orderCode);
                data.putInt("type", REFUND_OBJ_MONEY);
                goToOthers(RefundShopOrderActivity.class, data);
                break;
        }
        // Every click reaches this finish(), so after choosing an option this screen is closed and
        // back navigation skips it.
        finish();
    }
}
