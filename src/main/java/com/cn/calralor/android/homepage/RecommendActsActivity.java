/*
 * Shows a list of recommended activities using the list base class. getDatas shows the progress
 * bar and restarts loader 0, and onCreateLoader builds that loader's request from the stored user
 * id and city name. loadFinished then turns the response into rows and a page count.
 * Pull-to-refresh is switched off once the base class has built its views, and tapping a row opens
 * the party detail screen for that row's id.
 */
package com.cn.calralor.android.homepage;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendActsAdapter;
import com.cn.calralor.android.homepage.entity.RecommendActsItem;
import com.cn.calralor.android.homepage.entity.RecommendActsRes;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.RecommendActsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;

public class RecommendActsActivity extends BaseListActivity<RecommendActsItem, RecommendActsRes> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.title_center_text)).setText("活动推荐");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This runs in onPostCreate after super, so the refresh view built by the base class
        // already exists; DISABLED stops the user from pulling to reload.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<RecommendActsItem> getAdapter() {
        return new RecommendActsAdapter(this);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // restartLoader drops any earlier loader with id 0, so each call sends a new request
        // instead of handing back the last result.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int i, RecommendActsRes result) {
        mProgressBar.dismiss();
        ArrayList<RecommendActsItem> data = new ArrayList<>();
        // The page count is reset to zero first, so a null or failed result leaves zero pages. The
        // empty list is still passed to setDatas below.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.juhuiList != null) {
                data.addAll(result.juhuiList);
            }
        } else {
            // This branch is reached both when result is null and when isSuccess() is false.
            ToastUtil.toast(result);
        }

        setDatas(data);
    }

    @Override
    public Loader<RecommendActsRes> onCreateLoader(int arg0, Bundle bundle) {
        return new RecommendActsLoader(this, UriUtil.recommendActs(spManager.getUser().id, spManager.getCity().cityName));
    }

    @Override
    public void onRealItemClick(View view, RecommendActsItem itemData) {
        Bundle bundle = new Bundle();
        // The detail screen gets the numeric id as a string under the key "id".
        bundle.putString("id", String.valueOf(itemData.id));
        goToOthers(TravelPartyDetailActivity.class, bundle);
    }


}
