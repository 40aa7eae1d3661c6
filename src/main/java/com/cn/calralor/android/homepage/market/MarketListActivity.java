/*
 * Shows a paged list of market booths from the market-list endpoint and opens a booth's detail
 * screen when a row is tapped. Each page request goes through getDatas, which restarts loader 0
 * with the page index. onCreateLoader builds a MarketListReq from that index and the login state,
 * and loadFinished passes the page's boothList to setDatas and sets the view state. The first load
 * starts in onPostCreate, after the rows are styled. The isPush flag, read from the launch extras,
 * makes both the back icon and the back key call exitPushActivity before leaving.
 */
package com.cn.calralor.android.homepage.market;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MarketListAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MarketItemInfo;
import com.cn.calralor.entity.MarketListReq;
import com.cn.calralor.entity.MarketListRes;
import com.cn.calralor.loader.GetMarketListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表
 */
public class MarketListActivity extends BaseListActivity<MarketItemInfo, MarketListRes> {

    // 是否是从推送进入

    private Integer isPush = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle ext = getIntent().getExtras();
        if (ext != null && ext.containsKey("isPush")) {
            // The extra must have been stored as an Integer, because the cast takes it as is; when
            // the key is absent the default 0 stays.
            isPush = (Integer) ext.get("isPush");
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_market_list);
        // initView runs right after the layout is set because its findViewById calls need the
        // inflated views.
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back_market_list).setOnClickListener(this);
        findViewById(R.id.iv_search_market_list).setOnClickListener(this);
        findViewById(R.id.iv_add_market).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The 10dp background-coloured gap between rows is set after super.onPostCreate and before
        // the first load is requested.
        mAdapterView.setDivider(new ColorDrawable(UIUtils
                .getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
        mAdapterView.setVerticalScrollBarEnabled(false);
        // Starts the first page load; nothing else in this class triggers the initial fetch.
        loadData();
    }

    @Override
    protected BaseListAdapter<MarketItemInfo> getAdapter() {
        return new MarketListAdapter(this,false);
    }

    @Override
    public Loader<MarketListRes> onCreateLoader(int arg0, Bundle paramBundle) {

        // With no bundle the request is for page 1; getDatas always passes a bundle carrying the
        // current page index.
        int curPage = paramBundle == null ? 1 : paramBundle.getInt("pageIndex");

        MarketListReq marketListReq = new MarketListReq();
        marketListReq.curPage = curPage;
        // A user who is not logged in is sent as user id 0.
        marketListReq.userId = MyApplication.getInstance().sharedPreferencesFactory.isLogin() ? MyApplication
                .getInstance().sharedPreferencesFactory.getUser().id : 0;
        marketListReq.pc = 3;
        marketListReq.os = "Android2.4";
        // search is 0 and no key is set here, while the search screen sends 1 together with the
        // typed key.
        marketListReq.search = 0;

        return new GetMarketListLoader(this, UriUtil.marketList(),
                BaseParams.getInstance().getBaseParams(), marketListReq);
    }

    @Override
    protected void loadFinished(int action, MarketListRes result) {
        List<MarketItemInfo> data = new ArrayList<MarketItemInfo>();
        // The page just requested is recorded as the total first, so a failed load leaves the
        // total equal to that page; a successful result overwrites it with pageTotal.
        setTotalPages(getPageIndex());
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            data.addAll(result.boothList);
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
        } else {
            // A failure with rows already on screen, for example page 3 failing after pages 1 and
            // 2 loaded, keeps the list visible; only an empty list switches to the failure state.
            if (getItems().size() > 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }

        }

        // Runs in every case and hands over an empty list when the load failed.
        setDatas(data);
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader drops any loader 0 already running and builds a new one through
        // onCreateLoader with this bundle, so each page or refresh makes a fresh request.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", getItems().get(realPosition).id);
        goToOthers(MarketDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_market_list:
                // When the screen was opened from a push, the push screen is exited first, and
                // then this one finishes.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.iv_add_market:
                goToOthers(AddMarketActivity.class);
                break;
            case R.id.iv_search_market_list:
                goToOthers(MarketSearchResultActivity.class);
                break;
            default:
                break;
        }
    }
    // 监听返回键，如果是从推送进来的，先退出推送页面
    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

}
