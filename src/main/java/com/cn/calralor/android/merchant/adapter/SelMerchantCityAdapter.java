/*
 * Lists cities grouped by head letter and shows a letter header only above the first city of each
 * group, so the data must be sorted by headLetter. getPositionForSection maps a character code to
 * the first city whose upper-cased head letter matches it. onSelect forwards a selection to the
 * callback given at construction.
 */
package com.cn.calralor.android.merchant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.City;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SectionIndexerSub;

public class SelMerchantCityAdapter extends BaseListAdapter<City> implements
		SectionIndexerSub {

	private IOnSelectItem onSelectItem;

	public SelMerchantCityAdapter(Context context, IOnSelectItem onSelectItem) {
		super(context);
		this.onSelectItem = onSelectItem;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sel_city_content, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		City item = getItem(position);
		// The header is hidden when the previous city has the same letter, ignoring case; the
		// first row always shows it.
		if (position != 0
				&& item.headLetter.equalsIgnoreCase(getItem(position - 1).headLetter)) {
			viewHolder.tvHead.setVisibility(View.GONE);
		} else {
			viewHolder.tvHead.setVisibility(View.VISIBLE);
			viewHolder.tvHead.setText(item.headLetter);
		}
		viewHolder.tvName.setText(item.cityName);
		return convertView;
	}

	@Override
	public void onSelect(int position) {
		// With a null callback a selection is ignored.
		if (onSelectItem != null)
			onSelectItem.onSelect(position);
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that compares sectionIndex as a character code, so 'B' matches 66; an empty
		// headLetter throws at charAt(0).
		for (int i = 0; i < getDatas().size(); i++) {
			String headLetter = getItem(i).headLetter;
			char firstChar = headLetter.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		// -1 when no city starts with that letter.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	class ViewHolder {

		public ViewHolder(View convertView) {
			tvHead = (TextView) convertView.findViewById(R.id.tv_item_head);
			tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
		}

		TextView tvHead;

		TextView tvName;
	}
}
