/*
 * Shows the success screen for a paid order, offering the order list, the main screen opened with
 * PAGE_SHOP, or a "完成" button that closes it. The title back icon is hidden and the back key does
 * nothing, so the user leaves through one of these buttons.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.event.RefreshOrderEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付商品订单成功界面
 */
public class PayShopOrderSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_success);
        findViewById(R.id.title_left_icon).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_center_text)).setText("交易成功");
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setText("完成");
        tvRight.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_order_status_1).setOnClickListener(this);
        findViewById(R.id.tv_order_status_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_status_1:
                goToOthersF(ShopOrderListActivity.class);
                break;
            case R.id.tv_order_status_2:
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", MainActivity.PAGE_SHOP);
                goToOthersF(MainActivity.class, bundle);
                break;
            case R.id.title_right_tv:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Posted before super.finish, so every call to finish on this screen sends a
        // RefreshOrderEvent to its subscribers.
        EventBus.getDefault().post(new RefreshOrderEvent());
        super.finish();
    }

    /**
     * The empty body ignores the back key.
     */
    @Override public void onBackPressed() {}
}
