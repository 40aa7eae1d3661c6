/*
 * Loads a city list from the server and returns the city the user picks to the activity that
 * started it. onCreate reads the "type" extra and calls initData, which runs BusCityTask against a
 * URL built from that type. On success the returned array is kept in cities and shown through
 * BusCityAdapter. A row tap sends the matching city name back under "cityName" with RESULT_OK and
 * finishes.
 */
package com.cn.calralor.android.homepage.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.BusCityAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BusCity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BusCityTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.Arrays;

public class SelectSptsPartyCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView cityList;
	private BusCityAdapter busCityAdapter;
	private String[] cities;
	private Context mContext;
	private BusCityTask busCityTask;
	/**
	 * The intent extra read in onCreate overwrites this default.
	 */
	private String type = "2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_city_layout);
		mContext = this;
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("城市列表");
		cityList =(ListView) findViewById(R.id.lvContact);
		cityList.setOnItemClickListener(this);
		type = getIntent().getStringExtra("type");
		initData();
		}

	private void initData() {
		mProgressBar.show();
		busCityTask = new BusCityTask(new OnPostResultListener<BusCity>() {
			@Override
			public void onPostResult(BusCity result) {
				mProgressBar.dismiss();
				if (result != null) {
					// A failed response or a missing city array only shows the server message; the
					// list stays empty and no row can be tapped.
					if (!result.isSuccess() || result.city == null) {
						ToastUtil.toast(result.message);
					} else {
						// Stored because onItemClick looks up the picked name in this same array.
						cities = result.city;
						busCityAdapter = new BusCityAdapter(mContext);
						busCityAdapter.setDatas(Arrays.asList(cities));
						cityList.setAdapter(busCityAdapter);
					}
				}
			}
		});
		// The type string is parsed as an integer, so it must hold digits.
		busCityTask.execute(UriUtil.getBusCity(Integer.parseInt(type)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The list has no header offset, so position 0 is the first city.
	String cityName =	cities[position];
		Intent intent = new Intent();
		intent.putExtra("cityName", cityName);
		setResult(Activity.RESULT_OK, intent);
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
	protected void onDestroy() {
		if(busCityTask!=null)
			busCityTask.cancel(true);
		super.onDestroy();
	}
}
