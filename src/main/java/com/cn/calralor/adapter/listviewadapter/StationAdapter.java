/*
 * Lists StationModel entries in the caller's order, labelling each row with its stop number, name
 * and time. Rows are recycled through convertView, and each bind overwrites all three fields.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.entity.StationModel;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

/**
 * 行程展示车站适配器
 */
public class StationAdapter extends BaseAdapter {
	private Context mContext;
	private List<StationModel> stationList;

	public StationAdapter(Context mContext,List<StationModel> stationList){
		this.mContext = mContext;
		this.stationList = stationList;
		
	}
	@Override
	public int getCount() {
		// Both arms give size(); a null list throws.
		return stationList.size() == 0 ? 0 : stationList.size();
	}

	@Override
	public Object getItem(int position) {
		return stationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = View.inflate(mContext, R.layout.activity_station_layout_item, null);
		}
		StationModel stationModel = stationList.get(position);
		TextView stationNum = ViewHolder.get(convertView, R.id.station_num);
		TextView stationName = ViewHolder.get(convertView, R.id.station_name);
		TextView stationTime = ViewHolder.get(convertView, R.id.station_time);
		stationName.setText(stationModel.name);
		stationTime.setText(stationModel.time);
		// Positions are zero-based, so position 0 shows 第1站: and position 4 shows 第5站:.
		stationNum.setText("第"+(position+1)+"站:");
		return convertView;
	}

}
