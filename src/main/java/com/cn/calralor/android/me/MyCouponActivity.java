/*
 * Lists the user's coupons and, depending on intent extras, acts as a coupon picker for an order.
 * initIntentData reads price, outMeetId, status ("type"), cartIds ("id"), canUseCouponCartIds
 * ("data") and sendInfo ("info"), and onCreateLoader uses them to choose one of three coupon-list
 * URIs. A chosen coupon goes back to the caller as an EventBus post followed by finish(), either
 * directly or after GetCouponPriceTask has filled in its discounted price; the header's no-use row
 * posts an empty CouponItem instead. With status 2 the screen shows expired coupons, has no header
 * and ignores item clicks. A RefreshCouponEvent reloads the list.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.adapter.CouponsListAdapter;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.entity.CouponPriceRes;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.dialog.ExchangeCouponDialog;
import com.cn.calralor.entity.CouponItem;
import com.cn.calralor.entity.MyCouponListRes;
import com.cn.calralor.event.RefreshCouponEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CouponsListLoader;
import com.cn.calralor.loader.GetCouponPriceTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCouponActivity extends BaseListActivity<CouponItem, MyCouponListRes> {
    /**
     * Stays 0 unless the extra is present; it is sent only with the outMeetId query.
     */
    private float price;
    /**
     * A value above 0 selects the old-coupon query and makes a tap post the coupon directly.
     */
    private int outMeetId;
    /**
     * From the "type" extra, default 1; the value 2 switches the title, adapter mode and click
     * handling to the expired-coupon view.
     */
    private int status;
    private String cartIds;
    private String canUseCouponCartIds;
    private String sendInfo;
    public static final String COUNT_PRICE = "count_price";
    public static final String OUT_MEET_ID = "out_meet_id";
    /**
     * Made visible in loadFinished when the server reports expired coupons; this class never hides
     * it again.
     */
    private View viewExpire;

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle.containsKey(COUNT_PRICE)) {
            price = bundle.getFloat(COUNT_PRICE, -1);
        }

        if (bundle.containsKey(OUT_MEET_ID)) {
            outMeetId = bundle.getInt(OUT_MEET_ID, -1);
        }
        status = bundle.getInt("type", 1);
        cartIds = bundle.getString("id");
        canUseCouponCartIds = bundle.getString("data");

        sendInfo = bundle.getString("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The layout is set here, so the findViewById calls that follow and those in onPostCreate
        // find their views.
        setContentView(R.layout.activity_coupon_list);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        setNoDataText("暂无可用优惠券");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        // The header is added to the list only when status is not 2, so expired lists have no
        // header row.
        View headView = View.inflate(this, R.layout.item_coupon_list_first, null);
        headView.setOnClickListener(this);
        View viewNoUse = headView.findViewById(R.id.rl_head_no_use);
        viewNoUse.setOnClickListener(this);
        viewExpire = findViewById(R.id.rl_expire);
        viewExpire.setOnClickListener(this);
        if (status == 2) {
            tvTitle.setText("过期礼券");
        } else {
            tvTitle.setText("我的优惠券");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setTextColor(UIUtils.getColor(R.color.pink));
            tvRight.setText("兑换");
            tvRight.setOnClickListener(this);
            // The no-coupon row appears only in picking mode, that is, when an outMeetId or cart
            // ids were passed in.
            if (outMeetId > 0 || !TextUtils.isEmpty(cartIds)) {
                viewNoUse.setVisibility(View.VISIBLE);
            }
            mAdapterView.addHeaderView(headView);
        }
        // Pull-to-refresh is disabled, so the first load is started by the explicit loadData call
        // once the views are set up.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
        loadData();
    }

    @Override
    protected BaseListAdapter<CouponItem> getAdapter() {
        return new CouponsListAdapter(this, status);
    }

    @Override
    public Loader<MyCouponListRes> onCreateLoader(int i, Bundle bundle) {
        // With no bundle the request is for page 1.
        int curPage = 1;
        if (bundle != null) {
            curPage = bundle.getInt("pageIndex", 1);
        }
        // The branches are tried in order: outMeetId first, then non-empty usable cart ids,
        // otherwise the plain list by status; with outMeetId 0 and no "data" extra,
        // couponsList(user, page, status) is used.
        if (outMeetId > 0) {
            return new CouponsListLoader(this,
                    UriUtil.oldCouponsList(spManager.getUser().id, curPage, price, outMeetId));
        } else if (!TextUtils.isEmpty(canUseCouponCartIds)) {
            return new CouponsListLoader(this,
                    UriUtil.usableCouponsList(spManager.getUser().id, curPage, cartIds, canUseCouponCartIds));
        } else {
            return new CouponsListLoader(this,
                    UriUtil.couponsList(spManager.getUser().id, curPage, status));
        }
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int i, MyCouponListRes data) {
        // On every failure path this empty list is what reaches setDatas.
        List<CouponItem> couponItems = new ArrayList<>();
        if (data != null && data.isSuccess()) {
            setTotalPages(data.pageTotal);
            if (data.expireCount > 0) {
                viewExpire.setVisibility(View.VISIBLE);
            }
            if (data.couponList != null) {
                couponItems.addAll(data.couponList);
            }
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
        } else if (getItems().size() > 0) {
            ToastUtil.toast("数据错误");
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        setDatas(couponItems);
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    /**
     * Kept so onDestroy can cancel a price request that is still running.
     */
    private GetCouponPriceTask getCouponPriceTask;

    private void getCouponPrice(final CouponItem couponItem) {
        getCouponPriceTask = new GetCouponPriceTask(new OnPostResultListener<CouponPriceRes>() {
            @Override
            public void onPostResult(CouponPriceRes data) {
                if (data != null && data.isSuccess()) {
                    // The server's cutPrice overwrites the coupon's price before it is posted, and
                    // this is the same instance the adapter holds.
                    couponItem.price = data.cutPrice;
                    // The result is delivered by an EventBus post of the CouponItem, not by
                    // setResult, so the caller must be subscribed to CouponItem.
                    EventBus.getDefault().post(couponItem);
                    finish();

                } else {
                    // On failure the activity stays open and the coupon is not posted.
                    ToastUtil.toast(data);
                }

            }
        });
        getCouponPriceTask.execute(UriUtil.getCouponCutPrice(couponItem.code, sendInfo, canUseCouponCartIds));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expired coupons (status 2) cannot be chosen, so their clicks do nothing.
        if (status != 2) {
            // Two list positions are assumed to come before the first coupon: position 2 maps to
            // item 0.
            final CouponItem couponItem = getItems().get(position - 2);
            if (outMeetId > 0) {
                EventBus.getDefault().post(couponItem);
                finish();
            } else if (!TextUtils.isEmpty(cartIds)) {
                getCouponPrice(couponItem);
            } else if (couponItem.couponType == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("id", couponItem.relation);
                goToOthers(GoodsDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_no_use:
                // An empty CouponItem tells the subscriber that no coupon should be applied.
                EventBus.getDefault().post(new CouponItem());
                finish();
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                new ExchangeCouponDialog(this).show();
                break;
            case R.id.rl_head:

                goToOthers(InviteActivity.class);
                break;
            case R.id.rl_expire:
                Bundle bundle = new Bundle();
                // Reopens this screen with type 2 and no other extras, so it queries couponsList
                // with status 2.
                bundle.putInt("type", 2);
                goToOthers(MyCouponActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCouponEvent event) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Guarded with isRegistered so that unregister is called only while this instance is
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getCouponPriceTask != null) {
            getCouponPriceTask.cancel(true);
        }
        super.onDestroy();
    }
}
