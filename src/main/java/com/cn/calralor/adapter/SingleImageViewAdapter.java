/*
 * Grid adapter that creates a new center-cropped image for every path and every call, with an 80dp
 * minimum height. When no original size is given, the height comes from a fixed three-column
 * ratio. Otherwise it comes from the original height-to-width ratio, the column count and the gaps
 * between items.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;

public class SingleImageViewAdapter extends BaseAdapter {
	private int itemMargin;	//item之间的间隔,默认是0
	private Context context;
	private String[] imgs;
	private float mRadio;//图片的高宽比
	private int numColumns;

	public SingleImageViewAdapter(Context context, String[] imgs) {
		this.context = context;
		this.imgs = imgs;
	}
	
	public SingleImageViewAdapter(Context context, String[] imgs,int oriWidth,int oriHright,int numColumns) {
		this.context = context;
		this.imgs = imgs;
		// The float cast avoids integer division: an original 300 high by 400 wide gives 0.75.
		mRadio = (float)oriHright/oriWidth;
		this.numColumns = numColumns;
		// This form fixes the gap at 30px, while the six-argument form takes it from the caller.
		this.itemMargin = 30;
	}
	
	public SingleImageViewAdapter(Context context, String[] imgs,int oriWidth,int oriHright, int numColumns, int itemMargin) {
		this.context = context;
		this.imgs = imgs;
		mRadio = (float)oriHright/oriWidth;
		this.numColumns = numColumns;
		this.itemMargin = itemMargin;
	}

	@Override
	public int getCount() {
		// A null array or a lone empty path gives 0 cells.
		return imgs != null && 
				(imgs.length != 1 || !TextUtils.isEmpty(imgs[0])) ? imgs.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int defaultHeight = DensityUtil.dip2px(context, 80);
		iv.setMinimumHeight(defaultHeight);
		int height = 0;
		// mRadio is 0 with the two-argument constructor, and then the cell assumes three columns
		// and 60px of margin on each side. For example, a 1080px screen gives (1080 - 120) / 3 *
		// 0.76 = 243.
		if(mRadio == 0){
			height = (int) ((MyApplication.screenWidth - 60*2 )/3 * 0.76);
		}
		if(mRadio != 0){
			// The screen width less 60px and itemMargin px per gap (30 unless given) is divided by numColumns using integer
			// division, then scaled by the ratio. With 1080px, 2 columns and a ratio of 0.5 this
			// is (1080 - 60 - 30) / 2 * 0.5 = 247.
			height = (int) ((MyApplication.screenWidth - 60 - (numColumns-1)*itemMargin )/numColumns * mRadio);
		}
		// Width follows the grid column through MATCH_PARENT, and only the height is set from the
		// calculation.
		android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		iv.setLayoutParams(params);
		ImageLoader.displayImage(context, imgs[position], iv);
		return iv;
	}

}
