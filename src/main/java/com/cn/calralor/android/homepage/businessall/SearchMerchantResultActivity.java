/*
 * Lists the merchants that match a search keyword, page by page, and opens a merchant's details
 * when a row is tapped. The keyword comes from the intent, and the stored latitude and longitude
 * are read in onCreate. Each page request sends these with the page index and the current city
 * name. getDatas restarts loader 0, onCreateLoader builds an anonymous loader that parses the JSON
 * into MerchantListModel, and loadFinished passes the merchants to the base list. The no-data view
 * built in initNoDataView offers a link to add a merchant.
 */
package com.cn.calralor.android.homepage.businessall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MerchantListAdapter;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Merchant;
import com.cn.calralor.entity.MerchantListModel;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 商户搜索结果Activity
 */
public class SearchMerchantResultActivity extends
        BaseListActivity<Merchant, MerchantListModel> {
    private TextView tv_search;
    private String key;
    /**
     * Last saved position from shared preferences, read once in onCreate, so a later change in the
     * saved position has no effect on this screen's requests.
     */
    private float latSp;
    private float lonSp;

    @Override
    protected void initIntentData(Bundle bundle) {
        key = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_merchant_result);
        latSp = MyApplication.getInstance().sharedPreferencesFactory.getLatitude();
        lonSp = MyApplication.getInstance().sharedPreferencesFactory.getLongitude();
        tv_search = (TextView) findViewById(R.id.tv_search);
        findViewById(R.id.rl_search).setOnClickListener(this);
        tv_search.setText(key);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Rows are separated by a 10 dp band in the background colour.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(this);
    }

    @Override
    protected void loadFinished(int action, MerchantListModel result) {
        // A null merchant list in a successful result yields an empty page; on failure the total
        // page count is left unchanged and an empty list is set.
        ArrayList<Merchant> data = new ArrayList<>();
        if (result != null) {
            if ("1".equals(result.result)) {
                if (result.merchantList != null) {
                    data.addAll(result.merchantList);
                }
                setTotalPages(result.pageTotal);
            }
        }
        setDatas(data);
    }

    @Override
    public Loader<MerchantListModel> onCreateLoader(int loaderId, Bundle bundle) {
        int pageIndex;
        // Without a bundle the first page is requested.
        if (bundle == null) {
            pageIndex = 1;
        } else {
            pageIndex = bundle.getInt("pageIndex");
        }
        // MerchantSearchLoader yields the newer android.merchant.entity.MerchantLisRes; this screen
        // and its adapter use entity.Merchant, so the page is read into entity.MerchantListModel.
        return new BaseAsyncTaskLoader<MerchantListModel>(this, UriUtil.getMerchantSearch(pageIndex, key, latSp,
                lonSp, MyApplication.getInstance().getCurCity().cityName), BaseParams.getInstance
                ().getBaseParams(), null) {
            @Override
            public MerchantListModel loadInBackground() {
                // mDataUtil, url and params come from BaseAsyncTaskLoader; the response is parsed
                // straight into MerchantListModel.
                return mDataUtil.getJsonResult(url, params, MerchantListModel.class);
            }
        };
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // realPosition indexes getItems() directly; the merchant id is passed as a string under
        // the "data" key.
        Merchant merchant = getItems().get(realPosition);
        Bundle bundle = new Bundle();
        bundle.putString("data", merchant.id + "");
        goToOthers(MerchantDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // Tapping the search bar goes back to the keyword entry screen.
                goToOthersF(MerchantSearchActivity.class);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            // tv_add_merchant is part of the no-data view, and its listener is set in
            // initNoDataView.
            case R.id.tv_add_merchant:
                goToOthers(AddMerchant.class);
                break;
        }
    }

    @Override
    protected View initNoDataView() {
        View view = View.inflate(this, R.layout.search_merchant_nodata, null);
        view.findViewById(R.id.tv_add_merchant).setOnClickListener(this);
        return view;
    }
}
