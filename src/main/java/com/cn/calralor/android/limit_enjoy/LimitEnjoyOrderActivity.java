/*
 * Confirms an order for a limited-enjoy item before payment. The item details come in as a
 * serialized LimitOrderParams under "data", and onCreate uses them to fill the summary. enjoyType
 * picks the path. Type 2 shows the address layout, loads the default address and requires an
 * address. Any other type shows the bind-phone layout, loads the bound phone and requires a phone.
 * Picker and binding results return through onActivityResult into addressId and tvPhone. onClick
 * checks them before submitOrder sends the request, and on success the pay screen opens with the
 * generated order code.
 */
package com.cn.calralor.android.limit_enjoy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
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
import com.telravan.stats.StatsManager;

import java.math.BigDecimal;

/**
 * 确认精品订单
 */
public class LimitEnjoyOrderActivity extends BaseActivity{

    /**
     * Replaced by initIntentData with the "data" extra; its enjoyType decides the layout, the
     * startup lookup and the check done before submitting.
     */
    private LimitOrderParams orderParams = new LimitOrderParams();

    private ImageView imageView;
    private TextView tvEnjoyName,tvParams,tvPrice,tvNumber,tvPhone,tvCountPrice,tvConfirm;
    private EditText etRemark;
    /**
     * Read from spManager in onCreate and used both in the lookup URLs and in the order request.
     */
    private int userId;

    private DefaultAaddressTask defaultAaddressTask;
    private GetUserPhoneTask getUserPhoneTask;
    private LimitEnjoyOrderTask limitEnjoyOrderTask;

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "确认精品订单";
    }

    @Override
    protected void initIntentData(Bundle data) {
        orderParams = (LimitOrderParams)data.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setListener, because setListener uses tvConfirm, which is only
        // looked up in initView.
        initView();
        setListener();
        userId = spManager.getUser().id;

        ImageLoader.displayImage(getThisActivity(),orderParams.imgUrl,imageView);
        tvEnjoyName.setText(orderParams.enjoyName);
        tvParams.setText(orderParams.paramsName);
        tvPrice.setText("￥"+orderParams.price);
        tvNumber.setText("x"+orderParams.enjoyNumber);
        // The float goes through Float.toString so BigDecimal multiplies its short decimal form
        // exactly. For example, price 19.9f and number 3 give "19.9" × 3 = 59.7 instead of a
        // binary float remainder.
        tvCountPrice.setText(new BigDecimal(Float.toString(orderParams.price))
                .multiply(BigDecimal.valueOf(orderParams.enjoyNumber)).toPlainString());
    }

    private void initView(){
        // Only this branch looks up the address views and sets their click listeners. For other
        // types those fields stay null, and every address path is reached only when enjoyType is
        // 2.
        if (orderParams.enjoyType == 2){
            setContentView(R.layout.activity_limit_enjoy_order_obj);
            tvAddAddress = (TextView)findViewById(R.id.tv_add_address);
            addressLayout = findViewById(R.id.rl_address_item);
            tvName = (TextView)findViewById(R.id.tv_name);
            tvAddress = (TextView)findViewById(R.id.tv_address);
            tvAddAddress.setOnClickListener(this);
            addressLayout.setOnClickListener(this);
        }else {
            setContentView(R.layout.activity_limit_enjoy_order_voucher);
            findViewById(R.id.view_bind_phone).setOnClickListener(this);
        }
        ((TextView)findViewById(R.id.title_center_text)).setText("确认订单");
        imageView = (ImageView)findViewById(R.id.image_view);
        tvEnjoyName = (TextView)findViewById(R.id.tv_enjoy_name);
        tvParams = (TextView)findViewById(R.id.tv_params);
        tvPrice = (TextView)findViewById(R.id.tv_price);
        tvNumber = (TextView)findViewById(R.id.tv_number);
        etRemark = (EditText)findViewById(R.id.et_remark);
        // Looked up for both layouts. Type 2 fills it from the chosen address; other types fill it
        // from the bound phone.
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        tvCountPrice = (TextView)findViewById(R.id.tv_count_price);
        tvConfirm =(TextView)findViewById(R.id.tv_confirm);
    }

    private void setListener(){
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Stays 0 until an address is loaded or picked; onClick treats any value <= 0 as having no
     * address.
     */
    private int addressId;
    private TextView tvAddress;
    private View addressLayout;
    private TextView tvName,tvAddAddress;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_confirm:
                // isSDMAEPageStatistics always returns true in this class, so the event is logged
                // on every confirm tap.
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(this, "boutiqueorders");
                }
                // Each failed check shows a toast and breaks out of the switch before submitOrder,
                // so no request is sent.
                if (orderParams.enjoyType == 2){
                    if (addressId<=0){
                        ToastUtil.toast("还没有收货地址哦~");
                        break;
                    }
                }else {
                    if (TextUtils.isEmpty(tvPhone.getText())){
                        ToastUtil.toast("请先绑定手机号");
                        break;
                    }
                }
                submitOrder();
                break;
            case R.id.view_bind_phone:
                // Request code 1000 is matched in onActivityResult, which reads the new phone from
                // the "data" string.
                goToOthersForResult(BindPhoneActivity.class, null, 1000);
                break;
            case R.id.tv_add_address:
            case R.id.rl_address_item:
                Bundle bundle = new Bundle();
                // The flag key is passed exactly as written, and the list is opened with request
                // code 1999 so the chosen item comes back to onActivityResult.
                bundle.putBoolean("need_resukt",true);
                goToOthersForResult(MyAddressListActivity.class, bundle, 1999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK results are handled, so a cancelled picker or binding keeps the current
        // address and phone.
        if (resultCode == RESULT_OK){
            if (requestCode == 1999){
                MyAddressItem addressItem = null;
                if (data != null && data.containsKey("data")) {
                    addressItem = (MyAddressItem) data.getSerializable("data");
                }
                // A missing address shows the add prompt again and clears addressId.
                if (addressItem != null) {
                    tvAddAddress.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    addressId = addressItem.id;
                    tvName.setText(addressItem.name);
                    tvPhone.setText(addressItem.phone);
                    tvAddress.setText(addressItem.address);
                }else {
                    tvAddAddress.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                    addressId = 0;
                }
            }else if (requestCode == 1000){
                // The bound phone replaces whatever tvPhone showed, which is the value the voucher
                // check and the order request read.
                tvPhone.setText(data.getString("data"));
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views the lookups fill already exist; the branch matches the
        // layout chosen in initView.
        if (orderParams.enjoyType == 2){
            getDefaultAdd();
        }else {
            getUserBindPhone();
        }
    }

    /**
     * 获取默认收货地址
     */
    void getDefaultAdd(){
        defaultAaddressTask = new DefaultAaddressTask(new OnPostResultListener<DefaultAddressRes>() {
            @Override
            public void onPostResult(DefaultAddressRes result) {
                // Only the first entry of userAddressList is used. A null or failed result leaves
                // the views as laid out, and a null first entry changes nothing.
                if (result != null && result.isSuccess()){
                    if (result.userAddressList != null && result.userAddressList.size() >0) {
                        if (result.userAddressList.get(0) != null) {
                            tvAddAddress.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.VISIBLE);
                            addressId = result.userAddressList.get(0).id;
                            tvName.setText(result.userAddressList.get(0).name);
                            tvPhone.setText(result.userAddressList.get(0).phone);
                            tvAddress.setText(result.userAddressList.get(0).address);
                        }
                    }else {
                        // An empty or missing list shows the add prompt; addressId keeps its
                        // current value.
                        addressLayout.setVisibility(View.GONE);
                        tvAddAddress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The task runs with a URL built from userId and calls onPostResult with the parsed
        // result.
        defaultAaddressTask.execute(UriUtil.getDefaultAddress(userId));
    }

    /**
     * 获取用户绑定手机号
     */
    void getUserBindPhone(){
        getUserPhoneTask = new GetUserPhoneTask(new OnPostResultListener<UserPhoneRes>() {
            @Override
            public void onPostResult(UserPhoneRes result) {
                if (result != null && result.isSuccess()){
                    // Shown only on success; otherwise tvPhone stays empty and the confirm check
                    // asks the user to bind a phone.
                    tvPhone.setText(result.phone);
                }
            }
        });
        getUserPhoneTask.execute(UriUtil.getBindPhone(userId));
    }

    /**
     * 提交订单
     */
    void submitOrder(){
        final LimitEnjoyOrderReq orderReq = new LimitEnjoyOrderReq();
        orderReq.userId = userId;
        // Kept in orderReq because the success callback passes the same code to the pay screen.
        orderReq.orderCode = DogWhereUtil.getOrderCode("ZXAZ");
        orderReq.addressId = addressId;
        orderReq.amount = orderParams.enjoyNumber;
        // This is the same total as the displayed count price, converted back to float. The
        // request therefore carries the line total, not the unit price.
        orderReq.price = new BigDecimal(Float.toString(orderParams.price))
                .multiply(BigDecimal.valueOf(orderParams.enjoyNumber)).floatValue();
        orderReq.paraId = orderParams.id;
        // The remark and phone are trimmed text, taken from the views at the moment of submitting.
        if (etRemark.getText() != null){
            orderReq.remark = etRemark.getText().toString().trim();
        }
        if (tvPhone.getText() != null){
            orderReq.phone = tvPhone.getText().toString().trim();
        }
        // Shown before the request starts; the callback dismisses it first, whatever the result.
        mProgressBar.show();
        limitEnjoyOrderTask = new LimitEnjoyOrderTask(new OnPostResultListener<LimitEnjoyOrderRes>() {
            @Override
            public void onPostResult(LimitEnjoyOrderRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()){
                    Bundle bundle = new Bundle();
                    // The pay screen receives the type and the order code. finish removes this
                    // screen, so going back skips the confirmed order.
                    bundle.putInt("type",orderParams.enjoyType);
                    bundle.putString("data",orderReq.orderCode);
                    goToOthers(LimitEnjoyPayOrderActivity.class,bundle);
                    finish();
                }else {
                    // A failed result, including null, is handed to ToastUtil as it is, and the
                    // user stays on this screen.
                    ToastUtil.toast(result);
                }
            }
        });
        limitEnjoyOrderTask.execute(orderReq);
    }


    @Override
    protected void onDestroy() {
        // Each task that was started is cancelled before super.onDestroy. Fields for lookups that
        // never ran stay null and are skipped.
        if (defaultAaddressTask != null){
            defaultAaddressTask.cancel(true);
        }
        if (getUserPhoneTask != null){
            getUserPhoneTask.cancel(true);
        }
        if (limitEnjoyOrderTask != null){
            limitEnjoyOrderTask.cancel(true);
        }
        super.onDestroy();
    }
}
