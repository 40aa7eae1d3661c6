/*
 * Shows, page by page, the users who liked one dynamic and opens a user's dynamic page when a row
 * is tapped. The dynamic id comes from the "data" extra. onPostCreate styles the list and calls
 * loadData. getDatas restarts loader 0 with the current page index. onCreateLoader builds an
 * AgreeListLoader for that page's URL, and loadFinished sets the page total and passes the rows to
 * setDatas.
 */
package com.cn.calralor.android.dynamic;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.AgreeListAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Agree;
import com.cn.calralor.entity.AgreeListModel;
import com.cn.calralor.loader.AgreeListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 赞过这条动态的网友列表
 */
public class AgreeListActivity extends BaseListActivity<Agree, AgreeListModel> {

    private int dynamicId;

    @Override
    protected void initIntentData(Bundle b) {
        dynamicId = b.getInt("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvCenterTitle = (TextView) findViewById(R.id.title_center_text);
        tvCenterTitle.setText("赞过这条动态的网友");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
        mAdapterView.setVerticalScrollBarEnabled(false);
        loadData();
    }

    @Override
    protected BaseListAdapter<Agree> getAdapter() {
        return new AgreeListAdapter(this);
    }

    @Override
    public Loader<AgreeListModel> onCreateLoader(int id, Bundle params) {
        // Defaults to page 1 when no bundle is given; getDatas always passes one that holds
        // getPageIndex().
        int page = 1;
        if (params != null) {
            page = params.getInt("pageIndex");
        }
        return new AgreeListLoader(this, UriUtil.getAgreeList(dynamicId, page));
    }

    @Override
    protected void loadFinished(int action, AgreeListModel data) {
        ArrayList<Agree> list = new ArrayList<>();
        // The total is first set to the current page index, so a failed load leaves it there. A
        // successful load replaces it with pageTotal. setDatas is reached even on failure, with an
        // empty list.
        setTotalPages(getPageIndex());
        if (data != null && data.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(data.pageTotal);
            if (data.agreeList != null) {
                list.addAll(data.agreeList);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            ToastUtil.toast(data != null ? data.message : "error");
        }
        setDatas(list);
    }

    @Override
    protected void getDatas() {
        Bundle params = new Bundle();
        params.putInt("pageIndex", getPageIndex());
        // restartLoader drops any existing loader with id 0 and calls onCreateLoader again, so
        // each page gets a fresh loader with its own URL.
        getSupportLoaderManager().restartLoader(0, params, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // realPosition indexes getItems() directly; the liker's userId is passed under "data" to
        // UserDynamicActivity.
        Bundle bundle = new Bundle();
        bundle.putInt("data", getItems().get(realPosition).userId);
        goToOthers(UserDynamicActivity.class, bundle);
    }
}
