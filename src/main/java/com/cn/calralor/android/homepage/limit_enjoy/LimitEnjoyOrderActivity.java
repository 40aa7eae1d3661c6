/*
 * Confirms a limited-offer order before payment. The chosen item arrives as a LimitOrderParams
 * under "data". Its enjoyType selects one of two layouts: 2 is a physical item that needs a
 * delivery address, and any other value is a voucher that needs a bound phone. onCreate fills in
 * the item summary, and onPostCreate then loads either the default address or the bound phone. The
 * address picker (request 1999) and the phone-binding screen (request 1000) report back through
 * onActivityResult. Confirm checks the address id or the phone text, submits the order, and on
 * success opens LimitEnjoyPayOrderActivity with the type and the generated order code.
 */
package com.cn.calralor.android.homepage.limit_enjoy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.DefaultAddressRes;
import com.cn.calralor.entity.LimitEnjoyOrderReq;
import com.cn.calralor.entity.LimitEnjoyOrderRes;
import com.cn.calralor.entity.MyAddressItem;
import com.cn.calralor.entity.UserPhoneRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DefaultAaddressTask;
import com.cn.calralor.loader.GetUserPhoneTask;
import com.cn.calralor.loader.LimitEnjoyOrderTask;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

public class LimitEnjoyOrderActivity extends BaseActivity {

    private View addressLayout;
    private TextView tvAddAddress, tvName, tvPhone, tvAddress, tvNumber;
    private ImageView imageView;

    /**
     * Until initIntentData replaces it, this default instance has enjoyType 0, which would pick
     * the voucher layout.
     */
    private LimitOrderParams params = new LimitOrderParams();

    private EditText etRemark;

    private TextView tvEnjoyName, tvParams, tvPrice, tvConfirm;
    private TextView tvCountPrice;
    private int userId;
    /**
     * Stays 0 until a default or picked address sets it, and confirm treats any value <= 0 as no
     * address. Voucher orders therefore submit 0.
     */
    private int addressId;//收货人地址ID
    private DefaultAaddressTask defaultAaddressTask;
    private GetUserPhoneTask getUserPhoneTask;
    private LimitEnjoyOrderTask limitEnjoyOrderTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        params = (LimitOrderParams) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();

        // The user id is read once and reused for the address lookup, the phone lookup and the
        // order request.
        userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;

        imageLoader.displayImage(params.imgUrl, imageView);
        tvEnjoyName.setText(params.enjoyName);
        tvParams.setText(params.paramsName);
        tvPrice.setText("￥" + params.price);
        tvNumber.setText("x" + params.enjoyNumber);
        // The total is computed locally as price times count. For example, 10.5 and 2 give "21.0".
        tvCountPrice.setText(params.price * params.enjoyNumber + "");


    }

    /**
     * The layout depends on params.enjoyType, so this must run after the intent data is read. It
     * must also run before setListener, which uses tvConfirm. The voucher layout never binds
     * tvAddAddress, addressLayout, tvName or tvAddress, so only code inside enjoyType == 2
     * branches may touch them. tvPhone is looked up in both layouts: it shows the address's phone
     * for physical items and the bound phone for vouchers.
     */
    private void initView() {
        if (params.enjoyType == 2) {
            setContentView(R.layout.activity_limit_enjoy_order_obj);
            tvAddAddress = (TextView) findViewById(R.id.tv_add_address);
            addressLayout = findViewById(R.id.rl_address_item);
            tvName = (TextView) findViewById(R.id.tv_name);
            tvAddress = (TextView) findViewById(R.id.tv_address);
            tvAddAddress.setOnClickListener(this);
            addressLayout.setOnClickListener(this);
        } else {
            setContentView(R.layout.activity_limit_enjoy_order_voucher);
            findViewById(R.id.view_bind_phone).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.title_center_text)).setText("确认订单");

        imageView = (ImageView) findViewById(R.id.image_view);
        tvEnjoyName = (TextView) findViewById(R.id.tv_enjoy_name);
        tvParams = (TextView) findViewById(R.id.tv_params);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
            // Both the "add address" prompt and an already shown address row open the address list
            // for a result under request code 1999.
            case R.id.rl_address_item: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("need_resukt", true);
                goToOthersForResult(MyAddressListActivity.class, bundle, 1999);
            }
            break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confirm:
                // A physical order needs a positive addressId. A voucher order needs non-empty
                // phone text, which comes from the lookup or from binding.
                if (params.enjoyType == 2) {//实物
                    if (addressId <= 0) {
                        ToastUtil.toast("还没有收货地址哦~");
                        return;
                    }

                } else {//凭证
                    if(TextUtils.isEmpty(tvPhone.getText())) {
                        ToastUtil.toast("请先绑定手机号");
                        return;
                    }

                }
                submitOrder();
                break;
            case R.id.view_bind_phone:
                goToOthersForResult(BindPhoneActivity.class, null, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is handled. For 1999, a MyAddressItem under "data" fills the address row and
     * stores its id; a missing item switches back to the add prompt. For 1000, the bound phone
     * string is taken from "data".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1999) {
                MyAddressItem addressItem = null;
                if (data != null) {
                    if (data.containsKey("data")) {
                        addressItem = (MyAddressItem) data.getSerializable("data");
                    }
                }
                if (addressItem != null) {
                    tvAddAddress.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    addressId = addressItem.id;
                    tvName.setText(addressItem.name);
                    tvPhone.setText(addressItem.phone);
                    tvAddress.setText(addressItem.address);
                } else {
                    tvAddAddress.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                }
            } else if (requestCode == 1000) {
                tvPhone.setText(data.getString("data"));
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The initial fetch matches the layout built in initView: a default address for physical
        // items, a bound phone for vouchers.
        if (params.enjoyType == 2) {
            getDefaultAdd();
        } else {
            getUserBindPhone();
        }
    }

    /**
     * The first entry of userAddressList is treated as the default address. An empty or null list
     * shows the add prompt, and a failed or null response leaves the views as they are.
     */
    void getDefaultAdd() {
        defaultAaddressTask = new DefaultAaddressTask(new OnPostResultListener<DefaultAddressRes>() {
            @Override
            public void onPostResult(DefaultAddressRes result) {
                if (result != null && result.isSuccess()) {
                    if (result.userAddressList != null && result.userAddressList.size() > 0) {
                        if (result.userAddressList.get(0) != null) {
                            tvAddAddress.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.VISIBLE);
                            addressId = result.userAddressList.get(0).id;
                            tvName.setText(result.userAddressList.get(0).name);
                            tvPhone.setText(result.userAddressList.get(0).phone);
                            tvAddress.setText(result.userAddressList.get(0).address);
                        }
                    } else {
                        addressLayout.setVisibility(View.GONE);
                        tvAddAddress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        defaultAaddressTask.execute(UriUtil.getDefaultAddress(userId));

    }

    void getUserBindPhone() {
        getUserPhoneTask = new GetUserPhoneTask(new OnPostResultListener<UserPhoneRes>() {
            @Override
            public void onPostResult(UserPhoneRes result) {
                if (result != null && result.isSuccess()) {
                    tvPhone.setText(result.phone);

                }
            }
        });
        getUserPhoneTask.execute(UriUtil.getBindPhone(userId));
    }

    /**
     * amount carries the count and price carries the line total, so 10.5 × 2 sends amount 2 and
     * price 21.0. orderReq is final so the callback can forward the same order code to the pay
     * screen. The remark and phone are sent trimmed.
     */
    void submitOrder() {
        final LimitEnjoyOrderReq orderReq = new LimitEnjoyOrderReq();
        orderReq.userId = userId;
        // The order code is generated on the client with the "ZXAZ" prefix and later identifies
        // the order on the pay screen.
        orderReq.orderCode = DogWhereUtil.getOrderCode("ZXAZ");
        orderReq.addressId = addressId;
        orderReq.amount = params.enjoyNumber;
        orderReq.price = params.price * params.enjoyNumber;
        orderReq.paraId = params.id;
        if (etRemark.getText() != null) {
            orderReq.remark = etRemark.getText().toString().trim();
        }
        if(tvPhone.getText()!=null) {
            orderReq.phone = tvPhone.getText().toString().trim();
        }
        // The progress bar stays up until onPostExecute dismisses it, whether the request succeeds
        // or fails.
        mProgressBar.show();
        limitEnjoyOrderTask = new LimitEnjoyOrderTask() {
            @Override
            protected void onPostExecute(LimitEnjoyOrderRes limitEnjoyOrderRes) {
                mProgressBar.dismiss();
                if (limitEnjoyOrderRes != null && limitEnjoyOrderRes.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", LimitEnjoyOrderActivity.this.params.enjoyType);
                    bundle.putString("data", orderReq.orderCode);
                    // The confirm screen finishes after opening the pay screen, so going back from
                    // payment skips it.
                    goToOthers(LimitEnjoyPayOrderActivity.class, bundle);
                    finish();
                } else {
                    ToastUtil.toast(limitEnjoyOrderRes);
                }
            }
        };
        limitEnjoyOrderTask.execute(orderReq);
    }

    @Override
    protected void onDestroy() {
        // Each task that was started is cancelled so its callback does not update views of a
        // destroyed activity.
        if (defaultAaddressTask != null) defaultAaddressTask.cancel(true);
        if (getUserPhoneTask != null) getUserPhoneTask.cancel(true);
        if (limitEnjoyOrderTask != null) limitEnjoyOrderTask.cancel(true);
        super.onDestroy();
    }
}
