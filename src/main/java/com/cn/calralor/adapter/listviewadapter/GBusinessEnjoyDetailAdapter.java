/*
 * Binds each EnjoyComment to a row inflated from item_enjoy_comment, showing avatar, name, a level
 * badge with "Lv." text, the date, a star rating and the comment body. A Holder caches the row's
 * child views when the row is first inflated and is stored in the view's tag, so recycled rows
 * skip the lookups and only re-bind data. The avatar is loaded through the inherited imageLoader,
 * with the touxiang_default drawable as its placeholder.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.EnjoyComment;
import com.cn.calralor.utils.BitmapHelp;

/**
 * 商家详情--享乐--评论
 */
public class GBusinessEnjoyDetailAdapter extends BaseListAdapter<EnjoyComment> {
    /**
     * Kept from the constructor and used only to inflate new rows.
     */
    private Context context;

    public GBusinessEnjoyDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a Holder; a recycled convertView already carries one,
        // and the cast below relies on that.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_enjoy_comment, null);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        Holder holder = (Holder) convertView.getTag();
        EnjoyComment item = getItem(position);

        imageLoader.displayImage(item.userHeadPic, holder.ivHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        holder.tvName.setText(item.userName);
        //等级设置，并Lv.。。。
        int level = item.userLevel;
        // Each badge covers ten levels: up to 10 is lv_1, 11 to 20 is lv_2, and so on; above 40 is lv_5.
        // For example, level 25 gets icon_lv_3.
        if (level <= 10) {
            // Zero and negative levels also fall into this branch.
            holder.tvLevel.setBackgroundResource(R.drawable.icon_lv_1);
        } else if (level > 10 && level <= 20) {
            holder.tvLevel.setBackgroundResource(R.drawable.icon_lv_2);
        } else if (level > 20 && level <= 30) {
            holder.tvLevel.setBackgroundResource(R.drawable.icon_lv_3);
        } else if (level > 30 && level <= 40) {
            holder.tvLevel.setBackgroundResource(R.drawable.icon_lv_4);
        } else {
            holder.tvLevel.setBackgroundResource(R.drawable.icon_lv_5);
        }
        // The badge covers a band of ten levels, while the text keeps the exact number, so level
        // 25 reads "Lv.25" on the lv_3 badge.
        holder.tvLevel.setText("Lv." + item.userLevel);
        // Formats addTime as year-month-day in the device's default time zone.
        holder.tvDate.setText(DateFormat.format("yyyy-MM-dd", item.addTime));
        holder.ratingBar.setRating(item.rating);
        holder.tvContent.setText(item.content);

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class Holder {
        ImageView ivHeard;
        TextView tvName;
        TextView tvLevel;
        TextView tvDate;
        TextView tvContent;
        RatingBar ratingBar;

        Holder(View convertView) {
            ivHeard = (ImageView) convertView.findViewById(R.id.iv_heard_enjoy_comment);
            tvName = (TextView) convertView.findViewById(R.id.tv_name_enjoy_comment);
            tvLevel = (TextView) convertView.findViewById(R.id.tv_level_enjoy_comment);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date_enjoy_comment);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content_enjoy_comment);
            ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_enjoy_comment);
        }
    }

}
