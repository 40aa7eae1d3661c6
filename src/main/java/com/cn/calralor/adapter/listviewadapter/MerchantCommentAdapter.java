/*
 * Binds merchant review rows in a list: each call to getView fills one recycled or newly inflated
 * row with the reviewer's name, avatar, VIP and user level, time, rating and text, then builds a
 * photo grid beneath the comment. The avatar forwards taps to the OnItemClickListener given at
 * construction. The grid is sized from imgHeight, computed once in the constructor, and a tap on
 * any grid photo opens GalleryActivity at that photo's index with the full list.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.android.merchant.entity.MerchantComment;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

import java.util.ArrayList;

public class MerchantCommentAdapter extends BaseListAdapter<MerchantComment> {
    private OnItemClickListener<MerchantComment> onItemClickListener;
    private int imgHeight;

    public MerchantCommentAdapter(Context context, OnItemClickListener<MerchantComment> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        // Cell height is a quarter of the screen width left after 40dp of margins, e.g. on a
        // 1080px screen where 40dp converts to 120px, (1080 - 120) / 4 = 240px.
        imgHeight = (MyApplication.screenWidth - DensityUtil.dip2px(context, 40)) / 4;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MerchantComment item = getDatas().get(position);
        // Rows are recycled, so only a missing view is inflated and every field below is set again
        // on each call to overwrite the previous item's values.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_merchant_comment, null);
        }
        VipHeaderView iv_head_photo = ViewHolder.get(convertView, R.id.iv_head_photo);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_comment = ViewHolder.get(convertView, R.id.tv_comment);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        DwRatingBar ratingBar_comment = ViewHolder.get(convertView, R.id.ratingBar_comment);
        UserLevelView tv_level = ViewHolder.get(convertView, R.id.tv_user_level);
        tv_name.setText(item.userName);
        tv_time.setText(TimeUtil.jsTime(item.addTime));
        ratingBar_comment.setRating(item.rating);
        tv_comment.setText(item.content);
        tv_level.setUserLevel(item.level);

        imageLoader.displayImage(item.userHeadPic, iv_head_photo.getHeaderView(), BitmapHelp.getDefaultOptions());
        iv_head_photo.setVipLevel(item.vipType);
        // Without a listener the avatar gets no click handler of its own here.
        if (onItemClickListener != null)
            iv_head_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position and item are captured so the tap reports the row this
                    // view was bound for.
                    onItemClickListener.onItemClick(position, item, v);
                }
            });


        final MyGridLayout mgl = ViewHolder.get(convertView, R.id.mgl);
        // Clearing first keeps images from a recycled row out of this review's grid.
        mgl.removeAllViews();
        // Only the first path is checked for emptiness; a null or empty list, or an empty first
        // entry, hides the grid.
        if (item.photoSrc != null && item.photoSrc.size() > 0 && !Tools.isEmpty(item.photoSrc.get(0))) {
            // three images per row
            int rowCount;
            if (item.photoSrc.size() % 3 == 0) {
                rowCount = item.photoSrc.size() / 3;
            } else {
                rowCount = item.photoSrc.size() / 3 + 1;
            }
            // Height is rowCount cells plus a 10dp gap between rows, e.g. 7 photos give 3 rows and
            // 240 * 3 + 2 gaps.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight * rowCount + DensityUtil.dip2px(context, 10) * (rowCount - 1));
            params.addRule(RelativeLayout.BELOW, R.id.tv_comment);
            params.setMargins(0, 0, 0, 0);
            mgl.setLayoutParams(params);
            mgl.setVisibility(View.VISIBLE);
            // The list is stored on the grid so the click handler can read it back from the view.
            mgl.setTag(item.photoSrc);
            mgl.setGridAdapter(new MyGridLayout.GridAdatper() {
                @Override
                public View getView(int index) {
                    ImageView iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageLoader.displayImage(item.photoSrc.get(index), iv, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    return iv;
                }

                @Override
                public int getCount() {
                    // The grid asks for one view per photo, so every entry in photoSrc gets an
                    // image.
                    return item.photoSrc.size();
                }
            });
            mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    // The cast assumes photoSrc is an ArrayList of String, and the context cast
                    // when opening the gallery assumes the adapter was built with a BaseActivity.
                    ArrayList<String> imgPath = (ArrayList<String>) mgl.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageIndex", index);
                    bundle.putStringArrayList("data", imgPath);
                    ((BaseActivity) context).goToOthers(GalleryActivity.class, bundle);
                }
            });
        } else {
            // Hiding the grid also covers recycled rows that showed photos for an earlier review.
            mgl.setVisibility(View.GONE);
        }

        return convertView;
    }

}
