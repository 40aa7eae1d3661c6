/*
 * Renders TravelPartyCommentItem comments as item_comment_tavel_party rows with the avatar, name,
 * user level, time, text and a grid of pictures. Pictures come from introPhotos when it has
 * entries and otherwise from photoSrc; whichever array is used is wrapped in a new
 * SingleImageViewAdapter. A tap on the avatar is forwarded to the listener with the row position,
 * the comment and the avatar view.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.SingleImageViewAdapter;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;

/**
 * 功能：旅游关于评论的adapter
 */
public class TravelPartyCommentImgAdapter extends BaseListAdapter<TravelPartyCommentItem> {


    private Context context;
    /**
     * Raw listener type. It must be non-null, because the avatar click calls it without a check.
     */
    private OnItemClickListener onClickListener;

    public TravelPartyCommentImgAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.onClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TravelPartyCommentItem comment = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_tavel_party, null);
        }

        final ImageView ivHeard = ViewHolder.get(convertView, R.id.iv_heard_comment_stps_party_detail);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name_comment_stps_party_detail);
        UserLevelView tvLevel = ViewHolder.get(convertView, R.id.tv_level_comment_stps_party_detail);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time_comment_stps_party_detail);
        TextView tvCommentContent = ViewHolder.get(convertView, R.id.tv_content_comment_stps_party_detail);
        MostGridView gvPicLayout = ViewHolder.get(convertView, R.id.gv_pics_comment_stps_party_detail);
        // The divider is made INVISIBLE, which hides it but keeps its space in the layout.
        ViewHolder.get(convertView, R.id.view_divider_comment_item).setVisibility(View.INVISIBLE);

        imageLoader.displayImage(comment.userHeadPic, ivHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));

        tvName.setText(comment.userName);
        tvLevel.setUserLevel(comment.userLevel);
        tvTime.setText(TimeUtil.jsTime(comment.addTime));
        tvCommentContent.setText(comment.content);
        // introPhotos is used whenever it is non-null and non-empty; photoSrc is only the
        // fallback.
        if (comment.introPhotos != null && comment.introPhotos.length > 0) {
            gvPicLayout.setAdapter(new SingleImageViewAdapter(context, comment.introPhotos));
        } else if (comment.photoSrc != null && comment.photoSrc.length > 0) {
            gvPicLayout.setAdapter(new SingleImageViewAdapter(context, comment.photoSrc));
        } else {
            // A null adapter empties the grid, so a recycled row does not keep the previous
            // comment's pictures.
            gvPicLayout.setAdapter((ListAdapter) null);
        }
        // The listener is replaced on each bind so that the click reports this row's position and
        // comment.
        ivHeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(position, comment, ivHeard);

            }
        });

        return convertView;
    }
}
