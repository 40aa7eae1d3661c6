/*
 * Base activity that shows a paged list in an XRecyclerView. onCreate sets the shared list layout,
 * and onPostCreate finds or creates the recycler view, installs the layout manager and the adapter
 * from getAdapter, and routes refresh and load-more to getDatas after updating curPage. A subclass
 * fetches the page named by curPage in getDatas and hands the result to setDatas, which replaces
 * or extends mDatas and ends the loading state. setTotalPages tells the view when paging ends, and
 * item clicks reach onClickItemView through the adapter.
 */
package com.cn.calralor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.cn.calralor.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewActivity<T, D>
        extends BaseLoadActivity<D> implements BaseViewHolder.OnItemViewClickListener<T> {
    protected BaseListAdapter<T> mAdapter;
    protected XRecyclerView mRecyclerView;
    /**
     * 1-based number of the page getDatas should fetch: reset to 1 on refresh and raised by one on
     * each load-more.
     */
    protected int curPage = 1;
    /**
     * Compared with curPage to decide that no further page exists. It stays 1 until setTotalPages
     * is called, so page 1 already counts as the last page.
     */
    protected int mTotalPages = 1;

    /**
     * Holds every loaded page in order and is handed whole to the adapter on each setDatas.
     */
    protected List<T> mDatas = new ArrayList<>();

    protected abstract BaseListAdapter<T> getAdapter();

    /**
     * Must read curPage to pick the page and, once the data arrives, pass it to setDatas so the
     * list and the loading state are updated.
     */
    protected abstract void getDatas();

    protected void setSuperRecyclerView(XRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setLayoutManager() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_recyclerview);
    }

    /**
     * The view lookup runs here rather than in onCreate, so it sees whatever content view a
     * subclass set after calling super.onCreate.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSuperRecyclerView((XRecyclerView) findViewById(R.id.recyclerView));
        // When the current layout has no R.id.recyclerView, a new XRecyclerView becomes the whole
        // content view.
        if (mRecyclerView == null) {
            setSuperRecyclerView(new XRecyclerView(this));
            setContentView(mRecyclerView);
        }
        setLayoutManager();
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // getAdapter is called once, so mAdapter stays null until onPostCreate has run.
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        setOnItemViewClickListener(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the fetch, so after page 1 is loaded getDatas sees
                // curPage 2.
                curPage++;
                getDatas();
            }
        });
        // Subclasses return true from isNoFirstLoad to skip the automatic refresh() when the
        // screen opens.
        if (!isNoFirstLoad()) {
            mRecyclerView.refresh();
        }
    }

    protected boolean isNoFirstLoad() {
        return false;
    }

    protected void setOnItemViewClickListener(BaseListAdapter<T> adapter) {
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClickItemView(int position, T item, View view, boolean isItemView) {

    }

    /**
     * Page 1 replaces the list and later pages append to it. A null or empty page still ends the
     * loading state, so the spinner never hangs on an empty result.
     */
    protected void setDatas(List<T> items) {
        if (curPage == 1) {
            mDatas.clear();
        }
        
        if (items != null && items.size() > 0) {
            mDatas.addAll(items);
        }
        mAdapter.setDatas(mDatas);
        mProgressBar.dismiss();
        // Passes true when the last page is reached, e.g. curPage 3 with mTotalPages 3, and false
        // for curPage 2 with mTotalPages 3.
        mRecyclerView.refreshComplete(curPage >= mTotalPages);

        // The lookup runs only while llNoData is null, so the no-data view is added once. If the
        // layout lacks R.id.ll_no_data, the lookup is tried again on the next call.
        if (llNoData == null && (llNoData = (LinearLayout) findViewById(R.id.ll_no_data)) != null) {
            View noDataView = initNoDataView();
            if (noDataView != null) {
                llNoData.addView(noDataView);
            }
        }
    }

    private LinearLayout llNoData;

    protected void setNoDataText(String noDataMsg) {
        TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
        if (tvNoData != null) {
            tvNoData.setText(noDataMsg);
        }
    }

    /**
     * Override to supply a different empty-state view, or return null to add none.
     */
    protected View initNoDataView() {
        return LayoutInflater.from(this).inflate(R.layout.lib_no_data, null);
    }

    /**
     * Updates the end-of-list state at once using the same curPage >= mTotalPages test as
     * setDatas.
     */
    protected void setTotalPages(int totalPage) {
        mTotalPages = totalPage;
        mRecyclerView.setNoMore(curPage >= mTotalPages);
    }

    /**
     * Returns the live list that backs the adapter, not a copy.
     */
    protected List<T> getItems() {
        return mDatas;
    }

}
