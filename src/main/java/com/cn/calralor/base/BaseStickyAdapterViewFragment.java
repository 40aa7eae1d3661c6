/*
 * Fragment form of the paged pull-to-refresh list. initViews, given the fragment's view, finds the
 * placeholder container, wires the refresh listeners and attaches the adapter through an animation
 * wrapper. The first call creates mItems and the adapter and fetches page 1. A later call on the
 * same instance keeps the stored rows and paging state and only restores the placeholder or
 * footer. Results of getDatas come back through setDatas, which merges them into mItems and ends
 * in dataLoadFinish and onLoad. mPageIndex, mTotalPages, isRefresh and isLoadMore carry state
 * between these calls.
 */
package com.cn.calralor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.cn.calralor.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseStickyAdapterViewFragment<D, L, T extends AbsListView> extends BaseLoadFragment<L> implements
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<T>, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;
    protected T mAdapterView;
    /**
     * Set in onLoad to the time the last load ended. BaseStickyListFragment reads it for the pull
     * header's last-updated label.
     */
    protected String lastRefreshDate;
    protected BaseStickyListAdapter<D> mAdapter;
    /**
     * Wrapper returned by initAdapterAnimation. It is kept across initViews calls together with
     * mAdapter.
     */
    protected AnimationAdapter animationAdapter;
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
     * True while a next-page request is outstanding. It blocks onLastItemVisible from starting
     * another, and dataLoadFinish and onRefresh clear it.
     */
    protected boolean isLoadMore = false;
    protected boolean isFirst = false;
    protected List<D> mItems;
    protected LinearLayout ll_no_data;
    protected View defultNoDataView, noNetView;


    protected void initViews(View view) {
        // ll_no_data is used without null checks throughout this class, so the layout must contain
        // it.
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        noNetView = initNoNetView();
        defultNoDataView = initNoDataView();
        if (defultNoDataView != null) {
            ll_no_data.removeAllViews();
            ll_no_data.addView(defultNoDataView);
        }
        // initAdapterView must set mAdapterViewBase and mAdapterView before they are used below.
        initAdapterView(view);
        mAdapterViewBase.setOnRefreshListener(this);
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapterViewBase.setOnLastItemVisibleListener(this);
        // A null adapter marks the first call. Later calls reuse the same mItems, adapter and
        // wrapper, so loaded pages survive a rebuilt view.
        if (mAdapter == null) {
            mItems = new ArrayList<D>();
            // isFirst is cleared once the first-load branch has run.
            isFirst = true;
            mAdapter = getAdapter();
            animationAdapter = initAdapterAnimation(mAdapter);
        }

        // Rebound on every call, since mAdapterView can be a newly inflated list.
        animationAdapter.setAbsListView(mAdapterView);
        animationAdapter.setInitialDelayMillis(10);
        setAdapter();
        if (isFirst) {


            // When isNoFirstLoad is true, the list is hidden with GONE and nothing is fetched.
            // setListShown(true) in a later dataLoadFinish makes it visible again.
            if (!isNoFirstLoad()) {
                setListShown(false);
                mPageIndex = 1;
                getDatas();
            }else {
                mAdapterView.setVisibility(View.GONE);
            }
            isFirst = false;
        } else {
            // No fetch on this path: the placeholder or footer is restored from the kept rows and
            // page numbers.
            if (mItems == null || mItems.size() == 0) {
                initNoDataContainer();
                ll_no_data.setVisibility(View.VISIBLE);

            } else {
                ll_no_data.setVisibility(View.GONE);
                // Same footer rule as onLoad.
                if (mPageIndex == mTotalPages || mTotalPages <= 1) {
                    setLoadingMore(false);
                } else {
                    setLoadingMore(true);
                }
            }
        }

    }

    /**
     * 根据传递的BaseAdapter初始化动画AnimationAdapter
     *
     * @param mAdapter
     * @return
     */
    protected AnimationAdapter initAdapterAnimation(BaseAdapter mAdapter) {
        // Overridable to use another entry animation; the default fades rows in.
        return new AlphaInAnimationAdapter(mAdapter);
    }

    protected boolean isNoFirstLoad() {
        // Returns false, so the first initViews fetches page 1 unless a subclass overrides this.
        return false;
    }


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
    protected abstract void initAdapterView(View view);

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
        return LayoutInflater.from(getActivity()).inflate(R.layout.lib_no_data, null);
    }

    /**
     * 初始化无网的View
     */
    protected View initNoNetView() {
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_no_net, null);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetClick();
            }
        });
        return noDataView;
    }

    protected void initNoDataContainer() {
        ll_no_data.removeAllViews();
        // Connectivity at this moment decides between the no-network and the empty-data
        // placeholder.
        if (Tools.isConnectNet(getActivity())) {
            ll_no_data.addView(defultNoDataView);
        } else {
            ll_no_data.addView(noNetView);
        }
    }

    protected void noNetClick() {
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
        isLoadMore = false;
    }

    // 设置列表的数据总页数
    protected void setTotalPages(int totalPage) {
        mTotalPages = totalPage;
    }

    // 获取列表页数
    protected int getTotalPages(int totalNum) {
        int totalPages = 0;
        // Ceiling division by a page size of 10: a totalNum of 11 gives 1 + 1 = 2 pages, and 20
        // gives 2.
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
        isLoadMore = false;
        ll_no_data.setVisibility(View.GONE);
        setListShown(false);
        mPageIndex = 1;
        mAdapterView.setSelection(0);// 滚动到第一行
        if (mAdapterViewBase.getMode() != PullToRefreshBase.Mode.DISABLED) {
            mAdapterViewBase.setRefreshing();
        }
        // isRefresh stays true until setDatas, so repeated refreshes while one is pending fetch
        // nothing extra.
        if (!isRefresh) {
            isRefresh = true;
            getDatas();
        }
    }

    // 加载更多
    public void onLoadMore() {
        // Advanced before the check: at the last page it moves one past mTotalPages and no request
        // is made.
        mPageIndex++;
        if (mPageIndex <= mTotalPages) {
            isLoadMore = true;
            getDatas();
        }
    }

    protected void setDatas(List<D> items) {


        // A failed refresh keeps the current rows. isRefresh is cleared in both cases.
        if (isRefresh) {
            if (null != items) {
                mItems.clear();
            }
            isRefresh = false;
        }
        if (null == items) {// 请求失败
            if (isLoadMore) {
                mPageIndex--;
            }
            dataLoadFinish();
        } else {
            // Checked before the append. An empty result shows the placeholder only when the
            // adapter's list, which after a refresh clear is the emptied mItems, holds nothing.
            if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
                initNoDataContainer();
                ll_no_data.setVisibility(View.VISIBLE);

            } else {
                ll_no_data.setVisibility(View.GONE);

            }
            for (D item : items) {
                mItems.add(item);
            }

            // Gives the adapter mItems itself, so both share one list.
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
     * 获取数据
     */
    protected abstract void getDatas();

    @Override
    public void onLastItemVisible() {
        // mTotalPages 0 or 1 never triggers a next page.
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
        // Position 0 is treated as the header. Position 5 reaches onRealItemClick as 4.
        if (position < 1)  // 第一项为头部，不处理
            return;
        onRealItemClick(parent, view, position - 1, id);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 1)
            return false;

        onRealItemLongClick(parent, view, position - 1, id);
        return true;
    }


    /**
     * Empty hook for subclasses; realPosition already excludes the header row.
     */
    protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
    }

    protected void onRealItemLongClick(AdapterView<?> parent, View view, int realPosition, long id) {
    }

    /**
     * 设置页面元素的点击事件 ---END
     */
}
