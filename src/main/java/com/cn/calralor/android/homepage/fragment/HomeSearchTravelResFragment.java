/*
 * Shows travel-party search results for a keyword from a sticky HomeSearchRefreshEvent. A matching
 * event sets searchKey and calls onRefresh. getDatas restarts loader 0 without a bundle, and
 * onCreateLoader takes the page from mPageIndex and the user id from spManager to build the
 * request. loadFinished dismisses the progress bar and passes the parsed parties to setDatas, and
 * a tap opens the party's detail screen.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendActsAdapter;
import com.cn.calralor.android.homepage.entity.RecommendActsItem;
import com.cn.calralor.android.homepage.entity.RecommendActsRes;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.event.HomeSearchRefreshEvent;
import com.cn.calralor.loader.RecommendActsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchTravelResFragment extends BaseListFragment<RecommendActsItem, RecommendActsRes> {

    public static String getRefreshName() {
        return HomeSearchTravelResFragment.class.getName();
    }

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    private String searchKey;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
        setNoDataText("没有搜索到结果，换个关键词试试吧~");

        // Because the subscriber is sticky, EventBus delivers the latest refresh event during
        // register. The check avoids the exception that a second registration would raise.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    protected BaseListAdapter<RecommendActsItem> getAdapter() {
        return new RecommendActsAdapter(baseActivity);
    }


    @Override
    protected void getDatas() {
        // No bundle is passed, because onCreateLoader reads mPageIndex itself.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<RecommendActsRes> onCreateLoader(int id, Bundle bundle) {
        // The stored user must not be null here, since its id is part of every request.
        int userId = spManager.getUser().id;
        return new RecommendActsLoader(baseActivity, UriUtil.getTravelPartyList(userId, mPageIndex, searchKey));
    }

    @Override
    protected void loadFinished(int action, RecommendActsRes result) {
        mProgressBar.dismiss();
        // Zeroed first, then set from pageTotal whenever a result exists, even an unsuccessful
        // one. A null result shows no toast and passes an empty list.
        setTotalPages(0);
        List<RecommendActsItem> list = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                if (result.juhuiList != null) {
                    list.addAll(result.juhuiList);
                }
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(list);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The numeric id becomes a string by concatenation with an empty string.
        bundle.putString("id", getItems().get(position).id + "");
        goToOthers(TravelPartyDetailActivity.class, bundle);
    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(HomeSearchRefreshEvent event) {
        if (!TextUtils.isEmpty(event.className) && !TextUtils.isEmpty(event.refreshKey)) {
            // Matches against the runtime class name, which equals getRefreshName for this class
            // itself; both event fields must also be non-empty.
            if (event.className.equals(HomeSearchTravelResFragment.this.getClass().getName())) {
                searchKey = event.refreshKey;
                onRefresh();
            }
        }
    }
}
