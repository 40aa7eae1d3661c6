/*
 * Collects a refund application for a shop order and submits it. After the activity is created, a
 * loader fetches the refund reasons, the cap, any existing application and the consume codes, and
 * loadFinished fills the form from that result. The user then sets the type, goods status and
 * reason through dialogs and ticks codes with checkboxes. Submitting runs checkData, then
 * uploadImage, then commitRefund, which sends the request and on success opens the progress
 * screen. refundData and selectCodes hold the user's choices across all these steps.
 */
package com.cn.calralor.android.shopping;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.ConsumeCode;
import com.cn.calralor.android.shopping.entity.RefundData;
import com.cn.calralor.android.shopping.entity.RefundDataRes;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitRefundTask;
import com.cn.calralor.loader.RefundDataLoader;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RefundShopOrderActivity extends BaseLoadActivity<RefundDataRes> {

    /**
     * Image picker placed in fl_select_pic and capped at three pictures; uploadImage reads its
     * path list.
     */
    private PictureSelectFragment fragment;

    @BindView(R.id.tv_valid_date)
    TextView tvValidDate;
    @BindView(R.id.ll_consume_code)
    LinearLayout llConsumeCode;
    @BindView(R.id.et_refund_money)
    EditText etRefundMoney;
    @BindView(R.id.tv_refund_tag)
    TextView tvRefundTag;
    @BindView(R.id.et_refund_remark)
    EditText etRefundRemark;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_refund_type)
    TextView tvRefundType;

    /**
     * Reason choices taken from the loaded result; the reason dialog does not open until they
     * arrive.
     */
    private String[] refundReasons;

    /**
     * Refund type: 1 matches the first refund-type choice and 2 the second; every change here is
     * copied into refundData.type.
     */
    private int type;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.rl_refund_type)
    RelativeLayout rlRefundType;

    /**
     * Taken from the "id" and "info" extras with "" as default; they key the load request and are
     * passed on to the progress screen.
     */
    private String cardId, codeId;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.ll_consume_code_layout)
    LinearLayout llConsumeCodeLayout;
    @BindView(R.id.rl_order_type)
    RelativeLayout rlOrderType;

    /**
     * Request body that the user's choices build up; loadFinished replaces it with the server's
     * existing application when there is one.
     */
    private RefundData refundData;
    private String orderCode;
    /**
     * Cap from the loaded result; 0 (not loaded, or none given) turns off the cap check in
     * checkData.
     */
    private float maxAmount;

    /**
     * Defaults to true when the extra is missing; false switches to the consume-code layout and
     * makes selecting at least one code mandatory.
     */
    private boolean isObjOrder;

    @Override
    protected void initIntentData(Bundle bundle) {
        isObjOrder = bundle.getBoolean("isObjOrder", true);
        type = bundle.getInt("type");
        cardId = bundle.getString("id", "");
        codeId = bundle.getString("info", "");
        orderCode = bundle.getString("data");

        if (bundle.getSerializable("refundData") != null) {
            refundData = (RefundData) bundle.getSerializable("refundData");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same keys initIntentData reads, so a recreated activity gets the same
        // card and code ids.
        outState.putString("id", cardId);
        outState.putString("info", codeId);

        outState.putSerializable("refundData", refundData);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refund_shop_order);

        ButterKnife.bind(this);

        titleCenterText.setText("申请退款");
        titleRightTv.setTextColor(0xfff86f6f);
        titleRightTv.setText("提交申请");

        // A fresh request starts with the incoming type and ids and cartStatus 1, which matches
        // orderType's default of 1.
        refundData = new RefundData();
        refundData.type = type;
        refundData.cartId = cardId;
        refundData.codeIds = codeId;
        refundData.cartStatus = 1;

        // Physical orders keep the refund-type row, and type 1 also fixes its label and hides the
        // goods-status row; consume-code orders hide both rows and show the code list instead.
        if (isObjOrder) {
            if (type == 1) {
                tvRefundType.setText("仅退款");
                rlOrderType.setVisibility(View.GONE);
            }

        } else {
            // 消费码退款
            llConsumeCodeLayout.setVisibility(View.VISIBLE);
            rlRefundType.setVisibility(View.GONE);
            rlOrderType.setVisibility(View.GONE);
        }

        fragment = new PictureSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MAX_COUNT_KEY", 3);
        fragment.setArguments(bundle);
        replaceFragment(R.id.fl_select_pic, fragment, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // restartLoader rather than initLoader, so each creation fetches new data instead of
        // reusing a cached result.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @OnClick({R.id.title_left_icon, R.id.rl_refund_type, R.id.rl_refund_reason, R.id.title_right_tv,
            R.id.rl_order_type})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.rl_refund_type:
                // 退款类型

                new AlertDialog.Builder(this)
                        .setItems(new String[]{"仅退款", "退货退款"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Index 0 sets type 1 and any other index sets 2; the field and
                                // refundData are updated together so the label and the request
                                // agree.
                                if (i == 0) {
                                    // 仅退款
                                    tvRefundType.setText("仅退款");
                                    type = 1;
                                    refundData.type = 1;
                                } else {
                                    // 退货退款
                                    tvRefundType.setText("退货退款");
                                    type = 2;
                                    refundData.type = 2;
                                }
                            }
                        })
                        .show();
                break;

            case R.id.rl_order_type:
                // 订单类型
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"未收到货", "已收到货"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Same pattern for goods status: index 0 gives 1, any other gives
                                // 2, in both orderType and refundData.cartStatus.
                                if (i == 0) {
                                    tvOrderType.setText("未收到货");
                                    orderType = 1;
                                    refundData.cartStatus = 1;
                                } else {
                                    tvOrderType.setText("已收到货");
                                    orderType = 2;
                                    refundData.cartStatus = 2;
                                }
                            }
                        })
                        .show();
                break;

            case R.id.rl_refund_reason:
                // 退款原因

                if (refundReasons != null && refundReasons.length > 0) {
                    new AlertDialog.Builder(this)
                            .setItems(refundReasons, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    tvRefundReason.setText(refundReasons[i]);
                                    refundData.reason = refundReasons[i];
                                }
                            })
                            .show();
                }
                break;

            case R.id.title_right_tv:
                // Validation comes first; the request itself goes out only after any pictures have
                // uploaded.
                checkData();

                break;
        }
    }

    /**
     * Goods-status choice (1 or 2); it mirrors refundData.cartStatus.
     */
    private int orderType = 1;

    /**
     * Codes the user ticked. The amount field, the code ids sent and the code handed to the
     * progress screen all come from this set.
     */
    private Set<ConsumeCode> selectCodes = new HashSet<>();

    /**
     * Drops empty paths and any containing "default" before uploading. If the upload returns a
     * different number of URLs than paths sent, for example 2 of 3, submission stops with a toast.
     * With no pictures, commitRefund runs at once with null.
     */
    void uploadImage() {

        final long startTime = System.currentTimeMillis();

        final List<String> imgPathList = new ArrayList<>();

        for (String imgPath : fragment.getPicList()) {
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default")) {
                imgPathList.add(imgPath);
            }
        }

        if (imgPathList.size() > 0) {

            // Dismissed either in commitRefund's result callback or on an upload count mismatch.
            mProgressBar.show();

            UploadImageUtil.upload(imgPathList, new UploadImageListener() {
                @Override
                public void onComplete(List<String> resultImages) {
                    LogUtils.d("cost: " + (System.currentTimeMillis() - startTime));

                    if (resultImages.size() == imgPathList.size()) {
                        commitRefund(resultImages);
                    } else {
                        mProgressBar.dismiss();
                        ToastUtil.toast("error:上传图片失败");
                    }
                }
            });
        } else {
            commitRefund(null);
        }
    }

    private CommitRefundTask commitRefundTask;

    /**
     * Checks run in this order and stop at the first failure: codes (consume-code orders only),
     * reason, amount present, amount a valid number, amount within cap.
     */
    private void checkData() {

        if (!isObjOrder && selectCodes.size() == 0) {
            ToastUtil.toast("还没有选择要退款的消费码");

            return;
        }

        if (TextUtils.isEmpty(refundData.reason)) {
            ToastUtil.toast("请选择退款原因");
            return;
        }

        if (TextUtils.isEmpty(etRefundMoney.getText())) {
            ToastUtil.toast("还没有填写退款金额");
            return;
        }

        float inputAmount;
        try {
            inputAmount = Float.parseFloat(etRefundMoney.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.toast("退款金额格式不正确");
            return;
        }
        // A cap of 0 means no limit; with a cap of 50, an input of 60 is rejected and 50 passes.
        if (maxAmount > 0 && inputAmount > maxAmount) {
            ToastUtil.toast("最大退款金额" + maxAmount + "元");
            return;
        }

        uploadImage();
    }

    private void commitRefund(List<String> imgs) {
        // When reached through checkData this text has already parsed, so it does not throw here.
        refundData.amount = Float.parseFloat(etRefundMoney.getText().toString());

        refundData.userRemark = etRefundRemark.getText().toString();

        // Joins the URLs with commas and trims the last one, e.g. [a, b] gives "a,b"; with null or
        // no URLs, photoSrcAz keeps its previous value.
        StringBuilder sb = new StringBuilder();
        if (imgs != null) {
            for (String s : imgs) {
                sb.append(s).append(",");
            }

            if (sb.length() > 1) {
                refundData.photoSrcAz = sb.substring(0, sb.length() - 1);
            }
        }

        // Selected code ids are joined the same way, in the set's iteration order rather than list
        // order; with none selected, codeIds keeps the incoming "info" id or the loaded
        // application's value.
        StringBuilder codeBuilder = new StringBuilder();
        ConsumeCode[] codes = selectCodes.toArray(new ConsumeCode[selectCodes.size()]);
        for (ConsumeCode code : codes) {
            codeBuilder.append(code.id).append(",");
        }
        if (codeBuilder.length() > 0) {
            refundData.codeIds = codeBuilder.substring(0, codeBuilder.length() - 1);
        }

        refundData.userId = spManager.getUser().id;

        // On success, navigates to the progress screen; on failure, toasts the result. Either way
        // the progress dialog is dismissed first.
        commitRefundTask = new CommitRefundTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {

                mProgressBar.dismiss();

                if (result != null && result.isSuccess()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", cardId);
                    bundle.putString("data", orderCode);
                    if (selectCodes != null && selectCodes.size() > 0) {
                        // 当是消费卡退款时, 通过第一个选定的消费码 进入进度页面
                        bundle.putString("info", selectCodes.toArray(new ConsumeCode[0])[0].id);
                    }
                    // The progress screen gets the card id and order code, plus one selected code
                    // id for consume-code refunds.
                    goToOthersF(RefundShopOrderProgressActivity.class, bundle);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });

        // The picture list loaded from an existing application is cleared; pictures travel only in
        // photoSrcAz.
        refundData.photoSrc = null;

        // The task is kept in a field so onDestroy can cancel it.
        commitRefundTask.execute(refundData);
    }

    /**
     * Rebuilds the code rows from scratch, so a repeated load does not duplicate them; an empty or
     * missing list leaves the section as it was.
     */
    void addConsumeCodeView() {
        if (codeList == null || codeList.size() == 0) {
            return;
        }

        llConsumeCodeLayout.setVisibility(View.VISIBLE);

        llConsumeCode.removeAllViews();

        int index = 0;
        for (final ConsumeCode consumeCode : codeList) {

            if (index == 0) {
                // The expiry shown comes from the first code only.
                tvValidDate.setText("有效期: " + codeList.get(0).expireTimeTag);
            }

            View consumeCodeRoot = View.inflate(this, R.layout.item_order_consume_code, null);
            TextView tvNum = (TextView) consumeCodeRoot.findViewById(R.id.tv_num_consume_code_item);
            TextView tvCode = (TextView) consumeCodeRoot.findViewById(R.id.tv_code_consume_code_item);
            TextView tvStatus = (TextView) consumeCodeRoot.findViewById(R.id.tv_status_consume_code_item);
            CheckBox cbStatus = (CheckBox) consumeCodeRoot.findViewById(R.id.iv_status_consume_code_item);

            // The status text is hidden and a checkbox shown in its place, which makes each row
            // selectable.
            tvStatus.setVisibility(View.GONE);
            cbStatus.setVisibility(View.VISIBLE);

            // Each tick adds or removes this code and rewrites the amount as the sum of the
            // selected prices, e.g. 30 and 20 give "50.0" and none gives "0.0", with the cursor at
            // the end. The listener is set before setChecked below, so preselecting the incoming
            // code also fills selectCodes and the amount.
            cbStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        selectCodes.add(consumeCode);
                    } else {
                        selectCodes.remove(consumeCode);
                    }

                    String price;
                    if (selectCodes.size() == 0) {
                        price = "0.0";
                    } else {
                        float sum = 0;
                        ConsumeCode[] consumeCodes = selectCodes.toArray(new ConsumeCode[selectCodes.size()]);
                        for (ConsumeCode code : consumeCodes) {
                            sum += code.price;
                        }
                        price = String.valueOf(sum);
                    }

                    etRefundMoney.setText(price);
                    etRefundMoney.setSelection(price.length());
                }
            });

            if (!TextUtils.isEmpty(codeId) && codeId.equals(consumeCode.id)) {
                cbStatus.setChecked(true);
            }

            // A single code gets no number; with several, they are numbered from 1.
            tvNum.setText("优惠码" + (codeList.size() == 1 ? "" : (index + 1)) + ":");
            tvCode.setText(codeList.get(index).code);
            tvStatus.setText(codeList.get(index).statusTag);

            llConsumeCode.addView(consumeCodeRoot);

            index++;
        }
    }

    @Override
    protected void loadFinished(int action, RefundDataRes result) {
        mProgressBar.dismiss();

        if (result != null && result.isSuccess()) {

            refundReasons = result.reasonList;
            maxAmount = result.maxAmount;


            tvRefundTag.setText(result.maxAmountTag);

            // 已退款过
            if (result.refundApply != null && result.refundApply.id > 0) {

                // An id above 0 marks an existing application; taking it as refundData means a
                // resubmission carries its id and earlier choices.
                refundData = result.refundApply;

                tvRefundType.setText(result.refundApply.type == 1 ? "仅退款" : "退货退款");
                tvOrderType.setText(result.refundApply.cartStatus == 1 ? "未收到货" : "已收到货");
                tvRefundReason.setText(result.refundApply.reason);
                etRefundRemark.setText(String.valueOf(result.refundApply.amount));
                etRefundRemark.setText(result.refundApply.userRemark);

                if (result.refundApply.photoSrc != null && result.refundApply.photoSrc.size() > 0) {
                    fragment.refresh(result.refundApply.photoSrc);
                }
            }

            // 计算退款金额 (无论是否已有消费码, 都要进行此部分计算)
            if (result.refundApply != null && result.refundApply.amount > 0) {
                etRefundMoney.setText(String.valueOf(result.refundApply.amount));
                etRefundMoney.setSelection(String.valueOf(result.refundApply.amount).length());

            } else if (result.maxAmount > 0) {
                etRefundMoney.setText(String.valueOf(result.maxAmount));
                etRefundMoney.setSelection(String.valueOf(result.maxAmount).length());
            }

            etRefundMoney.clearFocus();

            // Built after the amount is set, so ticking the incoming code then replaces that
            // amount with the code's price sum.
            if (result.codeList != null) {
                codeList = result.codeList;
                // 消费码退款
                addConsumeCodeView();
            }

        } else {
            ToastUtil.toast(result);
        }
    }

    private List<ConsumeCode> codeList;

    @Override
    public Loader<RefundDataRes> onCreateLoader(int i, Bundle bundle) {
        // The request is keyed by the current user plus the card and code ids.
        return new RefundDataLoader(this, UriUtil.refundData(spManager.getUser().id, cardId, codeId));
    }

    @Override
    public void finish() {

        // The progress dialog is closed before the window goes so it is not left attached to a
        // finishing activity.
        if (mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a submission still in flight so its callback does not touch this destroyed
        // screen.
        if (commitRefundTask != null) {
            commitRefundTask.cancel(true);
        }
        super.onDestroy();
    }
}
