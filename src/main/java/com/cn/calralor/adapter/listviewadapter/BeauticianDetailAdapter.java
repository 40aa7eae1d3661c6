/*
 * Binds comment rows with the author name, the text, a formatted timestamp and an avatar. The
 * avatar URL is stored as the ImageView's tag before an asynchronous load starts. The load's
 * callbacks compare the requested URI with that tag, so a recycled row that has moved on to
 * another comment is not given the old bitmap.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BeauticianCommentModel;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BeauticianDetailAdapter extends
		BaseListAdapter<BeauticianCommentModel> {
	// 默认图片
	private DisplayImageOptions coverOptions;

	public BeauticianDetailAdapter(Context context) {
		super(context);
		coverOptions = BitmapHelp
				.getDisplayImageOptions(R.drawable.touxiang_default);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeauticianCommentModel item = getItem(position);
		// Rows are inflated only when the list has no view to recycle.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_beautician_detail_item, null);
		}
		final ImageView commentHeadImg = ViewHolder.get(convertView,
				R.id.show_detail_comment_headimg);
		final TextView userName = ViewHolder.get(convertView,
				R.id.shower_detail_comment_username);
		final TextView comment = ViewHolder.get(convertView,
				R.id.shower_detail_comment_txt);
		final TextView commentTime = ViewHolder.get(convertView,
				R.id.shower_detail_comment_time);
		userName.setText(item.userName);
		comment.setText(item.comment);
		// commentDate holds a millisecond count as text and is parsed with Long.parseLong; null or
		// non-numeric text makes this throw before the row is returned.
		commentTime.setText(DateFormat.format(
				"yyyy-MM-dd kk:mm", Long.parseLong(item.commentDate)));
		// 用户头像
		commentHeadImg.setTag(item.userHeadPic);
		if (Tools.isEmpty(item.userHeadPic)) {
			commentHeadImg.setImageResource(R.drawable.touxiang_default);
		} else {
			// The listener writes into this row's ImageView only while the row still shows this URL. Start, failure and cancel
			// all put back the default avatar, and only a completed load shows the bitmap.
			imageLoader.loadImage(item.userHeadPic, coverOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							commentHeadImg
									.setImageResource(R.drawable.touxiang_default);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							if (imageUri.equals(commentHeadImg.getTag()))
							commentHeadImg
									.setImageResource(R.drawable.touxiang_default);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							// imageUri is the URL passed to loadImage; if the row now shows
							// another comment, its tag differs and the bitmap is dropped.
							if (imageUri.equals(commentHeadImg.getTag()))
							commentHeadImg.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							if (imageUri.equals(commentHeadImg.getTag()))
							commentHeadImg
									.setImageResource(R.drawable.touxiang_default);
						}
					});
		}

		commentHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		return convertView;
	}

}
