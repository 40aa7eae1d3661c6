/*
 * Shows the current user's orders as a paged list and lets the user cancel an order or pay for
 * one. Each page is fetched by restarting one GetMeOrderLoader, and the result arrives in
 * loadFinished. Tapping an order with paymentStatus 2 asks for confirmation and then runs
 * CancelOrderTask. Tapping one with status 7 either confirms a zero-amount order on the server or
 * starts an Alipay payment. The payment outcome comes back as a PayEvent over EventBus, and a
 * successful one triggers a server status check. The item click stores the order's code, amount
 * and id in fields, which payOrder, sendOrder and selectOrderStatus read later, so they always
 * refer to the last tapped order.
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MeOrderAdapter;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.MeOrder;
import com.cn.calralor.entity.MeOrderModel;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelOrderTask;
import com.cn.calralor.loader.GetMeOrderLoader;
import com.cn.calralor.loader.PayOrderTask;
import com.cn.calralor.loader.SelectTravelOrderStatusTask;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.PayInfo;
import com.cn.calralor.pay.PayUtils;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderActivity extends BaseListActivity<MeOrder, MeOrderModel> {
    private SelectTravelOrderStatusTask mSelectOrderStatusTask;
    private CancelOrderTask mCancelOrderTask;
    private PayOrderTask mPayOrderTask;
    private static final int RQF_PAY = 1; // 定义请求码常量
    private static final int RQF_LOGIN = 2; // 定义请求码常量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive PayEvent. It must stay paired with the
        // unregister in onDestroy, or the bus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_me_order);
        ((TextView) findViewById(R.id.title_center_text))
                .setText("订单");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Uses a background-coloured, 10dp divider so each order appears as a separate card rather
        // than being split by a line.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this,10));
    }

    @Override
    protected BaseListAdapter<MeOrder> getAdapter() {
        return new MeOrderAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader replaces loader 0 and its cached data on every call. This makes each page
        // request actually reload, whereas initLoader would return the old result.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MeOrderModel result) {
        ArrayList<MeOrder> data = new ArrayList<MeOrder>();
        // Total pages is reset to 0 first, so only a successful response sets a page count, and a
        // failed one ends paging.
        setTotalPages(0);
        // "1" is the success code. A null result shows "error" and otherwise the server's message
        // is shown.
        if (result == null || !"1".equals(result.result)) {
            ToastUtil.toast(result == null ? "error" : result.message);
        } else {
            setTotalPages(result.pageTotal);
            if (result.orderList != null) {
                data.addAll(result.orderList);
            }
        }
        // setDatas runs even on failure, with an empty list, so the adapter is always updated.
        setDatas(data);

        // The check uses only the list built from this response, not the items already loaded.
        if (data.size()==0) {
            initNoDataView();

            tv_no_data= (TextView) findViewById(R.id.tv_no_data);
            // The no-data text view is looked up after initNoDataView and null-checked, because it
            // is not necessarily present in the layout.
            if (tv_no_data!=null) {
                tv_no_data.setText("还没有订单哦~");
            }

        }


    }

    @Override
    public Loader<MeOrderModel> onCreateLoader(int id, Bundle bundle) {
        // Falls back to page 1 when no bundle is given or the bundle has no "pageIndex".
        int pageIndex =1;
        if (bundle!=null){
            pageIndex=bundle.getInt("pageIndex", 1);
        }
        // The order URL is built from the logged-in user's id and the page index, and is sent
        // along with the shared base parameters.
        return new GetMeOrderLoader(this, UriUtil.getMeOrder(
                MyApplication.getInstance().sharedPreferencesFactory.getUser().id,pageIndex),
                BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                Bundle bundle = new Bundle();
                // The title back icon and the back key both open MainActivity on its merchant page
                // instead of finishing.
                bundle.putInt("pageIndex", MainActivity.PAGE_MERCHANT);
                goToOthersF(MainActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    private static String orderCode;
    private float amount;
    private int orderId;
    private TextView tv_no_data;

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view,
                                int realPosition, long id) {
        // realPosition indexes getItems() directly.
        final MeOrder item = getItems().get(realPosition);
        Bundle options = new Bundle();
        // Only statuses 2 and 7 lead to an action; tapping any other order does nothing.
        switch (item.paymentStatus) {
            case 2://取消订单
                new AlertDialog.Builder(this)
                        .setTitle("取消订单")
                        .setMessage("确定要取消订单吗?订单取消后,将在10个工作日内退款成功")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        // The task is stored in a field so onDestroy can cancel
                                        // it. On success, onRefresh reloads the list so the order
                                        // shows its new state.
                                        mCancelOrderTask = new CancelOrderTask(
                                                new OnPostResultListener<BaseEntity>() {
                                                    @Override
                                                    public void onPostResult(
                                                            BaseEntity result) {
                                                        if (result != null
                                                                && "1".equals(result.result)) {
                                                            ToastUtil.toast("申请退款成功");
                                                            onRefresh();
                                                        } else {
                                                            ToastUtil.toast(result == null ? "error"
                                                                    : result.message);
                                                        }
                                                    }
                                                });
                                        mCancelOrderTask
                                                .execute(UriUtil
                                                        .getCancelOrder(item.id));
                                    }
                                }).show();
                break;
            case 7://去付款
                // These values are kept in fields because the payment finishes later through a
                // PayEvent, and selectOrderStatus then needs orderCode. orderCode is static, so it
                // is shared by all instances of this activity.
                orderCode = item.orderCode;
                amount = item.amount;
                orderId = item.id;
                // For example, an amount of 0.0 calls sendOrder and confirms the order with no
                // payment, while 12.5 calls payOrder and opens Alipay.
                if (amount <= 0) {
                    sendOrder();

                } else {
                    payOrder();

                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Any returned bundle with "data" set to true refreshes the list, whatever the request and
        // result codes are.
        if (data != null) {
            boolean isChange = data.getBoolean("data", false);
            if (isChange) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and cancels every task that was started, so no callback runs
        // against a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mCancelOrderTask != null) {
            mCancelOrderTask.cancel(true);
        }
        if (mSelectOrderStatusTask != null) {
            mSelectOrderStatusTask.cancel(true);
        }
        if (mPayOrderTask !=null) {
            mPayOrderTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The back key navigates to MainActivity and returns false. All other keys are handled by
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", MainActivity.PAGE_MERCHANT);
            goToOthersF(MainActivity.class, bundle);
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /****
     * 请求数据服务器验证订单状态
     ***/
    void selectOrderStatus() {
        // The progress dialog is dismissed in the callback on every path.
        mProgressBar.show();
        mSelectOrderStatusTask = new SelectTravelOrderStatusTask(
                new OnPostResultListener<SelectTravelPayOrderRes>() {
                    @Override
                    public void onPostResult(SelectTravelPayOrderRes result) {
                        mProgressBar.dismiss();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // Only the first entry of orderList is checked. A status of 2
                                // counts as confirmed.
                                if (result.orderList.get(0).paymentStatus == 2) {
                                    // If addIntegral is positive, an image toast shows it, for
                                    // example 20 as "+20". Otherwise the plain confirmation
                                    // message is shown.
                                    if (result.addIntegral>0) {
                                        ToastUtil.toastImg("+"+result.addIntegral);
                                    }else {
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
                            ToastUtil
                                    .toast(UIUtils.getString(R.string.order_confirm_error));
                        }
                    }

                });
        // The query uses the orderCode saved by the last item click.
        mSelectOrderStatusTask.execute(UriUtil.selectTravelOrderStatus(
                orderCode, 1));

    }

    /**
     * 使用支付宝支付
     */
    private void payOrder() {
        // A null orderCode stops the payment with a toast.
        if (orderCode==null) {
            ToastUtil.toast("支付单号为空,不能支付~");
        }else {
            // The PayInfo carries the order code, the amount, a fixed description and the server
            // URL that receives the asynchronous payment notice.
            PayUtils.getInstance().payByAli(new PayInfo(this, orderCode, amount, "上门服务",
                    UriUtil.asyncZFBPayServerUrl()));
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the toast and the task start
     * here are safe to run on the UI. The pay message is always shown, but only a successful
     * payment leads to the server check.
     */
    public void onEventMainThread(PayEvent event) {
        ToastUtil.toast(event.payMsg);
        if (event.isPaySuccess()) {
            selectOrderStatus();
        }
    }

    private  void sendOrder(){
        mPayOrderTask=new PayOrderTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if ("1".equals(result.result)) {
                        ToastUtil
                                .toast(UIUtils
                                        .getString(R.string.order_confirm_success));
                        onRefresh();
                    }
                } else {
                    ToastUtil.toast(UIUtils
                            .getString(R.string.order_confirm_error));
                }
            }
        });
        // orderId is sent as a string, together with the logged-in user's id.
        mPayOrderTask.execute(UriUtil.payOrderService(orderId + "",
                MyApplication.getInstance().sharedPreferencesFactory.getUser().id));
    }
}
