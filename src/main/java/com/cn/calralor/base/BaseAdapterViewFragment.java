/*
 * Fragment version of the paged pull-to-refresh list, driven by initViews, which a subclass calls
 * with its inflated content view. The adapter, item list and animation adapter are created only
 * while mAdapter is null, so when the fragment's view is rebuilt the kept items are attached to
 * the new list and the empty view or footer is restored without a new fetch. Loading then follows
 * the same path as the activity version: getDatas fetches, setDatas merges pages into mItems, and
 * dataLoadFinish and onLoad stop the refresh indicator and set the auto-loading footer.
 */
package com.cn.calralor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.cn.calralor.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.cn.calralor.view.refresh.base.PullToRefreshAdapterViewBase;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapterViewFragment<D, L, T extends AbsListView> extends BaseLoadFragment<L> implements
		PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener2<T>,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	protected T mAdapterView;// 列表view
	protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;
	protected List<D> mItems;// 数据源
	protected int mTotalPages = 0;// 总页数
	protected int mPageIndex = 1;// 页码，一般从1开始
	protected BaseListAdapter<D> mAdapter;

	protected LinearLayout ll_no_data;
	protected View defultNoDataView;
	protected View noNetView;
	protected String lastRefreshDate;// 最后刷新时间日期
	protected AnimationAdapter animationAdapter;
	
	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;
	/**
	 * True only during the initViews call that created the adapter; it is reset as soon as the
	 * first-load decision is made.
	 */
	protected boolean isFirst = false;
	protected abstract BaseListAdapter<D> getAdapter();

	protected abstract void setAdapter();
	/**
	 * Must assign mAdapterView and mAdapterViewBase from the given view, because initViews uses
	 * mAdapterViewBase right after it.
	 */
	protected abstract void initAdapterView(View view);

	
	/**
	 * 初始化
	 * 
	 * @param contentView
	 */
	protected void initViews(View contentView) {
		ll_no_data = (LinearLayout) contentView.findViewById(R.id.ll_no_data);

		noNetView = initNoNetView();
		defultNoDataView= initNoDataView();

		if(ll_no_data != null && defultNoDataView != null) {
			ll_no_data.removeAllViews();
			ll_no_data.addView(defultNoDataView);
		}

		initAdapterView(contentView);

		mAdapterViewBase.setOnRefreshListener(this);
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapterViewBase.setOnLastItemVisibleListener(this);

		// The adapter is kept on the fragment, so this block runs only the first time; later calls
		// reuse the existing items.
		if(mAdapter == null){
			
			mItems= new ArrayList<>();
			isFirst = true;
			mAdapter=getAdapter();
			animationAdapter=  new AlphaInAnimationAdapter( mAdapter);

		}

		// The animation adapter is attached again on each call because a rebuilt view brings a new
		// list view.
		animationAdapter.setAbsListView(mAdapterView);
		animationAdapter.setInitialDelayMillis(10);
		
		
		setAdapter();
		if(isFirst){
			
			isFirst = false;
			// When isNoFirstLoad is true the list stays hidden until a later load calls
			// setListShown(true).
			if(!isNoFirstLoad()){
				setListShown(false);
				mPageIndex = 1;
				getDatas();
			}else{
				mAdapterView.setVisibility(View.GONE);
			}
		}else{
			
			// On a rebuilt view, the empty view or the footer is restored from the kept items and
			// page counters.
			if(mItems==null||mItems.size()==0){
				initNoDataContainer();
				if(ll_no_data!=null)
					ll_no_data.setVisibility(View.VISIBLE);

			}else{
				if(ll_no_data!=null)
					ll_no_data.setVisibility(View.GONE);
				// Same rule as onLoad: the footer shows only when more than one page exists and
				// the last one has not been loaded.
				if (mPageIndex != mTotalPages
						&& mTotalPages > 1) {
					setLoadingMore(true);
				} else {
					setLoadingMore(false);
				}
			}

		}

	}

	
	protected T getListView() {
		return mAdapterView;
	}

	protected View initHeaderChildView() {
		return null;
	}

	protected void setNoDataText(String noDataMsg) {
		if(ll_no_data!=null){
			// The text is looked up inside the empty-view container only, not in the whole
			// fragment.
			TextView tvNoData = (TextView) ll_no_data.findViewById(R.id.tv_no_data);
			if (tvNoData != null) {
				tvNoData.setText(noDataMsg);
			}
		}

	}

	protected View initNoDataView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.lib_no_data, null);
	}
	protected View initNoNetView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_no_net, null);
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
	protected void initNoDataContainer(){

		if(ll_no_data != null) {
			ll_no_data.removeAllViews();
			// Connectivity is checked at the moment the container is filled, deciding between the
			// no-data view and the no-network view.
			if(Tools.isConnectNet(getActivity())) {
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
	 *
	 */
	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
		isLoadMore=false;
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
	public void onRefresh(boolean isBackTop) {
		// Scrolls to position 0 when going back to the top.
		onRefresh(isBackTop,0);
	}
	/**
	 * @param isBackTop 是否返回顶部
	 * @param selectionPos 返回顶部后的位置
	 */
	public void onRefresh(boolean isBackTop,int selectionPos) {
		// Resets paging to page 1 and scrolls to selectionPos if asked; the fetch is sent only if
		// no refresh is already pending.
		isLoadMore = false;
		if(ll_no_data != null) {
			ll_no_data.setVisibility(View.GONE);
		}
		setListShown(false);
		mPageIndex = 1;
		if (isBackTop)
			mAdapterView.setSelection(selectionPos);
		if (mAdapterViewBase.getMode() != PullToRefreshBase.Mode.DISABLED) {
			mAdapterViewBase.setRefreshing();
		}
		if(!isRefresh){
			isRefresh = true;
			getDatas();// 获取数据
		}
	}

	/**
	 * 上拉加载更多获得数据
	 */
	public void onLoadMore() {
		// The index is raised before the check, so past the last page it stays raised and nothing
		// is fetched.
		mPageIndex++;
		if (mPageIndex <= mTotalPages) {
			isLoadMore =  true;
			getDatas();
		}
	}

	protected abstract void getDatas();

	protected void setDatas(List<D> items) {
		if(isRefresh){
			// A refresh clears old items only when new data arrived, so a failed refresh keeps the
			// previous list.
			if(items != null)
				mItems.clear();
			isRefresh = false;
		}
		// A null result (failed request) keeps the items, and a failed page is fetched again.
		if (items == null) {
			if(isLoadMore)
				mPageIndex--;
			dataLoadFinish();
		} else {
			// mAdapter still holds the previous list here, so the empty view appears only when
			// both the result and the current list are empty.
			if (items.size() == 0&&mAdapter.getDatas().size()==0) {

				initNoDataContainer();
				if(ll_no_data!=null){
					ll_no_data.setVisibility(View.VISIBLE);
				}

			} else {
				if(ll_no_data!=null)
					ll_no_data.setVisibility(View.GONE);
			}
			// Results are appended, so each new page follows the items already shown.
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
		lastRefreshDate = "";
		mAdapterViewBase.onRefreshComplete();

		// With 3 pages the footer shows after page 2 and hides after page 3, and it never shows
		// for a single page.
		if (mPageIndex != mTotalPages && mTotalPages > 1) {
			setLoadingMore(true);
		} else {
			setLoadingMore(false);
		}
	}

	protected void setLoadingMore(boolean isHasMore) {
		if (isHasMore) {
			mAdapterViewBase.setAutoLoadingVisable(true);
		}else {
			mAdapterViewBase.setAutoLoadingVisable(false);
		}
	}

	@Override
	public void onLastItemVisible() {
		if (mPageIndex != mTotalPages && mTotalPages > 1) {
				// Requests the next page only when no next-page request is pending.
				if(!isLoadMore)onLoadMore();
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
		// 由于有一个headerview ，所以设为position-1
		if (position < 1) {

		} else {
			// Position 0 is taken to be the header; only the position callback runs here, with the
			// offset removed.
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
	protected void onRealItemClick(AdapterView<?> parent, View view,
								   int realPosition, long id) {

	}

	/**
	 * 真实的item长按
	 *
	 * @param parent
	 * @param view
	 * @param realPosition
	 * @param id
	 */
	protected void onRealItemLongClick(AdapterView<?> parent, View view,
									   int realPosition, long id) {
	}
	protected boolean isNoFirstLoad(){
		// Subclasses return true to hide the list and skip the fetch that initViews would
		// otherwise start.
		return false;
	}
}
