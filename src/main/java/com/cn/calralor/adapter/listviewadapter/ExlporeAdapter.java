/*
 * Binds question rows: the author avatar with its VIP level, the name, a level badge, a time text,
 * expandable content, a comment count, a category label and up to two rows of three photo
 * thumbnails. getView fills the text fields and hands the comma-separated photo list to
 * addContainer, which rebuilds the photo rows on each bind. Tapping a thumbnail sends the whole
 * photo list and the tapped index to GalleryActivity through the hosting activity. Tapping the
 * avatar calls the optional item listener.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.ExploreQuestion;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.ExpandableTextView;
import com.cn.calralor.view.VipHeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 爱问爱答适配器
 */
@SuppressWarnings("deprecation")
public class ExlporeAdapter extends BaseListAdapter<ExploreQuestion> {
	/**
	 * Optional; when null, no avatar click handler is attached.
	 */
	private OnItemClickListener<ExploreQuestion> onItemClickListener;

	/**
	 * Kept as the activity type so MyOnClick can call goToOthers; the same object is also passed
	 * to the base class as a plain Context.
	 */
	private BaseFragmentActivity activity;

	public ExlporeAdapter(BaseFragmentActivity context, OnItemClickListener<ExploreQuestion> onItemClickListener) {
		super(context);
		this.activity = context;
		this.onItemClickListener = onItemClickListener;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ExploreQuestion item = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_explore_item, null);
		}
		final VipHeaderView iv_user_photo = ViewHolder.get(convertView, R.id.iv_user_photo);
		final TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
		final TextView tv_user_level = ViewHolder.get(convertView, R.id.tv_user_level);
		final TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		final ExpandableTextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		final TextView tv_tag = ViewHolder.get(convertView, R.id.tv_agreeCount);
		final TextView tv_commentCount = ViewHolder.get(convertView, R.id.tv_commentCount);
		final LinearLayout ll_pic_container = ViewHolder.get(convertView, R.id.pic_container);

		// The avatar goes into the VipHeaderView's inner header view, while setVipLevel below sets
		// the VIP level from vipType.
		imageLoader.displayImage(item.user.headPic, iv_user_photo.getHeaderView(),
				BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
		iv_user_photo.setVipLevel(item.vipType);

		tv_user_name.setText(item.user.name);
		// 等级
		int levle = item.user.level;
		// 初级用户
		if (levle <= 10) {
			// Levels up to 10, including zero or negative, get the first badge. Above 40, including
			// above 50, the fifth badge is used, while the "Lv." text is
			// always set.
			tv_user_level.setBackgroundResource(R.drawable.icon_lv_1);
		} else if (levle > 10 && levle <= 20) {
			tv_user_level.setBackgroundResource(R.drawable.icon_lv_2);
		} else if (levle > 20 && levle <= 30) {
			tv_user_level.setBackgroundResource(R.drawable.icon_lv_3);
		} else if (levle > 30 && levle <= 40) {
			tv_user_level.setBackgroundResource(R.drawable.icon_lv_4);
		} else {
			tv_user_level.setBackgroundResource(R.drawable.icon_lv_5);
		}
		// Example: level 25 falls in the 21 to 30 branch, which gives the third badge with the
		// text "Lv.25".
		tv_user_level.setText("Lv." + levle);
		// addTime is a millisecond count as text. It is formatted as a date-time string and then
		// given to TimeUtil.jsTime, whose result is shown. Non-numeric text makes Long.parseLong
		// throw.
		tv_date.setText(TimeUtil.jsTime(""
				+ DateFormat.format("yyyy-MM-dd kk:mm:ss", Long.parseLong(item.addTime)), context));
		tv_content.setText(item.content);
		tv_commentCount.setText(item.commentCount + "");

		// 图片列表
		ArrayList<String> picLst = new ArrayList<String>();
		if (Tools.isEmpty(item.photoSrc)) {
			addContainer(position, picLst, ll_pic_container);
		} else {
			// Example: "a.jpg,b.jpg" splits into two entries and fills one row. split drops
			// trailing empty strings, so "a.jpg," gives one entry. The resulting list is
			// fixed-size, which is why each click handler gets an ArrayList copy.
			addContainer(position, Arrays.asList((item.photoSrc + "").split(",")), ll_pic_container);
		}
		// tag
		if (item.helpType == 1) {
			tv_tag.setText("训犬");
		} else if (item.helpType == 2) {
			tv_tag.setText("医疗");
		} else if (item.helpType == 3) {
			tv_tag.setText("营养");
		} else {
			tv_tag.setText("其他");
		}

		if (this.onItemClickListener != null) {

			// position and item are final so the click handler sees this bind's values.
			iv_user_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(position, item, v);
				}
			});
		}
		return convertView;
	}

	/**
	 * 增加图片，最多两行，每行三张
	 */
	private void addContainer(int position, List<String> photoList, LinearLayout ll_pic_container) {
		// Rows are inflated afresh on every bind, so the old ones must be removed first or a
		// recycled row would stack them.
		ll_pic_container.removeAllViews();
		// One to three photos fill a single row; each filled slot is made visible, and the rest
		// keep the layout's default visibility.
		if (photoList.size() > 0 && photoList.size() <= 3) {
			View row1 = View.inflate(context, R.layout.dynamic_img_row, null);
			ll_pic_container.addView(row1);
			for (int i = 0; i < photoList.size(); i++) {
				switch (i) {
				case 0:
					ImageView iv_1 = (ImageView) row1.findViewById(R.id.iv_1);
					// The tag carries the photo index that MyOnClick reads back as the gallery's
					// starting page.
					iv_1.setTag(i);
					// Each handler gets its own ArrayList copy because Bundle.putStringArrayList
					// needs an ArrayList, not the fixed-size list from Arrays.asList.
					iv_1.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_1,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 1:
					ImageView iv_2 = (ImageView) row1.findViewById(R.id.iv_2);
					iv_2.setTag(i);
					iv_2.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_2,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 2:
					ImageView iv_3 = (ImageView) row1.findViewById(R.id.iv_3);
					iv_3.setTag(i);
					iv_3.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_3,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				}
			}
		} else if (photoList.size() > 3) {
			View row1 = View.inflate(context, R.layout.dynamic_img_row, null);
			View row2 = View.inflate(context, R.layout.dynamic_img_row, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
			ll_pic_container.addView(row1);
			ll_pic_container.addView(row2, params);
			for (int i = 0; i < photoList.size(); i++) {
				switch (i) {
				case 0:
					ImageView iv_1 = (ImageView) row1.findViewById(R.id.iv_1);
					iv_1.setTag(i);
					iv_1.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_1,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 1:
					ImageView iv_2 = (ImageView) row1.findViewById(R.id.iv_2);
					iv_2.setTag(i);
					iv_2.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_2,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 2:
					ImageView iv_3 = (ImageView) row1.findViewById(R.id.iv_3);
					iv_3.setTag(i);
					iv_3.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_3,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 3:
					// Both rows come from the same layout, so the second row's slots are looked up
					// on row2 by the same ids.
					ImageView iv_4 = (ImageView) row2.findViewById(R.id.iv_1);
					iv_4.setTag(i);
					iv_4.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_4,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 4:
					ImageView iv_5 = (ImageView) row2.findViewById(R.id.iv_2);
					iv_5.setTag(i);
					iv_5.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_5.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_5,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;
				case 5:
					ImageView iv_6 = (ImageView) row2.findViewById(R.id.iv_3);
					iv_6.setTag(i);
					iv_6.setOnClickListener(new MyOnClick(new ArrayList<String>(photoList)));
					iv_6.setVisibility(View.VISIBLE);
					imageLoader.displayImage(photoList.get(i), iv_6,
							BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					break;

				}
			}
		}
	}

	/**
	 * Click handler for the thumbnails of one question; it relies on the clicked view's tag
	 * holding an Integer index.
	 */
	class MyOnClick implements View.OnClickListener {
		private ArrayList<String> pohotos;

		public MyOnClick(ArrayList<String> pohotoSrcs) {
			this.pohotos = pohotoSrcs;
		}

		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			// addContainer sets an Integer tag on each thumbnail before attaching this handler; a
			// view without one would fail here.
			int pos = (Integer) v.getTag();
			mBundle.putInt("pageIndex", pos);
			mBundle.putStringArrayList("data", pohotos);
			// The hosting activity opens the gallery with "pageIndex" set to the tapped index and
			// "data" holding the photo list.
			activity.goToOthers(GalleryActivity.class, mBundle);
		}
	}

}
