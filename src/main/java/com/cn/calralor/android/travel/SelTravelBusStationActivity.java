/*
 * Shows the stops of one route and returns the stop the user taps to whoever started this screen.
 * initIntentData turns the "data" extra, a JSON array string, into stationList, and onCreate then
 * builds the views and fills them from that list, so the list must be set before onCreate runs.
 * Tapping a row finishes with RESULT_OK and that stop's name under "data". The back icon finishes
 * without setting a result.
 */
package com.cn.calralor.android.travel;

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

public class SelTravelBusStationActivity extends BaseActivity{

	TextView tvFirstStationName,getTvFirstStationTime,tvLastStationName,tvStationCount;
	
	TextView tvStationIndex,tvStationName;
	
	LinearLayout llStationLayout;
	
	View itemRoot;
	
	List<TravelPartyStation> stationList;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// List order is route order: fillDada treats index 0 as the first stop and the last index
		// as the terminal.
		stationList = JSON.parseArray(bundle.getString("data"), TravelPartyStation.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to come first, because fillDada writes into the views that initView looks
		// up.
		initView();
		fillDada();
	}
	
	private void initView(){
		setContentView(R.layout.activity_travel_bus_station);
		
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_text)).setText("行驶路线");
		
		tvFirstStationName = (TextView) findViewById(R.id.tv_name_first_station);
		getTvFirstStationTime = (TextView) findViewById(R.id.tv_time_first_station);
		tvLastStationName = (TextView) findViewById(R.id.tv_name_last_station);
		tvStationCount = (TextView) findViewById(R.id.tv_count_last_station);
		
		llStationLayout = (LinearLayout) findViewById(R.id.ll_station_info_layout);
	}
	
	private void fillDada(){
		// A missing or empty list leaves the header and the rows blank.
		if (stationList==null||stationList.size()==0) {
			return;
		}
		
		tvFirstStationName.setText(stationList.get(0).name);
		getTvFirstStationTime.setText(stationList.get(0).time+"发车");
		tvLastStationName.setText(stationList.get(stationList.size()-1).name);
		// Example: with three stations this reads "共3站".
		tvStationCount.setText("共"+stationList.size()+"站");
		
		// Clearing first keeps a second call from adding the rows twice.
		llStationLayout.removeAllViews();
		for (int i = 0; i < stationList.size(); i++) {
			// Each row is inflated fresh. itemRoot and the two row TextViews only keep the latest
			// row, so the click handler relies on the captured index, not on these fields.
			itemRoot = View.inflate(this, R.layout.item_travel_party_station_info, null);
			
			tvStationIndex = (TextView) itemRoot.findViewById(R.id.tv_station_index);
			tvStationName = (TextView) itemRoot.findViewById(R.id.tv_station_name);
			
			// Index i = 0 shows "第1站", so rows are numbered from one.
			tvStationIndex.setText("第"+(i+1)+"站");
			tvStationName.setText(stationList.get(i).name+" "+stationList.get(i).time);
			
			// This is an effectively final copy of the loop index, so each anonymous listener
			// holds its own row's position.
			final int ii= i;
			
			itemRoot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Only the stop's name is sent back, not its time.
					intent.putExtra("data", stationList.get(ii).name);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			llStationLayout.addView(itemRoot);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;

		default:
			break;
		}
	}
}
