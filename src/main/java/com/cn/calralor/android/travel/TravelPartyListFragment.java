/*
 * Shows a paged list of travel-party activities for the signed-in user, with a search button and
 * item taps that open detail pages. The base list fragment calls getDatas, which restarts loader 0
 * with the current page index; onCreateLoader builds the request from the user id and that page,
 * and loadFinished hands the parsed items back through setDatas. The fragment also registers with
 * the default EventBus so that resume and pause events naming this class replay onResume and
 * onPause, and it unregisters in onDestroy.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendActsAdapter;
import com.cn.calralor.android.homepage.entity.RecommendActsItem;
import com.cn.calralor.android.homepage.entity.RecommendActsRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.event.OnPauseEvent;
import com.cn.calralor.event.OnResumeEvent;
import com.cn.calralor.loader.RecommendActsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelPartyListFragment extends BaseListFragment<RecommendActsItem, RecommendActsRes> {
    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "活动列表";
    }

    public static TravelPartyListFragment newInstance(String srearchKey) {
        TravelPartyListFragment fragment = new TravelPartyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", srearchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_travel_list, container, false);
        // The fragment itself is the click listener; the search icon is handled in onClick.
        rootView.findViewById(R.id.iv_search_travel_party).setOnClickListener(this);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance, so registration is guarded here and undone only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<RecommendActsItem> getAdapter() {
        return new RecommendActsAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // The page index comes from the base list fragment, which tracks paging between calls.
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader, not initLoader, so every call discards the previous load for id 0 and
        // issues a fresh request for the new page.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<RecommendActsRes> onCreateLoader(int id, Bundle bundle) {
        int userId = spManager.getUser().id;
        // A null bundle falls back to page 1. Bundle.getInt returns 0 for a missing key, but
        // getDatas always puts "pageIndex".
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        // The progress bar shown here is dismissed at the start of loadFinished.
        mProgressBar.show();
        MobclickAgent.onEvent(baseActivity, "activity_list");
        return new RecommendActsLoader(baseActivity, UriUtil.getTravelPartyList(userId, pageIndex,""));
    }


    @Override
    protected void loadFinished(int action, RecommendActsRes result) {
        mProgressBar.dismiss();
        List<RecommendActsItem> list = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                if (null != result.juhuiList)
                    list.addAll(result.juhuiList);
            } else
                ToastUtil.toast(result.message);
        }
        setDatas(list);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes the fragment's item list directly. The numeric id is passed to the
        // detail screen as a string under "id".
        bundle.putString("id", String.valueOf(getItems().get(position).id));
        goToOthers(TravelPartyDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_travel_party:
                goToOthers(TravelPartySearchActivity.class);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnResumeEvent event) {
        // Events carry a class name, and only a fragment whose runtime class matches replays its
        // own lifecycle callback.
        if (event.className.equals(getClass().getName())) {
            onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnPauseEvent event) {
        if (event.className.equals(getClass().getName())) {
            onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, balancing the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
