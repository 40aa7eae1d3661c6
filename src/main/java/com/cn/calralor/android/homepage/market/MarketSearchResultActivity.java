/*
 * Searches market booths by keyword and lists the matching pages, using the same request type and
 * adapter as the plain market list. No load starts on creation. onEditorAction calls loadData only
 * when the keyboard's search action fires with non-blank text, and getDatas then restarts loader 0
 * with the page index. onCreateLoader reads the trimmed text from editText at load time, so later
 * pages use whatever is in the box when they are requested. When a load fails after rows are
 * already shown, loadFinished keeps the list and toasts the server message.
 */
package com.cn.calralor.android.homepage.market;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺搜索结果列表
 */
public class MarketSearchResultActivity extends BaseListActivity<MarketItemInfo, MarketListRes>
        implements TextView.OnEditorActionListener {

    /**
     * Set in initView, which setContentView calls; onCreateLoader reads it on every load.
     */
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_market_list);
        initView();
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    private void initView() {
        editText = ((EditText) findViewById(R.id.et_search_market_list));
        editText.setOnEditorActionListener(this);
        findViewById(R.id.tv_cancel_search_market_list).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setDivider(new ColorDrawable(UIUtils
                .getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
        // Unlike the plain list, loadData is not called here, so the screen stays empty until a
        // search is submitted.
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<MarketItemInfo> getAdapter() {
        return new MarketListAdapter(this,false);
    }

    @Override
    public Loader<MarketListRes> onCreateLoader(int arg0, Bundle paramBundle) {

        // A null bundle means page 1; getDatas always supplies pageIndex.
        int curPage = paramBundle == null ? 1 : paramBundle.getInt("pageIndex");
        MarketListReq marketListReq = new MarketListReq();
        marketListReq.curPage = curPage;
        marketListReq.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        marketListReq.pc = 3;
        marketListReq.os = "Android2.4";
        // search is 1 and the key is the trimmed box text, so leading and trailing spaces are
        // never sent.
        marketListReq.search = 1;
        marketListReq.key = editText.getText().toString().trim();

        return new GetMarketListLoader(this, UriUtil.marketList(),
                BaseParams.getInstance().getBaseParams(), marketListReq);
    }

    @Override
    protected void loadFinished(int action, MarketListRes result) {
        List<MarketItemInfo> data = new ArrayList<MarketItemInfo>();
        // On success pageTotal replaces the page count; on failure the count is left as it was,
        // unlike in MarketListActivity.
        if (result != null && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(result.pageTotal);
            data.addAll(result.boothList);
        } else {
            if (getItems().size() > 0) {
                // A null result shows the generic "error" text; otherwise the server's message is
                // shown.
                ToastUtil.toast(result == null ? "error" : result.message);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }

        // Runs in every case and hands over an empty list on failure.
        setDatas(data);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Blank or all-space input gets a prompt, and no request is made.
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                loadData();
            } else {
                ToastUtil.toast("请输入搜索关键词");
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling of the
        // key still runs.
        return false;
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
            case R.id.iv_add_market:
                goToOthers(AddMarketActivity.class);
                break;
            case R.id.tv_cancel_search_market_list:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Hiding the soft keyboard here covers the cancel button and any other path that ends in
        // finish().
        hideInputWindow();
        super.finish();
    }
}
