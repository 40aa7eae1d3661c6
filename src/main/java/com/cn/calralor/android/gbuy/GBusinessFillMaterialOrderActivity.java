/*
 * Order-filling screen for one item: it reads the item id, title and unit price from the launch
 * bundle, starts the quantity at 1 and keeps the subtotal and total in step with it, and pre-fills
 * the user's first saved address. The user can pick another address from the address list, which
 * returns it through onActivityResult under request code 1999. Submitting needs a shown receiver
 * name and a checked agreement box; a successful submit opens payment confirmation with the order
 * code made on the device. onCreate registers for EventBus payment events and onDestroy
 * unregisters and cancels pending tasks.
 */
package com.cn.calralor.android.gbuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.DefaultAddressRes;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.MyAddressItem;
import com.cn.calralor.entity.SubmitEnjoyOrderReq;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DefaultAaddressTask;
import com.cn.calralor.loader.SubmitEnjoyOrderTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are looked up once in initView, and the listeners set in initListener rely on them, so
 * those two calls must keep their order in onCreate.
 */
public class GBusinessFillMaterialOrderActivity extends BaseActivity {
    private TextView tvSubmit;
    private TextView tvAgreement;
    private int subJectId;
    private String title;
    /**
     * Used both as shown text (float string form) and as the base for countPrice; stays 0.0 if the
     * bundle has no "price".
     */
    private float unitPrice;
    private EditText etBuyNum, etReceiverName, etAddress, etPhNum, etRemark;
    private TextView tvCountPrice, tvTotalPrice,tvAddAddress, tvReceiverName, tvPhone, tvAddress;
    private CheckBox box;
    private SubmitEnjoyOrderTask commitOrderTask;
    private CountDownTimer timer;
    private ImageView ivAdd, ivSubtract;
    /**
     * Set when the default address is requested and set again at submit, so the order carries the
     * user logged in at that moment.
     */
    private int useId;
    private String orderCode;
    private DefaultAaddressTask defaultAaddressTask;

    private View rlAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDefaultAdd runs last because its callback writes into views that initView looks up.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getDefaultAdd();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        subJectId = bundle.getInt("subJectId");
        title = bundle.getString("title");
        unitPrice = bundle.getFloat("price");
    }

    private void initView() {
        // Must come before any findViewById, which searches this layout.
        setContentView(R.layout.activity_gbusiness_fill_material_order);
        ((TextView) findViewById(R.id.title_center_text)).setText("填写订单");
        ((TextView) findViewById(R.id.tv_name_fill_materil_order)).setText(title);
        ((TextView) findViewById(R.id.tv_unit_price_fill_materil_order)).setText(unitPrice + "元");
        etBuyNum = (EditText) findViewById(R.id.tv_buy_num_fill_materil_order);
        etReceiverName = (EditText) findViewById(R.id.et_receiver_person_fill_materil_order);
        etAddress = (EditText) findViewById(R.id.et_address_fill_materil_order);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price_fill_materil_order);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_fill_materil_order);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price_fill_materil_order);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement_fill_materil_order);
        etPhNum = (EditText) findViewById(R.id.et_ph_num_fill_materil_order);
        etRemark = (EditText) findViewById(R.id.et_remark_fill_material_order);
        ivAdd = (ImageView) findViewById(R.id.iv_add_fill_materil_order);
        ivSubtract = (ImageView) findViewById(R.id.iv_subtract_fill_materil_order);
        box = (CheckBox) findViewById(R.id.cb_agreement_fill_materil_order);
        // The quantity watcher is not attached yet, so this does not recompute prices; the next
        // two lines set the one-item price directly.
        etBuyNum.setText("1");
        tvCountPrice.setText(unitPrice + "元");
        tvTotalPrice.setText(unitPrice + "元");
        tvAddAddress = (TextView)findViewById(R.id.tv_add_address);
        rlAddress = findViewById(R.id.rl_address_item);
        tvReceiverName = (TextView)findViewById(R.id.tv_name);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        tvAddress = (TextView)findViewById(R.id.tv_address);
    }
    void getDefaultAdd(){
        // The user id read here picks the default address; the order reads it again at submit.
        useId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // Only the first returned address is shown; a null or failed result changes nothing and
        // leaves the layout as inflated.
        defaultAaddressTask = new DefaultAaddressTask(new OnPostResultListener<DefaultAddressRes>() {
            @Override
            public void onPostResult(DefaultAddressRes result) {
                if(result!=null&&result.isSuccess()){
                    if(result.userAddressList != null && result.userAddressList.size()>0){
                        tvAddAddress.setVisibility(View.GONE);
                        tvReceiverName.setText(result.userAddressList.get(0).name);
                        tvPhone.setText(result.userAddressList.get(0).phone);
                        tvAddress.setText(result.userAddressList.get(0).address);
                    }else{
                        // With the row hidden the receiver name stays empty, so submit is refused
                        // until an address is picked.
                        rlAddress.setVisibility(View.GONE);
                    }

                }
            }
        });
        defaultAaddressTask.execute(UriUtil.getDefaultAddress(useId));
    }

    private void initListener() {
        // The activity itself is the click handler; every registered view goes through onClick.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        etBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Empty, unparsable or below-1 input is reset to "1". setText fires this watcher
                // again, and that nested pass computes the prices, so the early return skips a
                // second update. A digit string too large for int throws, becomes 0, and is also
                // reset to "1".
                if (etBuyNum.getText() != null
                        && !TextUtils.isEmpty(etBuyNum.getText().toString())) {
                    int num;
                    try {
                        num = Integer.parseInt(etBuyNum.getText().toString());
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                    if (num < 1) {
                        etBuyNum.setText("1");
                        return;
                    }
                    // Puts the cursor after the last digit so further typing appends.
                    etBuyNum.setSelection(etBuyNum.getText().toString().length());
                    // Subtotal and total are the same value, count times unit price, shown as a
                    // decimal, e.g. "2" at 12.5 shows "25.0元".
                    String price = countPrice(num).toPlainString() + "元";
                    tvCountPrice.setText(price);
                    tvTotalPrice.setText(price);
                } else {
                    etBuyNum.setText("1");
                }
            }
        });
        ivSubtract.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        box.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add prompt and the filled address row both open the address list; code 1999 is
            // what onActivityResult matches.
            case R.id.tv_add_address:
            case R.id.rl_address_item:
                Bundle bundle = new Bundle();
                bundle.putBoolean("need_resukt",true);
                this.goToOthersForResult(MyAddressListActivity.class, bundle,1999);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_submit_fill_materil_order:
                // An empty receiver name is the only check that an address has been chosen, from
                // the default load or from the list.
                if (TextUtils.isEmpty(tvReceiverName.getText().toString().trim())) {
                    ToastUtil.toast("请添加收货地址");
                    return;
                }
                // The box is also wired to open the agreement page below, so tapping it both
                // toggles it and opens the page.
                if (!box.isChecked()) {
                    ToastUtil.toast("请阅读并同意" + UIUtils.getString(R.string.enjoy_detail_agreement));
                    return;
                }
                submitOrder();
                break;
            case R.id.iv_add_fill_materil_order:
                // Changing the text sets off the quantity watcher, which updates both prices;
                // there is no upper limit here.
                if (Tools.isNumeric(etBuyNum.getText().toString())) {
                    etBuyNum.setText("" + (Integer.parseInt(etBuyNum.getText()
                            .toString()) + 1));
                }
                break;
            case R.id.iv_subtract_fill_materil_order:
                // Decrements only above 1, so the button alone never takes the quantity under 1.
                if (Tools.isNumeric(etBuyNum.getText().toString()) && Integer.parseInt(etBuyNum.getText()
                        .toString()) > 1) {
                    etBuyNum.setText("" + (Integer.parseInt(etBuyNum.getText()
                            .toString()) - 1));
                }
                break;
            case R.id.cb_agreement_fill_materil_order:
            case R.id.tv_agreement_fill_materil_order:
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("isUrl", UIUtils.getString(R.string.enjoy_detail_agreement_url));
                intent.putExtra("isTitle", UIUtils.getString(R.string.enjoy_detail_agreement));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if(resultCode == Activity.RESULT_OK && requestCode == 1999){
            MyAddressItem addressItem = (MyAddressItem)data.getSerializable("data");
            if(addressItem != null){
                tvAddAddress.setVisibility(View.GONE);
                // Shows the row again in case the default-address load hid it after finding no
                // addresses.
                rlAddress.setVisibility(View.VISIBLE);
                tvReceiverName.setText(addressItem.name);
                tvPhone.setText(addressItem.phone);
                tvAddress.setText(addressItem.address);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the cancels stop any pending address or submit
        // requests started by this screen.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (commitOrderTask != null) {
            commitOrderTask.cancel(true);
        }
        if(defaultAaddressTask != null){
            defaultAaddressTask.cancel(true);
        }
    }

    private void submitOrder() {
        // Without a login no request is built and the user is sent to the login screen instead.
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin() ) {
            // Dismissed only in the submit callback below.
            mProgressBar.show();
            final SubmitEnjoyOrderReq orderReq;
            orderReq = new SubmitEnjoyOrderReq();
            orderReq.phone = tvPhone.getText().toString().trim();
            // The watcher keeps this text a whole number of at least 1, so parsing here relies on
            // that rule.
            orderReq.amount = Integer.parseInt(etBuyNum.getText().toString().trim());
            orderReq.subjectId = subJectId;
            // Made on the device with the "ZXAZ" prefix; orderReq is final so the callback can
            // pass this code to the payment screen.
            orderReq.orderCode = DogWhereUtil.getOrderCode("ZXAZ");
            // The total for all items, not the unit price: 3 items at 9.9 gives 29.7.
            orderReq.price = countPrice(Integer.parseInt(etBuyNum.getText().toString().trim())).floatValue();
            useId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
            orderReq.userId = useId;
            orderReq.receiver = tvReceiverName.getText().toString().trim();
            orderReq.address = tvAddress.getText().toString().trim();
            orderReq.remark = etRemark.getText().toString().trim();
            commitOrderTask = new SubmitEnjoyOrderTask() {
                @Override
                protected void onPostExecute(DiscountOrderDetailRes result) {
                    mProgressBar.dismiss();
                    // A null result only dismisses the progress, with no message to the user.
                    if (result != null) {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", orderReq.orderCode);
                            goToOthers(ConfirmPayDiscountOrderActivity.class, bundle);
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            };
            commitOrderTask.execute(orderReq);
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    private BigDecimal countPrice(int num) {
        // Float.toString gives the short decimal form, so 0.1f becomes 0.1 and 3 items give
        // exactly 0.3, while new BigDecimal(0.1f) would carry a long binary expansion into the
        // total.
        return new BigDecimal(Float.toString(unitPrice)).multiply(BigDecimal.valueOf(num));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        ToastUtil.toast(event.payMsg);
        if (event.isPaySuccess()) {
            finish();
        }
    }
}
