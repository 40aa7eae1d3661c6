/*
 * Base activity for a pull-to-refresh list that loads data page by page. onPostCreate creates the
 * empty and no-network views, lets the subclass find its list in initAdapterView, wraps the
 * adapter in a fade-in animation adapter, and starts the first fetch unless isNoFirstLoad says
 * otherwise. The subclass fetches in getDatas and returns each result through setDatas, which
 * merges pages into mItems, shows or hides the empty view, and through dataLoadFinish and onLoad
 * stops the refresh indicator and decides whether the auto-loading footer appears. isRefresh and
 * isLoadMore keep overlapping requests from being issued, and mPageIndex with mTotalPages decide
 * when more pages exist.
 */
package com.cn.calralor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseAdapterViewActivity<D, L, T extends AbsListView>
		extends BaseLoadActivity<L> implements
		PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener2<T>,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected T mAdapterView;// 列表view
	protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;
	protected List<D> mItems;// 数据源
	protected int mTotalPages = 0;// 总页数
	protected int mPageIndex = 1;// 页码，一般从1开始
	protected BaseListAdapter<D> mAdapter;

	protected LinearLayout ll_no_data;
	protected View defultNoDataView;
	protected View noNetView;
	private String lastRefreshDate;// 最后刷新时间日期
	protected AlphaInAnimationAdapter scaleInAnimationAdapter;

	/**
	 * Set when a refresh fetch is sent and cleared in setDatas; while true, another refresh only
	 * shows the indicator and sends no second request.
	 */
	protected boolean isRefresh = false;
	/**
	 * True while a next-page request is pending; onLastItemVisible checks it so scrolling does not
	 * request the same page twice.
	 */
	protected boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass sets its layout here, so the views exist by the time onPostCreate looks
		// them up.
		setContentView();
	}

	protected void initAdapter() {
		mAdapter = getAdapter();
		scaleInAnimationAdapter = new AlphaInAnimationAdapter(
				mAdapter);
		scaleInAnimationAdapter.setAbsListView(mAdapterView);
		// Items fade in starting 10 ms after they are laid out.
		scaleInAnimationAdapter.setInitialDelayMillis(10);

		// The subclass's setAdapter runs only when getAdapter returned an adapter.
		if (mAdapter != null)
			setAdapter();
	}

	protected abstract void setContentView();

	protected abstract void initAdapterView();

	protected abstract BaseListAdapter<D> getAdapter();

	protected abstract void setAdapter();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		 // The container is optional in the layout; every later use checks it for null.
		 ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

		
		noNetView = initNoNetView();
		defultNoDataView = initNoDataView();

		if (ll_no_data != null && defultNoDataView != null) {
			ll_no_data.removeAllViews();
			ll_no_data.addView(defultNoDataView);
		}

		// initAdapterView must assign both mAdapterView and mAdapterViewBase, because the next
		// lines use mAdapterViewBase directly.
		initAdapterView();

		mAdapterViewBase.setOnRefreshListener(this);
		// Only pull-down refresh is enabled; further pages are requested from onLastItemVisible
		// instead of a pull-up gesture.
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapterViewBase.setOnLastItemVisibleListener(this);

		initAdapter();
		mItems = new ArrayList<>();
		// isNoFirstLoad returns isChangeViewStatus from the parent class; when it is true the
		// first getDatas call is left to that class's load-state handling.
		if (!isNoFirstLoad()) {
			setListShown(false);
			getDatas();
		}

	}

	public boolean isNoFirstLoad() {
		return isChangeViewStatus();
	}

	protected T getListView() {
		return mAdapterView;
	}

	protected View initHeaderChildView() {
		return null;
	}

	protected void setNoDataText(String noDataMsg) {
		TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
		if (tvNoData != null) {
			tvNoData.setText(noDataMsg);
		}
	}

	protected View initNoDataView() {
		View view = LayoutInflater.from(this).inflate(R.layout.lib_no_data,
				null);
		return view;
	}

	protected View initNoNetView() {
		View view = LayoutInflater.from(this).inflate(R.layout.lib_view_no_net,
				null);
		// Tapping the no-network view runs a full refresh.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noNetClick();
			}
		});
		return view;
	}

	/**
	 * 初始化空View、无网络View
	 */
	protected void initNoDataContainer() {
		if (ll_no_data != null) {
			ll_no_data.removeAllViews();
			// Connectivity is checked at the moment the container is filled, so an empty result
			// while offline shows the no-network view instead of the no-data view.
			if (Tools.isConnectNet(this)) {
				ll_no_data.addView(defultNoDataView);
			} else {
				ll_no_data.addView(noNetView);
			}
		}
	}

	protected void noNetClick() {
		onRefresh();
	}

	protected void setListShown(boolean isListShown) {
		// Passing false changes nothing; the list is only ever made visible here.
		if (isListShown) {

			mAdapterView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 当获取网络数据结束后，设置相应的样式
	 */
	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
		isLoadMore = false;
	}

	protected void setTotalPages(int totalPage) {
		mTotalPages = totalPage;
	};

	/**
	 * 返回总页数
	 * 
	 * @param totalNum
	 * @return
	 */
	protected int getTotalPages(int totalNum) {
		// Assumes 10 items per page and rounds up: 25 gives 3, 30 gives 3, 0 gives 0.
		return totalNum % 10 == 0 ? (totalNum / 10) : (totalNum / 10 + 1);
	}

	protected int getPageIndex() {
		return mPageIndex;
	};

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		onRefresh(true);
	}

	public void onRefresh(boolean isMoveToHead) {
		// Resets paging to page 1, hides the empty view, scrolls to the top if asked, and shows
		// the refresh indicator unless pulling is disabled.
		isLoadMore = false;
		if (ll_no_data != null) {
			ll_no_data.setVisibility(View.GONE);
		}
		setListShown(false);
		mPageIndex = 1;
		if (isMoveToHead)
			mAdapterView.setSelection(0);
		if (mAdapterViewBase.getMode() != PullToRefreshBase.Mode.DISABLED)
			mAdapterViewBase.setRefreshing();
		// If a refresh is already pending, its result will serve this call too.
		if (!isRefresh) {
			isRefresh = true;
			getDatas();// 获取数据
		}
	}

	/**
	 * 上拉加载更多获得数据
	 */
	public void onLoadMore() {
		// The index is raised before the check, so with mTotalPages 3 and mPageIndex 3 it becomes
		// 4 and nothing is fetched.
		mPageIndex++;
		if (mPageIndex <= mTotalPages) {
			isLoadMore = true;
			getDatas();
		}
	}

	protected abstract void getDatas();

	protected void setDatas(List<D> items) {
		setDatas(items, false);
	}

	/**
	 * With force true the current items are dropped and the result replaces them instead of being
	 * appended.
	 */
	protected void setDatas(List<D> items, boolean force) {
		if (isRefresh) {
			// A refresh clears old items only when new data arrived, so a failed refresh still
			// shows the previous list.
			if (items != null)
				mItems.clear();
			isRefresh = false;
		}
		// A null result leaves the items as they were, lets a failed page be fetched again and
		// only stops the refresh indicator.
		if (items == null) {
			// Undoes the increment from onLoadMore so the same page is requested next time.
			if (isLoadMore)
				mPageIndex--;
			dataLoadFinish();
		} else {
			if (force)
				mItems.clear();

			// mAdapter still holds the previous list at this point, so the empty view appears only
			// when both the result and the current list are empty.
			if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
				initNoDataContainer();
				if (ll_no_data != null) {
					ll_no_data.setVisibility(View.VISIBLE);
				}
			} else {
				if (ll_no_data != null)
					ll_no_data.setVisibility(View.GONE);
			}
			// Each result is appended, so page 2 follows page 1; a refresh has already cleared the
			// list above.
			for (D item : items) {
				mItems.add(item);

			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();

		}
	}

	protected List<D> getItems() {
		return mItems;
	};

	protected void onLoad() {
		SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		// Records the time this load finished as a formatted string.
		lastRefreshDate = sformat.format(new Date());
		mAdapterViewBase.onRefreshComplete();

		// The footer shows while pages remain: with 3 pages it shows after page 2 and hides after
		// page 3, and it never shows for a single page.
		if (mPageIndex != mTotalPages && mTotalPages > 1) {
			setLoadingMore(true);
		} else {
			setLoadingMore(false);
		}
	}

	protected void setLoadingMore(boolean isHasMore) {
		if (isHasMore) {
			mAdapterViewBase.setAutoLoadingVisable(true);
		} else {
			mAdapterViewBase.setAutoLoadingVisable(false);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Requests the next page only when pages remain and no next-page request is pending.
		if (mPageIndex != mTotalPages && mTotalPages > 1 && !isLoadMore) {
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

	/**
	 * listview item点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the adapter and passed to the typed callback, and then the
		// position callback also runs with the header offset, so both can fire for one click.
		if(parent.getAdapter().getItem(position)!=null){
			Object dItem = null;
			try {
				dItem = parent.getAdapter().getItem(position);
			} catch (Exception e) {
					e.printStackTrace();
			}
			if(dItem!=null)
			onRealItemClick(view, (D) dItem);
		}
		// 由于有一个headerview ，所以设为position-1
		if (position < 1) {

		} else {
			// Position 0 is taken to be the header row and is ignored; position 3 becomes real
			// position 2.
			onRealItemClick(parent, view, position - 1, id);
		}
	}

	/**
	 * listview item长按
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 由于有一个headerview ，所以设为position-1
		if (position < 1) {
			// Returning false leaves a long press on the header unconsumed.
			return false;
		} else {
			onRealItemLongClick(parent, view, position - 1, id);
			return true;
		}
	}

	/**
	 * 真实的item点击，已减去headerview
	 * 
	 * @param parent
	 * @param view
	 * @param realPosition
	 * @param id
	 */
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {

	}

	/**
	 * 真实的item点击
	 * @param view
	 * @param itemData
	 */
	public void onRealItemClick(View view, D itemData){
	}

	/**
	 * 真实的item长按
	 * 
	 * @param parent
	 * @param view
	 * @param realPosition
	 * @param arg3
	 */
	public void onRealItemLongClick(AdapterView<?> parent, View view,
			int realPosition, long arg3) {
	}

	@Override
	public void loadData() {
		// Online, it switches the view state to loading and fetches; offline, it shows the
		// no-network state and fetches nothing.
		if (Tools.isConnectNet(this)) {
		changeViewState(BaseFragmentActivity.LoadResult.LOADING) ;
			getDatas();
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.NO_NET) ;
		}
	} 
	/**
	 * Same state switch as loadData, but the caller decides whether getDatas is called.
	 */
	public void loadData(boolean isGetDatas) {
		if (Tools.isConnectNet(this)) {
		changeViewState(BaseFragmentActivity.LoadResult.LOADING) ;

		if(isGetDatas)
			getDatas();
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.NO_NET) ;
		}
	}

}
