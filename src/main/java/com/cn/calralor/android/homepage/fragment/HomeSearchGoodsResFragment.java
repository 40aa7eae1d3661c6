/*
 * Shows goods search results in a two-column grid for a keyword delivered by a sticky
 * HomeSearchRefreshEvent. A matching event stores searchKey and calls onRefresh. getDatas restarts
 * loader 0 with the page index, onCreateLoader builds the goods search URI from that page and key,
 * and loadFinished passes the goods list to setDatas. Taps go through onItemClick straight to the
 * goods detail screen. onClick dispatches on view id to a merchant search screen or an
 * add-merchant screen.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.adapter.CollectGoodsAdapter;
import com.cn.calralor.android.me.entity.CollectGoodsRes;
import com.cn.calralor.android.merchant.AddMerchantActivity;
import com.cn.calralor.android.merchant.MerchantSearchActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.base.BaseGridFragment;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.event.HomeSearchRefreshEvent;
import com.cn.calralor.loader.CommonGoodsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class HomeSearchGoodsResFragment extends BaseGridFragment<GoodsItem, CollectGoodsRes> {

    private String searchKey;

    public static String getRefreshName() {
        return HomeSearchGoodsResFragment.class.getName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registering here makes EventBus deliver the latest sticky refresh event at once. The
        // check prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Two columns, with 4.6 dp spacing both horizontally and vertically.
        mAdapterView.setNumColumns(2);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setHorizontalSpacing(DensityUtil.dip2px(4.6f));
        mAdapterView.setVerticalSpacing(DensityUtil.dip2px(4.6f));
        setNoDataText("没有搜索到结果，换个关键词试试吧~");

    }

    @Override
    protected boolean isNoFirstLoad() {
        // Returns true, like the other search fragments, whose key comes only from onRefresh.
        return true;
    }


    @Override
    protected void getDatas() {
        // Loads only while baseActivity is set, since it is the loader's context.
        if (baseActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", getPageIndex());
            getLoaderManager().restartLoader(0, bundle, this);
        }
    }

    @Override
    protected BaseListAdapter<GoodsItem> getAdapter() {
        return new CollectGoodsAdapter(baseActivity);
    }

    @Override
    protected void loadFinished(int action, CollectGoodsRes result) {
        ArrayList<GoodsItem> data = new ArrayList<>();
        // Total pages are set only on success. On a null or failed result the previous value
        // stays, a toast is shown, and an empty list is passed to setDatas.
        if (result != null && result.isSuccess()) {
            if (result.goodsList != null) {
                data.addAll(result.goodsList);
            }
            setTotalPages(result.pageTotal);
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    @Override
    public Loader<CollectGoodsRes> onCreateLoader(int id, Bundle bundle) {
        // A null bundle falls back to page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");

        return new CommonGoodsListLoader(baseActivity, UriUtil.searchGoodsList(pageIndex, searchKey));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes getItems with the raw grid position, not a real position.
        GoodsItem item = getItems().get(position);

        Bundle bundle = new Bundle();
        bundle.putString("id", item.id);
        goToOthers(GoodsDetailActivity.class, bundle);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Bundle bundle = new Bundle();
                // Sends the stored city's name under "type" and opens the merchant search screen
                // through goToOthersF.
                bundle.putString("type", spManager.getCity().cityName);
                goToOthersF(MerchantSearchActivity.class, bundle);
                break;

            case R.id.tv_add_merchant:
                goToOthers(AddMerchantActivity.class);

                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so that events stop reaching a fragment that has no
        // view; onViewCreated registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(HomeSearchRefreshEvent event) {
        // Needs a non-empty className and refreshKey, and a className equal to getRefreshName,
        // before it replaces searchKey and reloads.
        if (!TextUtils.isEmpty(event.className) && !TextUtils.isEmpty(event.refreshKey)) {
            if (event.className.equals(getRefreshName())) {
                searchKey = event.refreshKey;
                onRefresh();
            }
        }
    }
}
