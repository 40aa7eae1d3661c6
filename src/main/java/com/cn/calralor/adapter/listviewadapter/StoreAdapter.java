/*
 * Binds each StoreComment to a review row with its star rating, avatar, user name, the text
 * TimeUtil.jsTime returns for the add time, expandable content and up to six photos. addContainer
 * rebuilds the photo area on every bind. It inflates one row of three image slots for one to three
 * photos, or two rows for more than three, and fills the slots in order. A tap anywhere on the
 * photo container reports the position, the item and a fourth argument of 0 to the listener, if
 * one was given.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.StoreComment;
import com.cn.calralor.itf.base.OnPhotosClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.ExpandableTextView;

import java.util.List;

public class StoreAdapter extends BaseListAdapter<StoreComment> {
	/**
	 * May be null; then the photo container gets no click handler.
	 */
	private OnPhotosClickListener<StoreComment> onItemClickListener;

	public StoreAdapter(Context context, OnPhotosClickListener<StoreComment> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StoreComment item = getDatas().get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_comment, null);
		}
		ImageView iv_user_photo = ViewHolder.get(convertView, R.id.iv_user_photo);
		TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		ExpandableTextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		RatingBar rb_star = ViewHolder.get(convertView, R.id.rb_star);
		LinearLayout ll_pic_container = ViewHolder.get(convertView, R.id.ll_pic_container);
		rb_star.setRating(item.rating);
		imageLoader.displayImage(item.userHeadPic, iv_user_photo, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
		tv_user_name.setText(item.userName);
		// addTime is first formatted as a yyyy-MM-dd kk:mm:ss string, with the + "" turning the
		// CharSequence into a String, and that string goes to TimeUtil.jsTime with the context.
		tv_date.setText(TimeUtil.jsTime(DateFormat.format("yyyy-MM-dd kk:mm:ss", item.addTime) + "", context));
		tv_content.setText(item.content);
		// This must run on every bind, because the container belongs to a recycled row and still
		// holds the previous comment's photos.
		addContainer(item.photos, ll_pic_container);
		// 为照片容器加上点击事件
		if (onItemClickListener != null) {
			ll_pic_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler sits on the whole container, so the same 0 is passed whichever
					// photo is tapped.
					onItemClickListener.onItemClick(position, item, v, 0);
				}
			});
		}
		return convertView;
	}

	private void addContainer(List<String> photoList, LinearLayout ll_pic_container) {
		// Clearing first drops the rows left by an earlier bind. Fresh rows are then inflated, so
		// unused slots keep the layout's own visibility and only the filled ones are set VISIBLE.
		ll_pic_container.removeAllViews();
		// An empty list adds no rows and leaves the container empty; a null list throws on size().
		if (photoList.size() > 0 && photoList.size() <= 3) {
			// 只有一行
			View row1 = View.inflate(context, R.layout.dynamic_img_row, null);
			ll_pic_container.addView(row1);
			for (int i = 0; i < photoList.size(); i++) {
				switch (i) {
				case 0:
					ImageView iv_1 = (ImageView) row1.findViewById(R.id.iv_1);
					iv_1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_1, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;

				case 1:
					ImageView iv_2 = (ImageView) row1.findViewById(R.id.iv_2);
					iv_2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_2, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 2:
					ImageView iv_3 = (ImageView) row1.findViewById(R.id.iv_3);
					iv_3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_3, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				default:
					break;
				}
			}

		} else if (photoList.size() > 3) {
			// 有两行
			View row1 = View.inflate(context, R.layout.dynamic_img_row, null);
			View row2 = View.inflate(context, R.layout.dynamic_img_row, null);
			// The second row gets a 10 dp top margin, converted to pixels for this context by
			// DensityUtil.dip2px; the first row is added with default parameters.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
			ll_pic_container.addView(row1);
			ll_pic_container.addView(row2, params);
			// With 5 photos, indices 0 to 2 fill row1 and indices 3 and 4 fill row2's first two
			// slots, leaving row2's third slot as inflated. With 8 photos, indices 6 and 7 fall to
			// default and are not shown.
			for (int i = 0; i < photoList.size(); i++) {
				switch (i) {
				case 0:
					ImageView iv_1 = (ImageView) row1.findViewById(R.id.iv_1);
					iv_1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_1, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;

				case 1:
					ImageView iv_2 = (ImageView) row1.findViewById(R.id.iv_2);
					iv_2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_2, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;

				case 2:
					ImageView iv_3 = (ImageView) row1.findViewById(R.id.iv_3);
					iv_3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_3, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;

				case 3:
					// Both rows come from the same layout and so share the ids iv_1 to iv_3.
					// Looking each id up on row2 rather than on the container keeps photos 4 to 6
					// out of row1.
					ImageView iv_4 = (ImageView) row2.findViewById(R.id.iv_1);
					iv_4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_4, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;

				case 4:
					ImageView iv_5 = (ImageView) row2.findViewById(R.id.iv_2);
					iv_5.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_5, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 5:
					ImageView iv_6 = (ImageView) row2.findViewById(R.id.iv_3);
					iv_6.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_6, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				default:
					break;
				}
			}
		}

	}

}
