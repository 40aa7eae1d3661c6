/*
 * Binds each TopicItem into a list row showing the avatar with VIP level, the name, a level badge,
 * expandable text, a grid of photos, and like and comment counts. A row is inflated from the topic
 * layout only when no view is handed in for reuse. Each call then rewrites every widget, so a
 * recycled row shows the new item. Tapping a photo opens the gallery through the activity passed
 * in, and taps on the like area or the avatar go to the optional click listener along with the row
 * position and item.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.GeneralImageViewAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TopicItem;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TextViewDrawableUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.ExpandableTV;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.VipHeaderView;

/**
 * 话题Item、动态Item的Adapter
 */
public class TopicDynamicAdapter extends BaseListAdapter<TopicItem> {

    /**
     * Used to open the gallery screen when a photo in the grid is tapped.
     */
    private BaseActivity activity;

    /**
     * May be null; the like area and the avatar then get no click handlers.
     */
    private OnItemClickListener<TopicItem> onItemClickListener;


    public TopicDynamicAdapter(BaseActivity activity, OnItemClickListener<TopicItem> onItemClickListener) {
        super(activity);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicItem item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic, null);
        }
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dynamic, null);
        }
        final VipHeaderView iv_user_photo = (VipHeaderView) ViewHolder.get(convertView, R.id.iv_user_photo);

        TextView tv_user_name = (TextView) ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_user_level = (TextView) ViewHolder.get(convertView, R.id.tv_user_level);

        ExpandableTV tv_content = (ExpandableTV) ViewHolder.get(convertView, R.id.tv_content);

        TextView tv_commentCount = (TextView) ViewHolder.get(convertView, R.id.tv_comment_num_item_dynamic);

        TextView tv_agreeCount = (TextView) ViewHolder.get(convertView, R.id.tv_zan_num_item_dynamic);

        TextView tvSeeNum = (TextView) ViewHolder.get(convertView, R.id.tv_see_num_item_dynamic);

        MostGridView gvPhotos = (MostGridView) ViewHolder.get(convertView, R.id.gv_item_dynamic);

        // The view count is hidden on every row, whatever the item holds.
        tvSeeNum.setVisibility(View.INVISIBLE);
        imageLoader.displayImage(item.dynamicUserPic, iv_user_photo.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        iv_user_photo.setVipLevel(item.vipType);
        tv_user_name.setText(item.dynamicUserName);

        int level = item.level;
        // Levels of 10 or below, including zero and negatives, get the first badge; each further
        // band of 10 up to 50 gets the next one, and levels above 50 get the last one.
        if (level <= 10) {
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_1);
        } else if (level > 10 && level <= 20) {
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_2);
        } else if (level > 20 && level <= 30) {
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_3);
        } else if (level > 30 && level <= 40) {
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_4);
        } else if (level > 40 && level <= 50) {
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_5);
        } else {
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_5);
        }
        tv_user_level.setText("Lv." + item.level);
        // Empty or null content hides the text view, so a recycled row does not keep the previous
        // item's text.
        if (TextUtils.isEmpty(item.content))
            tv_content.setVisibility(View.GONE);
        else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.content, item);
        }


        // Two columns for fewer than three photos and three otherwise; photoList must be non-null,
        // and an empty list also gives two columns.
        int columns = item.photoList.size() < 3 ? 2 : 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvPhotos.getLayoutParams();
        // A single photo gets one column at half the screen width. Otherwise the grid fills the
        // screen minus dip2px((columns - 1) * 4 + 24): 28 dp for two columns, 32 dp for three.
        if (item.photoList.size() == 1) {
            gvPhotos.setNumColumns(1);
            layoutParams.width = MyApplication.screenWidth / 2;
        } else {
            gvPhotos.setNumColumns(columns);
            layoutParams.width = MyApplication.screenWidth - DensityUtil.dip2px((columns - 1) * 4 + 24);
        }
        gvPhotos.setLayoutParams(layoutParams);
        // A new image adapter is built on every bind. It gets the chosen column count, which is
        // still 2 in the one-photo case, and 36 for three columns or 32 otherwise.
        gvPhotos.setAdapter(new GeneralImageViewAdapter(
                context,
                item.photoList,
                108f * 3,
                108f * 3,
                columns,
                columns == 3 ? 36 : 32));
        // The bundle carries the tapped index as pageIndex and the whole photo list as data, so
        // the gallery can start at the tapped photo.
        gvPhotos.setOnItemClickListener(new MostGridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", index);
                bundle.putStringArrayList("data", item.photoList);
                activity.goToOthers(GalleryActivity.class, bundle);
            }
        });

        // A count of zero or less shows the label text instead of a number; the same holds for
        // comments below.
        tv_agreeCount.setText(item.agreeCount > 0 ? item.agreeCount + "" : "赞");

        tv_commentCount.setText(item.commentCount > 0 ? item.commentCount + "" : "评论");


        // The like area and the avatar report to the same callback with the tapped view, so the
        // receiver tells them apart by that view.
        if (onItemClickListener != null) {
            ViewHolder.get(convertView, R.id.ll_zan_num_item_dynamic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position, item, view);
                }
            });
            iv_user_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, item, v);
                }
            });
        }

        TextViewDrawableUtils.setDrawableLeft(tv_commentCount, R.drawable.icon_comment_hollow);
        // Only agreed == 0 gets the hollow like icon; any other value shows the solid one.
        if (item.agreed == 0) {
            TextViewDrawableUtils.setDrawableLeft(tv_agreeCount, R.drawable.icon_zan_hollow);
        } else {
            TextViewDrawableUtils.setDrawableLeft(tv_agreeCount, R.drawable.icon_zan_solid);
        }

        return convertView;
    }
}
