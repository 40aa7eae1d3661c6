/*
 * Base fragment that shows a paged list in an XRecyclerView, mirroring the activity version.
 * onCreateView inflates the shared list layout and grabs the recycler view. onViewCreated installs
 * the layout manager, the adapter and the refresh and load-more listeners, starts the first
 * refresh, and adds the no-data view to its container. A subclass loads the page named by curPage
 * in getDatas and reports back through setDatas, which keeps mDatas, the empty-state visibility
 * and the loading state in step. setTotalPages marks where paging ends.
 */
package com.cn.calralor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.cn.calralor.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment<T, D>
        extends BaseLoadFragment<D> implements BaseViewHolder.OnItemViewClickListener<T> {
    protected BaseListAdapter<T> mAdapter;
    protected XRecyclerView mRecyclerView;
    /**
     * Page that getDatas should fetch, starting at 1: reset to 1 on pull-to-refresh and raised by
     * one before each load-more.
     */
    protected int curPage = 1;
    /**
     * Upper bound compared with curPage. While it stays at 1, every load counts as the last page
     * until setTotalPages raises it.
     */
    protected int mTotalPages = 1;

    /**
     * Accumulates all loaded pages and is handed whole to the adapter.
     */
    protected List<T> mDatas = new ArrayList<>();

    protected abstract BaseListAdapter<T> getAdapter();

    /**
     * Must fetch the page named by curPage and pass the result to setDatas.
     */
    protected abstract void getDatas();

    protected void setSuperRecyclerView(XRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Called once in onViewCreated; override it to use a grid or another manager. baseActivity
     * serves as the context.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(baseActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.lib_common_recyclerview, container, false);
        // The layout must contain R.id.recyclerView; otherwise mRecyclerView stays null and
        // onViewCreated fails on its first call.
        setSuperRecyclerView((XRecyclerView) rootView.findViewById(R.id.recyclerView));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // getAdapter is called once per view creation, so mAdapter is null before onViewCreated.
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
                // Incremented before the fetch, e.g. page 1 loaded leads to getDatas running with
                // curPage 2.
                curPage++;
                getDatas();
            }
        });
        // Return true from isNoFirstLoad to skip the automatic refresh() when the view appears.
        if (!isNoFirstLoad()) {
            mRecyclerView.refresh();
        }
        // The container is looked up once per created view, so the no-data view is added only
        // once. When the layout lacks R.id.ll_no_data, the empty state is simply skipped.
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        if (llNoData != null) {
            View noDataView = initNoDataView();
            if (noDataView != null) {
                llNoData.addView(noDataView);
            }
        }
    }

    private LinearLayout llNoData;

    /**
     * Searches only inside llNoData, so it does nothing before onViewCreated or when no container
     * was found.
     */
    protected void setNoDataText(String noDataMsg) {
        if (llNoData != null) {
            TextView tvNoData = (TextView) llNoData.findViewById(R.id.tv_no_data);
            if (tvNoData != null) {
                tvNoData.setText(noDataMsg);
            }
        }
    }

    /**
     * Override to use a different empty-state view, or return null to add none.
     */
    protected View initNoDataView() {
        return LayoutInflater.from(baseActivity).inflate(R.layout.lib_no_data, null);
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
     * Page 1 replaces the list and later pages append to it. The no-data container is visible
     * only while the list is empty. The load still completes, and paging
     * stops once curPage >= mTotalPages (e.g. 2 >= 2).
     */
    protected void setDatas(List<T> items) {
        if (curPage == 1) {
            mDatas.clear();
        }

        if (items != null && items.size() > 0) {
            mDatas.addAll(items);
        }
        if (llNoData != null) {
            llNoData.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
        }

        mAdapter.setDatas(mDatas);
        mProgressBar.dismiss();
        mRecyclerView.refreshComplete(curPage >= mTotalPages);
    }

    /**
     * Updates the end-of-list state immediately, with the same curPage >= mTotalPages test that
     * setDatas uses.
     */
    protected void setTotalPages(int totalPage) {
        mTotalPages = totalPage;
        mRecyclerView.setNoMore(curPage >= mTotalPages);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    protected List<T> getItems() {
        return mDatas;
    }

}
