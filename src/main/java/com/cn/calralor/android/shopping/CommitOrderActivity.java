/*
 * Builds the order-confirmation screen from a server quote and submits the order. onPostCreate
 * starts loader 0, whose request depends on whether direct-purchase data arrived in the extras,
 * and loadFinished fills the address or phone, totals, discount, coupon and promotion rows, with
 * fillData inflating one block per store holding its goods rows and a remark field. Choosing an
 * address through MyAddressListActivity (request 1999) saves the typed remarks, stores the new
 * addressId and restarts the loader, while a coupon picked elsewhere comes back as a CouponItem
 * EventBus event that adjusts the displayed total and couponCode. Submitting needs a non-empty
 * addressId, joins the per-store remarks and runs CommitOrderTask; on success it posts
 * RefreshCartList, opens the payment screen with the pay-order code and finishes. EventBus
 * registration in onCreate is paired with unregistration in onDestroy, which also cancels a submit
 * task that was started.
 */
package com.cn.calralor.android.shopping;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.entity.CartItem;
import com.cn.calralor.android.shopping.entity.CartOrder;
import com.cn.calralor.android.shopping.entity.CartOrderDataRes;
import com.cn.calralor.android.shopping.entity.CommitOrderRes;
import com.cn.calralor.android.shopping.entity.GoodsActivity;
import com.cn.calralor.android.shopping.event.RefreshCartList;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.CouponItem;
import com.cn.calralor.entity.MyAddressItem;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitOrderDataLoader;
import com.cn.calralor.loader.CommitOrderTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.MathUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc   : 提交订单页
 */

public class CommitOrderActivity extends BaseLoadActivity<CartOrderDataRes> {
    @BindView(R.id.ll_phone_info)
    View llPhoneInfo;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.ll_address_info)
    View llAddressInfo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone_status)
    TextView tvPhoneStatus;
    @BindView(R.id.tv_name_phone)
    TextView tvNamePhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_count_price)
    TextView tvCountPrice;
    @BindView(R.id.rl_coupon)
    View rlCoupon;
    @BindView(R.id.rl_address)
    View rlAddress;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.rl_cut_price)
    View rlCurPrice;
    @BindView(R.id.tv_cut_price)
    TextView tvCutPrice;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.title_center_text)
    TextView tvTitle;
    @BindView(R.id.rl_acts)
    View rlActs;
    @BindView(R.id.ll_acts)
    LinearLayout llActs;
    /**
     * Held so onDestroy can cancel a submit that is still running; a new task replaces it on each
     * submit.
     */
    private CommitOrderTask commitOrderTask;
    /**
     * Empty means no address or phone is chosen yet. Submitting is refused while it is empty, and
     * a successful load sets it to the first entry the server lists when none is chosen yet.
     */
    private String addressId = "";
    /**
     * Cart ids from the "id" extra; in direct purchase a successful load overwrites them with the
     * server's goodsCartIds, so later submits, reloads and the coupon screen all use cart ids.
     */
    private String cardIds;
    /**
     * A non-empty value makes onCreateLoader use the direct-purchase request; it is never cleared,
     * so reloads after picking an address keep using that request.
     */
    private String countIds;//直接购买传的参数为课程信息
    /**
     * Store blocks in server order; index i here matches remark field i in etRemarksList, which is
     * how commitOrder attaches each remark to its store's warehouseId.
     */
    private List<CartOrder> orderList;//商品信息
    private String remarks = "";
    /**
     * Set from payPrice on every successful load and restored on screen when the coupon is turned
     * off.
     */
    private float orderCountPrice;//订单原价
    /**
     * Zero means no coupon applied; the value outlives reloads so loadFinished can reapply the
     * discount to the new total.
     */
    private float couponPrice;//优惠券面额
    private String couponCode = "";
    /**
     * Taken from the server's useCartIds and passed to the coupon screen under "data".
     */
    private String canUseCouponCartIds;
    /**
     * Rebuilt by fillData; for example stores 3 and 7 with postage 5.0 and 0.0 give "3:5.0,7:0.0".
     */
    private String sendInfo;//[门店ID]:[该门店的运费]
    /**
     * Remark texts copied just before opening the address list; the reload that follows recreates
     * the remark fields, and fillData writes these texts back by position.
     */
    private List<String> etRemarksStr = new ArrayList<>();
    /**
     * One remark field per store block, cleared and refilled on every fillData.
     */
    private List<EditText> etRemarksList = new ArrayList<>();
    /**
     * Updated only when the server reports a positive count; while it is zero the checkbox does
     * not open the coupon picker.
     */
    private int couponCount;//可用优惠券数量
    /**
     * Value 2 switches the page to phone-number mode in loadFinished, onActivityResult and the
     * submit check.
     */
    private int goodsType;//订单商品类型
    @Override
    protected void initIntentData(Bundle bundle) {
        cardIds = bundle.getString("id");
        countIds = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // Needed to receive CouponItem events in onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        tvTitle.setText("提交订单");
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // restartLoader drops any existing loader 0 and calls onCreateLoader again, so the request
        // is rebuilt with the current cardIds and addressId; onActivityResult uses the same call
        // to reload.
        getSupportLoaderManager().restartLoader(0,null,this);
    }

    /**
     * Rebuilds the store list from scratch on each successful load; every CartOrder becomes a
     * store block and each of its CartItems becomes a goods row inside that block's llGoods.
     */
    void fillData(List<CartOrder> list) {
        orderList = list;
        llStore.removeAllViews();
        // Cleared together with the store views so remark indices line up with the new list.
        etRemarksList.clear();
        float cartCountPrice = 0;
        sendInfo = "";
        for (CartOrder cartOrder : list) {
            View cardStoreItemView = View.inflate(this, R.layout.item_commit_order_store, null);
            TextView tvStoreName = (TextView) cardStoreItemView.findViewById(R.id.tv_store_name);
            TextView tvCountPrice = (TextView) cardStoreItemView.findViewById(R.id.tv_count_price);
            TextView tvPostage = (TextView) cardStoreItemView.findViewById(R.id.tv_postage);
            EditText etRemarks = (EditText) cardStoreItemView.findViewById(R.id.et_remark);
            LinearLayout llGoods = (LinearLayout) cardStoreItemView.findViewById(R.id.ll_goods);
            etRemarksList.add(etRemarks);
            tvStoreName.setText(cartOrder.title);
            tvCountPrice.setText("￥" + cartOrder.sumPrice);
            cartCountPrice += cartOrder.sumPrice;
            // The postage note is written only when postage is positive; otherwise the view keeps
            // its layout text.
            if (cartOrder.sendPrice > 0) {
                tvPostage.setText("(包含运费￥" + cartOrder.sendPrice + ")");
            }
            // Every store is appended, including those with zero postage.
            sendInfo+=cartOrder.storeId+":"+cartOrder.sendPrice+",";
            for (CartItem cartItem : cartOrder.cartList) {
                View cardGoodsItemVIew = View.inflate(this, R.layout.item_commit_order_goods, null);
                ImageView ivIcon = (ImageView) cardGoodsItemVIew.findViewById(R.id.iv_icon);
                TextView tvGoodsName = (TextView) cardGoodsItemVIew.findViewById(R.id.tv_goods_name);
                TextView tvGoodsParams = (TextView) cardGoodsItemVIew.findViewById(R.id.tv_goods_params);
                TextView tvPrice = (TextView) cardGoodsItemVIew.findViewById(R.id.tv_price);
                TextView tvOriPrice = (TextView) cardGoodsItemVIew.findViewById(R.id.tv_ori_price);
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                TextView tvGoodsNum = (TextView) cardGoodsItemVIew.findViewById(R.id.tv_goods_num);

                ImageLoader.displayImage(getThisActivity(), cartItem.goodsHeadPic, ivIcon);
                tvGoodsName.setText(cartItem.goodsName);
                tvGoodsParams.setText(cartItem.paraTag);
                tvPrice.setText(String.valueOf("￥" + cartItem.goodsPrice));
                // The struck-through original price is shown only when it is positive and differs;
                // for example price 80 with original 100 shows "￥100.0" crossed out next to
                // "￥80.0".
                if (cartItem.goodsOriginalPrice > 0 && cartItem.goodsOriginalPrice != cartItem.goodsPrice) {
                    tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvOriPrice.setText(String.valueOf("￥" + cartItem.goodsOriginalPrice));
                }
                tvGoodsNum.setText(String.valueOf("x" + cartItem.count));
                llGoods.addView(cardGoodsItemVIew);
            }
            llStore.addView(cardStoreItemView);
        }
        // Saved remarks are matched to the new remark fields by position, so the first saved text
        // goes to the first store block.
        if (etRemarksStr.size() > 0) {
            for (int i = 0; i < etRemarksStr.size(); i++) {
                etRemarksList.get(i).setText(etRemarksStr.get(i));
            }
        }
        // Removes the trailing comma; with no stores sendInfo stays "".
        if (sendInfo.length()>0){
            sendInfo=sendInfo.substring(0, sendInfo.length()-1);
        }
    }

    @Override
    public Loader<CartOrderDataRes> onCreateLoader(int id, Bundle args) {
        // Shown here for every load, including reloads after an address change, and dismissed in
        // loadFinished.
        mProgressBar.show();
        String reqUrl;
        // The cart request carries the current addressId, while the direct-purchase request sends
        // cardIds and countIds instead.
        if (TextUtils.isEmpty(countIds)) {
            reqUrl = UriUtil.cardIdsData(spManager.getUser().id, cardIds, addressId);
        } else {
            reqUrl = UriUtil.buyCourseGoods(spManager.getUser().id, cardIds, countIds);
        }
        return new CommitOrderDataLoader(this, reqUrl);
    }

    @Override
    protected void loadFinished(int action, CartOrderDataRes t) {
        mProgressBar.dismiss();
        if (t != null && t.isSuccess()) {
            goodsType = t.goodsType;
            // In direct purchase the server supplies the cart ids that the rest of the screen
            // works with.
            if (!TextUtils.isEmpty(countIds)) {
                cardIds = t.goodsCartIds;
            }
            // The first listed address becomes the one used to submit, unless an address was
            // already chosen, as after a reload triggered by picking another address.
            boolean addressPicked = !TextUtils.isEmpty(addressId);
            if (!addressPicked && t.addressList != null && t.addressList.size() > 0) {
                addressId = String.valueOf(t.addressList.get(0).id);
            }
            if (t.goodsType == 2) {
                llAddressInfo.setVisibility(View.INVISIBLE);
                llPhoneInfo.setVisibility(View.VISIBLE);
                if (!addressPicked && t.addressList != null && t.addressList.size() > 0) {
                    tvPhone.setText(t.addressList.get(0).phone);
                    tvPhoneStatus.setText("");
                } else if (!addressPicked) {
                    tvPhoneStatus.setText("未绑定手机号");
                }
            } else {
                llAddressInfo.setVisibility(View.VISIBLE);
                llPhoneInfo.setVisibility(View.INVISIBLE);
                if (!addressPicked && t.addressList != null && t.addressList.size() > 0) {
                    tvNamePhone.setText(t.addressList.get(0).receiver + "   " + t.addressList.get(0).phone);
                    tvAddress.setText(t.addressList.get(0).address);
                } else if (!addressPicked) {
                    tvAddAddress.setVisibility(View.VISIBLE);
                }
            }
            orderCountPrice = t.payPrice;
            tvCountPrice.setText(String.valueOf("￥" + t.payPrice));
            // The discount row is shown only for a positive cut price and is not hidden again by
            // later loads.
            if (t.cutPrice > 0) {
                rlCurPrice.setVisibility(View.VISIBLE);
                tvCutPrice.setText(String.valueOf("- " + t.cutPrice));
            }
            if (t.orderList != null) {
                fillData(t.orderList);
            }
            if (t.couponCount > 0) {
                couponCount = t.couponCount;
                rlCoupon.setVisibility(View.VISIBLE);
                // Reapplies a coupon chosen before this reload; for example payPrice 100 and
                // couponPrice 20 show "￥80.0", while a coupon of 120 leaves "￥100.0" on screen but
                // still shows "-120.0".
                if (couponPrice > 0) {
                    ivCheck.setSelected(true);
                    BigDecimal b1 = new BigDecimal(orderCountPrice);
                    BigDecimal b2 = new BigDecimal(couponPrice);
                    if (b1.subtract(b2).floatValue() > 0) {
                        tvCountPrice.setText(String.valueOf("￥" + b1.subtract(b2).floatValue()));
                    }
                    tvCoupon.setText(String.valueOf("-" + couponPrice));
                } else {
                    ivCheck.setSelected(false);
                    tvCoupon.setText(t.couponCount+"张可用优惠券");
                }
                rlCoupon.setClickable(true);
            } else {
                tvCoupon.setTextColor(UIUtils.getColor(R.color.gray_light));
                tvCoupon.setText("暂无可用优惠券");
                rlCoupon.setClickable(false);
            }
            //打折促销活动
            if (t.activityList!=null && t.activityList.size()>0){
                rlActs.setVisibility(View.VISIBLE);
                llActs.removeAllViews();
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                for (GoodsActivity data:t.activityList){
                    TextView textView=new TextView(this);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(0,0,0,DensityUtil.dip2px(6));
                    textView.setTextColor(UIUtils.getColor(R.color.integral_tv));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11.2f);
                    textView.setText(data.title);
                    llActs.addView(textView);
                }
            }else {
                rlActs.setVisibility(View.GONE);
            }
            canUseCouponCartIds = t.useCartIds;
        } else {
            ToastUtil.toast(t);
        }
    }

    /**
     * Needs orderList from a successful load; before that nothing is sent. Stores with an empty
     * remark are skipped, so warehouseIds 5 and 9 with remarks "a" and "b" give
     * "5DW-WR-DWaDW-WW-DW9DW-WR-DWb" after the trailing separator is cut.
     */
    void commitOrder() {
        if (orderList != null) {
            StringBuilder remarkStringBuilder = new StringBuilder();
            for (int i = 0; i < etRemarksList.size(); i++) {
                EditText editText = etRemarksList.get(i);
                if (!TextUtils.isEmpty(editText.getText())) {
                    remarkStringBuilder.append(orderList.get(i).warehouseId).append("DW-WR-DW").append(editText.getText()).append("DW-WW-DW");
                }
            }
            remarks = "";
            if (remarkStringBuilder.length() > 0) {
                // Cuts the separator that follows the last remark; with no remarks the empty
                // string is sent.
                remarks = remarkStringBuilder.substring(0, remarkStringBuilder.length() - "DW-WW-DW".length());
            }
            commitOrderTask = new CommitOrderTask(new OnPostResultListener<CommitOrderRes>() {
                @Override
                public void onPostResult(CommitOrderRes t) {
                    // On success the cart list is told to refresh, the payment screen gets the
                    // pay-order code under "data", and this screen closes.
                    if (t != null && t.isSuccess()) {
                        EventBus.getDefault().post(new RefreshCartList());
                        Bundle bundle = new Bundle();
                        bundle.putString("data", t.payOrderCode);
                        goToOthers(PayShopOrderActivity.class, bundle);
                        finish();
                    } else {
                        ToastUtil.toast(t);
                    }
                }
            });
            commitOrderTask.execute(UriUtil.commitOrder(spManager.getUser().id, cardIds, addressId, remarks, couponCode));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // 1999 is the request code used when opening the address list from onClick.
        if (resultCode == RESULT_OK && requestCode == 1999) {
            MyAddressItem myAddressItem = (MyAddressItem) data.getSerializable("data");
            // Acts only when a different address comes back; the views are updated here, and
            // because addressId is now non-empty the reload below leaves them as set.
            if (myAddressItem != null && (TextUtils.isEmpty(addressId) || !addressId.equals(String.valueOf(myAddressItem.id)))) {
                addressId = String.valueOf(myAddressItem.id);
                if (goodsType == 2) {
                    tvPhone.setText(myAddressItem.phone);
                    tvPhoneStatus.setText("绑定新手机号");
                } else {
                    tvAddAddress.setVisibility(View.GONE);
                    tvNamePhone.setText(myAddressItem.receiver + "   " + myAddressItem.phone);
                    tvAddress.setText(myAddressItem.address);
                }
                getSupportLoaderManager().restartLoader(0,null,this);
            }
        }
    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.tv_ok, R.id.rl_coupon, R.id.iv_check,R.id.tv_add_address
            ,R.id.rl_address,R.id.ll_address_info,R.id.ll_phone_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_address:
            case R.id.rl_address:
            case R.id.ll_address_info:
            case R.id.ll_phone_info:
                // Remarks are copied before leaving because the reload after a new address
                // recreates the remark fields.
                etRemarksStr.clear();
                for (EditText editText : etRemarksList) {
                    etRemarksStr.add(editText.getText().toString());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("need_resukt", true);
                goToOthersForResult(MyAddressListActivity.class, bundle, 1999);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_ok:
                // Submitting is refused until an address, or a phone number in goods type 2, has
                // been chosen.
                if (TextUtils.isEmpty(addressId)) {
                    if (goodsType==2){
                        ToastUtil.toast("需要填写您的手机号哦~");
                    }else {
                        ToastUtil.toast("还没有收货地址哦~");
                    }
                } else {
                    MobclickAgent.onEvent(this,"shop_place_order");
                    commitOrder();
                }
                break;
            case R.id.iv_check:
                // Tapping a selected checkbox removes the coupon, restores the undiscounted total
                // and returns without opening the picker.
                if (ivCheck.isSelected()) {
                    ivCheck.setSelected(false);
                    couponPrice = 0;
                    couponCode="";
                    tvCountPrice.setText(String.valueOf("￥" + orderCountPrice));
                    tvCoupon.setText("不使用优惠券");
                    return;
                }
                if (couponCount==0){
                    return;
                }
                //未选中且有可用优惠券时，进入优惠券选择
            case R.id.rl_coupon:
                // The coupon screen needs a logged-in user; its choice returns as a CouponItem
                // event handled in onEventMainThread.
                if (!spManager.isLogin()){
                    goToOthers(LoginRegisterActivity.class);
                }else {
                    Bundle bundle1=new Bundle();
                    bundle1.putString("id",cardIds);
                    bundle1.putString("data",canUseCouponCartIds);
                    // The coupon screen gets the cart ids, the cart ids that may use coupons, and
                    // the per-store postage string.
                    bundle1.putString("info",sendInfo);
                    goToOthers(MyCouponActivity.class,bundle1);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponItem couponItem) {
        if (couponItem != null) {
            if (couponItem.id > 0) {
                ivCheck.setSelected(true);
                couponPrice = Float.parseFloat(couponItem.price);
                // If the coupon is not below the total, the full price stays on screen.
                if (orderCountPrice - couponPrice > 0) {
                    // The subtraction goes through MathUtil.sub rather than plain float
                    // arithmetic.
                    tvCountPrice.setText(String.valueOf("￥" + MathUtil.sub(orderCountPrice, couponPrice)));
                }
                tvCoupon.setText(String.valueOf("-" + couponItem.price));
                couponCode = couponItem.code;
            } else {
                ivCheck.setSelected(false);
                couponCode="";
                tvCountPrice.setText(String.valueOf("￥" + orderCountPrice));
                tvCoupon.setText("不使用优惠券");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (commitOrderTask != null) {
            // Cancels a submit task if one was started.
            commitOrderTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
