/*
 * Shows image URLs as square tiles sized to fit three across the screen and loads each one through
 * ImageLoader into a recycled row.
 */
package com.cn.calralor.android.merchant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

public class MerchantPicAdapter extends BaseListAdapter<String> {

	int itemWidth ;

	public MerchantPicAdapter(Context context) {
		super(context);

		// Three columns after 48dp of spacing; if 48dp is 144px on a 1080px screen, each tile is
		// (1080 - 144) / 3 = 312px square.
		itemWidth = (MyApplication.screenWidth - DensityUtil.dip2px(context,48)) / 3;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String url = getDatas().get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_merchant_pics, null);
		}
		ImageView imageView = ViewHolder.get(convertView,R.id.iv_icon);
		// The cast requires the icon's parent in item_merchant_pics to be a RelativeLayout; the
		// size is set again on every bind because rows are recycled.
		RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemWidth;
		imageView.setLayoutParams(layoutParams);

		ImageLoader.displayImage(context,url,imageView);

		return convertView;
	}
}
