/*
 * Shows the signed-in user's collected stores as a paged list. getDatas stores the current page
 * index in a Bundle and restarts loader 0 with this fragment as callbacks. onCreateLoader turns
 * that page into a request URI for the user held by spManager, and loadFinished passes the parsed
 * items to setDatas. Tapping a row opens DesignerDetailActivity with that store's id.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.android.me.adapter.CollectStoreAdapter;
import com.cn.calralor.android.me.entity.CollectStoreItem;
import com.cn.calralor.android.me.entity.CollectStoreRes;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.loader.CollectStoreListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectStoreFragment extends BaseListFragment<CollectStoreItem, CollectStoreRes> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoDataText("还没有收藏的店铺哦~");
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<CollectStoreItem> getAdapter() {
        return new CollectStoreAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle param = new Bundle();
        param.putInt("pageIndex", getPageIndex());
        // restartLoader drops any loader already registered under id 0 and builds a new one
        // through onCreateLoader, so each page request gets a fresh loader with the new page
        // index.
        getLoaderManager().restartLoader(0, param, this);
    }

    @Override
    protected void loadFinished(int action, CollectStoreRes data) {
        // setDatas always receives a list, never null. A null or failed response yields an empty
        // list, and a null response also leaves the total page count unchanged.
        List<CollectStoreItem> list = new ArrayList<>();
        if (data != null) {
            this.setTotalPages(data.pageTotal);
            if (data.isSuccess()) {
                list.addAll(data.storeList);
            } else {
                ToastUtil.toast(data.message);
            }
        }
        setDatas(list);
    }

    @Override
    public Loader<CollectStoreRes> onCreateLoader(int id, Bundle param) {
        // A null Bundle falls back to page 1. A Bundle without the key would give 0, since
        // Bundle.getInt defaults to 0.
        int pageIndex = param == null ? 1 : param.getInt("pageIndex");
        return new CollectStoreListLoader(baseActivity, UriUtil.collectStoreList(spManager.getUser().id, pageIndex));
    }

    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        bundle.putString("id",getItems().get(position).id);
        goToOthers(DesignerDetailActivity.class,bundle);
    }

}
