/*
 * Shows a paged list of the party orders the current user joined, and handles paying for them.
 * Loading works the same way as the initiated-orders list, but it reads orderList. A row click
 * routes to a detail screen chosen by activityType. While the view exists, the fragment listens on
 * the EventBus. A PayOrderEvent stores the order in payItem and opens the payment confirmation
 * screen. A successful PayEvent then checks that order's status on the server, which relies on
 * payItem having been set by an earlier PayOrderEvent.
 */
package com.cn.calralor.android.me.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MyJoinSptsPartyOrderListAdapter;
import com.cn.calralor.android.homepage.travel.ConfirmPayJoinTravelBusActivity;
import com.cn.calralor.android.homepage.travel.SptsPartyDetailActivity;
import com.cn.calralor.android.homepage.travel.TravelPartyDetailActivity;
import com.cn.calralor.android.me.SptsPartyOrderListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.MyJoinSptsPartyOrderListRes;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.event.PayOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.MyJoinSptsPartyOrderListLoader;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聚会订单
 *
 */
public class MyJoinSptsPartyOrderListFragment
        extends
        BaseListFragment<MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder, MyJoinSptsPartyOrderListRes> {

    private final static int RQF_PAY = 1;
    private final static int RQF_LOGIN = 2;
    /**
     * Holds the order whose payment was last started; it stays null until the first PayOrderEvent
     * arrives, and both payment methods read it.
     */
    private PayOrderEvent payItem;
    /**
     * Kept in a field so onDestroyView can cancel a status query that is still running.
     */
    private SelectTravelOrderStatusTask selectOrderStatusTask;// 查看支付状态

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color
                .background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
        mAdapterView.setVerticalScrollBarEnabled(false);
        // Registration here is paired with the unregister in onDestroyView, so a recreated view
        // registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseListAdapter<MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder> getAdapter() {
        return new MyJoinSptsPartyOrderListAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(final int action, final MyJoinSptsPartyOrderListRes result) {
        List<MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder> items = new ArrayList<MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder>();

        if (result != null) {
            setTotalPages(result.pageTotal);

            if (result.isSuccess()) {
                // Unlike the initiated list, joined orders come from the orderList field of the
                // response.
                items.addAll(result.orderList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(items);
    }

    @Override
    public Loader<MyJoinSptsPartyOrderListRes> onCreateLoader(final int arg0,
                                                              final Bundle bundle) {
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");

        return new MyJoinSptsPartyOrderListLoader(getActivity(),
                UriUtil.myJoinPartyOrderList(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex));
    }

    @Override
    protected void onRealItemClick(final AdapterView<?> arg0, final View arg1, final int realPosition,
                                   final long arg3) {
        Bundle bundle = new Bundle();

        // Types 1, 2 and 3 open TravelPartyDetailActivity with the id as a String, while type 10
        // opens SptsPartyDetailActivity with the id as an int; for example activityId 57 with type
        // 2 is sent as "57". Any other type does nothing on click.
        int activityType = getItems().get(realPosition).activityType;

        if (activityType == 1 || activityType == 2 || activityType == 3) {
            bundle.putString("id",
                    getItems().get(realPosition).activityId + "");
            goToOthers(TravelPartyDetailActivity.class, bundle);
        } else if (activityType == 10) {
            bundle.putInt("id", getItems().get(realPosition).activityId);
            goToOthers(SptsPartyDetailActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayOrderEvent orderEvent) {
        // The event is stored before leaving this screen, so the later payment-result handler
        // knows which order to query.
        payItem = orderEvent;// 保存支付订单Item
        Bundle bundle = new Bundle();
        bundle.putInt("id", orderEvent.orderId);
        bundle.putString("info", orderEvent.orderCode);
        goToOthers(ConfirmPayJoinTravelBusActivity.class, bundle);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayEvent event) {
        // The payment message is shown for every PayEvent, but only a successful payment triggers
        // the server-side status check.
        ToastUtil.toast(event.payMsg);
        if (event.isPaySuccess()) {
            selectPayOrderStatus();

        }

    }

    private void payOrder() {
        // Builds the payment request from the saved order's code and price, a fixed subject text
        // and the async notify URL from UriUtil.
        PayUtils.getInstance().payByAli(
                new PayInfo(baseActivity, payItem.orderCode, payItem.price,
                        "出游聚会", UriUtil.asyncZFBPayServerUrl()));
    }

    // 查看支付状态
    private void selectPayOrderStatus() {
        // The result listener always hides the progress bar. It counts the payment as confirmed
        // only when the response is non-null, reports success, and its first order has
        // paymentStatus 2; every other case shows order_confirm_error.
        selectOrderStatusTask = new SelectTravelOrderStatusTask(
                new OnPostResultListener<SelectTravelPayOrderRes>() {

                    @Override
                    public void onPostResult(final SelectTravelPayOrderRes res) {
                        mProgressBar.dismiss();
                        if (res != null) {
                            if (res.isSuccess()) {
                                if (res.orderList.get(0).paymentStatus == 2) {
                                    // Points earned are shown as an image toast, for example 5
                                    // becomes "+5"; with no points the plain confirmation string
                                    // is shown instead.
                                    if (res.addIntegral > 0) {
                                        ToastUtil
                                                .toastImg("+" + res.addIntegral);
                                    } else {
                                        ToastUtil
                                                .toast(UIUtils
                                                        .getString(R.string.order_confirm_success));
                                    }
                                    // The list is reloaded, and then the activity navigates up to
                                    // SptsPartyOrderListActivity.
                                    onRefresh();
                                    baseActivity.upToHome(SptsPartyOrderListActivity.class);


                                } else {
                                    ToastUtil
                                            .toast(UIUtils
                                                    .getString(R.string.order_confirm_error));
                                }
                            } else {
                                ToastUtil
                                        .toast(UIUtils
                                                .getString(R.string.order_confirm_error));
                            }
                        } else {
                            ToastUtil.toast(UIUtils
                                    .getString(R.string.order_confirm_error));
                        }
                    }
                });
        // The query sends the saved order code and 2, the same value the listener compares
        // paymentStatus against.
        selectOrderStatusTask
                .execute(UriUtil.selectTravelOrderStatus(payItem.orderCode, 2));
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away so no payment event reaches this fragment
        // afterwards, and cancels any pending status query.
        EventBus.getDefault().unregister(this);
        if (selectOrderStatusTask != null) {
            selectOrderStatusTask.cancel(true);
        }
        super.onDestroyView();
    }

}
