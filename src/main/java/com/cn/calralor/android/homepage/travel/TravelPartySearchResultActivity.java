/*
 * Shows paged search results for one key, fetched over HTTP. start packs the key under "data", and
 * initIntentData reads it back. getDatas requests each page with the current user's id, the page
 * index and the key, then passes pageTotal and the item list to the base list. Tapping a row opens
 * TravelPartyDetailActivity, and tapping the search bar or cancel closes the screen.
 */
package com.cn.calralor.android.homepage.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.TravelPartyListAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.base.BaseNewListActivity;
import com.cn.calralor.commonlib.net.http.HttpCallback;
import com.cn.calralor.commonlib.net.http.HttpManager;
import com.cn.calralor.entity.TravelPartyListRes;
import com.cn.calralor.utils.UriUtil;

public class TravelPartySearchResultActivity extends BaseNewListActivity<TravelPartyListRes.TravelPartyItem, TravelPartyListRes> {
    private String searchKey;
    @BindView(R.id.tv_search)
    TextView etSearch;

    /**
     * Callers such as TravelPartySearchActivity use this, so the key lands under the "data" extra
     * that initIntentData expects.
     */
    public static void start(BaseActivity activity, String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString("data", searchKey);
        activity.goToOthers(TravelPartySearchResultActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        searchKey = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_party_search_result);
        ButterKnife.bind(this);
        // The search bar only shows the key as text; tapping it closes this screen instead of
        // editing the key.
        etSearch.setText(searchKey);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<TravelPartyListRes.TravelPartyItem> getAdapter() {
        return new TravelPartyListAdapter(getThisActivity());
    }

    @Override
    protected void getDatas() {
        // Uses the same list endpoint as the keyword path of TravelPartyListFragment, called with
        // the current user's id.
        HttpManager.get().url(UriUtil.getTravelPartyList(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, getPageIndex(), searchKey))
                .execute(new HttpCallback<TravelPartyListRes>() {
                    @Override
                    public void onStart() {
                        mProgressBar.show();
                    }

                    @Override
                    public void onResponse() {
                        mProgressBar.dismiss();
                    }

                    @Override
                    public void onResultSuccess(TravelPartyListRes result) {
                        // The page total and the items are set only in onResultSuccess.
                        setTotalPages(result.pageTotal);
                        setDatas(result.juhuiList);
                    }
                });
    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Bundle bundle = new Bundle();
        // The detail screen receives the id as a string.
        bundle.putString("id", String.valueOf(getItems().get(position).id));
        goToOthers(TravelPartyDetailActivity.class, bundle);
    }

    @Override
    @OnClick({R.id.rl_search, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both controls fall through to finish().
            case R.id.tv_cancel:
            case R.id.rl_search:
                finish();
                break;
        }
    }
}
