/*
 * Shows the signed-in user's released travel notes from the travel list endpoint with list type 1,
 * one page per loader run. getDatas restarts loader 0 with the page index, onCreateLoader builds
 * the URL, and loadFinished passes the rows to setDatas and both server counts to
 * MyTravelListActivity. Tapping a row opens TravelsDetailActivity. Refresh is skipped while
 * offline, and any RefreshTravelsEvent except REFRESH_DRAFT triggers it.
 */
package com.cn.calralor.android.travelnotes.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.android.travelnotes.MyTravelListActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelsListAdapter;
import com.cn.calralor.android.travelnotes.entity.RefreshTravelsEvent;
import com.cn.calralor.android.travelnotes.entity.TravelsListItem;
import com.cn.calralor.android.travelnotes.entity.TravelsListRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.loader.ReleasedTravelsListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleasedTravelsFragment extends BaseListFragment<TravelsListItem, TravelsListRes> {



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because onViewCreated runs each time the view is rebuilt; onDestroyView undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setNoDataText("还没有发布过游记哦~");
    }

    @Override
    protected BaseListAdapter<TravelsListItem> getAdapter() {
        return new TravelsListAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TravelsListRes result) {
        List<TravelsListItem> list = new ArrayList<>();
        if (result != null) {
            // Both counts come straight from the server here, whereas DraftTravelsFragment reports
            // its own merged row count as the draft total.
            setTotalPages(result.pageTotal);
            ((MyTravelListActivity) getActivity()).setTextCount(result.releaseCount, result.draftCount);
            // A failed response shows its message and an empty list; a null result also leads to
            // an empty list.
            if (result.isSuccess()) {
                list.addAll(result.travelsList);
            } else {
                ToastUtil.toast(result.message);
            }
        }

        setDatas(list);
    }

    @Override
    public Loader<TravelsListRes> onCreateLoader(int id, Bundle bundle) {
        int page = 1;
        if (bundle != null) {
            page = bundle.getInt("pageIndex");
        }
        // Defaults to page 1 without a Bundle; this fragment uses list type 1, while
        // DraftTravelsFragment uses 2.
        return new ReleasedTravelsListLoader(baseActivity, UriUtil.travelNotesList(String.valueOf(spManager.getUser().id), page, 1));
    }


    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows here are server items, so userId and id identify the note for the detail screen.
        TravelsListItem item = getItems().get(position);
        TravelsDetailActivity.start(baseActivity, item.userId, item.id);
    }

    @Override
    public void onRefresh() {
        // Offline, a pull-to-refresh does nothing and the current rows stay; a refresh event
        // received while offline is skipped the same way.
        if(Tools.isConnectNet(baseActivity)){
            super.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTravelsEvent event) {

        // REFRESH_ALL and REFRESH_RELEASE reload this list; REFRESH_DRAFT is left to the draft
        // list.
        if (event.refreshType != RefreshTravelsEvent.REFRESH_DRAFT) {
            onRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering when the view is destroyed matches the view-scoped registration, so a
        // fragment without a view gets no refresh events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
