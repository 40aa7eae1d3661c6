/*
 * Lets the user ask for a refund on one group-buy order. Once the views exist, loadData fetches
 * the order, its consume codes and the refund reason types for the order code from the intent, and
 * fillData shows them. fillData adds one checkbox row per code and per reason, and tracks each
 * checkbox in a SparseBooleanArray keyed by id. The refund button checks those arrays, then
 * refundOrder joins the checked codes and reasons into one request. On success the screen closes
 * and two events are posted.
 */
package com.cn.calralor.android.gbuy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderConsume;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.entity.RefundOrderDataRes;
import com.cn.calralor.entity.RefundOrderReq;
import com.cn.calralor.event.FinishEvent;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.RefundOrderDataTask;
import com.cn.calralor.loader.RefundOrderTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundOrderActivity extends BaseActivity {
    private String orderCode;
    private ImageView ivOrderSrc;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOriginalPrice;
    private TextView tvCountPrice;
    private TextView tvRefundMsg;
    private TextView tvRefund;
    private TextView tvRefuntContent;
    private LinearLayout llConsumeCodeLayout;
    private TextView tvValidDate;
    /**
     * The first order returned by loadData; it stays null until a response with a non-empty order
     * list arrives, and the refund button does nothing while it is null.
     */
    private DiscountOrderDetail orderDetail;
    private List<DiscountOrderConsume> consumeList;
    private List<RefundOrderDataRes.RefundType> refundTypeList;
    private LinearLayout llRefundReasonLayout;
    private RefundOrderDataTask refundOrderDataTask;

    /**
     * orderCode stays null when no bundle is passed, and loadData then sends that null into the
     * request URI.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            orderCode = bundle.getString("orderCode");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_refund_order);
        ((TextView)findViewById(R.id.title_center_text)).setText("申请退款");
        ivOrderSrc = (ImageView) findViewById(R.id.iv_src_refund_order);
        tvName = (TextView) findViewById(R.id.tv_name_refund_order);
        tvPrice = (TextView) findViewById(R.id.tv_price_refund_order);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_price_original_refund_order);
        tvRefundMsg = (TextView) findViewById(R.id.tv_refund_msg_refund_order);
        tvRefund = (TextView) findViewById(R.id.tv_pay_refund_order);
        llConsumeCodeLayout = (LinearLayout) findViewById(R.id.ll_consume_code_list_refund_order);
        tvValidDate = (TextView) findViewById(R.id.tv_valid_date_refund_order);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price_refund_order);
        tvRefuntContent = (TextView) findViewById(R.id.et_content_refund_order);
        llRefundReasonLayout = (LinearLayout) findViewById(R.id.ll_refund_reason_layout);
    }

    private void initListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvRefund.setOnClickListener(this);
    }


    /**
     * Loading starts here, after onCreate has built the views and their references, so fillData
     * can fill them as soon as the response arrives.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    /**
     * The callback handles three outcomes: a null result shows a generic error toast, a failed
     * result shows the server message, and a success fills the screen.
     */
    @Override
    public void loadData() {
        refundOrderDataTask = new RefundOrderDataTask(new OnPostResultListener<RefundOrderDataRes>() {
            @Override
            public void onPostResult(RefundOrderDataRes result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // A successful response with an empty order list, or a null first entry,
                        // is ignored without any message, so the screen stays empty. Only the
                        // first order is used.
                        if (result.orderList != null && result.orderList.size() > 0
                                && result.orderList.get(0) != null) {
                            orderDetail = result.orderList.get(0);
                            consumeList = result.consumeList;
                            refundTypeList = result.refundTypeList;
                            fillData();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                } else {
                    ToastUtil.toast("数据错误");
                }
            }
        });
        // The request URI is built from the stored user id and the order code read in
        // initIntentData.
        refundOrderDataTask.execute(UriUtil.refundOrderData(MyApplication.getInstance().
                sharedPreferencesFactory.getUser().id,
                orderCode));
    }

    /**
     * Checked state of each refund reason, keyed by refund type id. It stays null when no reason
     * types come back, so the reason check in onClick can never pass.
     */
    private SparseBooleanArray refundReasonStatus;
    /**
     * Checked state of each consume code, keyed by consume id. Every code starts unchecked.
     */
    private SparseBooleanArray consumeCodeStatus;

    /**
     * Rows are appended to the two LinearLayouts, not replaced, so each call adds a fresh set of
     * code and reason rows.
     */
    private void fillData() {
        imageLoader.displayImage(orderDetail.subjectThumbnail, ivOrderSrc,
                BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tvName.setText(orderDetail.subjectName);
        tvPrice.setText("￥" + orderDetail.price);
        // The strike-through flag is added to the paint's existing flags.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText("￥" + orderDetail.subjectOriginalPrice);
        // The refund message is only shown when subjectRefund is 1. Otherwise the text view keeps
        // whatever the layout gives it.
        if (orderDetail.subjectRefund == 1) {
            tvRefundMsg.setText(orderDetail.refundMessage);
        }
        // The code list is shown only for subjectKind 1 with at least one code. Every other case
        // takes the else branch, which hides the whole section.
        if (orderDetail.subjectKind == 1 && consumeList != null && consumeList.size() > 0) {
            consumeCodeStatus = new SparseBooleanArray();
            tvValidDate.setText("有效期至: " + DateUtil.format(orderDetail.subjectExpirationTime,
                    "yyyy-MM-dd"));
            for (int i = 0; i < consumeList.size(); i++) {
                consumeCodeStatus.put(consumeList.get(i).id, false);
                View itemRoot = View.inflate(this, R.layout.item_order_consume_code, null);
                TextView tvItemNum = (TextView) itemRoot.findViewById(R.id.tv_num_consume_code_item);
                TextView tvItemCode = (TextView) itemRoot.findViewById(R.id.tv_code_consume_code_item);
                itemRoot.findViewById(R.id.tv_status_consume_code_item).setVisibility(View.GONE);
                CheckBox cbStatus = (CheckBox) itemRoot.findViewById(R.id.iv_status_consume_code_item);
                cbStatus.setVisibility(View.VISIBLE);
                // The number is left out when there is a single code. One code is labeled "优惠码:",
                // while three codes are labeled "优惠码1:", "优惠码2:" and "优惠码3:".
                tvItemNum.setText("优惠码" + (consumeList.size() == 1 ? "" : i + 1) + ":");
                tvItemCode.setText(consumeList.get(i).consumeCode);
                // The loop variable i changes on every pass, so an anonymous class cannot capture
                // it directly. setIndex copies it into a field and returns the listener so it can
                // be passed inline.
                cbStatus.setOnClickListener(new View.OnClickListener() {

                    private int index;

                    public View.OnClickListener setIndex(int index) {
                        this.index = index;
                        return this;
                    }

                    @Override
                    public void onClick(View v) {
                        // The toggle flips the stored flag on every click. The map only matches
                        // the checkbox if both start unchecked, and SparseBooleanArray.get returns
                        // false for a missing id.
                        consumeCodeStatus.put(consumeList.get(index).id, !consumeCodeStatus.get(consumeList.get(index).id));
                    }
                }.setIndex(i));
                llConsumeCodeLayout.addView(itemRoot);
            }
        } else {
            // The map is filled even when the section is hidden, so it is never null after
            // fillData. onClick only reads it for subjectKind 1.
            consumeCodeStatus = new SparseBooleanArray();
            if (consumeList != null) {
                for (int i = 0; i < consumeList.size(); i++) {
                    consumeCodeStatus.put(consumeList.get(i).id, false);
                }
            }
            findViewById(R.id.ll_consume_code_layout).setVisibility(View.GONE);
        }
        tvCountPrice.setText(orderDetail.sumPrice + "");
        // Each reason row uses the same index-capturing listener as the code rows and flips the
        // flag stored under its refund type id.
        if (refundTypeList != null && refundTypeList.size() > 0) {
            refundReasonStatus = new SparseBooleanArray();
            for (int i = 0; i < refundTypeList.size(); i++) {
                refundReasonStatus.put(refundTypeList.get(i).id, false);
                View itemRoot = View.inflate(this, R.layout.item_refund_order, null);
                TextView tvReason = (TextView) itemRoot.findViewById(R.id.tv_refund_reason);
                CheckBox cbStatus = (CheckBox) itemRoot.findViewById(R.id.iv_refund_reason);
                tvReason.setText(refundTypeList.get(i).content);
                cbStatus.setOnClickListener(new View.OnClickListener() {
                    private int index;

                    public View.OnClickListener setIndex(int index) {
                        this.index = index;
                        return this;
                    }

                    @Override
                    public void onClick(View v) {
                        refundReasonStatus.put(refundTypeList.get(index).id,
                                !refundReasonStatus.get(refundTypeList.get(index).id));
                    }
                }.setIndex(i));
                llRefundReasonLayout.addView(itemRoot);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_pay_refund_order:
                if (orderDetail != null) {
                    boolean isSelectedCode = false;
                    // 消费券
                    if (orderDetail.subjectKind == 1) {
                        if (consumeCodeStatus != null) {
                            // After the first checked entry the flag stays true, so the loop works
                            // as a logical OR. For example, the values false, true, false give
                            // true.
                            for (int i = 0; i < consumeCodeStatus.size(); i++) {
                                LogUtils.d(consumeCodeStatus.keyAt(i) + ": " + consumeCodeStatus.valueAt(i));
                                if (!isSelectedCode && !consumeCodeStatus.valueAt(i)) {
                                    isSelectedCode = false;
                                } else {
                                    isSelectedCode = true;
                                }
                            }
                        }
                        // break leaves the switch, which skips the reason check and the request.
                        // The same happens with an empty or null map, since the flag then stays
                        // false.
                        if (!isSelectedCode) {
                            ToastUtil.toast("请选择要退款的套餐优惠码");
                            break;
                        }
                    }
                    // 选择退款原因
                    boolean isSelectedReason = false;
                    // The reason check applies to every order kind. A request is only sent when at
                    // least one reason box is checked, which also means refundTypeList was
                    // non-empty.
                    if (refundReasonStatus != null) {
                        for (int i = 0; i < refundReasonStatus.size(); i++) {
                            LogUtils.d(refundReasonStatus.keyAt(i) + ": " + refundReasonStatus.valueAt(i));
                            if (!isSelectedReason && !refundReasonStatus.valueAt(i)) {
                                isSelectedReason = false;
                            } else {
                                isSelectedReason = true;
                            }
                        }
                    }
                    if (!isSelectedReason) {
                        ToastUtil.toast("请选择要退款的原因");
                        break;
                    }
                    refundOrder();
                }
                break;
        }
    }

    private RefundOrderTask refundOrderTask;

    /**
     * Called only after onClick has checked its inputs. orderDetail is set, refundTypeList and
     * refundReasonStatus are non-null, and for subjectKind 1 at least one code is checked.
     */
    void refundOrder() {
        refundOrderTask = new RefundOrderTask() {
            @Override
            protected void onPostExecute(BaseEntity baseEntity) {
                if (baseEntity != null) {
                    if (baseEntity.isSuccess()) {
                        ToastUtil.toast("申请退款成功, 请等待工作人员与您联系~");
                        finish();
                        EventBus.getDefault().post(new FinishEvent());
                        EventBus.getDefault().post(new RefreshOrderEvent());
                    } else {
                        ToastUtil.toast(baseEntity.message);
                    }
                }
            }
        };
        RefundOrderReq refundOrderReq = new RefundOrderReq();
        refundOrderReq.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        refundOrderReq.orderCode = orderDetail.orderCode;
        StringBuilder consumeCodes = new StringBuilder();
        // consumes is set only for subjectKind 1. For other kinds the request keeps that field's
        // default.
        if (orderDetail.subjectKind == 1) {
            // The loop walks consumeList and looks up each code's checked state by its id.
            for (int i = 0; i < consumeList.size(); i++) {
                if (consumeCodeStatus.get(consumeList.get(i).id)) {
                    // A comma goes in front of every code except the first. Checking the first and
                    // third of codes A, B and C gives "A,C".
                    if (!TextUtils.isEmpty(consumeCodes)) {
                        consumeCodes.append(",");
                    }
                    consumeCodes.append(consumeList.get(i).consumeCode);
                }
            }
            refundOrderReq.consumes = consumeCodes.toString();
        }
        StringBuilder refundReasons = new StringBuilder();
        // Reasons are joined by their content text, not by id, in the same comma style as the
        // codes.
        for (int i = 0; i < refundTypeList.size(); i++) {
            if (refundReasonStatus.get(refundTypeList.get(i).id)) {
                if (!TextUtils.isEmpty(refundReasons)) {
                    refundReasons.append(",");
                }
                refundReasons.append(refundTypeList.get(i).content);
            }
        }
        // The trimmed free text goes after the reasons, with a comma only when both parts are
        // non-empty. Reasons "A,B" and text "late" give "A,B,late", while reason "A" and blank
        // text give "A".
        if (!TextUtils.isEmpty(refundReasons) && !TextUtils.isEmpty(tvRefuntContent.getText().toString().trim())) {
            refundReasons.append(",");
        }
        refundReasons.append(tvRefuntContent.getText().toString().trim());
        refundOrderReq.refundReason = refundReasons.toString();
        refundOrderTask.execute(refundOrderReq);
    }

    /**
     * Both requests are cancelled so that their callbacks do not toast, finish or post events for
     * a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (refundOrderDataTask != null) {
            refundOrderDataTask.cancel(true);
        }
        if (refundOrderTask != null) {
            refundOrderTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }
}
