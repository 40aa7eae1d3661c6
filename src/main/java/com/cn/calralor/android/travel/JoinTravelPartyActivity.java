/*
 * Runs the sign-up screen for a travel party: it loads the party's details, price packages, the
 * user's points and boarding stations, then collects a package, head count, contact phone, contact
 * name and agreement consent. The flow is onCreate binding views and listeners, then onPostCreate
 * starting the loader, then loadFinished filling the header and the package wheel. After that, the
 * user's choices keep currentPriceIndex and totalPrice up to date through setTotalPrice. Sign-up
 * validates the form, builds a TravelOrderConfirmInfo from those shared fields and submits it. The
 * result leads to the payment screen for cash packages or to the order list otherwise.
 */
package com.cn.calralor.android.travel;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.me.TravelPartyOrderListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travel.entity.JoinTravelPartyRes;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.dialog.TravelPartyPriceIntroDialog;
import com.cn.calralor.entity.TravelOrderConfirmInfo;
import com.cn.calralor.entity.TravelPartyStation;
import com.cn.calralor.entity.TravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetJoinTravelPartyInfoLoader;
import com.cn.calralor.loader.TravelPayOrderConfirmTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.wheelview.OnWheelChangedListener;
import com.cn.calralor.view.wheelview.WheelView;
import com.cn.calralor.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.telravan.stats.StatsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动报名页面
 */
public class JoinTravelPartyActivity extends BaseLoadActivity<JoinTravelPartyRes> {
    /**
     * Party id taken from the launch extras; it goes into the loader URL and into the order as
     * outMeetId.
     */
    private String id;
    private TextView tvCenter;
    private ImageView ivIcon;
    private TextView tvPartyName;
    private TextView tvPriceInfo;
    private TextView tvTime;
    private TextView tvStation;
    private TextView tvPrice;
    private ImageView ivSubtract;
    private ImageView ivAdd;
    private EditText etOrderCount;
    private EditText etPhone;
    private EditText etPersonName;
    private CheckBox checkBox;
    private TextView tvAgreement;
    private TextView tvTotalPrice;
    private TextView tvSignUp;

    private WheelView wheelView;

    /**
     * True when the first party record has travelType 1; it enables station selection, the station
     * check at sign-up and the bus agreement page.
     */
    private boolean isBus;
    /**
     * Loaded party record; the price-intro dialog reads its priceIntro, so it is only usable after
     * a successful load.
     */
    private JoinTravelPartyRes.JoinTravelPartyInfo partyInfo;
    private List<JoinTravelPartyRes.PriceIntro> priceList;
    /**
     * Index into priceList of the chosen package, with -1 meaning none chosen yet; the count
     * buttons, the count watcher and sign-up all check for -1.
     */
    private int currentPriceIndex = -1;
    /**
     * Last total computed by setTotalPrice; the points confirmation message and setConfirmInfo
     * reuse this cached value instead of recomputing it.
     */
    private float totalPrice;
    /**
     * User's available points from the load result, shown for points packages and checked before a
     * points order is submitted.
     */
    private int currIntegral;
    /**
     * Boarding stations from the load result, handed to the station picker as JSON.
     */
    private List<TravelPartyStation> stationList;

    private TravelPartyPriceIntroDialog priceIntroDialog;
    private SmallChangeShortDialog smallChangeShortDialog;

    /**
     * Returning true also makes sign-up record the "travelorders" StatsManager event.
     */
    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "活动报名";
    }

    /**
     * The party id is read under the "id" key; a missing key leaves it null before the loader
     * builds its URL.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        id = bundle.getString("id");
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    /**
     * EventBus registration here is paired with unregistration in onDestroy, so the activity
     * receives PayEvent only while it exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        setListener();
    }

    /**
     * Loading starts after onCreate, so every view that loadFinished fills is already bound.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    private void initView() {
        setContentView(R.layout.activity_join_travel_bus);
        tvCenter = (TextView) findViewById(R.id.title_center_text);
        tvCenter.setText("活动报名");
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvPartyName = (TextView) findViewById(R.id.tv_name);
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
        wheelView = (WheelView) findViewById(R.id.picker_join_travel_bus);
    }

    private void setListener() {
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
        // Recalculates the total when the count is typed by hand; the add and subtract buttons
        // also trigger it through setText.
        etOrderCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before a package is chosen there is no price to multiply, so edits are ignored
                // and the total keeps its current text.
                if (currentPriceIndex != -1) {
                    if (!TextUtils.isEmpty(etOrderCount.getText().toString().trim())) {
                        setTotalPrice();
                    } else {
                        tvTotalPrice.setText("0.0");
                    }
                }
            }
        });
    }

    /**
     * Multiplies the chosen package's price by the typed count, caches the result in totalPrice
     * and shows it with a unit suffix. An empty count shows "0.0" and leaves totalPrice unchanged.
     * The caller must make sure currentPriceIndex is valid, and the count text must parse as an
     * int.
     */
    private void setTotalPrice() {
        if (TextUtils.isEmpty(etOrderCount.getText().toString().trim())) {
            tvTotalPrice.setText("0.0");
            return;
        }
        // Worked example: price 30 with count 2 gives 30*100*2 = 6000, and 6000/100f = 60.0, so
        // the field shows "60.0元".
        totalPrice = (priceList.get(currentPriceIndex).price * 100 * Integer.parseInt(etOrderCount.getText().toString().trim())) / 100.f;
        StringBuilder builder = new StringBuilder(String.valueOf(totalPrice));
        SpannableString spannableString;
        // Type 2 marks a points package, so the points banner with the user's current balance is
        // shown and the suffix becomes points instead of yuan.
        if (2 == priceList.get(currentPriceIndex).type) {
            findViewById(R.id.rl_integral_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_integral)).setText("当前可用积分" + currIntegral);
            spannableString = new SpannableString(builder.append("积分"));
            // The 20dp size span covers only the digits; length minus 2 leaves the two-character
            // points suffix at normal size, just as length minus 1 does for the yuan suffix below.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, builder.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            findViewById(R.id.rl_integral_layout).setVisibility(View.GONE);
            spannableString = new SpannableString(builder.append("元"));
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, builder.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvTotalPrice.setText(spannableString);
    }

    /**
     * Builds the request URL from the logged-in user's id and the party id; spManager.getUser()
     * must return a user here.
     */
    @Override
    public Loader<JoinTravelPartyRes> onCreateLoader(int arg0, Bundle bundle) {
        return new GetJoinTravelPartyInfoLoader(this, UriUtil.getJoinTravelPartyInfo("" + spManager.getUser().id, id));
    }

    @Override
    public void loadData() {
        super.loadData();
        // restartLoader drops any earlier result for loader 0, so each call fetches fresh data;
        // the same path serves the first load and retries.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * A null result or an unsuccessful result puts the page into its failed state, and a server
     * message is toasted when one is present. On success the view fields and the data fields are
     * both filled.
     */
    @Override
    protected void loadFinished(int action, JoinTravelPartyRes result) {
        if (result != null) {
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                if (result.juhuiList != null && result.juhuiList.size() > 0) {
                    // Only the first entry of juhuiList is used for both the bus flag and the
                    // header.
                    isBus = result.juhuiList.get(0).travelType == 1;
                    fillPartyInfo(result.juhuiList.get(0));
                }

                if (result.subjectPriceList != null && result.subjectPriceList.size() > 0) {
                    fillPricePicker(result.subjectPriceList);
                }

                // Non-bus parties hide the station row; without this the user could see a picker
                // that does nothing, because the click handler also requires isBus.
                if (!isBus) {
                    findViewById(R.id.rl_sel_station_layout).setVisibility(View.GONE);
                }
                currIntegral = result.integral;
                priceList = result.subjectPriceList;

                stationList = result.stationList;
            } else {
                ToastUtil.toast(result.message);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }


    }

    /**
     * Keeps the record for the price-intro dialog and fills the thumbnail, name and start time,
     * formatted to the minute.
     */
    private void fillPartyInfo(JoinTravelPartyRes.JoinTravelPartyInfo info) {
        partyInfo = info;
        ImageLoader.displayImage(getThisActivity(), info.thumbnail, ivIcon);
        tvPartyName.setText(info.name);
        tvTime.setText(DateUtil.format(info.beginTime, "yyyy年MM月dd日 HH:mm"));
    }

    /**
     * Turns package names into wheel items; the wheel index equals the list index, which is what
     * lets currentPriceIndex address priceList.
     */
    private void fillPricePicker(List<JoinTravelPartyRes.PriceIntro> subjectPriceList) {
        String[] priceInfo = new String[subjectPriceList.size()];
        for (int i = 0; i < subjectPriceList.size(); i++) {
            priceInfo[i] = subjectPriceList.get(i).name;
        }

        // Three rows are visible at a time, so the selected package sits in the middle with one
        // neighbour above and one below.
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(new AbstractWheelTextAdapter(this) {
            @Override
            public int getItemsCount() {
                return priceInfo.length;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return priceInfo[index];
            }

            // Each row is a new, centered, single-line TextView with 6dp vertical padding;
            // convertView is not reused.
            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                TextView textView = new TextView(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lp);
                textView.setPadding(0, DensityUtil.dip2px(6), 0, DensityUtil.dip2px(6));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(13.6f);
                textView.setMaxLines(1);
                textView.setTextColor(UIUtils.getColor(R.color.gray_light));
                textView.setText(getItemText(index));
                return textView;
            }
        });
        wheelView.setWheelBackground(R.drawable.oval_white);
        // Each wheel move updates the label, the selected index and the total together, so the
        // three never disagree.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvPrice.setText(subjectPriceList.get(newValue).name);
                currentPriceIndex = newValue;
                setTotalPrice();
            }
        });
    }

    /**
     * Dispatches clicks for the title back icon, the points banner close button, the price info
     * and package label, the station row, the count buttons, the agreement link and sign-up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_integral_close:
                findViewById(R.id.rl_integral_layout).setVisibility(View.GONE);
                break;
            case R.id.tv_price_info_join_travel_bus:
                // The dialog is created on the first tap from the loaded party's price description
                // and reused after that.
                if (priceIntroDialog == null) {
                    priceIntroDialog = new TravelPartyPriceIntroDialog(this, partyInfo.priceIntro);
                }
                priceIntroDialog.show();
                break;
            case R.id.tv_sel_station_join_travel_bus:
                // Opens the station picker only for bus parties with a loaded station list; its
                // choice comes back under request code 999.
                if (isBus && stationList != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", JSON.toJSONString(stationList));
                    goToOthersForResult(SelTravelBusStationActivity.class, bundle, 999);
                }
                break;
            case R.id.tv_price_join_travel_bus:
                //展示下方要滚动的价格
                if (wheelView.getVisibility() == View.VISIBLE) {
                    wheelView.setVisibility(View.GONE);
                } else {
                    wheelView.setVisibility(View.VISIBLE);
                    // The first time the wheel opens with nothing chosen, the first package is
                    // selected so the label and total are filled without any scrolling.
                    if (currentPriceIndex == -1 && priceList != null && !priceList.isEmpty()) {
                        currentPriceIndex = 0;
                        tvPrice.setText(priceList.get(0).name);
                        setTotalPrice();
                    }
                }

                break;

            case R.id.iv_subtract_join_travel_bus:

                if (currentPriceIndex == -1) {
                    ToastUtil.toast("您还没有选择出行套餐哦~");
                    return;
                }

                // Decrements with a floor of 1: "3" becomes "2", while "1" or an empty field
                // becomes "1".
                if ((!TextUtils.isEmpty(etOrderCount.getText().toString()))
                        && Integer.parseInt(etOrderCount.getText().toString()) > 1) {
                    etOrderCount.setText("" + (Integer.parseInt(etOrderCount.getText().toString()) - 1));
                } else {
                    etOrderCount.setText("1");
                }

                setTotalPrice();
                break;
            case R.id.iv_add_join_travel_bus:
                if (currentPriceIndex == -1) {
                    ToastUtil.toast("您还没有选择出行套餐哦~");
                    return;
                }

                // Increments the count, and an empty field starts at "1"; for example "4" becomes
                // "5".
                if (!TextUtils.isEmpty(etOrderCount.getText().toString())) {
                    etOrderCount.setText("" + (Integer.parseInt(etOrderCount.getText().toString()) + 1));
                } else {
                    etOrderCount.setText("1");
                }

                setTotalPrice();
                break;

            case R.id.tv_agreement_join_travel_bus:
                //如果是车，那么就是车的协议模板
                Intent mIntent = new Intent();
                // The agreement page opened depends on the trip type: bus parties get the bus
                // agreement, others the group activity agreement, each with its matching title
                // string.
                if (isBus) {
                    mIntent.setClass(this, WebUrlActivity.class);
                    mIntent.putExtra("webUrl", "http://www.travel-app.example/deal/busdeal.html");
                    mIntent.putExtra("isTitle", UIUtils.getString(R.string.bus_deal_txt));
                    startActivity(mIntent);
                } else {
                    mIntent.setClass(this, WebUrlActivity.class);
                    mIntent.putExtra("webUrl", "http://www.travel-app.example/deal/newactivitydeal.html");
                    mIntent.putExtra("isTitle", UIUtils.getString(R.string.group_deal_txt));
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_sign_up_join_travel_bus://报名
                // Sign-up requires login and then checks in order: station (bus only), package,
                // count, phone format, contact name, agreement. Each failure shows a toast and stops.
                if (spManager.isLogin()) {
                    if (isBus) {//必须要判断上车地点
                        if (TextUtils.isEmpty(tvStation.getText().toString().trim())) {
                            ToastUtil.toast("您还没有选择上车地点哦~");
                            return;
                        }
                    }
                    //判断是否选择了出行套餐
                    if (currentPriceIndex == -1) {
                        ToastUtil.toast("您还没有选择出行套餐哦~");
                        return;
                    }

                    if (TextUtils.isEmpty(etOrderCount.getText().toString().trim())) {
                        ToastUtil.toast("您还没有填写报名数量哦~");
                        return;
                    }

                    if (!PhoneUtil.isMobileNumber(etPhone.getText().toString().trim())) {
                        ToastUtil.toast("请输入正确格式的手机号码~ 方便萌萌与你联系哦~");
                        return;
                    }
                    if (TextUtils.isEmpty(etPersonName.getText().toString().trim())) {
                        ToastUtil.toast("您还没有填写联系人名称哦~");
                        return;
                    }

                    if (!checkBox.isChecked()) {
                        ToastUtil.toast("您还没有同意宠友聚会协议哦~");
                        return;
                    }
                    // Both analytics events fire after validation passes, before any points check
                    // or submission.
                    if (isSDMAEPageStatistics()) {
                        StatsManager.onEvent(this, "travelorders");
                    }
                    MobclickAgent.onEvent(this, "activity_place_order");
                    //积分套餐需先校验积分并确认扣除
                    if (priceList.get(currentPriceIndex).type == 2) {
                        // Compares the balance with the package's per-unit price. When the balance
                        // is lower, the insufficient-balance dialog (created once with type 2) is
                        // shown and nothing is submitted.
                        if (currIntegral < priceList.get(currentPriceIndex).price) {
                            if (smallChangeShortDialog == null) {
                                smallChangeShortDialog = new SmallChangeShortDialog(this, 2);
                            }
                            smallChangeShortDialog.show();
                            return;
                        }
                        // Points are only spent after the user confirms a message stating the
                        // cached totalPrice; "再想想" just closes the dialog.
                        new AlertDialog.Builder(this)
                                .setMessage("提交订单后您的账户将会被扣除" + totalPrice + "积分")
                                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        commitPayOrder();
                                    }
                                }).show();
                    } else {
                        commitPayOrder();
                    }

                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
        }

    }

    /**
     * Copies the form state and the cached totalPrice into a new order request. It must run after
     * a package is chosen and a count entered, which sign-up validation makes sure of.
     */
    void setConfirmInfo() {
        travelOrderConfirmInfo = new TravelOrderConfirmInfo();
        travelOrderConfirmInfo.userId = "" + spManager.getUser().id;
        travelOrderConfirmInfo.amount = "" + totalPrice;
        //如果是付款的话，那么paymentStatus就是7
        if (priceList.get(currentPriceIndex).type == 1 && Float.parseFloat(travelOrderConfirmInfo.amount) > 0) {
            travelOrderConfirmInfo.paymentStatus = "7";
        } else {//是积分或者是金额为0
            travelOrderConfirmInfo.paymentStatus = "2";
        }
        travelOrderConfirmInfo.iphone = etPhone.getText().toString().trim();
        travelOrderConfirmInfo.name = etPersonName.getText().toString().trim();
        // The order code is the constant prefix followed by the current time in milliseconds.
        travelOrderConfirmInfo.orderCode = orderHead + System.currentTimeMillis();
        // The paymentId uses the same cash-and-positive test as the status: "1" for paid cash
        // orders, "3" otherwise.
        if (priceList.get(currentPriceIndex).type == 1 && Float.parseFloat(travelOrderConfirmInfo.amount) > 0) {
            travelOrderConfirmInfo.paymentId = "1";
        } else {
            travelOrderConfirmInfo.paymentId = "3";
        }
        // The subject is the title-bar text set in initView, not the party name.
        travelOrderConfirmInfo.subject = tvCenter.getText().toString().trim();
        travelOrderConfirmInfo.subjectId = priceList.get(currentPriceIndex).id;
        travelOrderConfirmInfo.outMeetId = id;
        travelOrderConfirmInfo.station = tvStation.getText().toString().trim();
        // The count is parsed from the field again rather than derived from the total.
        travelOrderConfirmInfo.count = Integer.parseInt(etOrderCount.getText().toString().trim());
        travelOrderConfirmInfo.originalPrice = totalPrice;
    }

    /**
     * Prefix for generated order codes.
     */
    private static final String orderHead = "CYAD";

    /**
     * Code 999 carries the chosen station name back into the station row that sign-up checks; code
     * 9999 closes this screen after the payment screen reports success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 999) {
            tvStation.setText(data.getStringExtra("data"));
        }
        if (resultCode == RESULT_OK && requestCode == 9999) {
            finish();
        }
    }

    private TravelPayOrderConfirmTask travelPayOrderConfirmTask;
    private TravelOrderConfirmInfo travelOrderConfirmInfo;

    /**
     * Shows the progress bar, builds the request and submits it. The callback hides the progress
     * bar first so it never stays up, then routes by package type. The task is kept in a field so
     * onDestroy can cancel it.
     */
    private void commitPayOrder() {
        mProgressBar.show();
        setConfirmInfo();
        travelPayOrderConfirmTask = new TravelPayOrderConfirmTask(new OnPostResultListener<TravelPayOrderRes>() {
            @Override
            public void onPostResult(TravelPayOrderRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Cash packages move to the payment screen with the first returned order
                        // id, but only when the server returned one. Points and free packages go
                        // straight to the order list. Either way this screen closes.
                        if (priceList.get(currentPriceIndex).type == 1) {
                            if (result.orderList != null && result.orderList.size() > 0 && result.orderList.get(0) != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", result.orderList.get(0).orderId);
                                goToOthersForResult(ConfirmPayJoinTravelBusActivity.class, bundle, 9999);
                                finish();
                            }
                        } else {
                            goToOthers(TravelPartyOrderListActivity.class);
                            finish();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                } else {
                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                }
            }
        });
        // Runs the task with the request just built by setConfirmInfo.
        travelPayOrderConfirmTask.execute(travelOrderConfirmInfo);
    }

    /**
     * Any PayEvent posted on the bus closes this screen, delivered on the main thread so finish
     * runs safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        finish();
    }

    /**
     * Unregisters from EventBus and cancels any submission still running, because its callback
     * touches this activity's progress bar and navigation.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (travelPayOrderConfirmTask != null) {
            travelPayOrderConfirmTask.cancel(true);
        }
        super.onDestroy();
    }
}
