/*
 * Binds comment rows for a question: the responder's avatar with its VIP level, the name, an
 * optional badge, a time text and the content. When a row is a reply, the content is prefixed with
 * the replied-to user's name. Avatar taps go to the optional item listener.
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
import com.cn.calralor.entity.ExploreQuestionCommendModel;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.VipHeaderView;

/**
 * 爱问爱答评论adapter
 */
public class ExploreCommentAdapter extends
		BaseListAdapter<ExploreQuestionCommendModel> {
	private OnItemClickListener<ExploreQuestionCommendModel> onItemClickListener;

	public ExploreCommentAdapter(Context context,
			OnItemClickListener<ExploreQuestionCommendModel> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ExploreQuestionCommendModel item = getItem(position);
		if (convertView == null) {
			convertView =  View.inflate(context, R.layout.activity_explore_commend_item_layout, null);
		}

		final VipHeaderView commentHeadImg = ViewHolder.get(convertView, R.id.show_detail_comment_headimg);
		final TextView commentUsername = ViewHolder.get(convertView, R.id.shower_detail_comment_username);
		final TextView commentTime = ViewHolder.get(convertView, R.id.shower_detail_comment_time);
		final TextView commentTxt = ViewHolder.get(convertView, R.id.shower_detail_comment_txt);
		final ImageView vipTag = ViewHolder.get(convertView, R.id.shower_detail_vip);
		

		imageLoader.displayImage(item.answer.headPic,commentHeadImg.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
		commentHeadImg.setVipLevel(item.vipType);
		commentUsername.setText(item.answer.name);
		// isProficient is numeric text. Any value above zero shows the badge, zero or a negative
		// value hides it, and non-numeric text throws.
		if (Integer.parseInt(item.isProficient)>0) {
			vipTag.setVisibility(View.VISIBLE);
		}else{
			vipTag.setVisibility(View.GONE);
		}
		// Same date path as the question list: the millisecond text is formatted, then passed to
		// TimeUtil.jsTime.
		commentTime.setText(TimeUtil.jsTime(""+DateFormat.format("yyyy-MM-dd kk:mm:ss",Long.parseLong(item.addTime)),context));
		// comment is numeric text used as a flag. "0" shows the bare content. Any other number
		// shows the reply prefix, then hostId's name, then " :" and the content, so hostId must be
		// present.
		if (Integer.parseInt(item.comment)==0) {
			commentTxt.setText(item.content);
		}else{
			commentTxt.setText("回复  "+item.hostId.name+" :"+item.content);
		}
		commentUsername.setText(item.answer.name);

		// Set only when a listener was given; position and item are captured as final for the
		// handler.
		if (onItemClickListener != null) {
			commentHeadImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.onItemClick(position, item, view);
				}

			});
		}
		return convertView;
	}

}
