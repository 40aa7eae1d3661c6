/*
 * Binds EnjoyComment items to a review row showing the reviewer's avatar, name, level, date, star
 * rating and text. Each bind inflates the row only when no recycled view is supplied and then
 * rewrites every field.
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
import com.cn.calralor.entity.EnjoyComment;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.UserLevelView;

public class EnjoyAllCommentAdapter extends BaseListAdapter<EnjoyComment> {
    /**
     * Context kept by this subclass and used to inflate new rows.
     */
    private Context context;

    public EnjoyAllCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EnjoyComment enjoyComment = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_enjoy_comment, null);
        }
        ImageView ivHeard = ViewHolder.get(convertView, R.id.iv_heard_enjoy_comment);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name_enjoy_comment);
        UserLevelView levelView = ViewHolder.get(convertView, R.id.tv_user_level);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date_enjoy_comment);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content_enjoy_comment);
        DwRatingBar ratingBar = ViewHolder.get(convertView, R.id.ratingbar_enjoy_comment);
        imageLoader.displayImage(enjoyComment.userHeadPic, ivHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        tvName.setText(enjoyComment.userName);
        levelView.setUserLevel(enjoyComment.userLevel);
        // addTime is rendered as a four-digit year, two-digit month and two-digit day joined by
        // dashes, through Android's DateFormat.
        tvDate.setText(DateFormat.format("yyyy-MM-dd", enjoyComment.addTime));
        ratingBar.setRating(enjoyComment.rating);
        tvContent.setText(enjoyComment.content);
        return convertView;
    }
}
