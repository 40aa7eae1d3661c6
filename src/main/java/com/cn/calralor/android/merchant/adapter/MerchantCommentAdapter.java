/*
 * Binds each merchant comment to a recycled list row: author header with VIP level, name, user
 * level, time, rating, text and an optional grid of photos. Child views are looked up through
 * ViewHolder.get on every bind, so each field, including the photo grid's height and children, is
 * reset each time. Tapping the header passes the position, item and view to the listener given to
 * the constructor, if one was given. Tapping a photo opens GalleryActivity with the photo list and
 * the tapped index, which needs the context to be a BaseActivity.
 */
package com.cn.calralor.android.merchant.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.merchant.entity.MerchantComment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

import java.util.ArrayList;

public class MerchantCommentAdapter extends BaseListAdapter<MerchantComment> {

	private OnItemClickListener<MerchantComment> onItemClickListener;

	/**
	 * Pixel height of one photo row, computed once from the screen width and reused for every
	 * item.
	 */
	private int imgHeight;

	public MerchantCommentAdapter(Context context, OnItemClickListener<MerchantComment> onItemClickListener) {
		super(context);

		this.onItemClickListener = onItemClickListener;

		// Screen width minus 40dp, divided by four; if 40dp is 120px on a 1080px screen, each row
		// is (1080 - 120) / 4 = 240px.
		imgHeight = (MyApplication.screenWidth - DensityUtil.dip2px(context, 40)) / 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final copies so the anonymous click listeners below can capture this row's position and
		// item.
		final int position1 = position;
		final MerchantComment item = getDatas().get(position1);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_merchant_comment, null);
		}
		VipHeaderView iv_head_photo = ViewHolder.get(convertView, R.id.iv_head_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_comment = ViewHolder.get(convertView, R.id.tv_comment);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		DwRatingBar ratingBar_comment = ViewHolder.get(convertView, R.id.ratingBar_comment);
		UserLevelView tv_level =  ViewHolder.get(convertView, R.id.tv_user_level);

		tv_name.setText(item.userName);
		tv_time.setText(TimeUtil.jsTime(item.addTime));
		ratingBar_comment.setRating(item.rating);
		tv_comment.setText(item.content);
		tv_level.setUserLevel(item.level);

		ImageLoader.displayImage(context, item.userHeadPic, iv_head_photo.getHeaderView());
		iv_head_photo.setVipLevel(item.vipType);
		
		// The listener is fixed at construction, so with null this adapter never sets a header
		// click handler.
		if (onItemClickListener != null) {
			iv_head_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClickListener.onItemChildClick(position1, item, v);
				}
			});
		}

		final MyGridLayout mgl = (MyGridLayout) ViewHolder.get(convertView, R.id.mgl);
		// Drops photo views left over from the item this recycled row showed before.
		mgl.removeAllViews();
		// The height set for the previous item's photos is reset so an item without photos
		// leaves no gap.
		ViewGroup.LayoutParams emptyParams = mgl.getLayoutParams();
		emptyParams.height = 0;
		mgl.setLayoutParams(emptyParams);
		// Photos are shown only when the list is non-null and non-empty and its first entry is not
		// empty; later entries are not checked.
		if (item.photoSrc != null && item.photoSrc.size() > 0 && !Tools.isEmpty(item.photoSrc.get(0))) {
			int i;
			// i is the number of rows of three, rounded up: 6 photos give 2 rows, and 4 photos
			// give 4 / 3 + 1 = 2 rows.
			if (item.photoSrc.size() % 3 == 0) {
				i = item.photoSrc.size() / 3;
			} else {
				i = item.photoSrc.size() / 3 + 1;
			}

			// Height is i rows plus a 10dp gap between each pair of rows; with 240px rows, 30px
			// gaps and 2 rows that is 480 + 30 = 510px.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight * i + DensityUtil.dip2px(context, 10) * (i - 1));
			// New params replace the old ones, so the rule placing the grid below the comment text
			// has to be added again here.
			params.addRule(RelativeLayout.BELOW, R.id.tv_comment);
			params.setMargins(0, 0, 0, 0);
			mgl.setLayoutParams(params);
			
			// The grid carries this bind's photo list as its tag, and the click listener reads the
			// list back from it.
			mgl.setTag(item.photoSrc);
			mgl.setGridAdapter(new MyGridLayout.GridAdatper() {
				@Override
				public View getView(int index) {
					// Builds a new ImageView for each index whenever the grid asks, filling the
					// cell and cropping the photo to it.
					ImageView iv = new ImageView(context);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					ImageLoader.displayImage(context, item.photoSrc.get(index), iv);
					return iv;
				}

				@Override
				public int getCount() {
					return item.photoSrc.size();
				}
			});
			
			mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int index) {
					// The unchecked cast relies on photoSrc being an ArrayList, since the tag was
					// set to it above.
					ArrayList<String> imgPath = (ArrayList<String>) mgl.getTag();
					Bundle bundle = new Bundle();
					// GalleryActivity gets the tapped index under pageIndex and the whole photo
					// list under data.
					bundle.putInt("pageIndex", index);
					bundle.putStringArrayList("data", imgPath);

					((BaseActivity) context).goToOthers(GalleryActivity.class, bundle);
				}
			});
		}
		return convertView;
	}
}
