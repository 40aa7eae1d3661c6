/*
 * A plain BaseAdapter over a ScheduleModel list that the caller passes in. Each row shows a slot's
 * time and an idle or busy label, coloured green or red according to isUsable. The list is held by
 * reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.entity.ScheduleModel;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
	private Context mContext;
	private List<ScheduleModel> scheduleList;

	public ScheduleAdapter(Context mContext, List<ScheduleModel> scheduleList) {
		this.scheduleList = scheduleList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Both arms give size(), so an empty list yields 0 and a null list throws.
		return scheduleList.size() == 0 ? 0 : scheduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return scheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleModel scheduleModel = scheduleList.get(position);
		// convertView is ignored and a fresh row is inflated on every call, so no label text or
		// colour carries over from an earlier slot.
		View view = View.inflate(mContext, R.layout.activity_beautician_schedule_item, null);
		TextView scheduleText = ViewHolder.get(view, R.id.schedule_text);
		ImageView view1 = ViewHolder.get(view, R.id.schedule_isuse);
		TextView scheduleIsuseble = ViewHolder.get(view , R.id.scheddule_isuseble); 
		scheduleText.setText(scheduleModel.time);
		int isUsable = scheduleModel.isUsable;
		// Only 0 and 1 are handled; any other isUsable value leaves the label as the layout
		// defines it.
		if(isUsable == 0){
			scheduleIsuseble.setText(UIUtils.getString(R.string.idle));
			scheduleIsuseble.setTextColor(UIUtils.getColor(R.color.green));
		}else if(isUsable ==1){
			scheduleIsuseble.setText(UIUtils.getString(R.string.busy));
			scheduleIsuseble.setTextColor(UIUtils.getColor(R.color.red));
		}

		return view;
	}

}
