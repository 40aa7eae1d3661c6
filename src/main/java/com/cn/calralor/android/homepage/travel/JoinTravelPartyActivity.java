/*
 * Lets a logged-in user sign up for a travel party: it loads the party, its price packages, bus
 * stations and the user's points, then builds and submits an order. onCreate wires views and
 * listeners, onPostCreate starts the loader, and loadFinished fills the header and package picker
 * and stores the shared fields priceList, stationList, isBus and currIntegral. Choosing a package
 * sets currentPriceIndex, and each change of package or count goes through setTotalPrice, which
 * keeps totalPrice and the coupon fields in step. The sign-up button checks the input, asks for
 * confirmation when the package is paid in points, then commitPayOrder builds the request in
 * setConfirmInfo and sends it on a background task. A money order moves on to a payment screen
 * whose OK result, like any PayEvent, closes this screen.
 */
package com.cn.calralor.android.homepage.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.SptsPartyOrderListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.dialog.TravelPartyPriceIntroDialog;
import com.cn.calralor.android.travel.entity.JoinTravelPartyRes;
import com.cn.calralor.entity.TravelOrderConfirmInfo;
import com.cn.calralor.entity.TravelPartyStation;
import com.cn.calralor.entity.TravelPayOrderRes;
import com.cn.calralor.loader.GetJoinTravelPartyInfoLoader;
import com.cn.calralor.loader.TravelPayOrderConfirmTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.picker.NumberPicker;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 狗狗报名公车活动
 */
public class JoinTravelPartyActivity extends BaseLoadActivity<JoinTravelPartyRes> {

    /**
     * Prefix of the order code; setConfirmInfo appends the current time in milliseconds to it, so
     * two orders built in the same millisecond get the same code.
     */
    private static final String orderHead = "CYAD";
    private TextView tvCenter;
    private ImageView ivBg,ivSubtract,ivAdd;
    private EditText etPersonName,etPhone,etOrderCount;
    private TextView tvPartyName,tvAddress,tvPriceInfo,tvTime,tvStation,tvAgreement,tvPrice,tvTotalPrice,tvSignUp,tvCoupon;
    private CheckBox checkBox;
    /**
     * Index into priceList of the chosen package; -1 means none is chosen yet, and every path that
     * reads priceList by this index checks for -1 first.
     */
    private int currentPriceIndex = -1;
    private NumberPicker numberPicker;

    private String id;
    private String couponCode;//优惠券number
    private String outOrderCode;
    /**
     * Last value computed by setTotalPrice, after any coupon is taken off; the points confirmation
     * text and setConfirmInfo both read it, so it must be recomputed after every change of package
     * or count.
     */
    private float totalPrice;
    /**
     * couponPrice is taken off the total and couponLimit is the minimum total the coupon needs;
     * setTotalPrice resets both to 0 when the total falls below the limit.
     */
    private float couponLimit,couponPrice;
    /**
     * Set from the first party's travelType being 1; it decides whether a station is required,
     * whether the station row is shown and which agreement page opens.
     */
    private boolean isBus;
    private JoinTravelPartyRes.JoinTravelPartyInfo partyInfo;
    private List<JoinTravelPartyRes.PriceIntro> priceList;
    private List<TravelPartyStation> stationList;
    private TravelPartyPriceIntroDialog priceIntroDialog;
    private TravelOrderConfirmInfo travelOrderConfirmInfo;
    private TravelPayOrderConfirmTask travelPayOrderConfirmTask;

    /**
     * Filled from the load result and compared with the package price before a points order is
     * allowed.
     */
    private int currIntegral;//当前积分
    private SmallChangeShortDialog smallChangeShortDialog;

    @Override
    protected void initIntentData(Bundle bundle) {
        // The party id passed in under "id"; it goes into the loader URL and becomes outMeetId of
        // the order.
        id = bundle.getString("id");
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so PayEvent posts reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        initView();
        setListener();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starting the load here rather than in onCreate means initView has already bound every
        // view that loadFinished fills.
        loadData();
    }

    private void initView(){
        setContentView(R.layout.activity_join_travel_bus);
        tvCenter = (TextView) findViewById(R.id.title_center_text);
        tvCenter.setText("活动报名");
        ivBg = (ImageView) findViewById(R.id.iv_bg_join_travel_bus);
        tvPartyName = (TextView) findViewById(R.id.tv_name_join_travel_bus);
        tvAddress = (TextView) findViewById(R.id.tv_address_join_travel_bus);
        tvPriceInfo = (TextView) findViewById(R.id.tv_price_info_join_travel_bus);
        tvTime = (TextView) findViewById(R.id.tv_time_join_travel_bus);
        tvStation = (TextView) findViewById(R.id.tv_sel_station_join_travel_bus);
        tvPrice = (TextView) findViewById(R.id.tv_price_join_travel_bus);
        ivSubtract = (ImageView) findViewById(R.id.iv_subtract_join_travel_bus);
        ivAdd = (ImageView) findViewById(R.id.iv_add_join_travel_bus);
        etOrderCount = (EditText) findViewById(R.id.et_order_count_join_travel_bus);
        etPhone = (EditText) findViewById(R.id.et_phone_join_travel_bus);
        etPersonName = (EditText) findViewById(R.id.et_person_name_join_travel_bus);
        checkBox = (CheckBox) findViewById(R.id.cb_agreement_join_travel_bus);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement_join_travel_bus);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price_join_travel_bus);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up_join_travel_bus);
        numberPicker = (NumberPicker) findViewById(R.id.numberpicker_join_travel_bus);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon_join_travel_bus);
    }

    private void setListener(){
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvPriceInfo.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        tvStation.setOnClickListener(this);
        ivSubtract.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        findViewById(R.id.iv_integral_close).setOnClickListener(this);
        findViewById(R.id.rl_sel_coupon_join_travel_bus).setOnClickListener(this);
        etOrderCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is only recomputed once a package is chosen, because setTotalPrice
                // indexes priceList by currentPriceIndex and would fail on -1; clearing the field
                // shows "0.0" instead.
                if(currentPriceIndex!=-1){
                    if(!TextUtils.isEmpty(etOrderCount.getText().toString().trim())){
                        setTotalPrice();
                    }else {
                        tvTotalPrice.setText("0.0");
                    }
                }
            }
        });

    }

    /**
     * Recomputes totalPrice from the chosen package price times the count, drops a coupon whose
     * limit is no longer met, subtracts the coupon, and shows the result with a unit suffix.
     */
    private void setTotalPrice(){
        String countText = etOrderCount.getText().toString().trim();
        if(TextUtils.isEmpty(countText)){
            tvTotalPrice.setText("0.0");
            return;
        }
        // Price is scaled by 100 before multiplying and scaled back after; for a price of 50 and a
        // count of 3 this gives 50*100*3/100 = 150.
        totalPrice = priceList.get(currentPriceIndex).price*100 * Integer.parseInt(countText)/100;
        // A coupon only applies while the total reaches its limit, so lowering the count below it
        // clears the code and puts back the "choose coupon" label.
        if(totalPrice<couponLimit) {
            couponPrice = 0f;
            couponLimit = 0f;
            couponCode = "";
            tvCoupon.setText("选择优惠券");
        }
        if(couponPrice>0){
            // Going through Float.toString into BigDecimal subtracts the decimal values as they
            // are printed, which keeps binary float noise out of the shown total.
            BigDecimal b1 = new BigDecimal(Float.toString(totalPrice));
            BigDecimal b2 = new BigDecimal(Float.toString(couponPrice));
            totalPrice = b1.subtract(b2).floatValue();
        }
        StringBuilder builder = new StringBuilder(String.valueOf(totalPrice));
        SpannableString spannableString;
        // Type 2 packages are priced in points, so the points panel with the remaining balance is
        // shown and the suffix is "积分" instead of "元".
        if(2 == priceList.get(currentPriceIndex).type){//如果为积分
            findViewById(R.id.rl_integral_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_integral)).setText("您当前剩余积分"+currIntegral);
            spannableString = new SpannableString(builder.append("积分"));
            // The large-text span covers only the number and leaves out the two-character suffix;
            // for "150.0积分" (length 7) it spans characters 0 to 5.
            spannableString.setSpan(new AbsoluteSizeSpan(20,true),0,builder.length()-2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            findViewById(R.id.rl_integral_layout).setVisibility(View.GONE);
            spannableString = new SpannableString(builder.append("元"));
            // Same as the points case, but with the one-character suffix "元" left out of the span.
            spannableString.setSpan(new AbsoluteSizeSpan(20,true),0,builder.length()-1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvTotalPrice.setText(spannableString);
    }

    @Override
    public Loader<JoinTravelPartyRes> onCreateLoader(int arg0, Bundle bundle) {
        // Request URL combines the logged-in user's id with the party id, so the result carries
        // that user's points as well as the party data.
        return new GetJoinTravelPartyInfoLoader(this,UriUtil.getJoinTravelPartyInfo(MyApplication.getInstance().sharedPreferencesFactory.getUser().id+"",id));
    }

    @Override
    public void loadData() {
        super.loadData();
        // restartLoader rather than initLoader makes every call fetch fresh data, including a
        // retry after a failed load.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, JoinTravelPartyRes result) {
        // A null result and a result flagged unsuccessful both show the failed state; only the
        // unsuccessful one also toasts the server message.
        if(result!=null){
            if(result.isSuccess()){
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                // Only the first party in juhuiList is used; with an empty list isBus stays false
                // and the header is not filled.
                if(result.juhuiList!=null&&result.juhuiList.size()>0) {
                    isBus = result.juhuiList.get(0).travelType==1;
                    fillPartyInfo(result.juhuiList.get(0));
                }
                if(result.subjectPriceList!=null&&result.subjectPriceList.size()>0)
                    fillPricePicker(result.subjectPriceList);
                // Non-bus parties hide the station row, and the sign-up checks skip the station
                // test for them.
                if(!isBus){
                    findViewById(R.id.rl_sel_station_layout).setVisibility(View.GONE);
                }

                currIntegral = result.integral;
                // The stored lists are assigned after the picker is built; the picker listener
                // reads the list it was given, not these fields.
                priceList = result.subjectPriceList;
                stationList = result.stationList;
            }else {
                ToastUtil.toast(result.message);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
    }

    /**
     * Keeps the party for the price-intro dialog, loads its image and fills name, address and
     * start time; a suCoupon other than 1 greys out the coupon row and marks it unusable.
     */
    private void fillPartyInfo(final JoinTravelPartyRes.JoinTravelPartyInfo info){
        partyInfo = info;
        imageLoader.displayImage(info.thumbnail, ivBg, MyApplication.getInstance().imageOptions);
        tvPartyName.setText(info.name);
        tvAddress.setText(info.address);
        tvTime.setText(DateUtil.format(info.beginTime,"yyyy年MM月dd日 HH:mm"));
        if(info.suCoupon!=1){
            tvCoupon.setTextColor(UIUtils.getColor(R.color.gray_light));
            tvCoupon.setText("不支持使用优惠券");
        }
    }

    /**
     * Shows each package name as one picker entry, index 0 to size-1 matching priceList, and
     * non-wrapping so the ends stop at the first and last package.
     */
    private void fillPricePicker(final List<JoinTravelPartyRes.PriceIntro> subjectPriceList){
        String[] priceInfo = new String[subjectPriceList.size()];
        for (int i=0;i<subjectPriceList.size();i++){
            priceInfo[i] = subjectPriceList.get(i).name;
        }
        numberPicker.setDisplayedValues(priceInfo);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(subjectPriceList.size() - 1);
        numberPicker.setFocusable(false);
        numberPicker.setValue(0);
        numberPicker.setFocusableInTouchMode(true);
        numberPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text from taking focus or the
        // keyboard.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                LogUtils.d("oldVal:"+oldVal+", newVal:" + newVal);
                LogUtils.d("oldVal:"+subjectPriceList.get(oldVal).name+", newVal:" + subjectPriceList.get(newVal).name);
                tvPrice.setText(subjectPriceList.get(newVal).name);
                // A change in the picker is what selects a package: it updates the label, sets
                // currentPriceIndex and recomputes the total.
                currentPriceIndex = newVal;
                setTotalPrice();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_integral_close:
                findViewById(R.id.rl_integral_layout).setVisibility(View.GONE);
                break;
            case R.id.tv_price_info_join_travel_bus:
                if(priceIntroDialog==null){
                    // Built once on first click from partyInfo and reused afterwards, so it relies
                    // on a successful load having set partyInfo.
                    priceIntroDialog = new TravelPartyPriceIntroDialog(this,partyInfo.priceIntro);
                }
                priceIntroDialog.show();
                break;
            case R.id.tv_sel_station_join_travel_bus:
                if(isBus){
                    if(stationList!=null) {
                        Bundle bundle = new Bundle();
                        // The station list goes to the selection screen as JSON under "data"; the
                        // chosen station returns through request code 999 in onActivityResult.
                        bundle.putString("data", JSON.toJSONString(stationList));
                        goToOthersForResult(SelTravelBusStationActivity.class, bundle, 999);
                    }
                }
                break;
            case R.id.tv_price_join_travel_bus:
                // The price label toggles the picker; opening it with no package chosen takes the
                // first package, so a price and total show at once.
                if(numberPicker.getVisibility()!=View.VISIBLE){
                    numberPicker.setVisibility(View.VISIBLE);
                    if(currentPriceIndex==-1&&priceList!=null&&!priceList.isEmpty()){
                        currentPriceIndex=0;
                        tvPrice.setText(priceList.get(0).name);
                        setTotalPrice();
                    }
                }else {
                    numberPicker.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_subtract_join_travel_bus:
                if(currentPriceIndex==-1){
                    ToastUtil.toast("您还没有选择出行套餐哦~");
                    return;
                }
                // The count never goes below 1: empty text or a value of 1 or less becomes "1",
                // otherwise it drops by one, so "3" becomes "2".
                if(TextUtils.isEmpty(etOrderCount.getText().toString())||Integer.parseInt(etOrderCount.getText().toString())<=1){
                    etOrderCount.setText("1");
                }else {
                    etOrderCount.setText((Integer.parseInt(etOrderCount.getText().toString())-1)+"");
                }
                setTotalPrice();
                break;
            case R.id.iv_add_join_travel_bus:
                if(currentPriceIndex==-1){
                    ToastUtil.toast("您还没有选择出行套餐哦~");
                    return;
                }
                // Empty text starts the count at 1, otherwise it goes up by one.
                if(TextUtils.isEmpty(etOrderCount.getText().toString())){
                    etOrderCount.setText("1");
                }else {
                    etOrderCount.setText((Integer.parseInt(etOrderCount.getText().toString())+1)+"");
                }
                setTotalPrice();
                break;
            case R.id.tv_agreement_join_travel_bus:
                Intent mIntent = new Intent();
                // Bus parties and other parties open different agreement pages in the web view,
                // each with its own title string.
                if (isBus) {
                    mIntent.setClass(this, WebUrlActivity.class);
                    mIntent.putExtra("isUrl", "http://www.petapp.example/deal/busdeal.html");
                    mIntent.putExtra("isTitle", UIUtils.getString(R.string.bus_deal_txt));
                    startActivity(mIntent);
                } else {
                    mIntent.setClass(this, WebUrlActivity.class);
                    mIntent.putExtra("isUrl", "http://www.petapp.example/deal/newactivitydeal.html");
                    mIntent.putExtra("isTitle", UIUtils.getString(R.string.group_deal_txt));
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_sign_up_join_travel_bus://报名
                // Checks run in this order and stop at the first failure: login, station (bus
                // only), package, count, phone, contact name, agreement, then points.
                if(!MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
                    goToOthers(LoginRegisterActivity.class);
                    return;
                }
                if(isBus&&TextUtils.isEmpty(tvStation.getText().toString().trim())){
                    ToastUtil.toast("您还没有选择上车地点哦~");
                    return;
                }
                if(currentPriceIndex==-1){
                    ToastUtil.toast("您还没有选择出行套餐哦~");
                    return;
                }
                if(TextUtils.isEmpty(etOrderCount.getText().toString().trim())){
                    ToastUtil.toast("请填写报名数量哦~");
                    return;
                }
                if(!PhoneUtil.isMobileNumber(etPhone.getText().toString().trim())){
                    ToastUtil.toast("请输入正确格式的手机号码~ 方便小周与你联系哦~");
                    return;
                }
                if(TextUtils.isEmpty(etPersonName.getText().toString().trim())){
                    ToastUtil.toast("您还没有填写联系人名称哦~");
                    return;
                }
                if(!checkBox.isChecked()){
                    ToastUtil.toast("您还没有同意宠友聚会协议哦~");
                    return;
                }
                // For points packages the balance is checked against the package's unit price, and
                // the order only goes out after the user confirms the deduction of totalPrice
                // points.
                if(priceList.get(currentPriceIndex).type==2){
                    if(currIntegral<priceList.get(currentPriceIndex).price) {
                        if (smallChangeShortDialog == null)
                            smallChangeShortDialog = new SmallChangeShortDialog(this, 2);
                        smallChangeShortDialog.show();
                        return;
                    }
                    new AlertDialog.Builder(this).setMessage("提交订单后您的账户将会被扣除"+totalPrice+"积分").setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commitPayOrder();
                        }
                    }).show();
                }else {
                    commitPayOrder();
                }
                break;
        }
    }

    /**
     * Builds the order request from the current screen state; it needs currentPriceIndex set, a
     * numeric count and totalPrice already computed.
     */
    void setConfirmInfo(){
        travelOrderConfirmInfo = new TravelOrderConfirmInfo();

        travelOrderConfirmInfo.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id+"";
        travelOrderConfirmInfo.amount = totalPrice+"";
        // A type 1 package with an amount above 0 gets paymentStatus "7"; every other order,
        // including free and points orders, gets "2".
        if(priceList.get(currentPriceIndex).type==1&&Float.parseFloat(travelOrderConfirmInfo.amount)>0) {
            travelOrderConfirmInfo.paymentStatus = "7";
        }else {
            travelOrderConfirmInfo.paymentStatus = "2";
        }
        travelOrderConfirmInfo.iphone = etPhone.getText().toString().trim();
        travelOrderConfirmInfo.name = etPersonName.getText().toString().trim();
        // The code is kept in outOrderCode as well as written into the request.
        outOrderCode = orderHead+System.currentTimeMillis();
        travelOrderConfirmInfo.orderCode = outOrderCode;
        // Same condition as paymentStatus: paymentId "1" for a paid type 1 order, "3" otherwise.
        if(priceList.get(currentPriceIndex).type==1&&Float.parseFloat(travelOrderConfirmInfo.amount)>0) {
            travelOrderConfirmInfo.paymentId = "1";
        }else {
            travelOrderConfirmInfo.paymentId = "3";
        }
        // The subject is the title bar text set in initView.
        travelOrderConfirmInfo.subject = tvCenter.getText().toString().trim();
        travelOrderConfirmInfo.subjectId = priceList.get(currentPriceIndex).id;
        travelOrderConfirmInfo.outMeetId = id;
        travelOrderConfirmInfo.station = tvStation.getText().toString().trim();
        travelOrderConfirmInfo.count = Integer.parseInt(etOrderCount.getText().toString().trim());
        travelOrderConfirmInfo.originalPrice = totalPrice;
        // originalPrice is rebuilt as the price before discount by adding the coupon back to
        // totalPrice; for a total of 130 and a coupon of 20 it becomes 150.
        BigDecimal b1 = new BigDecimal(Float.toString(totalPrice));
        BigDecimal b2 = new BigDecimal(Float.toString(couponPrice));
        //优惠前价格
        travelOrderConfirmInfo.originalPrice=(b1.add(b2)).floatValue();
        //优惠卷code
        travelOrderConfirmInfo.couponCode=couponCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 999 is the station picker and returns the station name under "data"; code 9999 is
        // the payment confirmation screen, whose OK result ends this screen.
        if(resultCode==RESULT_OK&&requestCode==999){
            tvStation.setText(data.getStringExtra("data"));
        }
        if(resultCode==RESULT_OK&&requestCode==9999){
            finish();
        }

    }

    /**
     * Shows the progress bar, builds the request and sends it on a background task whose result
     * arrives in onPostExecute.
     */
    private void commitPayOrder() {
        mProgressBar.show();
        setConfirmInfo();
        travelPayOrderConfirmTask = new TravelPayOrderConfirmTask(){
            @Override
            protected void onPostExecute(TravelPayOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Type 1 orders go on to the payment confirmation screen with the whole
                        // response as JSON, but only when the response holds at least one order;
                        // otherwise only the progress bar is dismissed.
                        if(priceList.get(currentPriceIndex).type==1){
                            if(result.orderList!=null&&result.orderList.size()>0&&result.orderList.get(0)!=null){
                                Bundle bundle = new Bundle();
                                bundle.putString("data", JSON.toJSONString(result));
                                goToOthersForResult(ConfirmPayJoinTravelBusActivity.class,bundle,9999);
                            }
                        }else {
                            // Orders that need no payment step go straight to the order list, and
                            // this screen closes.
                            goToOthers(SptsPartyOrderListActivity.class);
                            finish();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                } else {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        };
        // The task field is kept so onDestroy can cancel a request that is still running.
        travelPayOrderConfirmTask.execute(travelOrderConfirmInfo);
    }

    //支付成功返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        // Any PayEvent closes this screen, delivered on the main thread so finish runs on the UI
        // thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//解除注册
        // Cancelling the pending order task stops its onPostExecute from reaching views of a
        // screen that is going away.
        if(null!=travelPayOrderConfirmTask)
            travelPayOrderConfirmTask.cancel(true);
        super.onDestroy();
    }
}
