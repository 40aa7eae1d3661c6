/*
 * Shows a paged list of the market booths the logged-in user has collected. getDatas restarts
 * loader 0 with the page index from BaseListFragment. onCreateLoader builds the request URL from
 * that page and the stored user id, and loadFinished returns the page total and booth list to the
 * base class. Tapping a row opens the market detail for that booth id. A RefreshCollectEvent with
 * refreshTab -40 triggers onRefresh while the view exists.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.adapter.listviewadapter.MarketListAdapter;
import com.cn.calralor.android.homepage.market.MarketDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.MarketItemInfo;
import com.cn.calralor.entity.MarketListRes;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.loader.MyCollectMarketLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 我的收藏:市集
 */
public class MyCollectMarketFragment extends BaseListFragment<MarketItemInfo, MarketListRes> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check skips registration if the fragment is already subscribed, which avoids a
        // duplicate-registration error on view recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The divider height is a raw 10 pixels, not converted from dp.
        mAdapterView.setDividerHeight(10);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<MarketItemInfo> getAdapter() {
        return new MarketListAdapter(baseActivity, true);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader makes each call issue a new request for the current page.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MarketListRes res) {
        // Null and failed responses both produce an empty page. A failed response also shows its
        // message.
        List<MarketItemInfo> list = new ArrayList<>();
        if (res != null) {
            setTotalPages(res.pageTotal);
            if (res.isSuccess()) list.addAll(res.boothList);
            else ToastUtil.toast(res.message);
        }
        setDatas(list);
    }

    @Override
    public Loader<MarketListRes> onCreateLoader(int id, Bundle args) {
        // Page 1 is used when no bundle is supplied.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new MyCollectMarketLoader(baseActivity, UriUtil.getCollectMarket(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", getItems().get(position).id);
        goToOthers(MarketDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // -40 is this tab's refresh code.
        if (event.refreshTab == -40) onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Drops the subscription taken in onViewCreated so no events reach a fragment without a
        // view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
