/*
 * Shows a merchant's photos as a three-column grid and opens a gallery at the tapped photo. The
 * merchant id comes from the intent bundle, and the base grid class drives loading: getDatas
 * restarts the loader, onCreateLoader builds the request from that id and the current page index,
 * and loadFinished hands the photo URLs and the page count back to the base class.
 */
package com.cn.calralor.android.merchant;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.merchant.adapter.MerchantPicAdapter;
import com.cn.calralor.android.merchant.entity.MerchantPicListModel;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.MerchantPicLoader;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 商户照片
 */
public class MerchantPicActivity extends BaseGridActivity<String, MerchantPicListModel> {
	private int id;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Read from the "data" key; a missing value gives id 0.
		id = bundle.getInt("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_pics);
		((TextView) findViewById(R.id.title_center_text)).setText("商户照片");
		findViewById(R.id.title_left_icon).setOnClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Pull-to-refresh is turned off, so the grid only changes through the loader.
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapterView.setNumColumns(3);
		mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mItems!=null){
					Bundle bundle=new Bundle();
					bundle.putInt("pageIndex", position);
					// putStringArrayList needs an ArrayList, so the current items are copied into
					// a new one; the gallery gets every loaded photo and starts at the tapped
					// position.
					bundle.putStringArrayList("data", new ArrayList<String>(mItems));
					goToOthers(GalleryActivity.class, bundle);
				}
			}
		});
	}

	@Override
	protected BaseListAdapter<String> getAdapter() {
		return new MerchantPicAdapter(this);
	}

	@Override
	protected void getDatas() {
		// Passes no bundle, because onCreateLoader reads the page index straight from mPageIndex.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int action, MerchantPicListModel result) {
		ArrayList<String> data = new ArrayList<>();
		// Resets the page count first, so a failed or null result leaves it at 0 rather than at a
		// stale value.
		setTotalPages(0);
		if (result!=null&&result.isSuccess()) {
			setTotalPages(result.pageTotal);
			if(result.list!=null){
				data.addAll(result.list);
			}
		}
		// Called on every path; on failure the list is empty.
		setDatas(data);
	}

	@Override
	public Loader<MerchantPicListModel> onCreateLoader(int arg0, Bundle bundle) {
		return new MerchantPicLoader(this, UriUtil.getMerchantPhoto(id, mPageIndex));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_icon:
				finish();
				break;
		}
	}

}
