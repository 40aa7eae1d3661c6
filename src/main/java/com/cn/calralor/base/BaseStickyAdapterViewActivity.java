/*
 * Base activity for a pull-to-refresh, paged list screen: the subclass supplies the layout, the
 * list view, the adapter and the fetch in getDatas. onPostCreate wires the refresh and last-item
 * listeners, builds the adapter and starts the first fetch. Pulls, the no-network retry and
 * reaching the end all lead back to getDatas through onRefresh or onLoadMore. The subclass hands
 * each result to setDatas, which merges it into mItems, gives the list to the adapter and ends
 * with dataLoadFinish and onLoad to stop the spinner and set the footer. mPageIndex, mTotalPages,
 * isRefresh and isLoadMore carry the paging state between these calls.
 */
package com.cn.calralor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseStickyAdapterViewActivity<D, L, T extends AbsListView> extends BaseLoadActivity<L> implements
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<T>, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    /**
     * Pull-to-refresh wrapper set by initAdapterView. mAdapterView is the list inside it, and both
     * must be set before initAdapter or onRefresh run.
     */
    protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;
    protected T mAdapterView;
    /**
     * 最后一次刷新的时间
     */
    private String lastRefreshDate;
    protected BaseStickyListAdapter<D> mAdapter;
    protected AlphaInAnimationAdapter scaleInAnimationAdapter;
    /**
     * 列表的数据总页数
     */
    protected int mTotalPages = 0;
    /**
     * 列表的数据当前页数
     */
    protected int mPageIndex = 1;
    /**
     * 判断是否是在刷新数据
     */
    protected boolean isRefresh = false;
    /**
     * True while a next-page request is outstanding. onLoadMore sets it, and dataLoadFinish and
     * onRefresh clear it. While it is true, onLastItemVisible starts no second page request.
     */
    protected boolean isLoadMore = false;
    /**
     * Rows of every loaded page. After the first setDatas the adapter holds this same list object,
     * so clearing it also empties mAdapter.getDatas().
     */
    protected List<D> mItems;
    protected LinearLayout ll_no_data;
    protected View defultNoDataView, noNetView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Runs right after super so the layout exists before onPostCreate looks up ll_no_data and
        // the list.
        setContentView();
    }
    protected void initAdapter() {
        mAdapter = getAdapter();
        // The wrapper is always built and bound to mAdapterView, so initAdapterView must already
        // have run. The subclass's setAdapter decides whether the list gets the wrapper or the
        // plain adapter, and it is skipped when getAdapter returns null.
        scaleInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
        scaleInAnimationAdapter.setAbsListView(mAdapterView);
        scaleInAnimationAdapter.setInitialDelayMillis(10);
        if(mAdapter!=null){
            setAdapter();
        }


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        noNetView = initNoNetView();
        defultNoDataView = initNoDataView();
        if (defultNoDataView != null && ll_no_data != null) {
            // Clearing first keeps a single child in the container. A View that still has a parent
            // cannot be added again.
            ll_no_data.removeAllViews();
            ll_no_data.addView(defultNoDataView);
        }
        // initAdapterView must set mAdapterViewBase and mAdapterView before the listeners, the
        // mode and initAdapter use them.
        initAdapterView();
        mAdapterViewBase.setOnRefreshListener(this);
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapterViewBase.setOnLastItemVisibleListener(this);
        initAdapter();
        // Created after the adapter, and needed before any setDatas call.
        mItems = new ArrayList<D>();
        // When isChangeViewStatus makes isNoFirstLoad true, the first page is not fetched here.
        if (!isNoFirstLoad()) {
            setListShown(false);
            getDatas();
        }
    }

    /**
     * 是否第一次加载getDatas数据 true 不加载 false 加载
     *
     * @return
     */
    public boolean isNoFirstLoad() {
        return isChangeViewStatus() ? true : false;
    }


    /**
     * 设置控件的内容布局
     */
    protected abstract void setContentView();

    /**
     * 获取ListView
     *
     * @return
     */
    protected T getListView() {
        return mAdapterView;
    }

    /**
     * 初始化ListView
     */
    protected abstract void initAdapterView();

    /**
     * 获取Adapter
     *
     * @return
     */
    protected abstract BaseStickyListAdapter<D> getAdapter();

    /**
     * HeaderView 的子视图
     */
    protected View initHeaderChildView() {
        return null;
    }

    /**
     * 初始化无数据的View
     */
    protected View initNoDataView() {
        return LayoutInflater.from(this).inflate(R.layout.lib_no_data, null);
    }

    /**
     * 初始化无网的View
     */
    protected View initNoNetView() {
        View noDataView = LayoutInflater.from(this).inflate(R.layout.lib_view_no_net, null);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetClick();
            }
        });
        return noDataView;
    }

    protected void initNoDataContainer() {
        if (ll_no_data != null) {
            ll_no_data.removeAllViews();
            // Connectivity at this moment picks the placeholder: the no-network view when
            // Tools.isConnectNet is false, otherwise the empty-data view.
            if (Tools.isConnectNet(this)) {
                ll_no_data.addView(defultNoDataView);
            } else {
                ll_no_data.addView(noNetView);
            }
        }
    }

    protected void noNetClick() {
        // Tapping the no-network placeholder starts a full reload from page 1.
        onRefresh();
    }

    /**
     * Control whether the list will be shown.
     *
     * @param isListShown If true, the list will be shown; if false nothing
     *                    is changed.
     */
    protected void setListShown(boolean isListShown) {
        if (isListShown) {
            mAdapterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据加载完成
     */
    protected void dataLoadFinish() {
        setListShown(true);
        onLoad();
        // Clearing isLoadMore lets onLastItemVisible request the next page again.
        isLoadMore = false;
    }

    // 设置列表的数据总页数
    protected void setTotalPages(int totalPage) {
        mTotalPages = totalPage;
    }

    // 获取列表页数
    protected int getTotalPages(int totalNum) {
        // Ceiling division with a fixed page size of 10. A totalNum of 25 gives 2 + 1 = 3 pages,
        // 30 gives exactly 3, and 0 gives 0.
        int totalPages = 0;
        if (totalNum % 10 == 0) {
            totalPages = totalNum / 10;
        } else {
            totalPages = totalNum / 10 + 1;
        }
        return totalPages;
    }

    // 获取列表的当前页数
    protected int getPageIndex() {
        return mPageIndex;
    }

    // 刷新，隐藏数据，显示空白页面
    public void onRefresh() {
        // Resets to page 1 and scrolls to the top. isRefresh then makes the next setDatas replace
        // the rows instead of appending to them.
        isLoadMore = false;
        if (ll_no_data != null) {
            ll_no_data.setVisibility(View.GONE);
        }
        setListShown(false);
        mPageIndex = 1;
        mAdapterView.setSelection(0);// 滚动到第一行
        // With pulling disabled the refreshing indicator is not shown, but the fetch below still
        // runs.
        if (mAdapterViewBase.getMode() != PullToRefreshBase.Mode.DISABLED) {
            mAdapterViewBase.setRefreshing();
        }
        // isRefresh stays true until setDatas runs, so repeated pulls or taps during a pending
        // refresh make no extra request.
        if (!isRefresh) {
            isRefresh = true;
            getDatas();
        }
    }

    // 加载更多
    public void onLoadMore() {
        // The index moves before the range check. With mTotalPages 3 and mPageIndex 3 it becomes 4
        // and nothing is fetched.
        mPageIndex++;
        if (mPageIndex <= mTotalPages) {
            isLoadMore = true;
            getDatas();
        }
    }

    /**
     * 设置数据
     *
     * @param items
     */
    protected void setDatas(List<D> items) {
        setDatas(items, false);
    }

    protected void setDatas(List<D> items, boolean force) {

        // Old rows are dropped only when the refresh returned data, so a failed refresh keeps what
        // is shown. isRefresh is cleared either way.
        if (isRefresh) {
            if (null != items) {
                mItems.clear();
            }
            isRefresh = false;
        }
        // null means the request failed: the items are kept, a failed page can be fetched again and the loading state ends.
        if (null == items) {// 请求失败
            if (isLoadMore) {
                mPageIndex--;
            }
            dataLoadFinish();
        } else {
            // force makes the incoming items replace the current rows rather than extend them.
            if (force) {
                mItems.clear();
            }
            // The placeholder shows only when the new page is empty and the adapter holds nothing.
            // After a clear above, the adapter's list is the emptied mItems, so an empty refresh
            // shows the placeholder. An empty next page on top of existing rows hides it.
            if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
                initNoDataContainer();
                if (ll_no_data != null) {
                    ll_no_data.setVisibility(View.VISIBLE);
                }

            } else {
                if (ll_no_data != null) {
                    ll_no_data.setVisibility(View.GONE);
                }

            }
            for (D item : items) {
                mItems.add(item);
            }

            // Passes mItems itself, so the adapter and this class share one list from here on.
            mAdapter.setDatas(mItems);
            dataLoadFinish();
        }
    }

    // 获取List
    protected List<D> getItems() {
        return mItems;
    }

    /**
     * 刷新完成
     */
    protected void onLoad() {

        SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        // Runs at the end of every load, successful or failed.
        lastRefreshDate = sformat.format(new Date());

        mAdapterViewBase.onRefreshComplete();
        // 判断下啦刷新的是否全部加载完毕
        if (mPageIndex == mTotalPages || mTotalPages <= 1) {
            setLoadingMore(false);
        } else {
            setLoadingMore(true);
        }

    }

    /**
     * 显示尾部foot
     */
    protected void setLoadingMore(boolean isHasMore) {
        if (isHasMore) {
            mAdapterViewBase.setAutoLoadingVisable(true);
        } else {
            mAdapterViewBase.setAutoLoadingVisable(false);
        }
    }

    /**
     * 设置Adapter
     */
    protected abstract void setAdapter();

    /**
     * 获取数据
     */
    protected abstract void getDatas();

    @Override
    public void onLastItemVisible() {
        // Loads the next page only when there is more than one page, the last page is not reached
        // and no next-page request is running. mTotalPages 0 blocks it.
        if (mPageIndex != mTotalPages && mTotalPages > 1 && !isLoadMore) {
            onLoadMore();
        }
    }

    /**
     * Refresh Stuff
     */

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
        // Pull-up reaches onLoadMore directly, without the isLoadMore check that onLastItemVisible
        // makes.
        onLoadMore();
    }

    /**
     * 设置页面元素的点击事件 ----START
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is taken as a header row and ignored. Other rows shift down by one, so a tap
        // at position 3 reaches onRealItemClick as 2.
        if (position < 1) // 第一项为头部，不处理
            return;

        onRealItemClick(parent, view, position - 1, id);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false for the header leaves the long press unconsumed. Other rows return true
        // after onRealItemLongClick.
        if (position < 1)
            return false;

        onRealItemLongClick(parent, view, position - 1, id);
        return true;
    }


    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
    }

    public void onRealItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 设置页面元素的点击事件 ---END
     */


    @Override
    public void loadData() {
        // Without a connection only the NO_NET state is set and no fetch starts.
        if (Tools.isConnectNet(this)) {
            changeViewState(BaseFragmentActivity.LoadResult.LOADING);
            getDatas();
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.NO_NET);
        }
    }

    public void loadData(boolean isGetDatas) {
        if (Tools.isConnectNet(this)) {
            changeViewState(BaseFragmentActivity.LoadResult.LOADING);
            // Same check as loadData(), but the fetch runs only when isGetDatas is true, so a
            // caller can show the loading state alone.
            if (isGetDatas)
                getDatas();
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.NO_NET);
        }
    }
}
