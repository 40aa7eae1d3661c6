/*
 * Shows a list of cities for travel events through the inherited loader-based list screen and
 * announces the city the user picks over EventBus. initIntentData reads a type string and an
 * optional tab id. onCreateLoader picks the tab's city list URL when a tab id was given, and
 * otherwise the bus-city URL for the type. loadFinished turns the response into a list of names
 * plus a success or failure view state. A row tap posts RefreshTravelPartyListEvent with the city
 * name and finishes.
 */
package com.cn.calralor.android.homepage.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.BusCityAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BusCity;
import com.cn.calralor.event.RefreshTravelPartyListEvent;
import com.cn.calralor.loader.TravelCityListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTravelPartyCityActivity extends BaseListActivity<String, BusCity> {
	private String type = "8";
	/**
	 * -1 means no tab was passed, and onCreateLoader then falls back to the type-based URL.
	 */
	private int tabId = -1;

	@Override
	protected void initIntentData(Bundle bundle) {
		type = bundle.getString("type");
		tabId = bundle.getInt("id",-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_bus_city_layout);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("城市列表");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The inherited list view is styled in onPostCreate, after onCreate has set the layout,
		// and only then is loading started.
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(1);
		mAdapterView.setVerticalScrollBarEnabled(false);
		loadData();
	}

	@Override
	protected BaseListAdapter<String> getAdapter() {
		return new BusCityAdapter(this);
	}

	@Override
	public Loader<BusCity> onCreateLoader(int id, Bundle bundle) {
		// The pageIndex in the bundle is not read here, so every page request loads the same URL.
		return tabId!=-1?new TravelCityListLoader(this,UriUtil.getTravelCityList(tabId)):new TravelCityListLoader(this, UriUtil.getBusCity(Integer.parseInt(type)));
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader with id 0 throws away any earlier load, so each call fetches again.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, BusCity result) {
		// Starts empty so setDatas always gets a list; on any failure it gets an empty one.
		List<String> data = new ArrayList<>();
		if (result != null) {
			// The page total is taken even from a failed response, as long as one arrived.
			setTotalPages(result.pageTotal);
			if (result.isSuccess() && result.city != null) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				data.addAll(Arrays.asList(result.city));
			} else {
				ToastUtil.toast(result.message);
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			}
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
		}
		setDatas(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one, so a tap on position 1 reads item 0.
		String cityName = getItems().get(position - 1);
		// The choice is posted as an event instead of being sent back as an activity result.
		EventBus.getDefault().post(new RefreshTravelPartyListEvent(cityName));
		finish();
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
	public boolean isChangeViewStatus() {
		return true;
	}
}
