/*
 * Shows the name of each SubjectPriceModel in a one-TextView row, reading the list passed to the
 * constructor on every call.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.entity.SubjectPriceModel;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

/***
 * 旅程-> 行程套餐
 */
public class TravelPackageAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubjectPriceModel> subjectPriceList;

	public TravelPackageAdapter(Context mContext,
			List<SubjectPriceModel> subjectPriceList) {
		this.mContext = mContext;
		this.subjectPriceList = subjectPriceList;
	}

	@Override
	public int getCount() {
		// Both branches return the list size, so the count simply equals it.
		return subjectPriceList.size() == 0 ? 0 : subjectPriceList.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectPriceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; the name is set on every call
		// either way.
		if (convertView == null)
			convertView = View.inflate(mContext,
					R.layout.activity_travel_package_item, null);
		String name = subjectPriceList.get(position).name;

		TextView packageName = (TextView) ViewHolder
				.get(convertView, R.id.activ_package_tv);
		packageName.setText(name);

		return convertView;
	}

}
