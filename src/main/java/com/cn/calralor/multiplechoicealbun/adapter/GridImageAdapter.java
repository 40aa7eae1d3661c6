/*
 * Adapter for an image grid that shows at most six paths from the list it was given, keeping a
 * reference to that list rather than a copy. Each cell is a newly inflated ImageView drawn by the
 * form of its path: one containing "default" shows the add-photo button, an http or https address
 * goes to the app's shared imageLoader, and anything else is decoded as a local file by
 * ImageUtils.getSmallBitmap.
 */
package com.cn.calralor.multiplechoicealbun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.multiplechoicealbun.util.ImageUtils;
import com.cn.calralor.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GridImageAdapter extends BaseAdapter{
	private Context mContext;
	private List<String> dataList;// 数据集合
	private DisplayImageOptions options;

	public GridImageAdapter(Context c, List<String> dataList, DisplayImageOptions options) {
		this.mContext = c;
		this.dataList = dataList;
		this.options = options;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid; otherwise the count is capped, so eight paths give six
		// cells.
		if(dataList == null) {
			return 0;
		}
		if(dataList.size() <= 6){
			return dataList.size();
		} else {
			return 6;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) View.inflate(mContext, R.layout.item_grid_img, null);
		String path = dataList.get(position);
		if(path.contains("default")){//添加按钮
			imageView.setBackgroundResource(R.drawable.addphoto_button_pressed);
		} else {
			if(path.startsWith("http://") || path.startsWith("https://")) {
				MyApplication.getInstance().imageLoader.displayImage(path, imageView);
			} else {
				imageView.setImageBitmap( ImageUtils.getSmallBitmap(path) );
			}
		}
		return imageView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Logs the list size, using 0 for a null list, before the normal refresh.
		LogUtils.d("---------=====" + (dataList == null ? 0 : dataList.size()));
		super.notifyDataSetChanged();
	}
	
}
