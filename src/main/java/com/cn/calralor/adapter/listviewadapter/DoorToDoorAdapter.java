/*
 * Binds list rows showing a name and a photo. The photo URL is stored under a keyed tag on the
 * ImageView, and isCurrent checks that tag in every load callback. A row reused for a different
 * item therefore ignores callbacks from the earlier item's load.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.DoorToDoorModel;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DoorToDoorAdapter extends BaseListAdapter<DoorToDoorModel> {

	// 默认图片
	private DisplayImageOptions coverOptions;

	public DoorToDoorAdapter(Context context) {
		super(context);
		coverOptions = BitmapHelp
				.getDisplayImageOptions(R.drawable.bg_dafualt_nearby);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the listener callbacks below can read item.photoSrc after getView returns.
		final DoorToDoorModel item = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_travel_party_layout_item, null);
		}

		final ImageView iv_head_photo = ViewHolder.get(convertView, R.id.travel_party_iv);
		final TextView name = ViewHolder.get(convertView, R.id.travel_party_title);
		name.setText(item.name);
		// Keyed with the view id, so it sits apart from the view's plain tag slot. It is set on
		// every bind, including an empty source, so stale loads for the previous item fail
		// isCurrent.
		iv_head_photo.setTag(R.id.travel_party_iv, item.photoSrc);
		if (Tools.isEmpty(item.photoSrc)) {
			iv_head_photo.setImageResource(R.drawable.bg_dafualt_nearby);
		} else {
			// The placeholder shows while loading and after failure or cancel. The bitmap replaces
			// it only on completion and is set on this row's view only while the row still shows this item.
			imageLoader.loadImage(item.photoSrc, coverOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Checked in every callback, including start, so a late start event
							// cannot reset a row that now shows another item's photo.
							if (!isCurrent(iv_head_photo, item.photoSrc)) {
								return;
							}
							iv_head_photo
									.setImageResource(R.drawable.bg_dafualt_nearby);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							if (!isCurrent(iv_head_photo, item.photoSrc)) {
								return;
							}
							iv_head_photo
									.setImageResource(R.drawable.bg_dafualt_nearby);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							if (!isCurrent(iv_head_photo, item.photoSrc)) {
								return;
							}
							iv_head_photo.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							if (!isCurrent(iv_head_photo, item.photoSrc)) {
								return;
							}
							iv_head_photo
									.setImageResource(R.drawable.bg_dafualt_nearby);
						}
					});
		}

		return convertView;
	}

	/**
	 * Returns true while the view's keyed tag still equals src. Example: a row bound to "a.jpg" is
	 * reused for "b.jpg". When the "a.jpg" load completes, the tag reads "b.jpg", this returns
	 * false and the bitmap is dropped.
	 */
	private static boolean isCurrent(ImageView view, String src) {
		return src.equals(view.getTag(R.id.travel_party_iv));
	}

}
