/*
 * Shows a paged list of travel parties that match a search keyword passed in the launching Bundle
 * under "data". The base list activity drives the paging. For each page it calls getDatas, which
 * sends an HTTP request built from the logged-in user's id, the page index and the keyword. The
 * reply's page total and items go back through setTotalPages and setDatas. Tapping a row opens the
 * party's detail screen, and both the cancel text and the search bar close this screen.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendActsAdapter;
import com.cn.calralor.android.homepage.entity.RecommendActsItem;
import com.cn.calralor.android.homepage.entity.RecommendActsRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.base.BaseNewListActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.UriUtil;

public class TravelPartySearchResultActivity extends BaseNewListActivity<RecommendActsItem, RecommendActsRes> {

    @BindView(R.id.tv_search)
    TextView tvSearch;

    private String searchKey;

    /**
     * Starts this screen through the caller's goToOthers and stores the keyword under "data", the
     * same key initIntentData reads back.
     */
    public static void start(BaseActivity activity, String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString("data", searchKey);
        activity.goToOthers(TravelPartySearchResultActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // If the launch Bundle has no "data" entry, searchKey stays null, and that null is shown
        // in tvSearch and sent in the request URI.
        searchKey = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_party_search_result);
        // Binding must come after setContentView so that tvSearch is looked up in this layout
        // rather than failing to resolve.
        ButterKnife.bind(this);
        tvSearch.setText(searchKey);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<RecommendActsItem> getAdapter() {
        return new RecommendActsAdapter(getThisActivity());
    }

    @Override
    protected void getDatas() {
        // Dismissal sits in onFinish rather than onSucceed, so closing the progress bar does not
        // depend on the reply succeeding.
        mProgressBar.show();
        HttpManager.request(UriUtil.getTravelPartyList(spManager.getUser().id, getPageIndex(), searchKey), new HttpResponseListener<RecommendActsRes>() {
            @Override
            public void onSucceed(RecommendActsRes result) {
                // The reply carries the page count in pageTotal and this page's items in
                // juhuiList.
                setTotalPages(result.pageTotal);
                setDatas(result.juhuiList);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle bundle = new Bundle();
        // position indexes getItems() directly, so it must follow the adapter's order; the numeric
        // id is turned into a string under "id".
        bundle.putString("id", String.valueOf(getItems().get(position).id));
        goToOthers(TravelPartyDetailActivity.class, bundle);
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.rl_search})
    public void onClick(View v) {
        // Both ids share one branch, so tapping the search bar also finishes this screen instead
        // of editing the search here.
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.rl_search:
                finish();
                break;
        }
    }
}
