/*
 * Grid adapter that builds a new image cell for every path on each getView call, in one of three
 * layouts. When a column count and original width are set, getSizedView sizes each cell from the
 * screen width, the margin and the source aspect ratio. Otherwise, video mode builds a wide cover
 * with a centred play icon, and the other mode builds a square image. The list is kept by
 * reference, so edits the caller makes appear after notifyDataSetChanged.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.SquareImageView;

import java.util.List;

/**
 * 通用的图片适配器
 * 	视频封面根据W：H = 1：0.73确认view的大小,其余为正方形图片
 */
public class GeneralImageViewAdapter extends BaseAdapter {
	private List<String> imgList;
	private Context context;
	private boolean isVideo;
	private float oriWidth;
	private float oriHeight;
	private int numColumns;
	private int marginDp;
	/**
	 * Starts as true, so the three-argument constructor crops. Only the eight-argument form can
	 * switch it off.
	 */
	private boolean centerCrop = true;

	public GeneralImageViewAdapter(Context context, List<String> imgList,boolean isVideo) {
		this.context = context;
		this.imgList = imgList;
		this.isVideo = isVideo;
	}

	/**
	 * 按原图宽高比和列数确定每个item的大小
	 * @param oriWidth 原图宽
	 * @param oriHeight 原图高
	 * @param numColumns 列数
	 * @param marginDp 网格左右边距及列间距之和(dp)
	 */
	public GeneralImageViewAdapter(Context context, List<String> imgList, float oriWidth, float oriHeight,
			int numColumns, int marginDp) {
		// The six-argument form always crops and never draws the play icon.
		this(context, imgList, oriWidth, oriHeight, numColumns, marginDp, true, false);
	}

	/**
	 * @param centerCrop 图片是否裁剪铺满item,否则完整显示
	 */
	public GeneralImageViewAdapter(Context context, List<String> imgList, float oriWidth, float oriHeight,
			int numColumns, int marginDp, boolean centerCrop, boolean isVideo) {
		this(context, imgList, isVideo);
		this.oriWidth = oriWidth;
		this.oriHeight = oriHeight;
		this.numColumns = numColumns;
		this.marginDp = marginDp;
		this.centerCrop = centerCrop;
	}

	@Override
	public int getCount() {
		return imgList != null ? imgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The sized layout needs both values to be positive. The three-argument constructor leaves
		// them at 0, so its cells fall through to the fixed layouts below. An oriHeight of 0 here
		// gives cells of height 0.
		if (numColumns > 0 && oriWidth > 0) {
			return getSizedView(position);
		}
		View view;
		if (isVideo) {
			RelativeLayout layout = new RelativeLayout(context);
			view = layout;
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The video cover spans the screen less 28dp. A 1000px width gives a height of 729px.
			int width = MyApplication.screenWidth - DensityUtil.dip2px(28);
			int height = (int) (width*0.7297297f);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			iv.setLayoutParams(params);
			ImageLoader.displayImage(context, imgList.get(position), iv);
			layout.addView(iv);
			
			ImageView iv1 = new ImageView(context);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			iv1.setLayoutParams(params1);
			iv1.setImageResource(R.drawable.icon_video_play);
			layout.addView(iv1);
		} else {
			SquareImageView imageView = new SquareImageView(context);
			view = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Because position stays within getCount, this check depends on whether the path is
			// empty. An empty path is still passed to the loader, but with a transparent
			// placeholder.
			if (position < imgList.size() && !TextUtils.isEmpty(imgList.get(position))) {
				ImageLoader.displayImage(context, imgList.get(position), imageView);
			}else {
				ImageLoader.displayImage(context, imgList.get(position), imageView,R.drawable.transparent_background);
			}
		}
		return view;
	}

	/**
	 * 每个item宽 = (屏幕宽 - 边距) / 列数, 高按原图宽高比计算
	 */
	private View getSizedView(int position) {
		// On a 1080px screen where marginDp converts to 60px, with 3 columns: (1080 - 60) / 3 =
		// 340px wide. With a 4:3 original, the height is 340 * 3 / 4 = 255px.
		int width = (MyApplication.screenWidth - DensityUtil.dip2px(marginDp)) / numColumns;
		int height = (int) (width * oriHeight / oriWidth);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new AbsListView.LayoutParams(width, height));

		ImageView iv = new ImageView(context);
		// FIT_CENTER keeps the whole image visible inside the cell and leaves blank bands when the
		// aspect ratios differ.
		iv.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		String url = imgList.get(position);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.displayImage(context, url, iv);
		} else {
			ImageLoader.displayImage(context, url, iv, R.drawable.transparent_background);
		}
		layout.addView(iv);

		// The play icon is added after the image so it draws on top, centred.
		if (isVideo) {
			ImageView play = new ImageView(context);
			RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			play.setLayoutParams(playParams);
			play.setImageResource(R.drawable.icon_video_play);
			layout.addView(play);
		}
		return layout;
	}
}
