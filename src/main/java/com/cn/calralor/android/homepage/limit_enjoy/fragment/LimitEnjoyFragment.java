/*
 * Shows a paged list of LimitEnjoyDetail items for the category id passed in the fragment
 * arguments, fetching each page through a LimitEnjoyHomeLoader. getDatas puts the current page
 * index into a bundle and restarts loader 0. onCreateLoader reads that index back and combines it
 * with the "id" argument to build the request URI. loadFinished turns the response into the list
 * contents and the page count. Tapping a row opens the detail activity for that row's item id.
 */
package com.cn.calralor.android.homepage.limit_enjoy.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.LimitEnjoyAdapter;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.LimitEnjoyDetail;
import com.cn.calralor.entity.LimitEnjoyHomeRes;
import com.cn.calralor.loader.LimitEnjoyHomeLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class LimitEnjoyFragment extends BaseListFragment<LimitEnjoyDetail, LimitEnjoyHomeRes> {

	 private LimitEnjoyAdapter  limitEnjoyAdapter;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));
	}
	
	@Override
	protected BaseListAdapter<LimitEnjoyDetail> getAdapter() {
		// The same "id" argument is given to the adapter here and used as the type in
		// onCreateLoader, so the fragment has to be created with arguments that contain it.
		limitEnjoyAdapter = new LimitEnjoyAdapter(baseActivity, mAdapterView,getArguments().getInt("id"));
		return limitEnjoyAdapter;
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader replaces any existing loader 0, so every page request runs a fresh query
		// with the new page index instead of reusing the previous result.
		getLoaderManager().restartLoader(0, bundle, this);

	}

	@Override
	protected void loadFinished(int action, LimitEnjoyHomeRes result) {
		ArrayList<LimitEnjoyDetail> dataList = new ArrayList<LimitEnjoyDetail>();
		// The page count is reset to 0 first, so a null or failed response leaves no stale total,
		// and an empty list is still passed to setDatas.
		setTotalPages(0);
		if (result != null && result.isSuccess()) {
			setTotalPages(result.pageTotal);
			if (result.subjectList != null) {
				dataList.addAll(result.subjectList);
			}
		} else {
			// This branch is also reached when result is null, and that null is passed to
			// ToastUtil as it is.
			ToastUtil.toast(result);
		}
		setDatas(dataList);
	}

	@Override
	public Loader<LimitEnjoyHomeRes> onCreateLoader(int arg0, Bundle bundle) {
		// Page 1 is used when the loader is created without a bundle.
		int pageIndex = 1;
		if (bundle != null) {
			pageIndex = bundle.getInt("pageIndex");
		}
		int type =getArguments().getInt("id");
		
		
		return new LimitEnjoyHomeLoader(baseActivity,
				UriUtil.limitEnjouHome(pageIndex,type));
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		Bundle bundle = new Bundle();
		bundle.putInt("id", getItems().get(position).id);

		goToOthers(LimitEnjoyDetailActivity.class, bundle);
	}
	
	@Override
	public void onDestroy() {
		// The adapter only exists once getAdapter has run, so the null check covers a fragment
		// destroyed before that.
		if (limitEnjoyAdapter != null) {
			limitEnjoyAdapter.clearMsg();
		}
		super.onDestroy();
	}
}
