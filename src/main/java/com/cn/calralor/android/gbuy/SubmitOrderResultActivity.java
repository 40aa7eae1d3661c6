/*
 * Shows the result after a group-buy purchase: a tip with the points earned in a highlighted
 * color, the product name, and either the discount code or, when kind is 2, the receiver, address,
 * phone and remark. Values come from the intent bundle in initIntentData and are read by initView
 * and fillData, so initIntentData must run before onCreate builds the views. The back icon closes
 * the screen, and the detail link opens the discount order list.
 */
package com.cn.calralor.android.gbuy;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;

public class SubmitOrderResultActivity extends BaseActivity {
    private TextView tvResultTip;
    private TextView tvProName;
    private TextView tvDiscountNum;
    private TextView tvToDetail;
    private TextView tvReceiver;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvRemark;
    private LinearLayout llDiscountNum;
    private LinearLayout llReceiverInfo;

    private String proName;
    private String discountNum;
    private int addIntegral;
    private String receiver;
    private String address;
    private String phone;
    private String remark;
    private boolean isMaterial;

    /**
     * Unlike the refund screen, this method reads the bundle without a null check, so it needs a
     * non-null bundle. Only kind 2 counts as a material order.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        proName = bundle.getString("proName");
        addIntegral = bundle.getInt("addIntegral");
        discountNum = bundle.getString("discountNum");
        isMaterial = bundle.getInt("kind") == 2 ? true : false;
        receiver = bundle.getString("receiver");
        address = bundle.getString("address");
        phone = bundle.getString("phone");
        remark = bundle.getString("remark");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        fillData();
    }

    private void fillData() {
        // 获得积分提示, 积分数字高亮
        SpannableString tip = new SpannableString("购买成功, 获得" + addIntegral + "积分");
        // The prefix "购买成功, 获得" is 8 characters long, so the span starts right after it and covers
        // the digits of the number. For 120 points it colors characters 8 to 11.
        tip.setSpan(new ForegroundColorSpan(0xFFF86F6F), 8, 8 + String.valueOf(addIntegral).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResultTip.setText(tip);
        // 团购标题
        tvProName.setText(proName);
        // 优惠码
        tvDiscountNum.setText(discountNum);
    }

    private void initView() {
        setContentView(R.layout.activity_submit_order_result);
        ((TextView)findViewById(R.id.title_center_text)).setText("支付结果");
        tvResultTip = (TextView) findViewById(R.id.tv_tip_order_result);
        tvProName = (TextView) findViewById(R.id.tv_pro_name_order_result);
        tvDiscountNum = (TextView) findViewById(R.id.tv_discount_num_order_result);
        tvToDetail = (TextView) findViewById(R.id.tv_to_detail_order_result);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver_order_result);
        tvAddress = (TextView) findViewById(R.id.tv_address_order_result);
        tvPhone = (TextView) findViewById(R.id.tv_phone_order_result);
        tvRemark = (TextView) findViewById(R.id.tv_remark_order_result);
        llDiscountNum = (LinearLayout) findViewById(R.id.ll_discount_num_order_result);
        llReceiverInfo = (LinearLayout) findViewById(R.id.ll_order_sult);
        // For material orders, the discount code row is hidden and the receiver block and remark
        // are shown. For other kinds these views keep their layout visibility.
        if (isMaterial) {
            llDiscountNum.setVisibility(View.GONE);
            llReceiverInfo.setVisibility(View.VISIBLE);
            tvRemark.setVisibility(View.VISIBLE);
            tvReceiver.setText(receiver);
            tvAddress.setText(address);
            tvPhone.setText(phone);
            tvRemark.setText("备注: " + remark);
        }
        tvProName.setText(proName);
    }

    private void initListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvToDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_to_detail_order_result:
                goToOthersF(DiscountOrderListActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
