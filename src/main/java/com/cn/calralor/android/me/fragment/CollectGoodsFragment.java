/*
 * Shows the current user's saved goods in a two-column grid, loaded one page at a time through
 * LoaderManager. getDatas restarts loader 0 with the page index in a Bundle. onCreateLoader builds
 * a CommonGoodsListLoader for that page's URL, and loadFinished turns the result into the list
 * handed to setDatas. Tapping a cell opens GoodsDetailActivity with the goods id.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.android.me.adapter.CollectGoodsAdapter;
import com.cn.calralor.android.me.entity.CollectGoodsRes;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.base.BaseGridFragment;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.CommonGoodsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsFragment extends BaseGridFragment<GoodsItem,CollectGoodsRes> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoDataText("还没有收藏的商品哦~");
        mAdapterView.setNumColumns(2);
        mAdapterView.setVerticalScrollBarEnabled(false);
        // Both gaps are 4.6dp, converted to pixels for the current screen density.
        mAdapterView.setHorizontalSpacing(DensityUtil.dip2px(4.6f));
        mAdapterView.setVerticalSpacing(DensityUtil.dip2px(4.6f));
    }

    @Override
    protected BaseListAdapter<GoodsItem> getAdapter() {
        return new CollectGoodsAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader drops any load still running for id 0, so the newest page request always
        // replaces the older one.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, CollectGoodsRes result) {
        // A null or failed result still reaches setDatas, as an empty list.
        List<GoodsItem> list = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                // Only a successful result adds its goods; a failure shows the server's message in
                // a toast.
                list.addAll(result.goodsList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(list);

    }

    @Override
    public Loader<CollectGoodsRes> onCreateLoader(int arg0, Bundle bundle) {
        // Without a bundle, page 1 is requested.
        int page = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new CommonGoodsListLoader(baseActivity, UriUtil.collectGoodsList(spManager.getUser().id, page));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Bundle bundle =new Bundle();
        // arg2 is used directly as the index into getItems(), with no offset.
        bundle.putString("id",getItems().get(arg2).id);
        goToOthers(GoodsDetailActivity.class,bundle);
    }
}
