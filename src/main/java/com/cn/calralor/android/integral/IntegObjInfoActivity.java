/*
 * Collects a shipping address for a physical redemption and submits it either as a lottery prize
 * completion or as a points exchange order. onCreate sets the shipping label from isFromLottery
 * and fetches the user's default address, which fills the name, phone and address views. Tapping
 * the address area opens MyAddressListActivity for a result with request code 1999, and the
 * returned item overwrites those views. The confirm button reads the three views back, so the
 * address on screen is what gets sent. onDestroy cancels any of the three tasks that were started.
 */
package com.cn.calralor.android.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CompleteLotteryInfo;
import com.cn.calralor.entity.DefaultAddressRes;
import com.cn.calralor.entity.InterOrder;
import com.cn.calralor.entity.JRecordResult;
import com.cn.calralor.entity.MyAddressItem;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DefaultAaddressTask;
import com.cn.calralor.loader.IntegObjOrderTask;
import com.cn.calralor.loader.LotteryCompleteInfoTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

public class IntegObjInfoActivity extends BaseActivity {

    private TextView tv_confrim;
    private TextView tv_ems;

    private TextView tvAddAddress;
    private View rlAddress;

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    //网络请求
    private DefaultAaddressTask defaultAaddressTask;
    /**
     * Logged-in user id, set by getDefaultAdd and reused by both submit paths.
     */
    private int useId;

    private IntegObjOrderTask integObjOrderTask;
    //需要提交的信息
    private int gId;
    private LotteryCompleteInfoTask lotteryCompleteInfoTask;
    private int lotteryId;
    /**
     * Set only by initIntentData; it chooses the shipping label and which request confirm sends.
     */
    private boolean isFromLottery = false;
    private String orderCode;

    private final String HEADER = "DHAZ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obj_info_layout);
        initView();
        // isFromLottery is read here, so it only reflects the intent if initIntentData has already
        // run. Lottery prizes and points exchanges get different shipping labels.
        if (isFromLottery) {
            tv_ems.setText("包邮");
        } else {
            tv_ems.setText("申通到付");
        }

        getDefaultAdd();
    }

    private void initView() {
        initTitle();
        tvAddAddress = (TextView) findViewById(R.id.tv_add_address);
        rlAddress = findViewById(R.id.rl_address_item);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        tv_ems = (TextView) findViewById(R.id.tv_ems);
        tv_confrim = (TextView) findViewById(R.id.tv_confrim);
        tv_confrim.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText(UIUtils.getString(R.string.inter_info));
    }

    void getDefaultAdd() {
        // Reads spManager.getUser().id, so a logged-in user is required; the id is kept in useId
        // for the submit calls.
        useId = spManager.getUser().id;
        defaultAaddressTask = new DefaultAaddressTask(new OnPostResultListener<DefaultAddressRes>() {
            @Override
            public void onPostResult(DefaultAddressRes result) {
                if (result != null && result.isSuccess()) {
                    // Only the first address in the list is shown. With no addresses the address
                    // row is hidden and the add-address prompt stays, leaving the name empty so
                    // confirm asks for an address.
                    if (result.userAddressList != null && result.userAddressList.size() > 0) {
                        tvAddAddress.setVisibility(View.GONE);
                        tvName.setText(result.userAddressList.get(0).name);
                        tvPhone.setText(result.userAddressList.get(0).phone);
                        tvAddress.setText(result.userAddressList.get(0).address);
                    } else {
                        rlAddress.setVisibility(View.GONE);
                    }
                }
            }
        });
        defaultAaddressTask.execute(UriUtil.getDefaultAddress(useId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
            case R.id.rl_address_item:
                Bundle bundle = new Bundle();
                // Asks the address list to hand back a choice; the reply arrives in
                // onActivityResult under the same request code, 1999.
                bundle.putBoolean("need_resukt", true);
                goToOthersForResult(MyAddressListActivity.class, bundle, 1999);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confrim:
                String name = tvName.getText().toString().trim();
                String phone = tvPhone.getText().toString().trim();
                String addr = tvAddress.getText().toString().trim();
                // An empty name stands for no address chosen, e.g. after an empty default-address
                // reply, confirm only shows a toast.
                if (Tools.isEmpty(name)) {
                    ToastUtil.toast("还没有收货地址哦~");
                } else {
                    if (isFromLottery) {
                        // lotteryId goes into the parameter named gId, which completeLotteryInfo
                        // stores as the record id.
                        completeLotteryInfo(name, addr, phone, lotteryId, useId);
                    } else {
                        //生成订单号码。
                        duihuan(name, addr, phone, gId, getOutTradeNo(), useId);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only a successful reply to request 1999 with a non-null item replaces the address shown.
        // The row is made visible again, since an empty default list may have hidden it.
        if (resultCode == RESULT_OK && requestCode == 1999) {
            MyAddressItem item = (MyAddressItem) data.getSerializable("data");
            if (item != null) {
                tvAddAddress.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                tvName.setText(item.name);
                tvPhone.setText(item.phone);
                tvAddress.setText(item.address);
            }
        }
    }

    /**
     * Completes a lottery prize with the shipping details, the intent's order code and send type
     * 1, and the progress bar spans the request. Success is tested as result equal to the string
     * 1. It shows a dialog whose confirm button returns to RedeemActivity.
     */
    private void completeLotteryInfo(String name, String address, String phone, int gId, int userId) {
        CompleteLotteryInfo info = new CompleteLotteryInfo();
        info.address = address;
        info.id = gId;
        info.name = name;
        info.orderCode = orderCode;
        info.sendTypeId = 1;
        info.tel = phone;
        info.userId = userId;
        mProgressBar.show();
        lotteryCompleteInfoTask = new LotteryCompleteInfoTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && "1".equals(result.result)) {
                    ToastUtil.toast("订单提交成功");
                    new AlertDialog.Builder(IntegObjInfoActivity.this)
                            .setTitle("狗狗去哪儿提示")
                            .setMessage("您的订单将在7个工作日内发出,点击  积分商城  ---> 兑换记录  查看订单状态。")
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
        }, info);

        lotteryCompleteInfoTask.execute();
    }

    /**
     * Places a points exchange order with the shipping details, send type 1 and the order code
     * generated by the caller. The progress bar is dismissed before the result is inspected, so it
     * also closes on failure.
     */
    private void duihuan(String name, String address, String phone, int gId, String oid, int userId) {
        mProgressBar.show();
        InterOrder orderRequest = new InterOrder();
        orderRequest.name = name;
        orderRequest.address = address;
        orderRequest.tel = phone;
        orderRequest.send_type_id = 1;
        orderRequest.gId = gId;
        orderRequest.orderCode = oid;
        orderRequest.userId = userId;

        integObjOrderTask = new IntegObjOrderTask(new OnPostResultListener<JRecordResult>() {
            @Override
            public void onPostResult(JRecordResult result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("订单提交成功");
                    new AlertDialog.Builder(IntegObjInfoActivity.this)
                            .setTitle("狗狗去哪儿提示")
                            .setMessage("您的订单将在7个工作日内发出,点击  积分商城  ---> 兑换记录  查看订单状态。")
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
        integObjOrderTask.execute(orderRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task is cancelled only if it was created; the default-address task is created by
        // getDefaultAdd during onCreate.
        if (integObjOrderTask != null) integObjOrderTask.cancel(true);
        if (lotteryCompleteInfoTask != null) lotteryCompleteInfoTask.cancel(true);
        if (defaultAaddressTask != null) defaultAaddressTask.cancel(true);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Intent keys are id for the goods, lotteryId, isFromLottery and orderCode. Absent ints
        // read as 0, an absent flag as false and an absent order code as null.
        gId = bundle.getInt("id");
        lotteryId = bundle.getInt("lotteryId");
        isFromLottery = bundle.getBoolean("isFromLottery");
        orderCode = bundle.getString("orderCode");
    }

    /**
     * Builds DHAZ plus the current milliseconds, e.g. 12345 gives DHAZ12345, and logs it; codes
     * made in the same millisecond are identical.
     */
    private String getOutTradeNo() {
        long time = System.currentTimeMillis();
        String s = HEADER + time;
        Log.d(TAG, "outTradeNo: " + s);
        return s;
    }

}
