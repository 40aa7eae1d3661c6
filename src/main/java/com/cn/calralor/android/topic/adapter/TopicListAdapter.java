/*
 * Binds each TopicListResult.Topic to a row of the item_dynamic_advert layout, reusing convertView
 * when one is passed back and inflating a new row otherwise. Each bind shows the ll_topic section,
 * sizes the cover from the screen width, loads coverPic into it and fills in the title and counts.
 */
package com.cn.calralor.android.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.topic.entity.TopicListResult;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ViewHolder;

/**
 * 话题Adapter
 * 
 */

public class TopicListAdapter extends BaseListAdapter<TopicListResult.Topic> {

	public TopicListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicListResult.Topic item = getDatas().get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dynamic_advert, null);
		}
		ViewHolder.get(convertView, R.id.ll_topic).setVisibility(View.VISIBLE);
		ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.iv_dynamic_advert);
		// cover height follows a fixed aspect ratio of the screen width
		int height = (int) (0.4688888888888889 * MyApplication.screenWidth);
		// For a 1080 px wide screen this gives 506 px once the cast drops the fraction. The params
		// are set on every bind, so recycled rows get the same size.
		iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		ImageLoader.displayImage(context, item.coverPic, iv);
		TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
		TextView tvNum = (TextView) ViewHolder.get(convertView, R.id.tv_num);
		tvTitle.setText(item.topicTitle);
		tvNum.setText("参与数 " + item.joinCount + "｜浏览数 " + item.browseCount);
		return convertView;
	}

}
