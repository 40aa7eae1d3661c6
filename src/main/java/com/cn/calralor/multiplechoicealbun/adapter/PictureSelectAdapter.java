/*
 * Grid adapter that keeps its own copy of picture paths. Entries containing "default" draw an
 * add-photo cell with the delete icon hidden; the others load the image and show a delete icon
 * that posts a PicDelEvent carrying the cell position. refresh replaces the copy and redraws the
 * grid.
 */
package com.cn.calralor.multiplechoicealbun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.event.PicDelEvent;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureSelectAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Changes to the caller's list are not seen until refresh copies it again.
	 */
	private List<String> dataList = new ArrayList<String>();

	public PictureSelectAdapter(Context c, List<String> dataList) {
		this.mContext = c;
		this.dataList.clear();
		this.dataList.addAll(dataList);
	}


	@Override
	public int getCount() {
		// Cells are capped at SELECT_MAX_COUNT, so 10 entries with a limit of 9 show only the
		// first 9.
		return dataList == null ? 0 : dataList.size() > AlbumActivity.SELECT_MAX_COUNT ? AlbumActivity.SELECT_MAX_COUNT : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String path = dataList.get(position);
		// The placeholder always gets a freshly inflated view instead of a recycled one.
		if (convertView == null || path.contains("default")) {
			convertView = View.inflate(mContext, R.layout.item_picture_select, null);
		}
		ImageView imageView = ViewHolder.get(convertView, R.id.iv_bg);
		ImageView ivDel = ViewHolder.get(convertView, R.id.iv_del);

		if (path.contains("default")) {
			// Clears any earlier image before loading, with the add-photo drawable as fallback.
			imageView.setImageResource(0);
			ImageLoader.displayImage(mContext, path, imageView, R.drawable.addphoto_button_pressed);
			ivDel.setVisibility(View.GONE);
		} else {
			if (path.startsWith("http")) {
				ImageLoader.displayImage(mContext, path, imageView);
			} else {
				ImageLoader.displayImage(mContext, path, imageView);
			}
			ivDel.setVisibility(View.VISIBLE);
			ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PicDelEvent event = new PicDelEvent();
					// The position is fixed when the cell is bound, and the receiver removes that
					// index from its list.
					event.delPosition = position;
					EventBus.getDefault().post(event);
				}
			});

		}

		return convertView;
	}

	public void refresh(List<String> newDataList){
		dataList.clear();
		dataList.addAll(newDataList);
		notifyDataSetChanged();

	}
}
