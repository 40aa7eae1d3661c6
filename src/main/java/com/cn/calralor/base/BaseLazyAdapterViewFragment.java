/*
 * Runs a paged, pull-to-refresh list or grid inside a fragment built on the lazy-load base.
 * initViews fills the no-data container, lets the subclass build the adapter view, and wraps the
 * data adapter in an animation adapter; it then either fetches the first page or keeps the list
 * hidden, depending on isNoFirstLoad. A refresh resets mPageIndex to 1 and calls getDatas, and
 * reaching the last item advances the page while it stays within mTotalPages. The subclass's
 * loader reports back through setDatas, which replaces or appends to mItems and ends the loading
 * state through dataLoadFinish and onLoad.
 */
package com.cn.calralor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.cn.calralor.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.cn.calralor.view.refresh.base.PullToRefreshBase.Mode;
import com.cn.calralor.view.refresh.base.PullToRefreshBase.OnLastItemVisibleListener;
import com.cn.calralor.view.refresh.base.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有在用户可见时，才去加载数据
 *
 * @param <D>
 * @param <L>
 * @param <T>
 */
public abstract class BaseLazyAdapterViewFragment<D, L, T extends AbsListView>
        extends BaseLazyLoadFragment<L> implements OnLastItemVisibleListener,
        OnRefreshListener2<T>, OnItemClickListener, OnItemLongClickListener {

    /**
     * 总页数
     */
    protected int mTotalPages = 0;
    /**
     * 页码
     */
    protected int mPageIndex = 1;
    /**
     * 数据
     */
    protected List<D> mItems;

    /**
     * Read only by the subclasses' initAdapterView to build the pull header's last-updated label.
     * onLoad resets it to an empty string, so the label stays blank unless it is set again before
     * the next view setup.
     */
    protected String lastRefreshDate;

    /**
     * Pull-to-refresh wrapper, assigned by the subclass in initAdapterView; it carries the refresh
     * mode, the listeners and the auto-loading footer state.
     */
    protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;

    /**
     * Inner list or grid taken from mAdapterViewBase. The first-load hiding, setListShown and the
     * selection reset in onRefresh all act on it.
     */
    protected T mAdapterView;

    /**
     * Built only while null in initViews, so this adapter and its items survive a rebuilt fragment
     * view and are simply bound again.
     */
    protected BaseListAdapter<D> mAdapter;
    /**
     * Wraps mAdapter and is what subclasses bind in setAdapter, so rows animate in.
     */
    protected AnimationAdapter animationAdapter;

    /**
     * Holds either defultNoDataView or noNetView; initNoDataContainer swaps between them.
     */
    protected LinearLayout ll_no_data;
    protected View defultNoDataView, noNetView;

    /**
     * 下拉刷新
     */
    protected boolean isRefresh = false;
    /**
     * 上拉加载更多
     */
    protected boolean isLoadMore = false;
    /**
     * Set only when initViews creates the adapter, so the first-load decision runs once per
     * adapter and not on each view rebuild.
     */
    protected boolean isFirst = false;

    /**
     * 初始化列表的类型,是ListView还是GridView
     *
     * @param view
     */
    protected abstract void initAdapterView(View view);

    /**
     * Order matters: initAdapterView must assign mAdapterViewBase and mAdapterView before the
     * listeners, mode and adapter are set here, or those calls hit null.
     */
    protected void initViews(View view) {
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        noNetView = initNoNetView();
        defultNoDataView = initNoDataView();

        // If initNoDataView returns null, the container keeps whatever the layout already put in
        // it.
        if (defultNoDataView != null) {
            ll_no_data.removeAllViews();
            ll_no_data.addView(defultNoDataView);
        }
        initAdapterView(view);
        mAdapterViewBase.setOnRefreshListener(this);
        mAdapterViewBase.setMode(Mode.PULL_FROM_START);
        mAdapterViewBase.setOnLastItemVisibleListener(this);
        // On a rebuilt view with an existing adapter this block is skipped, and the else branch
        // below restores the no-data or load-more state from the kept items.
        if (mAdapter == null) {
            mItems = new ArrayList<>();
            isFirst = true;
            mAdapter = getAdapter();
            animationAdapter = initAdapterAnimation(mAdapter);
        }
        animationAdapter.setAbsListView(mAdapterView);
        animationAdapter.setInitialDelayMillis(10);// 在10毫秒后开启自动动画
        setAdapter();
        // isNoFirstLoad defaults to true, so by default nothing is fetched and the list stays
        // hidden until onRefresh or a subclass starts loading.
        if (isFirst) {
            isFirst = false;
            if (!isNoFirstLoad()) {
                // setListShown acts only on true, so the list keeps its current visibility until
                // dataLoadFinish shows it.
                setListShown(false);
                mPageIndex = 1;
                getDatas();
            } else {
                // 阻止初次自动显示数据
                mAdapterView.setVisibility(View.GONE);
            }
        } else {
            if (mItems == null || mItems.size() == 0) {
                initNoDataContainer();
                ll_no_data.setVisibility(View.VISIBLE);
            } else {
                ll_no_data.setVisibility(View.GONE);
                // The footer shows only while pages remain. For example, page 2 of 5 shows it;
                // page 5 of 5, or mTotalPages of 0 or 1, hides it.
                if (mPageIndex == mTotalPages || mTotalPages <= 1) {
                    setLoadingMore(false);
                } else {
                    setLoadingMore(true);
                }
            }
        }
    }

    /**
     * Default animation is alpha fade-in; override to wrap the data adapter differently.
     */
    protected AnimationAdapter initAdapterAnimation(BaseAdapter mAdapter) {
        return new AlphaInAnimationAdapter(mAdapter);
    }

    /**
     * 设置适配器
     */
    protected abstract void setAdapter();

    /**
     * 初始化数据适配器
     *
     * @return
     */
    protected abstract BaseListAdapter<D> getAdapter();

    /**
     * 获取列表
     *
     * @return
     */
    protected T getListView() {
        return mAdapterView;
    }

    /**
     * 初始化header头布局
     */
    protected View initHeaderChildView() {
        // Default null means list-based subclasses add no header row.
        return null;
    }

    /**
     * 初始化默认无数据界面
     *
     * @return
     */
    protected View initNoDataView() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.lib_no_data, null);
        return view;
    }

    /**
     * 初始化无网络界面
     *
     * @return
     */
    protected View initNoNetView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.lib_view_no_net, null);
        // Tapping the no-network view calls noNetClick, which by default reruns onRefresh.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetClick();
            }
        });
        return view;
    }

    /**
     * 初始化无数据容器布局
     */
    protected void initNoDataContainer() {
        // Picks the view by connectivity at the moment of the call: the no-data view when
        // Tools.isConnectNet reports a connection, the no-network view otherwise.
        ll_no_data.removeAllViews();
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
     * 设置列表显示与否
     *
     * @param isListShown
     */
    protected void setListShown(boolean isListShown) {
        // Only the true case changes visibility; false leaves the view as it is, which is why the
        // first-load path hides the list with setVisibility directly.
        if (isListShown) {
            mAdapterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据结束
     */
    protected void dataLoadFinish() {
        // Clearing isLoadMore lets onLastItemVisible trigger paging again, since it skips while a
        // load-more is pending.
        setListShown(true);
        onLoad();
        isLoadMore = false;
    }

    /**
     * 设置总页数
     *
     * @param totalPage
     */
    protected void setTotalPages(int totalPage) {
        // Subclasses set this after reading a response; onLoad, onLoadMore and onLastItemVisible
        // all compare mPageIndex against it.
        this.mTotalPages = totalPage;
    }

    protected int getTotalPages(int totalNum) {
        // Ten items per page, rounded up. For example, 25 gives 3, 30 gives 3 and 0 gives 0.
        return totalNum % 10 == 0 ? totalNum / 10 : totalNum / 10 + 1;
    }

    /**
     * 获取页码
     *
     * @return
     */
    protected int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 是否阻止初次加载
     *
     * @return
     */
    protected boolean isNoFirstLoad() {
        // Default true blocks the automatic first fetch in initViews.
        return true;
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        isLoadMore = false;
        ll_no_data.setVisibility(View.GONE);
        setListShown(false);
        mPageIndex = 1;
        // Jumps back to the top because page 1 will replace the current rows.
        mAdapterView.setSelection(0);
        // The refreshing indicator is started only when pulling is enabled.
        if (mAdapterViewBase.getMode() != Mode.DISABLED) {
            mAdapterViewBase.setRefreshing();
        }
        // isRefresh is cleared only in setDatas, so a second pull before the result arrives resets
        // state without starting another fetch.
        if (!isRefresh) {
            isRefresh = true;
            getDatas();
        }
    }

    /**
     * 上拉加载更多
     */
    public void onLoadMore() {
        // The page is advanced before the bound check, and the fetch runs only when it is still
        // within mTotalPages. For example, from page 2 of 3 it fetches page 3.
        mPageIndex++;
        if (mPageIndex <= mTotalPages) {
            isLoadMore = true;
            getDatas();
        }
    }

    /**
     * Implementations load page getPageIndex and deliver it through setDatas; passing null ends
     * loading without touching the list.
     */
    protected abstract void getDatas();

    /**
     * 设置获取的数据
     *
     * @param items
     */
    protected void setDatas(List<D> items) {
        // On a refresh the old rows are dropped only for a non-null result, so a null refresh
        // result keeps the current list.
        if (isRefresh) {
            if (items != null) {
                mItems.clear();
            }
            isRefresh = false;
        }
        // A null result only ends the loading state; the list and the no-data view are left as
        // they are, and a failed load-more page is fetched again.
        if (items == null) {
            if (isLoadMore) {
                mPageIndex--;
            }
            dataLoadFinish();
            return;
        }
        // After the first setDatas the adapter holds mItems itself, so a refresh that cleared
        // mItems and returned nothing counts as empty here and shows the no-data container.
        if (items.size() == 0) {
            if (mAdapter.getDatas().size() == 0) {// 数据列表为空
                initNoDataContainer();
                ll_no_data.setVisibility(View.VISIBLE);
            } else {
                ll_no_data.setVisibility(View.GONE);
            }
        } else {
            ll_no_data.setVisibility(View.GONE);
        }

        // Rows are appended, so load-more pages accumulate; the adapter then gets the same mItems
        // list back and is notified.
        for (D info : items) {
            mItems.add(info);
        }
        mAdapter.setDatas(mItems);
        dataLoadFinish();
    }

    protected List<D> getItems() {
        return mItems;
    }

    /**
     * 加载完成后的刷新处理
     */
    protected void onLoad() {
        lastRefreshDate = "";
        mAdapterViewBase.onRefreshComplete();
        // Same footer rule as in initViews, checked after every load.
        if (mPageIndex == mTotalPages || mTotalPages <= 1) {
            setLoadingMore(false);
        } else {
            setLoadingMore(true);
        }
    }

    /**
     * 设置列表是否允许上拉加载更多的功能
     *
     * @param isHasMore
     */
    protected void setLoadingMore(boolean isHasMore) {
        if (isHasMore) {
            mAdapterViewBase.setAutoLoadingVisable(true);
        } else {
            mAdapterViewBase.setAutoLoadingVisable(false);
        }
    }

    /**
     * 滚动到最后一栏,加载更多
     */
    @Override
    public void onLastItemVisible() {
        // Paging starts only when the current page is not the last, more than one page exists and
        // no load-more is pending.
        if ((mPageIndex != mTotalPages) && (mTotalPages > 1) && !isLoadMore) {
            onLoadMore();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
        onLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is ignored and every other position is passed on one lower. For example,
        // position 3 reaches onRealItemClick as 2.
        if (position >= 1) {
            onRealItemClick(parent, view, position - 1, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // A long click at position 0 returns false so the event is not consumed; every other
        // position is consumed.
        if (position < 1) {
            return false;
        } else {
            onRealItemLongClick(parent, view, position - 1, id);
        }
        return true;
    }

    /**
     * Empty hooks; subclasses override them to handle rows by their shifted position.
     */
    protected void onRealItemClick(AdapterView<?> parent, View view,
                                   int realPosition, long id) {
    }

    protected void onRealItemLongClick(AdapterView<?> parent, View view,
                                       int realPosition, long id) {

    }

}
