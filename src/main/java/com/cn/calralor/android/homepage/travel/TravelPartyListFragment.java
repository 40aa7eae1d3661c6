/*
 * Shows a paged list of travel parties, loaded through a TravelPartyLoader with the support
 * LoaderManager. getDatas restarts loader 0 with the current page index. onCreateLoader builds the
 * request URL either from city, type and travelType or from a search key, depending on which
 * newInstance factory filled the arguments. loadFinished hands the items and the page total to the
 * base list, and tapping a row opens TravelPartyDetailActivity.
 */
package com.cn.calralor.android.homepage.travel;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.adapter.listviewadapter.TravelPartyListAdapter;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.TravelPartyListRes;
import com.cn.calralor.loader.TravelPartyLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 参团列表界面
 */
public class TravelPartyListFragment extends BaseListFragment<TravelPartyListRes.TravelPartyItem, TravelPartyListRes> {

    /**
     * Keyword variant that stores the key under "info"; TravelPartyListActivity passes an empty
     * key here for its unfiltered list.
     */
    public static TravelPartyListFragment newInstance(String srearchKey) {
        TravelPartyListFragment ff = new TravelPartyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", srearchKey);
        ff.setArguments(bundle);
        return ff;
    }

    /**
     * Parties of one city under one tab type, as the tabbed travel/local-activity screen asks for
     * them. isTravel asks for travel parties (travelType 1, 拉练) rather than local ones (travelType
     * 0, 区域性). Such a list is requested by city and type instead of by a search key.
     */
    public static TravelPartyListFragment newInstance(String cityName, int type, boolean isTravel) {
        TravelPartyListFragment ff = new TravelPartyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        bundle.putInt("type", type);
        bundle.putInt("travelType", isTravel ? 1 : 0);
        ff.setArguments(bundle);
        return ff;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<TravelPartyListRes.TravelPartyItem> getAdapter() {
        return new TravelPartyListAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle b = new Bundle();
        b.putInt("pageIndex", getPageIndex());

        // restartLoader with the same id 0 drops any earlier load and starts one with the new page
        // bundle, so each page request runs fresh instead of reusing the previous result.
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<TravelPartyListRes> onCreateLoader(int arg0, Bundle args) {
        int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // Falls back to page 1 when no bundle is given.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        String searchKey = getArguments().getString("info");
        mProgressBar.show();
        // The presence of "cityName" selects the city/type request. getArguments() is used
        // directly, so the fragment needs the arguments set by one of the factories.
        if (getArguments().containsKey("cityName")) {
            return new TravelPartyLoader(baseActivity, UriUtil.getTravelPartyList(userId, pageIndex, getArguments().getString("cityName"),
                    getArguments().getInt("type"), getArguments().getInt("travelType")));
        }
        return new TravelPartyLoader(baseActivity, UriUtil.getTravelPartyList(userId, pageIndex, searchKey));
    }

    @Override
    protected void loadFinished(int action, TravelPartyListRes result) {
        mProgressBar.dismiss();
        // A list is always delivered, empty on a null or failed result, so the base list is
        // updated in every case. pageTotal is taken whenever a result arrives, even a failed one,
        // and a failure also toasts the server message.
        List<TravelPartyListRes.TravelPartyItem> list = new ArrayList<>();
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
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Bundle bundle = new Bundle();
        // The detail screen receives the id as a string.
        bundle.putString("id", "" + getItems().get(position).id);
        goToOthers(TravelPartyDetailActivity.class, bundle);
    }

}
