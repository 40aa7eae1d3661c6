/*
 * Shows goods search results as a two-column grid that pages through results from a loader.
 * getDatas puts the current page index into a bundle and restarts loader 0. onCreateLoader builds
 * the search URL from the fragment arguments "type" and "data", the page and sortType, and
 * loadFinished hands the list and page total back to the base grid. refresh stores a new sort
 * order before calling onRefresh, and tapping a cell opens goods detail with that item's id.
 */
package com.cn.calralor.android.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.adapter.GoodsListAdapter;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.shopping.entity.GoodsListRes;
import com.cn.calralor.base.BaseGridFragment;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.GoodsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class GoodsListSearchFragment extends BaseGridFragment<GoodsItem, GoodsListRes> {

	/** 排序类型 */
	private int sortType = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapterView.setNumColumns(2);
		mAdapterView.setHorizontalSpacing(DensityUtil.dip2px(4.6f));
		mAdapterView.setVerticalSpacing(DensityUtil.dip2px(4.6f));
		setNoDataText("啊哦～没有找到呢!换个关键词试试吧～");
	}

	@Override
	protected BaseListAdapter<GoodsItem> getAdapter() {
		return new GoodsListAdapter(baseActivity);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, GoodsListRes result) {
		ArrayList<GoodsItem> data = new ArrayList<GoodsItem>();
		// The total is reset to 0 first, so a null or failed response reports zero pages instead
		// of keeping the previous count.
		setTotalPages(0);
		if(result != null && result.isSuccess()){
			setTotalPages(result.pageTotal);
			if(result.goodsList != null){
				data.addAll(result.goodsList);
			}
		}else{
			// Also reached when result is null, which is passed to ToastUtil unchanged.
			ToastUtil.toast(result);
		}

		// Always called, with an empty list on failure.
		setDatas(data);
	}

	public  void refresh(int sortType) {
		// Must be set before onRefresh, because onCreateLoader reads this field when it builds the
		// request URL.
		this.sortType = sortType;
		onRefresh();
	}

	@Override
	public Loader<GoodsListRes> onCreateLoader(int id, Bundle bundle) {
		// A null bundle falls back to page 1.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		// The arguments must carry "type" and "data"; a fragment created without arguments throws
		// a NullPointerException here.
		int searchType = getArguments().getInt("type");
		String searchKey = getArguments().getString("data");

		return new GoodsListLoader(baseActivity, UriUtil
				.searchGoodsList(searchType, searchKey, pageIndex, sortType));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position indexes getItems() directly.
		bundle.putString("id", getItems().get(position).id);
		goToOthers(GoodsDetailActivity.class, bundle);
	}
}
