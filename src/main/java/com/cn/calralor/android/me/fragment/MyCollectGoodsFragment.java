/*
 * Shows a paged list of the logged-in user's collected goods. BaseListFragment calls getDatas,
 * which restarts loader 0 with the current page index. onCreateLoader turns that page and the
 * stored user id into a request URL, and loadFinished hands the page total and goods back. Tapping
 * a row opens the goods detail by id. A RefreshCollectEvent with refreshTab -30 reloads from the
 * first page via onRefresh, and that subscription lasts from onViewCreated to onDestroyView.
 */
package com.cn.calralor.android.me.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MarketGoodsAdapter;
import com.cn.calralor.android.homepage.market.MarketGoodsDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.MarketGoodsInfo;
import com.cn.calralor.entity.MyCollectGoodsRes;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.loader.MyCollectGoodsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * <p/>
 * 我的收藏:商品
 */
public class MyCollectGoodsFragment extends BaseListFragment<MarketGoodsInfo, MyCollectGoodsRes> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids a second EventBus registration when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Rows are separated by a 1-pixel line in the background color.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(1);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<MarketGoodsInfo> getAdapter() {
        // The adapter is built with its boolean flag set to true.
        return new MarketGoodsAdapter(baseActivity, true);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader replaces any earlier loader, so the new page index is actually requested.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    /**
     * 收藏回调
     */
    @Override
    protected void loadFinished(int action, MyCollectGoodsRes res) {
        // A null or failed response still ends in setDatas, in which case the list is empty. A
        // failed one also shows the server message.
        List<MarketGoodsInfo> list = new ArrayList<>();
        if (res != null) {
            setTotalPages(res.pageTotal);
            if (res.isSuccess()) list.addAll(res.goodsList);
            else ToastUtil.toast(res.message);
        }
        setDatas(list);
    }

    @Override
    public Loader<MyCollectGoodsRes> onCreateLoader(int id, Bundle args) {
        // A missing bundle means page 1.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new MyCollectGoodsLoader(baseActivity, UriUtil.getCollectGoods(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex));
    }

    // item_click
    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", getItems().get(position).id);
        goToOthers(MarketGoodsDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // Only -30 refreshes this list; the other collect tabs use -10, -20 and -40.
        if (event.refreshTab == -30) onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears down the view, matching the registration in
        // onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
