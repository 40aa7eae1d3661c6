/*
 * Binds each Remind to a message row. It shows the sender's avatar, name and time, then uses the
 * remind's type code to decide what the content cell and the right-hand preview show. Types 1 and
 * 3 show the message text beside the parent's photo or text. Type 2 shows a like icon instead of
 * text. Types 851, 852 and 34 show text previews, and any other type only hides the preview image.
 * When a listener is given, tapping the avatar reports the position and the item.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Remind;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

public class RemindAdapter extends BaseListAdapter<Remind> {
	/**
	 * May be null; in that case avatars get no click handler at all.
	 */
	private OnItemClickListener<Remind> onItemClickListener;

	public RemindAdapter(Context context, OnItemClickListener<Remind> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Remind item = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_message, null);
		}
		ImageView iv_user_photo = ViewHolder.get(convertView, R.id.iv_user_photo);
		TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		ImageView messageImg = ViewHolder.get(convertView, R.id.iv_message_img);
		TextView message_txt = ViewHolder.get(convertView, R.id.tv_message_txt);
		// The touxiang drawable is passed as the display option for the avatar image.
		imageLoader.displayImage(item.fromUserHeadPic, iv_user_photo, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang));
		tv_user_name.setText(item.fromUserName);
		// time is a boxed value, so a null time throws when it is unboxed here.
		tv_date.setText(DateFormat.format("MM月dd日  kk:mm", item.time.longValue()));
		// 设置消息
		// 评论
		if (item.type == 1 || item.type == 3) {
			tv_content.setText(item.content);
			// The white background is set explicitly because type 2 puts a drawable behind this
			// same view, and a recycled row would otherwise keep it.
			tv_content.setBackgroundColor(UIUtils.getColor(R.color.white));
			if (!Tools.isEmpty(item.parentPhotoSrc)) {
				// 父评论有照片
				messageImg.setVisibility(View.VISIBLE);
				message_txt.setVisibility(View.GONE);
				imageLoader.displayImage(item.parentPhotoSrc, messageImg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
			} else {
				// 父评论含有内容
				message_txt.setVisibility(View.VISIBLE);
				messageImg.setVisibility(View.GONE);
				message_txt.setText(item.parentContent);
			}
		}
		// 赞
		else if (item.type == 2) {
			tv_content.setText("");
			// For likes the content cell shows no text; the like icon is its background.
			tv_content.setBackgroundResource(R.drawable.icon_remind_agree);
			// 赞的是评论还是其他
			if (!Tools.isEmpty(item.parentPhotoSrc)) {
				messageImg.setVisibility(View.VISIBLE);
				message_txt.setVisibility(View.GONE);
				imageLoader.displayImage(item.parentPhotoSrc, messageImg, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang));
			} else {
				// 父评论含有内容
				message_txt.setVisibility(View.VISIBLE);
				messageImg.setVisibility(View.GONE);
				message_txt.setText(item.parentContent);
			}
		}
		// 约E评论被采纳或者被拒绝
		else if (item.type == 851 || item.type == 852) {
			tv_content.setText("");
			// Resource 0 clears any like icon left on a recycled row.
			tv_content.setBackgroundResource(0);
			message_txt.setVisibility(View.VISIBLE);
			messageImg.setVisibility(View.GONE);
			message_txt.setText(item.content);
		}
		// 送积分，扫描h5页面
		else if (item.type == 34) {
			message_txt.setVisibility(View.VISIBLE);
			messageImg.setVisibility(View.GONE);
			tv_content.setBackgroundResource(0);
			tv_content.setText(item.content);
			// For type 34 the content cell shows the item's own content and the preview shows
			// parentContent, unlike types 851 and 852, where the content goes into the preview.
			message_txt.setText(item.parentContent);
		} else {
			// 既不是约e评论 ，也不是普通的评论，赞，照片隐藏
			messageImg.setVisibility(View.GONE);
		}
		// The handler is set again on every bind, so a recycled avatar always reports the current
		// position and item captured as finals above.
		if (onItemClickListener != null) {
			iv_user_photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(position, item, v);
				}
			});
		}
		return convertView;
	}

}
