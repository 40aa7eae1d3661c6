/*
 * Loads one shop order by id through a loader and renders it as either a shipped-goods order
 * (orderType 1) or a code order. loadFinished stores the response in goodsOrder, goodsList and
 * codeList, then calls the fill methods and setOrderStatus. Every click handler reads those same
 * fields. setOrderStatus labels the two action buttons from paymentStatus and storeType, and
 * onClick tests the same paymentStatus values again to pick the action: cancel, pay, confirm
 * receipt, view logistics or submit a report. Cancelling or confirming posts RefreshOrderEvent,
 * which also finishes this screen through its own subscriber.
 */
package com.cn.calralor.android.shopping;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.entity.ConsumeCode;
import com.cn.calralor.android.shopping.entity.GoodsActivity;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.android.shopping.entity.ShopOrderDetail;
import com.cn.calralor.android.shopping.entity.ShopOrderDetailRes;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.ShopOrderDetailLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.RTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the response type the loader delivers to loadFinished.
 */
public class ShopOrderDetailActivity extends BaseLoadActivity<ShopOrderDetailRes> {
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.tv_name_phone)
    TextView tvNamePhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_new_logistics)
    TextView tvNewLogistics;
    /**
     * The row that holds the latest logistics remark; fillGoodsData hides it when the remark is
     * empty.
     */
    @BindView(R.id.ll_new_logistics)
    View viewLogistics;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.tv_count_price)
    TextView tvCountPrice;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    /**
     * The bar that holds the two action buttons tvStatus1 and tvStatus2; setOrderStatus decides
     * whether it is shown.
     */
    @BindView(R.id.ll_order_status)
    View llOrderStatus;
    @BindView(R.id.rl_acts)
    View rlActs;
    @BindView(R.id.ll_acts)
    LinearLayout llActs;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_order_phone)
    TextView tvOrderPhone;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_coupon_cut_price)
    TextView tvCouponCutPrice;
    @BindView(R.id.tv_activity_cut_price)
    TextView tvActivityCutPrice;
    @BindView(R.id.rl_coupon_cut)
    View viewCouponCut;
    @BindView(R.id.rl_activity_cut)
    View viewActivityCut;
    @BindView(R.id.tv_order_status_1)
    TextView tvStatus1;
    @BindView(R.id.tv_order_status_2)
    TextView tvStatus2;

    /**
     * Shown only for orderType 1, while rlCodeOrder is shown for every other order type, so each
     * load reveals exactly one of the two panels.
     */
    @BindView(R.id.ll_obj_order)
    LinearLayout llObjOrder;

    @BindView(R.id.rl_code_store)
    View rlCodeOrder;
    @BindView(R.id.tv_code_store_name)
    TextView tvCodeStoreName;
    @BindView(R.id.tv_code_order_status)
    TextView tvCodeOrderStatus;
    @BindView(R.id.ll_code_goods)
    LinearLayout llCodeGoods;
    @BindView(R.id.ll_code_order)
    View llCodeOrder;
    @BindView(R.id.tv_valid_date)
    TextView tvCodeValidDate;
    @BindView(R.id.ll_consume_code)
    LinearLayout llConsumeCode;


    @BindView(R.id.title_right_iv)
    ImageView titleRightIv;


    /**
     * Read from key "id" and written back under the same key in onSaveInstanceState;
     * onCreateLoader builds the request URL from it, so it must be set before the loader starts.
     */
    private String orderId;

    /**
     * Stays null until the first successful load, yet the click handlers and fill methods
     * dereference it directly.
     */
    private ShopOrderDetail goodsOrder;
    private List<ShopListOrderGoodsItem> goodsList;

    private List<ConsumeCode> codeList;

    private BaseRequestTask baseRequestTask;
    /**
     * Set to true by addGoodsView when any goods item has status 3; the confirm-receipt click
     * reads it to choose the dialog that warns the refund will be closed.
     */
    private boolean isRefundOrder = false;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // Uses the same "id" key that onSaveInstanceState writes.
        this.orderId = savedInstanceState.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load and unregistered in onDestroy, so a RefreshOrderEvent posted
        // anywhere while this screen lives closes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shop_order_detail);
        ButterKnife.bind(this);
        titleCenterText.setText("订单详情");
        // The right title icon becomes the customer-service entry, and its click is routed to
        // onClick under the title_right_iv case.
        ImageView right = (ImageView) findViewById(R.id.title_right_iv);
        right.setImageResource(R.drawable.icon_msg_goods_red);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in initIntentData, or the order id is lost when the
        // activity is recreated.
        outState.putString("id", orderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loader id 0 is restarted rather than reused, so every pass through onPostCreate issues a
        // fresh request for orderId.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Fills the shipped-goods panel: receiver, address, latest logistics, store, totals, the
     * action bar and the goods rows in llGoods.
     */
    void fillGoodsData() {
        tvNamePhone.setText(goodsOrder.receiver + "   " + goodsOrder.phone);
        tvAddress.setText(goodsOrder.address);
        if (TextUtils.isEmpty(goodsOrder.sendLastRemark)) {
            viewLogistics.setVisibility(View.GONE);
        } else {
            tvNewLogistics.setText(goodsOrder.sendLastRemark);
        }

        tvStoreName.setText(goodsOrder.storeName);
        tvStatus.setText(goodsOrder.paymentStatusTag);

        // For example, sumPrice 99 shows as "￥99".
        tvCountPrice.setText("￥" + goodsOrder.sumPrice);
        // For example, sendPrice 8 gives "(包含运费￥8)"; zero or a negative value clears the text.
        if (goodsOrder.sendPrice > 0) {
            tvPostage.setText(String.valueOf("(包含运费￥" + goodsOrder.sendPrice + ")"));
        } else {
            tvPostage.setText(null);
        }
        // Runs after the header fields are set; it only changes the action bar.
        setOrderStatus();

        addGoodsView(llGoods);
    }

    /**
     * Inflates one row per goods item into the given container, so the same method serves both
     * panels. Tapping a row opens the goods detail by goodsId, and the status tag routes by item
     * and order status. Views are removed first so a reload does not duplicate rows.
     */
    void addGoodsView(LinearLayout container) {
        container.removeAllViews();
        if (goodsList != null) {
            for (final ShopListOrderGoodsItem cardItem : goodsList) {
                View view = View.inflate(this, R.layout.item_shop_order_list_goods, null);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) view.findViewById(R.id.tv_goods_name);
                TextView tvParams = (TextView) view.findViewById(R.id.tv_goods_params);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvOriPrice = (TextView) view.findViewById(R.id.tv_ori_price);
                // The original price is drawn struck through; it only shows text when it differs
                // from the selling price.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                TextView tvCount = (TextView) view.findViewById(R.id.tv_num);
                RTextView tvGoodsStatus = (RTextView) view.findViewById(R.id.tv_status_goods);
                // A side effect of building the rows; the refund flag is set here rather than in
                // loadFinished.
                if (cardItem.status == 3) {
                    isRefundOrder = true;
                }

                // The divider is hidden only when there is a single item and no consume codes.
                // loadFinished assigns codeList after this method runs, so here it holds whatever
                // an earlier load left there, or null on the first load.
                if (goodsList.size() == 1 && (codeList == null || codeList.size() == 0)) {
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", cardItem.goodsId);
                        goToOthers(GoodsDetailActivity.class, bundle);
                    }
                });
                // Status 3 opens the refund progress screen. Payment statuses 1, 2 and 7 with item
                // status 1 start a refund: type 2 goes straight to the refund form, and other
                // types go to the refund-type chooser. The second check handles statuses 3, 4 and
                // 8 with item status 1 and opens customer-service chat. The two payment-status
                // sets do not overlap, so at most one of these branches acts.
                tvGoodsStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardItem.status == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", cardItem.id);
                            bundle.putString("data", goodsOrder.orderCode);
                            goToOthers(RefundShopOrderProgressActivity.class, bundle);
                        } else if ((goodsOrder.paymentStatus == 1
                                || goodsOrder.paymentStatus == 2
                                || goodsOrder.paymentStatus == 7) &&
                                cardItem.status == 1) {
                            if (cardItem.type == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", cardItem.id);
                                bundle.putString("data", goodsOrder.orderCode);
                                bundle.putInt("type", 2);
                                bundle.putBoolean("isObjOrder", false);
                                goToOthers(RefundShopOrderActivity.class, bundle);
                            } else {
                                RefundTypeActivity.start(getThisActivity(), goodsOrder.paymentStatus, goodsOrder.orderCode, cardItem.id);
                            }
                        }
                        if ((goodsOrder.paymentStatus == 3 || goodsOrder.paymentStatus == 4 || goodsOrder.paymentStatus == 8)
                                && cardItem.status == 1) {
                            // Chat requires completed profile info; otherwise the completion
                            // dialog is shown instead.
                            if (!spManager.isInfoCompleted()) {
                                new ToComplateInfoDialog(getThisActivity()).show();
                            } else {
                                ChatActivity.startKeFu(getThisActivity(), "订单编号" + goodsOrder.orderCode);
                            }
                        }
                    }
                });
                ImageLoader.displayImage(getThisActivity(), cardItem.headPic, ivIcon);
                tvName.setText(cardItem.name);
                tvParams.setText(cardItem.paraTag);
                tvPrice.setText(String.valueOf("￥" + cardItem.goodsPrice));
                // For example, an original price of 0, or one equal to goodsPrice, shows blank;
                // 120 against a price of 99 shows a struck-through "￥120".
                if (cardItem.goodsOriginalPrice <= 0 || cardItem.goodsOriginalPrice == cardItem.goodsPrice) {
                    tvOriPrice.setText("");
                } else {
                    tvOriPrice.setText(String.valueOf("￥" + cardItem.goodsOriginalPrice));
                }
                tvCount.setText(String.valueOf("x" + cardItem.count));
                // Item statuses 4 and 5 get a black border; every other status gets the light gray
                // 0xffc5c6c7.
                if (cardItem.status == 4 || cardItem.status == 5) {
                    tvGoodsStatus.setBorderColorNormal(Color.BLACK);
                } else {
                    tvGoodsStatus.setBorderColorNormal(0xffc5c6c7);
                }
                // INVISIBLE rather than GONE keeps the row layout steady when an item has no
                // status tag.
                if (TextUtils.isEmpty(cardItem.statusTag)) {
                    tvGoodsStatus.setVisibility(View.INVISIBLE);
                } else {
                    tvGoodsStatus.setVisibility(View.VISIBLE);
                    tvGoodsStatus.setText(cardItem.statusTag);
                }
                container.addView(view);
            }
        }
    }

    /**
     * Maps paymentStatus, and for some statuses storeType, to the two button labels or hides the
     * bar. The labels must stay in step with the paymentStatus checks in onClick, because a click
     * reads only the status and never the label. storeType 3 drops every logistics option.
     */
    void setOrderStatus() {
        // Statuses 1, 5 and 6 hide the bar and return before any label is set.
        if (goodsOrder.paymentStatus == 1 || goodsOrder.paymentStatus == 5
                || goodsOrder.paymentStatus == 6) {
            llOrderStatus.setVisibility(View.GONE);
            return;
        }
        llOrderStatus.setVisibility(View.VISIBLE);
        // Status 0 pairs cancel with pay, matching the status 0 branches in onClick.
        if (goodsOrder.paymentStatus == 0) {
            tvStatus1.setText("取消订单");
            tvStatus2.setText("去付款");
        } else if (goodsOrder.paymentStatus == 2) {
            if (goodsOrder.storeType != 3) {
                tvStatus1.setText("查看物流");
                tvStatus2.setText("确认收货");
            } else {
                llOrderStatus.setVisibility(View.GONE);
            }
        } else if (goodsOrder.paymentStatus == 3 || goodsOrder.paymentStatus == 8) {
            if (goodsOrder.storeType != 3) {
                tvStatus1.setText("查看物流");
            } else {
                tvStatus1.setVisibility(View.INVISIBLE);
            }
            if (goodsOrder.paymentStatus != 8) {
                tvStatus2.setText("提交体验报告");
            } else {
                tvStatus2.setVisibility(View.INVISIBLE);
            }


        } else if (goodsOrder.paymentStatus == 4) {
            if (goodsOrder.storeType != 3) {
                tvStatus1.setText("查看物流");
                tvStatus2.setVisibility(View.INVISIBLE);
            } else {
                llOrderStatus.setVisibility(View.GONE);
            }

        } else if (goodsOrder.paymentStatus == 6) {
            tvStatus2.setText("删除订单");
            tvStatus1.setVisibility(View.GONE);
        } else if (goodsOrder.paymentStatus == 7) {
            if (goodsOrder.storeType != 3) {
                tvStatus1.setText("查看物流");
                tvStatus2.setText("确认收货");
            } else {
                llOrderStatus.setVisibility(View.GONE);
            }
        } else {
            // Any status not handled above hides the bar.
            llOrderStatus.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadFinished(int id, ShopOrderDetailRes result) {
        // Dismisses the progress dialog that onCreateLoader may have shown, whatever the outcome.
        mProgressBar.dismiss();
        // On failure the response, which may be null, goes to ToastUtil and nothing on screen
        // changes.
        if (result != null && result.isSuccess()) {
            this.goodsList = result.cartList;
            this.goodsOrder = result.goodsOrder;
            // orderType 1 fills the shipped-goods panel; any other value fills the code-order
            // panel with the same goods rows in llCodeGoods.
            if (result.orderType == 1) {
                llObjOrder.setVisibility(View.VISIBLE);
                fillGoodsData(); //填充订单实体信息
            } else {
                rlCodeOrder.setVisibility(View.VISIBLE);
                tvCodeStoreName.setText(goodsOrder.storeName);
                tvCodeOrderStatus.setText(goodsOrder.paymentStatusTag);
                addGoodsView(llCodeGoods);
                setOrderStatus();

                // Status 0 leaves codeList as it was and the code list hidden.
                if (goodsOrder.paymentStatus != 0) { //待付款
                    this.codeList = result.codeList;
                    llCodeOrder.setVisibility(View.VISIBLE);
                    fillCodeOrderData();
                }
            }
            // Both order types share the order-info and payment sections.
            fillOrderInfo();
            fillPayInfo();

            // Activity titles are rebuilt on each load as small gray TextViews with 6dp bottom
            // padding; a null or empty list hides the whole section.
            if (result.activityList != null && result.activityList.size() > 0) {
                rlActs.setVisibility(View.VISIBLE);
                llActs.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (GoodsActivity activity : result.activityList) {
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(params);
                    textView.setPadding(0, 0, 0, DensityUtil.dip2px(6));
                    textView.setTextColor(UIUtils.getColor(R.color.gray_light));
                    textView.setTextSize(12.4f);
                    textView.setText(activity.title);
                    llActs.addView(textView);
                }
            } else {
                rlActs.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.toast(result);
        }
    }

    /**
     * Lists the consume codes in llConsumeCode, clearing it first. The validity date comes from
     * the first code only, and a status tap opens refund progress for codes whose status is 5 or
     * higher.
     */
    void fillCodeOrderData() {
        llConsumeCode.removeAllViews();
        if (codeList != null) {
            int i = 0;
            for (final ConsumeCode consumeCode : codeList) {
                if (i == 0) {
                    tvCodeValidDate.setText("有效期: " + codeList.get(0).expireTimeTag);
                }
                View view = View.inflate(this, R.layout.item_order_consume_code, null);
                TextView tvNumConsume = (TextView) view.findViewById(R.id.tv_num_consume_code_item);
                TextView tvCodeConsume = (TextView) view.findViewById(R.id.tv_code_consume_code_item);
                TextView tvStatusConsumeCode = (TextView) view.findViewById(R.id.tv_status_consume_code_item);
                tvStatusConsumeCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the first goods item's id, so goodsList must be non-empty for codes
                        // that reach this branch.
                        if (consumeCode.status >= 5) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", goodsList.get(0).id);
                            bundle.putString("info", consumeCode.id);
                            bundle.putString("data", goodsOrder.orderCode);
                            goToOthers(RefundShopOrderProgressActivity.class, bundle);
                        }
                    }
                });

                // For example, three codes are labelled "优惠码1:", "优惠码2:" and "优惠码3:", while a
                // single code gets "优惠码:" with no number.
                tvNumConsume.setText("优惠码" + (codeList.size() == 1 ? "" : i + 1) + ":");
                tvCodeConsume.setText(codeList.get(i).code);
                tvStatusConsumeCode.setText(codeList.get(i).statusTag);
                llConsumeCode.addView(view);
                i++;
            }
        }
    }

    /**
     * Fills the order-info block shared by both order types.
     */
    void fillOrderInfo() {
        // A remark that is null, empty or only whitespace shows "无".
        if (TextUtils.isEmpty(goodsOrder.remark) || TextUtils.isEmpty(goodsOrder.remark.trim())) {
            tvRemark.setText("无");
        } else {
            tvRemark.setText(goodsOrder.remark);
        }
        tvOrderStatus.setText(goodsOrder.paymentStatusTag);
        tvOrderCode.setText(goodsOrder.orderCode);
        tvOrderPhone.setText(goodsOrder.phone);
        // addTime is passed to DateUtil.format2HMS for display.
        tvOrderTime.setText(DateUtil.format2HMS(goodsOrder.addTime));
    }

    /**
     * Fills the payment block. A discount row is shown only when its amount is positive; for
     * example, commonCutPrice 5 shows "5元", and 0 hides the row.
     */
    void fillPayInfo() {
        tvPayPrice.setText(goodsOrder.sumPrice + "元");
        if (goodsOrder.commonCutPrice > 0) {
            tvCouponCutPrice.setText(goodsOrder.commonCutPrice + "元");
        } else {
            viewCouponCut.setVisibility(View.GONE);
        }
        if (goodsOrder.activityCutPrice > 0)
            tvActivityCutPrice.setText(goodsOrder.activityCutPrice + "元");
        else {
            viewActivityCut.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<ShopOrderDetailRes> onCreateLoader(int arg0, Bundle arg1) {
        // The progress dialog appears only while the base-class flag isFirst is set; loadFinished
        // dismisses it.
        if (isFirst) {
            mProgressBar.show();
        }
        // The URL combines the logged-in user's id with orderId.
        return new ShopOrderDetailLoader(this,
                UriUtil.shopOrderDetail(spManager.getUser().id, orderId));
    }

    /**
     * Asks for confirmation before cancelling; the negative button has no listener, so it only
     * closes the dialog.
     */
    void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle("取消订单")
                .setMessage("订单取消后, 本单享有的优惠可能会一并取消, 是否继续?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                })
                .setNegativeButton("暂不", null)
                .show();
    }

    /**
     * Sends the cancel request with goodsOrder.id, not orderId. On success it shows a toast, posts
     * RefreshOrderEvent and finishes. The task is kept in a field so onDestroy can cancel it.
     */
    void cancelOrder() {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity result) {
                if (result == null || !result.isSuccess()) {
                    ToastUtil.toast(result);
                } else {
                    ToastUtil.toast("取消订单成功");
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    finish();
                }
            }
        });

        baseRequestTask.execute(UriUtil.cancelGoodsOrder(spManager.getUser().id, goodsOrder.id));
    }

    /**
     * Sends the confirm-receipt request for goodsOrder.id. On success it opens the success screen
     * with orderId and the server's notice, posts RefreshOrderEvent and finishes.
     */
    void confirmTakeOrder() {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity result) {
                if (result == null || !result.isSuccess()) {
                    ToastUtil.toast(result);
                } else {
                    TakeOrderSuccessActivity.start(getThisActivity(), orderId, result.notice);
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    finish();
                }
            }
        });

        baseRequestTask.execute(UriUtil.confirmTakeGoodsOrder(spManager.getUser().id, goodsOrder.id));
    }

    /**
     * The single click entry for the bound buttons and the title icon. The status buttons act on
     * goodsOrder.paymentStatus and never on their label text.
     */
    @Override
    @OnClick({2131689733, 2131689735, 2131690336, 2131690338, 2131690339, 2131690341, 2131690248, 2131690249})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_iv:
                // Chat requires login first, then completed profile info, and then opens with the
                // order code as context.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    ChatActivity.startKeFu(this, "订单编号" + goodsOrder.orderCode);
                }
                break;
            // Status 0 means cancel; any other status opens logistics, but only when sendHead has
            // at least one entry.
            case R.id.tv_order_status_1:
                if (goodsOrder.paymentStatus == 0) {
                    showCancelDialog();
                } else {
                    if (goodsOrder.sendHead != null && goodsOrder.sendHead.length > 0) {
                        ShopOrderLogisticsActivity.start(this, goodsOrder.sendHead);
                    }
                }
                break;
            // Status 0 opens payment for a result with request code 1111. Statuses 2 and 7 confirm
            // receipt, with a stronger warning when an item is in refund. Status 3 opens the
            // report form for goodsOrder.id.
            case R.id.tv_order_status_2:
                if (goodsOrder.paymentStatus == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", goodsOrder.orderCode);
                    goToOthersForResult(PayShopOrderActivity.class, bundle, 1111);
                } else if (goodsOrder.paymentStatus == 2 || goodsOrder.paymentStatus == 7) {
                    if (isRefundOrder) {
                        new AlertDialog.Builder(this)
                                .setTitle("确定收货")
                                .setMessage("该订单中存在有退款中的商品, 确认收货将关闭退款!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmTakeOrder();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage("确定收货吗?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmTakeOrder();
                                    }
                                })
                                .setNegativeButton("暂不", null)
                                .show();
                    }
                } else if (goodsOrder.paymentStatus == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodsOrder.id);
                    goToOthers(CommitReportsRemarkActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters to balance the register call in onCreate, and asks any pending cancel or
        // confirm request to stop.
        EventBus.getDefault().unregister(this);
        if (baseRequestTask != null) {
            baseRequestTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; any RefreshOrderEvent, including the one this screen posts
     * itself, closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderEvent event) {
        finish();
    }
}
