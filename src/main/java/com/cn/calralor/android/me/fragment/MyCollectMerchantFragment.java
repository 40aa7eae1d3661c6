/*
 * Shows a paged list of the logged-in user's collected merchants. The request includes a latitude
 * and longitude captured when the fragment is created. Paging follows BaseListFragment: getDatas
 * restarts loader 0 with the page index, onCreateLoader builds the URL, and loadFinished returns
 * the page total and merchants. Tapping a row opens the merchant detail, and a RefreshCollectEvent
 * with refreshTab -10 reloads the list.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.adapter.listviewadapter.MerchantListAdapter;
import com.cn.calralor.android.homepage.businessall.MerchantDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.Merchant;
import com.cn.calralor.entity.MerchantListModel;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.loader.MyCollectMerchantLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 我的收藏:商户
 */
public class MyCollectMerchantFragment extends BaseListFragment<Merchant, MerchantListModel> {

    /**
     * The stored coordinates are read once, when the fragment is constructed. A location saved
     * later is not used until a new instance is created.
     */
    private float latSp = MyApplication.getInstance().sharedPreferencesFactory.getLatitude();
    private float lonSp = MyApplication.getInstance().sharedPreferencesFactory.getLongitude();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarding registration avoids a duplicate EventBus subscriber when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Unlike the market tab, the 10 here is converted from dp, so the gap scales with screen
        // density.
        mAdapterView.setDividerHeight(DensityUtil.dip2px(10.0F));
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader discards the previous loader so the new page index is requested.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, MerchantListModel res) {
        // A null or failed response yields an empty page. A failed one also shows the server
        // message.
        List<Merchant> list = new ArrayList<>();
        if (res != null) {
            setTotalPages(res.pageTotal);
            if (res.isSuccess()) list.addAll(res.merchantList);
            else ToastUtil.toast(res.message);
        }
        setDatas(list);
    }

    @Override
    public Loader<MerchantListModel> onCreateLoader(int id, Bundle args) {
        // Falls back to page 1 when no bundle is passed. Every page is requested with the same
        // captured coordinates.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new MyCollectMerchantLoader(baseActivity, UriUtil.getCollectMerchants(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex, latSp, lonSp));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Merchant merchant = getItems().get(position);
        Bundle bundle = new Bundle();
        // The detail screen receives the merchant id as a string under "data", built by
        // concatenating it with an empty string.
        bundle.putString("data", "" + merchant.id);
        goToOthers(MerchantDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // -10 is this tab's refresh code among the collect fragments.
        if (event.refreshTab == -10) onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregisters here to match the registration in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
