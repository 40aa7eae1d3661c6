/*
 * Lists recommended cities in a paged two-column grid and opens CityFirstLevelActivity for the
 * tapped one. getDatas passes the current page index to onCreateLoader in a bundle; loadFinished
 * reports the total page count and hands that page's items to setDatas; onItemClick forwards the
 * item's id as the "id" extra the detail screen reads.
 */
package com.cn.calralor.android.city;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.CityListAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.CityListRes;
import com.cn.calralor.loader.CityRecommendListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseGridActivity<CityListRes.CityItem, CityListRes> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_city_list);

		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("城市");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The grid is configured here, after onCreate has set the content view, and the first load
		// starts only once that setup is done.
		super.onPostCreate(savedInstanceState);

		mAdapterView.setNumColumns(2);
		mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
		mAdapterView.setVerticalScrollBarEnabled(false);
		mAdapterView.setPadding(DensityUtil.dip2px(10), 0,
				DensityUtil.dip2px(10), DensityUtil.dip2px(10));
		mAdapterView.setSelector(R.drawable.selector_card_bg);

		loadData();
	}

	@Override
	protected BaseListAdapter<CityListRes.CityItem> getAdapter() {
		return new CityListAdapter(this);
	}

	@Override
	public Loader<CityListRes> onCreateLoader(int arg0, Bundle bundle) {
		// With no bundle the request is for page 1; otherwise it uses the index that getDatas
		// supplied.
		int pageIndex = bundle == null ? 1 : bundle
				.getInt("pageIndex");

		return new CityRecommendListLoader(this,
				UriUtil.cityRecommentList(pageIndex));
	}

	@Override
	protected void loadFinished(int l, CityListRes info) {
		// setDatas is called on every path, with an empty list on failure or a null result, so the
		// grid always receives a result for the request.
		List<CityListRes.CityItem> datas = new ArrayList<CityListRes.CityItem>();

		if (info != null) {
			if (info.isSuccess()) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				setTotalPages(info.pageTotal);
				datas.addAll(info.exploreList);

			} else {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
				ToastUtil.toast(info.message);
			}
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			ToastUtil.toast("error");
		}

		setDatas(datas);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside the loaded items are ignored, so a tap with no matching item opens
		// nothing.
		if (position >= 0 && position < getItems().size()) {

			Bundle bundle = new Bundle();
			bundle.putInt("id", getItems().get(position).id);
			goToOthers(CityFirstLevelActivity.class, bundle);
		}
	}

	@Override
	public boolean isChangeViewStatus() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
