/*
 * A paged list of shop orders for the current user, filtered by the "type" argument, in which each
 * row's buttons act on the order according to its paymentStatus. Pages load through a loader that
 * is restarted for each page index, and results pass to loadFinished and then into the base list.
 * The cancel, delete and confirm-receipt actions each confirm in a dialog, then run a
 * BaseRequestTask; cancel and delete remove the row when they succeed. Refresh and payment events
 * from EventBus reload the list, and onDestroy unregisters from the bus and cancels the last
 * request.
 */
package com.cn.calralor.android.me.fragment;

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

public class CourseSubscribeListFragment extends BaseListFragment<ShopListOrderStore, ShopListOrderListRes> implements OnItemClickListener<ShopListOrderStore> {

    /**
     * Read from the arguments in onCreateView; it decides the first-load flag and is sent with
     * every list request.
     */
    private int orderType = -1;
    /**
     * Holds only the most recently started request, so onDestroy can cancel just that one.
     */
    private BaseRequestTask baseRequestTask;
    /**
     * Set after the first loader is created, so the progress bar is shown only for that first
     * load.
     */
    private boolean hasShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderType = getArguments().getInt("type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check stops a second registration when the view is created again while the fragment
        // instance lives on, such as after returning from the back stack.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mAdapterView.setDividerHeight(DensityUtil.dip2px(4.8F));
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected boolean isNoFirstLoad() {
        // False only for type 0 and true for any other type; the base class decides what the flag
        // does.
        return (orderType != 0);
    }

    @Override
    protected BaseListAdapter<ShopListOrderStore> getAdapter() {
        return new OrderListAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader rather than initLoader, so every call builds a new loader with the current
        // page index instead of reusing the last one.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, ShopListOrderListRes result) {
        // Dismissed on every result, including a null one, which balances the single show in
        // onCreateLoader.
        mProgressBar.dismiss();
        // Starts empty, so a null result, a failed result or a null orderList all reach setDatas
        // as an empty list.
        List<ShopListOrderStore> list = new ArrayList<>();
        if (result != null) {
            // Runs for failed responses too, but not when result is null; in that case the
            // previous total stays.
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                if (result.orderList != null)
                    list = result.orderList;
            } else ToastUtil.toast(result.message);
        }
        setDatas(list);
    }


    @Override
    public Loader<ShopListOrderListRes> onCreateLoader(int arg0, Bundle bundle) {
        // With no bundle the request uses page 1; getDatas always passes one, so its page index is
        // used.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        if (!hasShow) {
            mProgressBar.show();
            hasShow = true;
        }
        return new ShopOrderListLoader(baseActivity, UriUtil.shopOrderList(spManager.getUser().id, orderType, pageIndex));
    }


    /**
     * 显示取消弹窗
     */
    void showCancelDialog(final ShopListOrderStore item) {
        // The positive button cancels the order; the negative button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(baseActivity)
                .setTitle("取消订单")
                .setMessage("订单取消后, 本单享有的优惠可能会一并取消, 是否继续?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(item);
                    }
                })
                .setNegativeButton("暂不", null)
                .show();
    }

    /**
     * 取消订单
     */
    void cancelOrder(final ShopListOrderStore item) {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result == null || !result.isSuccess())
                    ToastUtil.toast(result);
                else {
                    // Removes the row by object identity, so the list does not have to reload
                    // after the server confirms.
                    getItems().remove(item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The URL carries the user id and order id; the callback above runs when the task posts
        // its result.
        baseRequestTask.execute(UriUtil.cancelGoodsOrder(spManager.getUser().id,item.id));
    }

    /**
     * 删除订单
     */
    void deleteOrder(final ShopListOrderStore item) {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result == null || !result.isSuccess())
                    ToastUtil.toast(result);
                else {
                    // On success, works the same way as the cancel path: the row is dropped
                    // locally and the adapter redraws.
                    getItems().remove(item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        baseRequestTask.execute(UriUtil.deleteGoodsOrder(spManager.getUser().id,item.id));
    }

    /**
     * 确认删除对话框
     */
    void showConfirmDeleteDialog(final ShopListOrderStore item) {
        new AlertDialog.Builder(baseActivity)
                .setMessage("确定删除订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(item);
                    }
                })
                .setNegativeButton("暂不", null)
                .show();
    }

    /**
     * 确认收货对话框
     */
    void showConfirmTakeDialog(final ShopListOrderStore item) {
        new AlertDialog.Builder(baseActivity)
                .setMessage("确定收货吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmTakeOrder(item);
                    }
                })
                .setNegativeButton("暂不", null)
                .show();
    }

    /**
     * 确认收货
     */
    void confirmTakeOrder(final ShopListOrderStore item) {
        baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result == null || !result.isSuccess())
                    ToastUtil.toast(result);
                else {
                    // The row stays in the list; the success screen gets the order id and the
                    // server's notice text.
                    TakeOrderSuccessActivity.start(baseActivity,item.id,result.notice);
                }
            }
        });

        baseRequestTask.execute(UriUtil.confirmTakeGoodsOrder(spManager.getUser().id,item.id));
    }


    @Override
    public void onItemChildClick(int position, final ShopListOrderStore item, View v) {
        switch (v.getId()) {
            case R.id.rl_store:
                Bundle bundle = new Bundle();
                // Every storeType except 3 opens the designer page with id and type; type 3 opens
                // the merchant page, which takes the store id under "data".
                if (item.storeType != 3) {
                    bundle.putString("id", item.storeId);
                    bundle.putInt("type", item.storeType);
                    goToOthers(DesignerDetailActivity.class, bundle);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("data", item.storeId);
                    goToOthers(MerchantDetailActivity.class, bundle1);
                }
                break;
            case R.id.tv_order_status_1: {
                // A paymentStatus of 0 makes this button cancel the order. Any other status opens
                // logistics, but only when sendHead has at least one entry; otherwise the tap does
                // nothing.
                if (item.paymentStatus == 0) {
                    showCancelDialog(item);
                } else {
                    if (item.sendHead != null && item.sendHead.length > 0)
                        ShopOrderLogisticsActivity.start(baseActivity, item.sendHead);
                }
            }
            break;
            case R.id.tv_order_status_2: {
                // paymentStatus selects this button's action: 0 pays using orderCode, 2 confirms
                // receipt, 6 deletes and 3 opens the remark screen. Any other value does nothing.
                if (item.paymentStatus == 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("data", item.orderCode);
                    goToOthers(PayShopOrderActivity.class, bundle1);
                } else if (item.paymentStatus == 2) {
                    boolean isRefundOrder = false;
                    // The scan does not stop early: any goods item with status 3 marks the order.
                    // For example, cartList statuses [1, 3, 1] give true and bring up the warning
                    // dialog instead of the plain one.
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
                    // The remark screen opens only when the stored profile counts as complete;
                    // otherwise a dialog asks the user to fill it in first.
                    if (!spManager.isInfoCompleted()) {
                        new ToComplateInfoDialog(baseActivity).show();
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id", item.id);
                        goToOthers(CommitReportsRemarkActivity.class, bundle1);
                    }
                }
            }
            break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Bundle bundle = new Bundle();
        // The list is read at arg2 - 1, one below the clicked position, so a click at position 3
        // opens the item at index 2.
        bundle.putString("id", getItems().get(arg2 - 1).id);
        goToOthers(ShopOrderDetailActivity.class, bundle);
    }

    /**
     * Both subscribers run on the main thread, so onRefresh can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onViewCreated, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (baseRequestTask != null) {
            // Interrupts the last request so its callback does not edit the list after the
            // fragment is gone.
            baseRequestTask.cancel(true);
        }
        super.onDestroy();
    }

}
