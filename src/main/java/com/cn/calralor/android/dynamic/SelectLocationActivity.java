/*
 * Shows merchants for the city and the jd/wd values passed in, one page at a time, and hands the
 * tapped merchant to DynamicShareActivity. The base list activity drives it: getDatas restarts
 * loader 0 with the current page index, onCreateLoader builds a loader whose request URL embeds
 * cityName, jd, wd and that page, and loadFinished passes the parsed list to setDatas. The fields
 * from initIntentData are read when each loader is built, so they need to be set before the first
 * getDatas.
 */
package com.cn.calralor.android.dynamic;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MerchantListAdapter;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Merchant;
import com.cn.calralor.entity.MerchantListModel;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class SelectLocationActivity extends BaseListActivity<Merchant, MerchantListModel> {

	private String cityName;
	private double jd;
	private double wd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_location);
		((TextView) findViewById(R.id.title_center_text)).setText("选择商户");
		findViewById(R.id.title_left_icon).setOnClickListener(this);

	}

	@Override
	protected void initIntentData(Bundle bundle) {
		// Missing extras leave cityName null and jd/wd at 0.0, since Bundle returns defaults for
		// absent keys.
		cityName = bundle.getString("cityName");
		wd = bundle.getDouble("wd");
		jd = bundle.getDouble("jd");
	}

	@Override
	protected BaseListAdapter<Merchant> getAdapter() {
		return new MerchantListAdapter(this);
	}

	@Override
	protected void getDatas() {

		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());

		// restartLoader replaces any earlier loader 0, which is needed because the page index is
		// fixed into the URL when the loader is created.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, MerchantListModel result) {
		ArrayList<Merchant> list = new ArrayList<>();
		// On a null result or a result code other than "1", an empty list still reaches setDatas
		// and the total page count is left unchanged.
		if (result != null && "1".equals(result.result)) {
			if (result.merchantList != null)
				list.addAll(result.merchantList);
			setTotalPages(result.pageTotal);
		}

		setDatas(list);
	}

	@Override
	public Loader<MerchantListModel> onCreateLoader(int i, Bundle bundle) {
		// A null bundle falls back to page 1.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		// MerchantListLoader yields the newer android.merchant.entity.MerchantLisRes; this screen
		// and its adapter use entity.Merchant, so the page is read into entity.MerchantListModel.
		return new BaseAsyncTaskLoader<MerchantListModel>(this, UriUtil.getMerchantList(cityName, pageIndex, 0, "", jd, wd, 0, 0, 0), null) {
			@Override
			public MerchantListModel loadInBackground() {
				return mDataUtil.getJsonResult(url, params, MerchantListModel.class);
			}
		};
	}

	@Override
	public void onRealItemClick(AdapterView<?> adapterView, View view, int position1, long id) {

		Bundle bundle = new Bundle();
		// The whole selected Merchant travels under the "info" key.
		bundle.putSerializable("info", getItems().get(position1));

		backForResult(DynamicShareActivity.class, bundle, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_icon:
				finish();
				break;
		}
	}

}
