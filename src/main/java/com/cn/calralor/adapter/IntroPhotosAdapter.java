/*
 * Grid adapter for an array of photo paths. Each photo is shown in a square, center-cropped image
 * clipped by a mask drawable, sized so three fit across a row. Recycled cells keep their mask,
 * size and scale type and only receive a new image.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.BezelImageView;

public class IntroPhotosAdapter extends BaseListAdapter<String>{
	private int width;
	private String[] introPhotos;
	
	public IntroPhotosAdapter(Context context, String[] introPhotos){
		super(context);
		this.introPhotos = introPhotos;
		// Side of each cell: the screen width less 52dp, divided by three. For example, a 1080px
		// screen at 3x density gives (1080 - 156) / 3 = 308.
		width = (MyApplication.screenWidth - DensityUtil.dip2px(context, 52)) / 3;
	}

	@Override
	public int getCount() {
		// A lone empty path counts as no photos.
		if (introPhotos == null || (introPhotos.length == 1 && TextUtils.isEmpty(introPhotos[0])))
			return 0;
		return introPhotos.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new BezelImageView(context, UIUtils.getDrawable(R.drawable.merchat_pic_mask));
			BezelImageView iv = (BezelImageView) convertView;
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width,width));
		}
		
		// Reads the array passed at construction, so replacing its elements changes what later
		// calls show.
		ImageLoader.displayImage(context, introPhotos[position], (ImageView) convertView);
		return convertView;
	}
}
