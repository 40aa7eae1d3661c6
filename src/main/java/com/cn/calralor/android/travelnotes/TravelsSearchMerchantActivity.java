/*
 * Searches merchants by keyword page by page and returns the tapped one as the activity result,
 * which TravelsImageDetailActivity reads in onActivityResult. Submitting a search stores the
 * keyword and restarts loader 0. getDatas restarts the same loader with a page index.
 * onCreateLoader builds the request from that page and the stored keyword, and loadFinished passes
 * the results to the list base.
 */
package com.cn.calralor.android.travelnotes;

import android.app.Activity;
import android.content.Intent;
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

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.adapter.TravelsSearchMerchantAdapter;
import com.cn.calralor.android.travelnotes.entity.SearchMerchantItem;
import com.cn.calralor.android.travelnotes.entity.TravelsSearchMerchantRes;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.TravelsSearchMerchantLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：游记-搜索商店
 */
public class TravelsSearchMerchantActivity extends BaseListActivity<SearchMerchantItem, TravelsSearchMerchantRes> {

    private EditText editText;
    /**
     * Last submitted keyword. onCreateLoader reads it on every load, so later pages reuse it.
     */
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The content view is set after super.onCreate, and mAdapterView is styled later in
        // onPostCreate.
        setContentView(R.layout.activity_travels_search_merchant);
        editText = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Empty text shows a toast and starts no load.
                // The method returns false in every case, so the event is never marked as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        ToastUtil.toast("请输入搜索关键词");
                        return false;
                    }
                    key = editText.getText().toString();
                    // A null bundle makes onCreateLoader use page 1, so each new keyword starts
                    // from the first page.
                    getSupportLoaderManager().restartLoader(0, null, TravelsSearchMerchantActivity.this);
                }
                return false;
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Draws a thin divider of 0.8 dp in the background colour between items, but none after
        // header views.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(0.8f));
        mAdapterView.setHeaderDividersEnabled(false);
    }

    @Override
    protected BaseListAdapter<SearchMerchantItem> getAdapter() {
        return new TravelsSearchMerchantAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    protected void loadFinished(int action, TravelsSearchMerchantRes result) {
        // A null or failed result still calls setDatas with an empty list. On failure the server
        // message is shown. pageTotal is stored whenever a result exists, even a failed one.
        List<SearchMerchantItem> list = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                list.addAll(result.merchantList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(list);
    }

    @Override
    public Loader<TravelsSearchMerchantRes> onCreateLoader(int arg0, Bundle bundle) {
        // Page 1 is the default when the loader is started without a bundle.
        int pageIndex = 1;
        if (bundle != null) {
            pageIndex = bundle.getInt("pageIndex");
        }
        return new TravelsSearchMerchantLoader(this, UriUtil.searchTravelsMerchant
                (pageIndex, key));
    }

    /**
     * @param realPosition 实际点击位子
     */
    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Intent intent = new Intent();
        // realPosition indexes getItems() directly. The item is cast to Serializable so it can
        // travel under "data".
        intent.putExtra("data", (Serializable) getItems().get(realPosition));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled here.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
