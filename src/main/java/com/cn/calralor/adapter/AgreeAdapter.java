/*
 * Shows each entry of a caller-supplied list as a square avatar tile, sized so that eight tiles
 * fill the screen width minus a fixed 89dp margin. Every call to getView builds a fresh ImageView
 * and tags it with its entry. It then either loads the entry's head picture through the
 * application-wide image loader or, at one fixed position, shows a static drawable.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.Agree;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;

import java.util.List;

public class AgreeAdapter extends BaseAdapter {
	private Context context;
	private List<Agree> agreeList;
	private int img_width;

	public AgreeAdapter(Context context,
			List<Agree> agreeList) {
		this.context = context;
		this.agreeList = agreeList;
		// Integer division: with a 1080px screen and dip2px returning 267, (1080 - 267) / 8 =
		// 101px per side.
		img_width = (MyApplication.getInstance().screenWidth - DensityUtil.dip2px(context, 89)) / 8;
	}

	@Override
	public int getCount() {
		return agreeList.size();
	}

	@Override
	public Object getItem(int position) {
		return agreeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Agree agree = agreeList.get(position);

		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setTag(agree);
		iv.setLayoutParams(new AbsListView.LayoutParams(img_width, img_width));
		if (position == 23) {// 更多
			iv.setImageResource(R.drawable.icon_more_dynamic);
		} else {
			MyApplication
					.getInstance()
					.imageLoader
					.displayImage(agree.userHeadPic,
							iv,
							BitmapHelp
									.getDisplayImageOptions(R.drawable.touxiang_default));
		}
		return iv;
	}
}
