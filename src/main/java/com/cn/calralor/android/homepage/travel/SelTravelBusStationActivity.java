/*
 * Lists the stops of a travel bus route and returns the stop the user taps. initIntentData parses
 * the route from a JSON string extra into a list of TravelPartyStation. fillDada fills the summary
 * with the first stop's name and departure time, the last stop's name and the stop count, then
 * inflates one row per stop. Tapping a row sets RESULT_OK with that stop's name under "data" and
 * finishes.
 */
package com.cn.calralor.android.homepage.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.TravelPartyStation;

import java.util.List;

public class SelTravelBusStationActivity extends BaseActivity {
	List<TravelPartyStation> stationList;
	LinearLayout llStationLayout;
	TextView tvStationIndex, tvStationName,tvFirstStationName,getTvFirstStationTime,tvLastStationName,tvStationCount;
	View itemRoot;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The whole route arrives as a single JSON array string under "data"; fillDada treats a
		// null or empty list by leaving the views unfilled.
		stationList = JSON.parseArray(bundle.getString("data"), TravelPartyStation.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		fillDada();
	}

	private void initView() {
		setContentView(R.layout.activity_travel_bus_station);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("行驶路线");
		tvFirstStationName = (TextView) findViewById(R.id.tv_name_first_station);
		getTvFirstStationTime = (TextView) findViewById(R.id.tv_time_first_station);
		tvLastStationName = (TextView) findViewById(R.id.tv_name_last_station);
		tvStationCount = (TextView) findViewById(R.id.tv_count_last_station);
		llStationLayout = (LinearLayout) findViewById(R.id.ll_station_info_layout);
	}

	private void fillDada() {
		// The guard comes first because the first and last stops are read by index; with one stop
		// both summaries show that same stop.
		if(stationList!=null&&stationList.size()!=0){
			tvFirstStationName.setText(stationList.get(0).name);
			getTvFirstStationTime.setText(stationList.get(0).time+"发车");
			tvLastStationName.setText(stationList.get(stationList.size()-1).name);
			tvStationCount.setText("共"+stationList.size()+"站");
			// Clearing first keeps rows from doubling if the list is filled again.
			llStationLayout.removeAllViews();
			for(int i = 0;i<stationList.size();i++){
				itemRoot=View.inflate(this,R.layout.item_travel_party_station_info,null);
				tvStationIndex = (TextView) itemRoot.findViewById(R.id.tv_station_index);
				tvStationName = (TextView) itemRoot.findViewById(R.id.tv_station_name);
				// The shown number is one-based, so the stop at index 0 is labelled as stop 1.
				tvStationIndex.setText("第"+(i+1)+"站");
				tvStationName.setText(stationList.get(i).name+" "+stationList.get(i).time);
				// The anonymous listener needs a final copy of the loop index to know which stop
				// it belongs to.
				final int ii = i;
				itemRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("data", stationList.get(ii).name);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
				llStationLayout.addView(itemRoot);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_icon) {
			finish();
		}
	}
}
