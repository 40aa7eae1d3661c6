/*
 * Shows one page-by-page list of shop orders, filtered by the integer "type" argument, and runs
 * each order's status-dependent actions. getDatas restarts loader 0 with the current page index,
 * onCreateLoader builds the request URL from the user id, orderType and that page, and
 * loadFinished feeds the resulting stores into the base list. Buttons on a row call
 * onItemChildClick, which picks a dialog, a network task or another screen from the order's
 * paymentStatus. Cancel and delete tasks remove the order locally on success, and refresh or
 * payment events posted on EventBus reload the list from the start.
 */
package com.cn.calralor.android.shopping.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.shopping.CommitReportsRemarkActivity;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.PayShopOrderActivity;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;
import com.cn.calralor.android.shopping.ShopOrderLogisticsActivity;
import com.cn.calralor.android.shopping.TakeOrderSuccessActivity;
import com.cn.calralor.android.shopping.adapter.OrderListAdapter;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.android.shopping.entity.ShopListOrderListRes;
import com.cn.calralor.android.shopping.entity.ShopListOrderStore;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.ShopOrderListLoader;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOrderListFragment extends BaseListFragment<ShopListOrderStore, ShopListOrderListRes> implements OnItemClickListener<ShopListOrderStore> {
    /**
     * Stays -1 until onCreateView reads the "type" argument, so it is only meaningful once the
     * view has been created.
     */
    private int orderType = -1;
    /**
     * Set by the first onCreateLoader so that the progress bar is shown for the first request
     * only, not for later refreshes or further pages.
     */
    private boolean hasShow = false;

    public void refreshData() {
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super builds the view, so the fragment must always be created with arguments
        // containing "type".
        orderType = getArguments().getInt("type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked first because onViewCreated can run again for the same instance after its view
        // is recreated, and EventBus throws if a subscriber is registered twice; onDestroy
        // unregisters it once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAdapterView.setDividerHeight(DensityUtil.dip2px(4.8f));
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected boolean isNoFirstLoad() {
        // Only the type 0 tab answers false; every other type, including the -1 default, answers
        // true.
        if (orderType == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected BaseListAdapter<ShopListOrderStore> getAdapter() {
        return new OrderListAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader with the fixed id 0 replaces any loader still running, so only the latest
        // page request delivers to loadFinished.
        getLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    protected void loadFinished(int action, ShopListOrderListRes result) {
        // Dismissed on every result, even though it is only shown for the first request.
        mProgressBar.dismiss();
        // Starts empty so setDatas is still called on a null or failed result, which keeps the
        // base list's paging state moving.
        List<ShopListOrderStore> list = new ArrayList<>();
        if (result != null) {
            // The page total is taken from any non-null result, including a failed one.
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                if (result.orderList != null) {
                    list = result.orderList;
                }
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(list);
    }

    @Override
    public Loader<ShopListOrderListRes> onCreateLoader(int loaderId, Bundle bundle) {
        // Falls back to page 1 when the loader is created without a bundle.
        int pageIndex = 1;
        if (bundle != null) {
            pageIndex = bundle.getInt("pageIndex");
        }
        if (!hasShow) {
            mProgressBar.show();
            hasShow = true;
        }
        return new ShopOrderListLoader(baseActivity, UriUtil.shopOrderList(spManager.getUser().id, orderType, pageIndex));
    }

    void showCancelDialog(final ShopListOrderStore item) {
        new AlertDialog.Builder(baseActivity)
                .setTitle("取消订单")
                .setMessage("订单取消后, 本单享有的优惠可能会一并取消, 是否继续?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(item);
                    }
                }).setNegativeButton("暂不", null).show();
    }

    /**
     * On success the order is removed from the shown items in place rather than reloading, so the
     * other rows keep their positions.
     */
    void cancelOrder(final ShopListOrderStore item) {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    getItems().remove(item);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        // Stored in baseRequestTask so that onDestroy can cancel it; starting another action
        // replaces the reference, so only the most recent task is cancelled.
        baseRequestTask.execute(UriUtil.cancelGoodsOrder(spManager.getUser().id, item.id));
    }

    void deleteOrder(final ShopListOrderStore item) {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    getItems().remove(item);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        baseRequestTask.execute(UriUtil.deleteGoodsOrder(spManager.getUser().id, item.id));
    }

    void showConfirmDeleteDialog(final ShopListOrderStore item) {
        new AlertDialog.Builder(baseActivity)
                .setMessage("确定删除订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(item);
                    }
                }).setNegativeButton("暂不", null).show();
    }


    void showConfirmTakeDialog(final ShopListOrderStore item) {
        new AlertDialog.Builder(baseActivity)
                .setMessage("确定收货吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmTakeOrder(item);
                    }
                }).setNegativeButton("暂不", null).show();
    }

    /**
     * On success it opens the receipt-confirmed screen with the server's notice text, and the row
     * stays in the list until a refresh.
     */
    void confirmTakeOrder(final ShopListOrderStore item) {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    TakeOrderSuccessActivity.start(baseActivity, item.id, result.notice);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        baseRequestTask.execute(UriUtil.confirmTakeGoodsOrder(spManager.getUser().id, item.id));
    }

    @Override
    public void onItemChildClick(int position, final ShopListOrderStore item, View v) {
        // The same two buttons mean different things per order. For tv_order_status_1,
        // paymentStatus 0 cancels and any other status shows logistics. For tv_order_status_2, 0
        // pays, 2 confirms receipt, 6 deletes and 3 writes a review.
        switch (v.getId()) {
            case R.id.tv_order_status_1:
                if (item.paymentStatus == 0) {
                    showCancelDialog(item);
                } else {
                    // Logistics opens only when sendHead has at least one entry; otherwise the
                    // click does nothing.
                    if ( item.sendHead != null && item.sendHead.length > 0)
                        ShopOrderLogisticsActivity.start(baseActivity, item.sendHead);
                }

                break;

            case R.id.tv_order_status_2:
                Bundle bundle;
                if (item.paymentStatus == 0) {
                    bundle = new Bundle();
                    // The payment screen is keyed by orderCode under "data", not by the order id.
                    bundle.putString("data", item.orderCode);
                    goToOthers(PayShopOrderActivity.class, bundle);
                } else if (item.paymentStatus == 2) {
                    boolean isRefundOrder = false;
                    // Any goods item with status 3 turns on the stronger warning dialog, which
                    // says that confirming receipt closes the refund. The loop does not stop
                    // early, but the result is the same.
                    for (ShopListOrderGoodsItem cardItem : item.cartList) {
                        if (cardItem.status == 3) {
                            isRefundOrder = true;
                        }
                    }

                    if (isRefundOrder) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("确定收货")
                                .setMessage("该订单中存在有退款中的商品, 确认收货将关闭退款!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmTakeOrder(item);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        showConfirmTakeDialog(item);
                    }

                } else if (item.paymentStatus == 6) {
                    showConfirmDeleteDialog(item);
                } else if (item.paymentStatus == 3) {
                    // Reviewing needs a completed user profile; otherwise the complete-info dialog
                    // is shown instead.
                    if (spManager.isInfoCompleted()) {
                        bundle = new Bundle();
                        bundle.putString("id", item.id);
                        goToOthers(CommitReportsRemarkActivity.class, bundle);
                    } else {
                        new ToComplateInfoDialog(baseActivity).show();
                    }
                }
                break;
            case R.id.rl_store:
                // storeType 3 opens the merchant page with the store id under "data". Every other
                // type opens the designer page with "id" and the type passed through.
                if (item.storeType != 3) {
                    bundle = new Bundle();
                    bundle.putString("id", item.storeId);
                    bundle.putInt("type", item.storeType);
                    goToOthers(DesignerDetailActivity.class, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putString("data", item.storeId);
                    goToOthers(MerchantDetailActivity.class, bundle);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The adapter position is one ahead of the item index, so tapping row 1 opens item 0.
        bundle.putString("id", getItems().get(position - 1).id);
        goToOthers(ShopOrderDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderEvent event) {
        // A posted RefreshOrderEvent reloads from the first page, so every instance of this
        // fragment that is still registered refreshes.
        onRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent payEvent) {
        // Any PayEvent also triggers a full reload, so a paid order's new status shows up.
        onRefresh();
    }
    private BaseRequestTask baseRequestTask;

    @Override
    public void onDestroy() {
        // Matches the guarded register in onViewCreated. Cancelling the pending task stops its
        // callback from touching the adapter after destruction.
        EventBus.getDefault().unregister(this);
        if (baseRequestTask != null) {
            baseRequestTask.cancel(true);
        }
        super.onDestroy();
    }
}
