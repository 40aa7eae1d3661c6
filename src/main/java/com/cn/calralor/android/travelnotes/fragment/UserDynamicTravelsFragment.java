/*
 * Lists, in a recycler view, the released travel notes of the user whose id arrives in the
 * fragment arguments under "id". getDatas restarts loader 0 with curPage, onCreateLoader requests
 * list type 1 for that id, and loadFinished reports the release count to UserDynamicActivity and
 * passes the rows to setDatas. onClickItemView opens TravelsDetailActivity. Any
 * RefreshTravelsEvent except REFRESH_DRAFT refreshes the recycler view.
 */
package com.cn.calralor.android.travelnotes.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelsListAdapter2;
import com.cn.calralor.android.travelnotes.entity.RefreshTravelsEvent;
import com.cn.calralor.android.travelnotes.entity.TravelsListItem;
import com.cn.calralor.android.travelnotes.entity.TravelsListRes;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.loader.ReleasedTravelsListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicTravelsFragment extends BaseRecyclerViewFragment<TravelsListItem, TravelsListRes> implements BaseViewHolder.OnItemViewClickListener<TravelsListItem> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because onViewCreated may run again for the same instance; unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseListAdapter<TravelsListItem> getAdapter() {
        return new TravelsListAdapter2(baseActivity);
    }

    @Override
    public Loader<TravelsListRes> onCreateLoader(int id, Bundle bundle) {
        int page = 1;
        if (bundle != null) {
            page = bundle.getInt("pageIndex");
        }
        // The fragment must be created with arguments that hold a String under "id". That id goes
        // into the URL as given, whereas the other lists use the signed-in user's id.
        return new ReleasedTravelsListLoader(baseActivity, UriUtil.travelNotesList(getArguments().getString("id"), page, 1));
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // Reads the curPage field directly, whereas the list fragments call getPageIndex().
        bundle.putInt("pageIndex", curPage);
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TravelsListRes result) {
        List<TravelsListItem> list = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                ((UserDynamicActivity) getActivity()).setTravels(result.releaseCount);
                list.addAll(result.travelsList);
            } else {
                ToastUtil.toast(result.message);
            }
        }

        setDatas(list);
    }

    @Override
    public void onClickItemView(int position, TravelsListItem item, View view, boolean isItemView) {
        // The item's userId and id identify the note for the detail screen.
        TravelsDetailActivity.start(baseActivity, item.userId, item.id);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery for the rest of the fragment's lifetime.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTravelsEvent event) {
        if (event.refreshType != RefreshTravelsEvent.REFRESH_DRAFT) {
            // Refreshes through mRecyclerView.refresh() rather than onRefresh; REFRESH_ALL and
            // REFRESH_RELEASE trigger it, REFRESH_DRAFT does not.
            mRecyclerView.refresh();
        }
    }
}
