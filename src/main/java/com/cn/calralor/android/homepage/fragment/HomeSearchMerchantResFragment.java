/*
 * Shows merchant search results in a list for a keyword delivered by a sticky
 * HomeSearchRefreshEvent. A matching event sets searchKey and calls onRefresh. getDatas restarts
 * loader 0 with the page index, and onCreateLoader builds the request from the stored latitude,
 * longitude, page and key. loadFinished feeds the merchant list to setDatas, and tapping a
 * merchant opens its detail screen with its id as a string.
 */
package com.cn.calralor.android.homepage.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.adapter.MerchantListAdapter;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.event.HomeSearchRefreshEvent;
import com.cn.calralor.loader.MerchantSearchLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchMerchantResFragment extends BaseListFragment<Merchant, MerchantLisRes> {

    public static String getRefreshName() {
        return HomeSearchMerchantResFragment.class.getName();
    }

    private String searchKey;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White background and white 6 dp dividers, so rows are separated by blank space.
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
        mAdapterView.setHeaderDividersEnabled(true);
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.white)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 6));
        mAdapterView.setVerticalScrollBarEnabled(false);
        setNoDataText("没有搜索到结果，换个关键词试试吧~");

        // Registered after the list is styled. Because the subscriber is sticky, the latest
        // refresh event is delivered during register, and the reload it starts runs on a list that
        // is already set up.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    protected void getDatas() {
        // Skipped while baseActivity is null, because it is the loader's context.
        if (baseActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", getPageIndex());
            getLoaderManager().restartLoader(0, bundle, this);
        }
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(baseActivity);
    }

    @Override
    protected void loadFinished(int action, MerchantLisRes result) {
        ArrayList<Merchant> data = new ArrayList<>();
        // Total pages are set only on success, and a null merchantList gives an empty page.
        if (result != null && result.isSuccess()) {
            if (result.merchantList != null) {
                data.addAll(result.merchantList);
            }
            setTotalPages(result.pageTotal);
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    @Override
    public Loader<MerchantLisRes> onCreateLoader(int id, Bundle bundle) {
        // A null bundle falls back to page 1. Latitude and longitude are read from spManager on
        // every load, so each page uses the position stored at that moment.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");

        return new MerchantSearchLoader(baseActivity, UriUtil.searchMerchantList("", spManager.getLatitude(), spManager.getLongitude(), pageIndex, 3, searchKey));
    }
    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Merchant merchant = getItems().get(realPosition);

        Bundle bundle = new Bundle();
        // The merchant id is converted to text and passed under "data".
        bundle.putString("data", String.valueOf(merchant.id));
        goToOthers(MerchantDetailActivity.class, bundle);
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(HomeSearchRefreshEvent event) {
        // Only a non-empty key addressed to this class's name replaces searchKey and triggers a
        // reload.
        if (!TextUtils.isEmpty(event.className) && !TextUtils.isEmpty(event.refreshKey)) {
            if (event.className.equals(getRefreshName())) {
                searchKey = event.refreshKey;
                onRefresh();
            }
        }
    }
}
