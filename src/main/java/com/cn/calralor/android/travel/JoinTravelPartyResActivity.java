/*
 * Shows the result screen after a successful party sign-up. It reads an order id, a display name
 * and a share URL from the launch extras, then offers three actions: finish, open that order's
 * detail, or share the URL through a popup.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;

public class JoinTravelPartyResActivity extends BaseActivity {
    private TextView tvRight;
    private String orderId;
    private String name;
    private String shareUrl;

    @Override
    protected void initIntentData(Bundle bundle) {
        orderId = bundle.getString("id");
        name = bundle.getString("name");
        shareUrl = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_join_travel_bus_res);
        // The back icon is hidden, so the right-hand "完成" button is the on-screen way to leave.
        findViewById(R.id.title_left_icon).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_center_text)).setText("报名成功");
        tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setText("完成");
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_see_order).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                finish();
                break;
            case R.id.tv_see_order:
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                // Opens order detail with the id received under "id"; a missing extra passes null
                // on.
                goToOthersF(TravelPartyOrderDetailActivity.class, bundle);
                break;
            case R.id.tv_share:
                // The share popup is anchored to the title's right button and shares the URL
                // received under "data".
                new SharePopupWindow(this, tvRight, "你的出行我请了！领券出发！", "点击领取狗狗去哪儿优惠券~狗狗爬梯走起！", shareUrl, "活动报名成功").show();
                break;
        }
    }
}
