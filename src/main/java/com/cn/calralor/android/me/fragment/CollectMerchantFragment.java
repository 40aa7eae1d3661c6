/*
 * Lists the current user's saved merchants one page at a time, sending the stored latitude and
 * longitude with each request. getDatas restarts loader 0 with the page index. onCreateLoader
 * builds a CollectMerchantListLoader for that page, and loadFinished copies merchantList or shows
 * a toast on failure. While its view exists, the fragment is registered on the default EventBus
 * and reloads when a RefreshCollectEvent with refreshTab -10 arrives. Tapping a row opens
 * MerchantDetailActivity.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.adapter.MerchantListAdapter;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.loader.CollectMerchantListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectMerchantFragment extends BaseListFragment<Merchant, MerchantLisRes> {
    /**
     * Read once, when the fragment is constructed, so a location stored after that is not sent by
     * this instance.
     */
    private float latSp = spManager.getLatitude();
    private float lonSp = spManager.getLongitude();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoDataText("还没有收藏的商户哦~");

        // The isRegistered check stops the fragment from registering twice when its view is
        // recreated, since EventBus rejects a second registration. onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MerchantLisRes result) {
        // A null or failed result still reaches setDatas, as an empty list.
        List<Merchant> list = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                list.addAll(result.merchantList);
            } else {
                // This overload is given the whole result object, not just its message.
                ToastUtil.toast(result);
            }
        }
        setDatas(list);
    }

    @Override
    public Loader<MerchantLisRes> onCreateLoader(int arg0, Bundle bundle) {
        // Without a bundle, page 1 is requested.
        int page = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new CollectMerchantListLoader(baseActivity, UriUtil.getCollectMerchants(spManager.getUser().id,page,latSp,lonSp));
    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
        Merchant merchant = getItems().get(realPosition);
        Bundle bundle = new Bundle();
        // The merchant id is passed as a string under key "data".
        bundle.putString("data", String.valueOf(merchant.id));
        goToOthers(MerchantDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // This tab reacts only to refreshTab -10 and ignores other values; CollectNewsFragment
        // listens for -20.
        if (event.refreshTab == -10) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears the view down, so no event reaches a fragment
        // without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
