/*
 * Screen for requesting a refund on one discount order, identified by the orderCode read from the
 * launch bundle. After creation, loadData fetches the order, its consume codes and the refund
 * reasons, and fillData builds a checkbox row for each, whose clicks flip flags in two
 * SparseBooleanArrays. Tapping the refund button checks that at least one reason is chosen, and
 * one code for subjectKind 1. refundOrder then joins the chosen codes and reasons into
 * comma-separated strings and submits them. On success it finishes and posts FinishEvent and
 * RefreshOrderEvent; onDestroy cancels whichever tasks were created.
 */
package com.cn.calralor.android.limit_enjoy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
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
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundOrderActivity extends BaseActivity {

    private ImageView ivOrderSrc;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOriginalPrice;
    private TextView tvRefundMsg;
    private TextView tvRefund;
    private LinearLayout llConsumeCodeLayout;
    private TextView tvValidDate;
    private TextView tvCountPrice;
    private TextView tvRefuntContent;
    private LinearLayout llRefundReasonLayout;

    private RefundOrderDataTask refundOrderDataTask;

    /**
     * Without a bundle this stays null and is passed as is to UriUtil.refundOrderData.
     */
    private String orderCode;
    /**
     * Stays null until a successful load with a non-empty order list; onClick tests it, so the
     * refund button does nothing before then.
     */
    private DiscountOrderDetail orderDetail;
    private List<DiscountOrderConsume> consumeList;
    private List<RefundOrderDataRes.RefundType> refundTypeList;

    private RefundOrderTask refundOrderTask;

    /**
     * Keyed by position in consumeList, while refundReasonStatus below is keyed by refund type id.
     */
    private SparseBooleanArray consumeCodeStatus;
    private SparseBooleanArray refundReasonStatus;

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            orderCode = bundle.getString("orderCode");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it calls setContentView and assigns tvRefund, which
        // initListener uses.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_refund_order);
        ((TextView) findViewById(R.id.title_center_text)).setText("申请退款");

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
        // Both the back icon and the refund button route to this activity's onClick.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvRefund.setOnClickListener(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after onCreate has bound the views that fillData writes into.
        loadData();
    }

    @Override
    public void loadData() {
        refundOrderDataTask = new RefundOrderDataTask(new OnPostResultListener<RefundOrderDataRes>() {
            @Override
            public void onPostResult(RefundOrderDataRes result) {
                if(result != null) {
                    if(result.isSuccess()) {
                        // Only the first order is used; a successful result with an empty or null
                        // order list leaves the screen unfilled and shows no toast.
                        if(result.orderList != null && result.orderList.size() > 0 && result.orderList.get(0) != null) {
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
        // The request URI combines the stored user's id with the orderCode from the bundle.
        refundOrderDataTask.execute(UriUtil.refundOrderData(spManager.getUser().id, orderCode));
    }

    private void fillData(){
        //set order source
        ImageLoader.displayImage(getThisActivity(), orderDetail.subjectThumbnail, ivOrderSrc);
        tvName.setText(orderDetail.subjectName);
        tvPrice.setText("￥"+orderDetail.price);
        // OR-ing the strike-through flag into the existing paint flags keeps the others, such as
        // anti-aliasing.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText("￥"+orderDetail.subjectOriginalPrice);
        // The refund message is set only when subjectRefund is 1; otherwise the view keeps its
        // layout text.
        if(orderDetail.subjectRefund == 1){
            tvRefundMsg.setText(orderDetail.refundMessage);
        }

        // Codes are selectable only for subjectKind 1 with at least one code; any other case takes
        // the else branch and hides the section.
        if(orderDetail.subjectKind == 1 && consumeList != null && consumeList.size() > 0) {
            consumeCodeStatus = new SparseBooleanArray();
            tvValidDate.setText("有效期至: " + DateUtil.format(orderDetail.subjectExpirationTime, "yyyy-MM-dd"));
            for(int i = 0; i < consumeList.size(); i ++) {
                // Flags are keyed by list position, so each row has its own flag.
                consumeCodeStatus.put(i, false); //消费码状态未选择, 默认未选择
                final int index = i;
                View itemRoot = View.inflate(this, R.layout.item_order_consume_code, null);
                TextView tvItemNum = (TextView) itemRoot.findViewById(R.id.tv_num_consume_code_item);
                TextView tvItemCode = (TextView) itemRoot.findViewById(R.id.tv_code_consume_code_item);
                TextView tvItemStatus = (TextView) itemRoot.findViewById(R.id.tv_status_consume_code_item);
                tvItemStatus.setVisibility(View.GONE);
                CheckBox cbStatus = (CheckBox) itemRoot.findViewById(R.id.iv_status_consume_code_item);
                cbStatus.setVisibility(View.VISIBLE);
                // With one code the label reads "优惠码:"; with three they read "优惠码1:", "优惠码2:",
                // "优惠码3:".
                tvItemNum.setText("优惠码"+(consumeList.size() == 1 ? "" : i+1)+":");
                tvItemCode.setText(consumeList.get(i).consumeCode);
                /*****设置优惠码选择*/
                cbStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // get returns false for an absent key; each click flips the row's flag,
                        // starting from the false put above.
                        consumeCodeStatus.put(index, !consumeCodeStatus.get(index));
                    }
                });
                llConsumeCodeLayout.addView(itemRoot);
            }
        } else {
            // The map is still created and filled with false here, so it is never null after
            // fillData; onClick skips the code check for these orders anyway.
            consumeCodeStatus = new SparseBooleanArray();
            if(consumeList != null) {
                for(int i = 0; i < consumeList.size(); i ++){
                    consumeCodeStatus.put(i, false);
                }
            }
            findViewById(R.id.ll_consume_code_layout).setVisibility(View.GONE);
        }

        // The total is shown as the raw sumPrice, with no currency sign, unlike the prices above.
        tvCountPrice.setText(""+orderDetail.sumPrice);

        if(refundTypeList != null && refundTypeList.size() > 0) {
            refundReasonStatus = new SparseBooleanArray();
            for(int i = 0; i < refundTypeList.size(); i ++) {
                // Keyed by the type's id, so two types sharing an id would share one flag.
                refundReasonStatus.put(refundTypeList.get(i).id, false);
                final int index = i;
                View itemRoot = View.inflate(this, R.layout.item_refund_order, null);
                TextView tvReason = (TextView) itemRoot.findViewById(R.id.tv_refund_reason);
                CheckBox cbStatus = (CheckBox) itemRoot.findViewById(R.id.iv_refund_reason);
                tvReason.setText(refundTypeList.get(i).content);
                cbStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is used only to look up its type's id, which is the key
                        // actually flipped.
                        refundReasonStatus.put(refundTypeList.get(index).id, !refundReasonStatus.get(refundTypeList.get(index).id));
                    }
                });
                llRefundReasonLayout.addView(itemRoot);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon :
                finish();
                break;
            case R.id.tv_pay_refund_order :
                // Before data loads the tap is ignored without a message.
                if(orderDetail != null) {
                    if(orderDetail.subjectKind == 1) {
                        boolean isSelectedCode = false;
                        if(consumeCodeStatus != null) {
                            for (int i = 0; i < consumeCodeStatus.size(); i++) {
                                LogUtils.d(consumeCodeStatus.keyAt(i)+": "+consumeCodeStatus.valueAt(i));
                                // OR over every flag: one checked code is enough to proceed.
                                isSelectedCode = (isSelectedCode || consumeCodeStatus.valueAt(i));
                            }
                        }
                        if(!isSelectedCode) {
                            ToastUtil.toast("请选择要退款的套餐优惠码");
                            // break leaves the switch, so no request is sent.
                            break;
                        }
                    }
                    // A reason is required for every order kind; if no refund types were loaded,
                    // refundReasonStatus stays null and the request can never be sent.
                    boolean isSelectedReason = false;
                    if(refundReasonStatus != null) {
                        for(int i = 0; i < refundReasonStatus.size(); i ++) {
                            LogUtils.d(refundReasonStatus.keyAt(i)+": "+refundReasonStatus.valueAt(i));
                            isSelectedReason = isSelectedReason || refundReasonStatus.valueAt(i);
                        }
                    }
                    if(!isSelectedReason) {
                        ToastUtil.toast("请选择要退款的原因");
                        break;
                    }

                    refundOrder();
                }
                break;
        }
    }

    /**
     * Reached only from onClick after its checks, so orderDetail, refundTypeList and
     * refundReasonStatus are non-null here.
     */
    void refundOrder() {
        //申请退款
        refundOrderTask = new RefundOrderTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if(result != null && result.isSuccess()) {
                    ToastUtil.toast("申请退款成功, 请等待工作人员与您联系~");
                    // The screen closes first, then the events let other screens close and reload
                    // their order lists.
                    RefundOrderActivity.this.finish();
                    EventBus.getDefault().post(new FinishEvent());
                    EventBus.getDefault().post(new RefreshOrderEvent());
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        RefundOrderReq refundOrderReq = new RefundOrderReq();
        refundOrderReq.userId = spManager.getUser().id;
        refundOrderReq.orderCode = orderDetail.orderCode;

        StringBuilder consumeCodes = new StringBuilder();
        if(orderDetail.subjectKind == 1) {
            // SparseBooleanArray iterates keys in ascending order and keyAt gives the consumeList
            // position; flags {0:true, 1:false, 2:true} over codes A, B, C give "A,C".
            for (int i = 0; i < consumeCodeStatus.size(); i++) {
                if (consumeCodeStatus.valueAt(i)) {
                    // A comma goes before every entry except the first.
                    if (!TextUtils.isEmpty(consumeCodes)) {
                        consumeCodes.append(",");
                    }
                    consumeCodes.append(consumeList.get(consumeCodeStatus.keyAt(i)).consumeCode);
                }
            }
            // For other order kinds consumes is left unset.
            refundOrderReq.consumes = consumeCodes.toString();
        }

        StringBuilder refundReasons = new StringBuilder();
        // Reasons are sent as their content text, in list order, not as ids.
        for(int i = 0; i < refundTypeList.size(); i ++) {
            if(refundReasonStatus.get(refundTypeList.get(i).id)) {
                if(!TextUtils.isEmpty(refundReasons)) {
                    refundReasons.append(",");
                }
                refundReasons.append(refundTypeList.get(i).content);
            }
        }

        // The typed text joins after a comma only when both parts are non-empty: reasons "R1",
        // "R2" and text "late" give "R1,R2,late"; empty text gives just "R1,R2".
        if(!TextUtils.isEmpty(refundReasons) && !TextUtils.isEmpty(tvRefuntContent.getText().toString().trim())) {
            refundReasons.append(",");
        }
        refundReasons.append(tvRefuntContent.getText().toString().trim());

        refundOrderReq.refundReason = refundReasons.toString();

        refundOrderTask.execute(refundOrderReq);
    }

    @Override
    protected void onDestroy() {
        // Each task is null until its first request, so only created tasks are cancelled.
        if(refundOrderDataTask != null) {
            refundOrderDataTask.cancel(true);
        }
        if(refundOrderTask != null) {
            refundOrderTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }
}
