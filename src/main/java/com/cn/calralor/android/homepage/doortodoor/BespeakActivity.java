/*
 * Collects a single-dog home grooming booking: the user picks a dog type, time slot and community
 * in picker screens, types a house number and phone, may apply one voucher or one promo code, then
 * submits an order. Picker results arrive in onActivityResult and fill the shared fields (dog
 * price, cost time, time format, discount state) that onClick later reads to build a
 * BeauticianOrderConfirmInfo. The discount state is cutPrice, saleTag, isSale, saleCode and price;
 * reduction() resets it whenever the dog type or discount changes, so at most one discount is
 * applied at a time. A successful order opens BeauticianConfirmOrder with the same details; a
 * banner image is loaded once on creation.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.android.me.MyCoupon;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BeauticianOrderConfirmInfo;
import com.cn.calralor.entity.BeauticianOrderResult;
import com.cn.calralor.entity.DtoDBanner;
import com.cn.calralor.entity.Sale;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BeauticianOrderConfirmTask;
import com.cn.calralor.loader.CheckConsumeCode;
import com.cn.calralor.loader.DtoDBannerTask;
import com.cn.calralor.loader.ShowerSaleInfoTask;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

public class BespeakActivity extends BaseActivity {

    /**
     * Request codes for the four picker screens; onActivityResult matches the returned request
     * code against these to decide which fields to fill.
     */
    private static final int AREA = 200;
    private static final int DOGTYPE = 100;
    private static final int SCHEDULE = 300;
    private static final int COUPON = 400;

    private TextView showerNameTV;
    private TextView dogTypeTV;
    private TextView timeTV;
    private TextView communityTV;
    private EditText houseNumberED;
    private EditText phoneED;
    private TextView tv_shower_commit_order;

    /**
     * Fixed value sent as both showerId to the pickers and cId on the order.
     */
    private String showerId = "32";
    private String areaName;
    private String dogBloodline;
    private String dogCostTime;
    private String orderCode;
    private String showerTime;
    private String timeFormat;
    private String community;
    private String houseNumber;
    private String titleName;
    private String phone;
    private String dogPrice;
    private String dogTypes;
    private int typeId;

    private TextView bespeak_dog_account;

    private ImageView shower_deal_img;
    private RelativeLayout bespeak_appoint_code_layout, shower_deal_layout;
    private RelativeLayout shower_appoint_tiket_layout;
    private TextView shower_appoint_tiket_txt;
    private TextView bespeak_appoint_code_tv;
    private EditText inputServer;
    /**
     * Prefix of every generated order code; getOutTradeNo appends the current time in
     * milliseconds.
     */
    private static final String orderHead = "XZAD";
    /**
     * isSale and saleTag move together: saleTag is 0 with no discount, 2 after a voucher from
     * MyCoupon and 3 after a verified promo code, and isSale is true only for 2 or 3.
     */
    private Boolean isSale = false;
    private int cutPrice = 0;
    private int saleTag = 0;
    private static String saleCode;
    private BeauticianOrderConfirmInfo beauticianOrderConfirmInfo;
    /**
     * Discounted price in hundredths of a yuan (dogPrice * 100 minus cutPrice * 100), clamped to 0
     * when the discount reaches the full price.
     */
    private float price;
    private BeauticianOrderConfirmTask orderConfirmTask;
    private ImageView bespeak_appoint_code_img,bespeak_appoint_tiket_img;
    private ShowerSaleInfoTask showerSaleInfoTask;
    private CheckConsumeCode checkConsumeCode;
    /**
     * Agreement checkbox state; starts true to match shower_deal_img being selected in initView,
     * and submission is refused while false.
     */
    private boolean isAgree = true;
    /**
     * Undiscounted dog price, copied from dogPrice on each dog type selection and forwarded to the
     * confirm screen.
     */
    private String original_price="";
    private String serviceType;
    private DtoDBannerTask dtoDBannerTask;
    private ImageView d_to_d_banner;
    /**
     * Set from the "id" extra in initIntentData; used as doorType on the order, as the banner
     * query and, parsed as an int, as the coupon serviceType.
     */
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak_layout);
        initView();
        initTitle();
        initBanner();
    }

    private void initBanner() {

        // The callback only acts on a non-null result whose result field is "1"; otherwise the
        // banner view keeps whatever the layout gives it.
        dtoDBannerTask = new DtoDBannerTask(new OnPostResultListener<DtoDBanner>() {

            @Override
            public void onPostResult(DtoDBanner result) {
                if (result != null && "1".equals(result.result)) {

                    // An empty photo address falls back to a bundled default drawable instead of
                    // asking the image loader for nothing.
                    if (Tools.isEmpty(result.photoSrc)) {
                        d_to_d_banner.setImageResource(R.drawable.bg_dafualt_nearby);
                    } else {
                        imageLoader.displayImage(result.photoSrc, d_to_d_banner);
                    }

                }
            }
        });

        dtoDBannerTask.execute(UriUtil.getDtoDBanner_2(type, Tools.getVersionName(this)));
    }

    private void initView() {

        showerNameTV = (TextView) findViewById(R.id.bespeak_shower_name);
        dogTypeTV = (TextView) findViewById(R.id.bespeak_dogtype_selelct);
        timeTV = (TextView) findViewById(R.id.bespeak_time_selelct);
        communityTV = (TextView) findViewById(R.id.bespeak_community_selelct);
        houseNumberED = (EditText) findViewById(R.id.bespeak_house_number_edit);
        phoneED = (EditText) findViewById(R.id.bespeak_phone_edit);
        tv_shower_commit_order = (TextView) findViewById(R.id.tv_shower_commit_order);
        bespeak_dog_account = (TextView) findViewById(R.id.bespeak_dog_account);
        d_to_d_banner = (ImageView) findViewById(R.id.d_to_d_banner);
        shower_appoint_tiket_layout = (RelativeLayout) findViewById(R.id.shower_appoint_tiket_layout);
        bespeak_appoint_code_layout = (RelativeLayout) findViewById(R.id.bespeak_appoint_code_layout);
        // When type is "5" the promo code row is hidden, leaving only the voucher row as a
        // discount option.
        if (!TextUtils.isEmpty(type) && type.equals("5")) {
            bespeak_appoint_code_layout.setVisibility(View.GONE);
        }
        shower_appoint_tiket_txt = (TextView) findViewById(R.id.shower_appoint_tiket_txt);
        bespeak_appoint_code_tv = (TextView) findViewById(R.id.bespeak_appoint_code_tv);
        bespeak_appoint_code_img = (ImageView) findViewById(R.id.bespeak_appoint_code_img);
        bespeak_appoint_tiket_img= (ImageView) findViewById(R.id.bespeak_appoint_tiket_img);
        shower_deal_layout = (RelativeLayout) findViewById(R.id.shower_deal_layout);
        shower_deal_img = (ImageView) findViewById(R.id.shower_deal_img);
        // Selected means the user agrees to the service terms; the click handler toggles this
        // together with isAgree.
        shower_deal_img.setSelected(true);
        tv_shower_commit_order.setOnClickListener(this);
        shower_deal_img.setOnClickListener(this);
        shower_deal_layout.setOnClickListener(this);
        bespeak_appoint_tiket_img.setOnClickListener(this);
        bespeak_appoint_code_img.setOnClickListener(this);
        shower_appoint_tiket_layout.setOnClickListener(this);
        bespeak_appoint_code_layout.setOnClickListener(this);
        dogTypeTV.setOnClickListener(this);
        communityTV.setOnClickListener(this);
        timeTV.setOnClickListener(this);
        // Both "clear discount" icons start hidden and are shown only by onActivityResult
        // (voucher) or the promo code callback.
        bespeak_appoint_code_img.setVisibility(View.GONE);
        bespeak_appoint_tiket_img.setVisibility(View.GONE);
    }

    private void initTitle() {
        RelativeLayout common_title_layout = (RelativeLayout) findViewById(R.id.common_title_layout);
        common_title_layout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView titleTV = (TextView) common_title_layout.findViewById(R.id.title_center_text);
        titleTV.setText(UIUtils.getString(R.string.bespeak_shower_titile));
    }

    @Override
    protected void initIntentData(Bundle bundle) {

        // Note that the "id" extra goes to type and the "type" extra goes to serviceType.
        titleName = bundle.getString("info");
        type = bundle.getString("id");
        serviceType=bundle.getString("type");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once per click; the voucher and promo code branches use it to require a dog type
        // before any discount can be chosen.
        String dogType = dogTypeTV.getText().toString().trim();

        if (id == R.id.bespeak_dogtype_selelct) {
            // Labels are reset only when no discount is active; the discount itself is cleared
            // later by reduction() in onActivityResult once a new dog type comes back.
            if(saleTag == 0) {
                shower_appoint_tiket_txt.setText("使用代金券");
                bespeak_appoint_code_tv.setText("使用优惠码");
            }
            Bundle bundle = new Bundle();
            bundle.putString("showerId", showerId);
            bundle.putString("doorType",type);
            goToOthersForResult(DogTypeActivity.class, bundle, DOGTYPE);

        } else if (id == R.id.shower_deal_img) {
            // Toggling flips the flag and keeps the checkbox image in step with it.
            isAgree = !isAgree;
            shower_deal_img.setSelected(isAgree);
        } else if (id == R.id.shower_deal_layout) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, WebUrlActivity.class);
            mIntent.putExtra("isUrl", UIUtils.getString(R.string.wash_deal));
            mIntent.putExtra("isTitle",UIUtils.getString(R.string.wash_deal_txt));
            startActivity(mIntent);
        } else if (id == R.id.bespeak_appoint_code_img) {
            // Tapping either clear icon drops the current discount and restores both row labels to
            // their default text.
            reduction();
            shower_appoint_tiket_txt.setText("使用代金券");
            bespeak_appoint_code_tv.setText("使用优惠码");
        } else if (id == R.id.bespeak_appoint_tiket_img) {
            reduction();
            shower_appoint_tiket_txt.setText("使用代金券");
            bespeak_appoint_code_tv.setText("使用优惠码");
        } else if (id == R.id.bespeak_appoint_code_layout) {
            // Promo codes require login first; the current discount is cleared before the dialog
            // opens so a voucher and a promo code never stack.
            if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
                if(dogType != null && !"".equals(dogType)){
                    reduction();
                    bespeak_appoint_code_tv.setText("使用优惠码");
                    shower_appoint_tiket_txt.setText("使用代金券");
                    showSaleDialog();
                } else {
                    ToastUtil.toast("请选择犬型");
                }
            } else {
                goToOthers(LoginRegisterActivity.class);
            }

        } else if (id == R.id.shower_appoint_tiket_layout) {

            // Unlike the promo code row, this branch does not check login before opening MyCoupon.
            if(dogType != null && !"".equals(dogType)){
                reduction();
                bespeak_appoint_code_tv.setText("使用优惠码");
                shower_appoint_tiket_txt.setText("使用代金券");
                Bundle bundle = new Bundle();
                bundle.putInt("status",0);
                bundle.putBoolean("isAll",false);
                bundle.putInt("dogType", typeId);
                // type must hold an integer string here, because Integer.parseInt throws on
                // anything else.
                bundle.putInt("serviceType", Integer.parseInt(type));

                goToOthersForResult(MyCoupon.class, bundle, COUPON);
            }else {
                ToastUtil.toast("请选择犬型");
            }

        } else if (id == R.id.bespeak_community_selelct) {
            goToOthersForResult(BespeakCommunityActivity.class, null, AREA);

        } else if (id == R.id.title_left_icon) {
            finish();

        } else if (id == R.id.bespeak_time_selelct) {

            // The schedule screen needs dogCostTime from the chosen dog type, so a time cannot be
            // picked before a dog type.
            if (!Tools.isEmpty(dogTypeTV.getText().toString().trim())) {
                Bundle bundle = new Bundle();
                bundle.putString("showerId", showerId);
                bundle.putString("showerName", "美容师");
                bundle.putString("dogCostTime", dogCostTime);
                goToOthersForResult(BeauticianScheduleActivity.class, bundle, SCHEDULE);

            } else {
                ToastUtil.toast("您还没有选择服务的犬型哦~", Toast.LENGTH_SHORT);
            }

        } else if (id == R.id.tv_shower_commit_order) {//提交订单
            // Not logged in sends the user to login; otherwise the fields are checked in order and
            // only the first failing check shows a toast.
            if (!MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                goToOthers(LoginRegisterActivity.class);
            } else {
                community = communityTV.getText().toString().trim();
                houseNumber = houseNumberED.getText().toString().trim();
                phone = phoneED.getText().toString().trim();

                if (Tools.isEmpty(dogTypeTV.getText().toString().trim())) {// 判断是否选择狗型
                    ToastUtil.toast("您还没有选择服务的犬型哦~", Toast.LENGTH_SHORT);
                } else if (Tools.isEmpty(timeTV.getText().toString().trim())) {// 判断是否选择日期
                    ToastUtil.toast("您还没有选择服务的时间哦~", Toast.LENGTH_SHORT);
                } else if (Tools.isEmpty(community)) {
                    ToastUtil.toast("您还没有选择服务的小区哦~", Toast.LENGTH_SHORT);
                } else if (Tools.isEmpty(houseNumber)) {
                    ToastUtil.toast("您还没有填写服务的具体地址哦~", Toast.LENGTH_SHORT);
                } else if (Tools.isEmpty(phone)) {
                    ToastUtil.toast("您还没有填写您的联系方式哦~", Toast.LENGTH_SHORT);
                } else if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.toast("请输入正确格式的手机号码~方便大罗与你联系哦~", Toast.LENGTH_SHORT);
                } else if (!isAgree) {
                    ToastUtil.toast("请确认勾选狗狗去哪儿上门服务协议~", Toast.LENGTH_LONG);
                } else {
                    // A fresh order object is built on each submit from the fields filled by the
                    // pickers and the edit texts.
                    beauticianOrderConfirmInfo = new BeauticianOrderConfirmInfo();
                    // With a voucher or promo code the amount is price / 100 as a float string,
                    // e.g. price 6800 gives "68.0", and the code is sent as well; with no discount
                    // the raw dogPrice string is used.
                    if (saleTag == 2 || saleTag == 3) {
                        if (isSale) {
                            if (price > 0) {
                                beauticianOrderConfirmInfo.amount = price / 100 + "";
                            } else {
                                beauticianOrderConfirmInfo.amount = 0 + "";
                            }
                            beauticianOrderConfirmInfo.code = saleCode + "";
                        }
                    } else if (saleTag == 0) {
                        beauticianOrderConfirmInfo.amount = dogPrice;
                    }
                    // The community and house number are joined with one space; the same string is
                    // passed on to the confirm screen.
                    beauticianOrderConfirmInfo.address = community + " " + houseNumber;
                    beauticianOrderConfirmInfo.subject = titleName;
                    beauticianOrderConfirmInfo.cId = showerId;
                    beauticianOrderConfirmInfo.costTime = dogCostTime;
                    beauticianOrderConfirmInfo.dogCount = "1";
                    beauticianOrderConfirmInfo.dogType = dogBloodline;
                    beauticianOrderConfirmInfo.iphone = phone;
                    beauticianOrderConfirmInfo.pId = "1";// 默认1
                    beauticianOrderConfirmInfo.subscribeDate = timeFormat;
                    beauticianOrderConfirmInfo.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id + "";
                    // orderCode is kept in a field because the success callback forwards it to the
                    // confirm screen.
                    orderCode = getOutTradeNo();
                    beauticianOrderConfirmInfo.orderCode = orderCode;
                    beauticianOrderConfirmInfo.paymentStatus = "7";
                    beauticianOrderConfirmInfo.doorType = type;

                    // The progress bar stays up until onPostExecute dismisses it on every outcome.
                    mProgressBar.show();
                    orderConfirmTask = new BeauticianOrderConfirmTask() {

                        @Override
                        protected void onPostExecute(BeauticianOrderResult result) {
                            mProgressBar.dismiss();
                            if (result != null) {
                                if ("1".equals(result.result)) {
                                    ToastUtil.toast("生成订单~");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("dogType", dogTypes);
                                    bundle.putString("cid", showerId);
                                    bundle.putString("subscribeDate", timeFormat);
                                    bundle.putString("address", community + " " + houseNumber);
                                    bundle.putString("dogCount", "1");
                                    bundle.putString("iphone", phoneED.getText().toString().trim());
                                    bundle.putString("pid", "1");
                                    bundle.putString("costTime", dogCostTime);

                                    bundle.putString("orderTime", showerTime);
                                    bundle.putString("dogBloodline", dogBloodline);
                                    bundle.putString("titleName", titleName);
                                    bundle.putString("orderCode", orderCode);
                                    // The new order id is taken from the first entry of the
                                    // returned order list.
                                    bundle.putString("orderId", result.orderList.get(0).id);
                                    bundle.putString("original_price", original_price);
                                    bundle.putInt("cutPrice", cutPrice);
                                    bundle.putString("doorType", type);
                                    // The amount and code are chosen the same way as in the
                                    // request, with the code passed under the key "ratio".
                                    if (saleTag == 2 || saleTag == 3) {
                                        if (isSale) {
                                            if (price > 0) {
                                                bundle.putString("amount", price / 100 + "");
                                            } else {
                                                bundle.putString("amount", 0 + "");
                                            }

                                            bundle.putString("ratio", saleCode);
                                        }
                                    } else if (saleTag == 0) {
                                        bundle.putString("amount", dogPrice);
                                    }
                                    goToOthers(BeauticianConfirmOrder.class, bundle);
                                } else {
                                    // When the server rejects the order, its message is shown and
                                    // the discount is cleared, so the user picks it again before
                                    // resubmitting.
                                    ToastUtil.toast(result.message);
                                    shower_appoint_tiket_txt.setText("使用代金券");
                                    bespeak_appoint_code_tv.setText("使用优惠码");
                                    reduction();
                                }
                            } else {
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                            }
                        }
                    };
                    orderConfirmTask.execute(beauticianOrderConfirmInfo);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK && DOGTYPE == requestCode) {// 犬型选择
            dogBloodline = data.getString("dogBloodline");
            dogPrice = data.getString("dogPrice");
            // original_price keeps the undiscounted price, while dogPrice is the base for every
            // later discount calculation.
            original_price = dogPrice;
            dogCostTime = data.getString("dogCostTime");
            dogTypes = data.getString("dogTypes");
            typeId = data.getInt("typeId");
            dogTypeTV.setText(dogBloodline);
            dogTypeTV.setTextColor(Color.BLACK);
            // A new dog type can change the cost time, so the chosen time is cleared and must be
            // picked again.
            timeTV.setText("");
            timeTV.setHint(UIUtils.getString(R.string.bespeak_time_select));
            if (timeFormat != null) {
                timeFormat = null;
            }
            shower_appoint_tiket_txt.setText("使用代金券");
            bespeak_appoint_code_tv.setText("使用优惠码");
            reduction();
        } else if (resultCode == RESULT_OK && AREA == requestCode) {// 小区选择
            areaName = data.getString("areaName");
            communityTV.setText(areaName);
        } else if (resultCode == RESULT_OK && SCHEDULE == requestCode) {// 美容师时间
            showerTime = data.getString("showerTime");
            timeFormat = data.getString("timeFormat");
            timeTV.setText(showerTime);
        } else if (resultCode == RESULT_OK && COUPON == requestCode) {// 代金券选择
            // cutPrice is a whole yuan amount; selecting a voucher sets saleTag to 2 and shows
            // only the voucher clear icon.
            cutPrice = data.getInt("cutPrice");
            saleCode = data.getString("saleCode");
            bespeak_appoint_tiket_img.setVisibility(View.VISIBLE);
            bespeak_appoint_code_img.setVisibility(View.GONE);
            shower_appoint_tiket_txt.setText("代金券" + cutPrice + "元");
            bespeak_appoint_code_tv.setText("使用优惠码");
            isSale = true;
            saleTag = 2;
            // Example: dogPrice "88" and cutPrice 20 give 8800 - 2000 = 6800, shown as "68.0元";
            // cutPrice 100 gives -1200, so "0 元" is shown and price becomes 0.
            price = Float.parseFloat(dogPrice) * 100 - cutPrice * 100;
            if(price / 100 > 0) {
                bespeak_dog_account.setText(price / 100 + "元");
            } else {
                bespeak_dog_account.setText("0 元");
                price = 0;
            }
        }
        // The base class handler still runs after the local fields are filled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears every discount field, shows the plain dogPrice as the total and hides both clear
     * icons; before any dog type is chosen the total reads "null元".
     */
    private void reduction(){
        cutPrice = 0;
        saleTag = 0;
        isSale = false;
        saleCode = "";
        bespeak_dog_account.setText(dogPrice + "元");
        bespeak_appoint_tiket_img.setVisibility(View.GONE);
        bespeak_appoint_code_img.setVisibility(View.GONE);
    }

    private void showSaleDialog(){
        // The input field is kept in a field so the positive button and the keyboard hiding can
        // reach it.
        inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("输入优惠码")
                .setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the dialog also clears the discount, though onClick already did this
                // before the dialog was opened.
                reduction();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                saleCode = inputServer.getText().toString().trim();
                // An empty code shows a toast and sends no request.
                if (saleCode != null && !"".equals(saleCode)) {
                    mProgressBar.show();
                    checkConsumeCode = new CheckConsumeCode(new OnPostResultListener<Sale>() {
                        @Override
                        public void onPostResult(Sale result) {
                            mProgressBar.dismiss();
                            if(result != null) {
                                if ("1".equals(result.result)) {
                                    // Status 0 means the code is valid and applies it as saleTag
                                    // 3; status 1 or 2 shows the server message and clears the
                                    // discount.
                                    if (result.status == 0) {
                                        ToastUtil.toast("优惠券码验证成功");
                                        bespeak_appoint_code_tv.setText("优惠码" + result.cutPrice + "元");
                                        bespeak_appoint_code_img.setVisibility(View.VISIBLE);
                                        bespeak_appoint_tiket_img.setVisibility(View.GONE);

                                        isSale = true;
                                        saleTag = 3;

                                        // The price follows the same hundredths formula and zero
                                        // clamp as the voucher case; cutPrice is truncated to an
                                        // int for the confirm screen.
                                        price = Float.parseFloat(dogPrice) * 100 - result.cutPrice * 100;
                                        cutPrice = (int)result.cutPrice;
                                        if (price / 100 > 0) {
                                            bespeak_dog_account.setText(price / 100 + "元");
                                        } else {
                                            bespeak_dog_account.setText("0 元");
                                            price = 0;
                                        }
                                    } else if (result.status == 1) {
                                        ToastUtil.toast(result.message);
                                        reduction();
                                    } else if (result.status == 2) {
                                        ToastUtil.toast(result.message);
                                        reduction();
                                    }
                                    // The dialog is dismissed and the keyboard hidden only when
                                    // the server answered with result "1", whatever the status.
                                    dialog.dismiss();
                                    Tools.hideSoftKeyboard(BespeakActivity.this, inputServer);
                                } else {
                                    ToastUtil.toast(result.message);
                                    reduction();
                                }
                            }
                        }
                    });
                    checkConsumeCode.execute(UriUtil.checkConsumeCode(saleCode));
                } else {
                    ToastUtil.toast("优惠码不能为空哦~");
                }

            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Each task created earlier is cancelled before the activity goes away, so its callback is
        // not left running against this screen's views.
        if(showerSaleInfoTask != null)
            showerSaleInfoTask.cancel(true);
        if(checkConsumeCode != null)
            checkConsumeCode.cancel(true);
        if (dtoDBannerTask != null){
            dtoDBannerTask.cancel(true);
        }
        if (orderConfirmTask != null) {
            orderConfirmTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Builds the order code from orderHead followed by the current epoch milliseconds, so two
     * submits in the same millisecond would get the same code.
     */
    private String getOutTradeNo() {
        long timeStr = System.currentTimeMillis();
        Log.d(TAG, "outTradeNo: " + orderHead + timeStr);
        return (orderHead + timeStr);
    }
}
