/*
 * Lists the user's travel-party orders page by page and acts on each row's button. Paging runs
 * through getDatas, onCreateLoader and loadFinished via loader 0. onItemChildClick records the
 * tapped order, then either opens payment confirmation for a result (request 9999) or, after login
 * and profile checks, opens travel-note creation. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy. A successful PayEvent makes selectPayOrderStatus query the
 * recorded order and refresh the list, and TravelPartyOnDeleteEvent removes a row by position.
 */
package com.cn.calralor.android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.adapter.TravelPartyOrderListAdapter;
import com.cn.calralor.android.me.entity.TravelPartyOrderItem;
import com.cn.calralor.android.me.entity.TravelPartyOrderListRes;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travel.ConfirmPayJoinTravelBusActivity;
import com.cn.calralor.android.travel.TravelPartyOrderDetailActivity;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.event.TravelPartyOnDeleteEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.loader.TravelPartyOrderListLoader;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelPartyOrderListActivity extends BaseListActivity<TravelPartyOrderItem, TravelPartyOrderListRes> implements OnItemClickListener<TravelPartyOrderItem> {
    private SelectTravelOrderStatusTask selectOrderStatusTask;
    /**
     * This is the last order whose row button was tapped, and selectPayOrderStatus reads its
     * orderCode after a payment event. It stays null until the first tap.
     */
    private TravelPartyOrderItem partyOrderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("我的活动订单");
        // The isRegistered check keeps this instance from being registered a second time with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The scroll bar is switched off here, after onCreate, when the base class's mAdapterView
        // is used.
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<TravelPartyOrderItem> getAdapter() {
        // The activity passes itself as the listener, so row button taps reach onItemChildClick.
        return new TravelPartyOrderListAdapter(getThisActivity(), this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TravelPartyOrderListRes result) {
        // A fresh list is built on each load, so a failed load passes an empty list to setDatas.
        List<TravelPartyOrderItem> list = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            list.addAll(result.orderList);
        } else {
            ToastUtil.toast(result);
        }
        setDatas(list);
    }

    @Override
    public Loader<TravelPartyOrderListRes> onCreateLoader(int id, Bundle bundle) {
        // Without a bundle the first page, 1, is requested.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new TravelPartyOrderListLoader(getThisActivity(), UriUtil.travelPartyOrderList(spManager.getUser().id, pageIndex));
    }

    /**
     * 查询支付的订单状态
     */
    private void selectPayOrderStatus() {
        // With no tapped order there is nothing to query, so a payment event that arrives before
        // any tap does nothing.
        if (partyOrderItem != null) {
            selectOrderStatusTask = new SelectTravelOrderStatusTask(new OnPostResultListener<SelectTravelPayOrderRes>() {
                @Override
                public void onPostResult(SelectTravelPayOrderRes result) {
                    mProgressBar.dismiss();
                    if (result != null) {
                        if (result.isSuccess()) {
                            // Only the first entry of orderList is checked, and a paymentStatus of
                            // 2 counts as paid. A positive addIntegral shows an image toast, for
                            // example addIntegral 10 shows "+10", and then onRefresh reloads the
                            // list. Any other status, a failed result or a null result shows the
                            // same error string.
                            if (result.orderList.get(0).paymentStatus == 2) {
                                if (result.addIntegral > 0) {
                                    ToastUtil.toastImg("+" + result.addIntegral);
                                } else {
                                    ToastUtil.toast(UIUtils.getString(R.string.order_confirm_success));
                                }
                                onRefresh();
                            } else {
                                ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                            }
                        } else {
                            ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                    } else {
                        ToastUtil.toast(UIUtils.getString(R.string.order_confirm_error));
                    }
                }
            });
            selectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(partyOrderItem.orderCode, 2));
        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {

        Bundle bundle = new Bundle();
        // The order's id and its list position (under "info") go to the detail screen.
        bundle.putString("id", getItems().get(realPosition).id);
        bundle.putInt("info",realPosition);
        goToOthers(TravelPartyOrderDetailActivity.class, bundle);
    }

    @Override
    public void onItemChildClick(int position, TravelPartyOrderItem item, View v) {
        partyOrderItem = item;
        Bundle bundle = new Bundle();
        // Status 1 opens payment confirmation with request code 9999, which onActivityResult
        // checks. Any other status leads to travel-note creation, gated first on login and then on
        // profile completion, with juhuiId passed as a string.
        if (item.status == 1) {
            bundle.putString("id", item.id);
            goToOthersForResult(ConfirmPayJoinTravelBusActivity.class, bundle, 9999);
        } else {
            if (!spManager.isLogin()) {
                goToOthers(LoginRegisterActivity.class);
            } else if (!spManager.isInfoCompleted()) {
                new ToComplateInfoDialog(getThisActivity()).show();
            } else {
                bundle.putString("id", String.valueOf(item.juhuiId));
                goToOthers(CreateTracelNotesActivity.class, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for RESULT_OK from request 9999, so backing out of payment leaves
        // it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            onRefresh();
        }

    }

    /**
     * Delivery on the main thread lets the handler call selectPayOrderStatus and show toasts
     * directly. Failed payments are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        if (event.isPaySuccess()) {
            selectPayOrderStatus();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TravelPartyOnDeleteEvent event) {
        if (event != null) {
            // A negative position is ignored. Otherwise the row is removed from the current list
            // in place, without a new request.
            if (event.position >= 0) {
                getItems().remove(event.position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The activity unregisters before super.onDestroy, so no further events reach it, and any
        // pending status query is cancelled.
        EventBus.getDefault().unregister(this);
        if (selectOrderStatusTask != null) {
            selectOrderStatusTask.cancel(true);
        }
        super.onDestroy();
    }
}
