/*
 * Shows TopicListResult.Topic entries. The first position uses the item_topic_list_first layout,
 * which also carries the topic content, and every later position uses item_topic_list. Title, a
 * joined/browsed count line and the cover image are bound for all rows.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.android.topic.entity.TopicListResult;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

public class TopicListAdapter extends BaseListAdapter<TopicListResult.Topic>{

	
	public TopicListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// Two row types, so the list recycles the first row and the ordinary rows separately.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// This matches the layout choice in getView, so the convertView handed back for position 0
		// is always an item_topic_list_first row and its extra views are present.
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicListResult.Topic item = getItem(position);
		if(convertView == null){
			if (position ==0) {
				convertView = View.inflate(context, R.layout.item_topic_list_first, null);
			}else {
				convertView = View.inflate(context, R.layout.item_topic_list, null);
			}
		}
		
		ImageView news_iv = ViewHolder.get(convertView, R.id.news_iv);
		TextView news_title = ViewHolder.get(convertView, R.id.news_title);
		TextView news_popularity = ViewHolder.get(convertView, R.id.news_popularity);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		
		if (position == 0) {
			// The cover height is the screen width minus 20 dp, scaled at 620:1020. With a
			// 1080-pixel screen and 20 dp equal to 60 pixels, (1080 - 60) * 620 / 1020 = 620.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (MyApplication.screenWidth -DensityUtil.dip2px(getContext(), 20)) * 620 /1020) ;
			news_iv.setLayoutParams(layoutParams);
			tv_content.setText(item.content);
		}
        news_title.setText(item.title);
		news_popularity.setText(item.joinCount+"参与/"+item.browseCount+"浏览");
		
		imageLoader.displayImage(item.coverPic, news_iv,options);
		 
		return convertView;
	}
}
