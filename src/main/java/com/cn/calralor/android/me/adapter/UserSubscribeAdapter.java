/*
 * Binds one released subscription item into a course-style card. It fills the cover, title, intro,
 * and view and heat counts, shows a tag when guan is 1, an optional video duration, and up to two
 * comma-separated tags.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.ReleasedSubscribeItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class UserSubscribeAdapter extends BaseListAdapter<ReleasedSubscribeItem> {
	public UserSubscribeAdapter(Context context) {
		super(context);
	}
	
	@Override
	public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
		return new BaseViewHolder(mInflater.inflate(R.layout.item_my_released_courses, parent, false));
	}
	
	@Override
	public void onBind(BaseViewHolder holder, int position, ReleasedSubscribeItem item) {
		TextView tvTagGuan = holder.getView(R.id.tv_tag_guan);
		TextView tvTitle = holder.getView(R.id.tv_title);
		ImageView ivCover = holder.getView(R.id.iv_cover);
		TextView tvIntro = holder.getView(R.id.tv_intro);
		TextView tvTag1 = holder.getView(R.id.tv_tag_1);
		TextView tvTag2 = holder.getView(R.id.tv_tag_2);
		View llTime = holder.getView(R.id.ll_video_time);
		TextView tvSeeNum = holder.getView(R.id.tv_see_num);
		TextView tvHotNum = holder.getView(R.id.tv_hot_num);
		// The shared layout's time text and close button are not used by this list, so both are
		// hidden on every bind.
		holder.getView(R.id.tv_time).setVisibility(View.GONE);
		holder.getView(R.id.iv_close).setVisibility(View.GONE);
		
		tvTagGuan.setVisibility(item.guan == 1 ? View.VISIBLE : View.GONE);
		ImageLoader.displayImage(context, item.headPic, ivCover);
		tvTitle.setText(item.name);
		tvIntro.setText(item.intro);
		tvSeeNum.setText("浏览数: " + item.browseCount);
		tvHotNum.setText("热度: " + item.hot);
		// Only type 3 shows the duration block, filled from item.time.
		if (item.type == 3) {
			llTime.setVisibility(View.VISIBLE);
			TextView tvVideoTime = holder.getView(R.id.tv_video_time);
			tvVideoTime.setText(item.time);
		} else {
			llTime.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(item.tags)) {
			// split drops trailing empty strings: "a,b,c" shows a and b, "a," shows only a, ","
			// yields no elements and hides both, while ",b" shows an empty first tag and then b.
			String[] tags = item.tags.split(",");
			if (tags.length > 0) {
				tvTag1.setVisibility(View.VISIBLE);
				tvTag1.setText(tags[0]);
			} else {
				tvTag1.setVisibility(View.GONE);
			}
			if (tags.length > 1) {
				tvTag2.setText(tags[1]);
				tvTag2.setVisibility(View.VISIBLE);
			} else {
				tvTag2.setVisibility(View.GONE);
			}
		} else {
			tvTag1.setVisibility(View.GONE);
			tvTag2.setVisibility(View.GONE);
		}
	}
}
