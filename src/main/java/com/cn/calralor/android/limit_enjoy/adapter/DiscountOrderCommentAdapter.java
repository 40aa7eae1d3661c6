/*
 * Binds each comment row of a list: user name, comment text, user level and head photo, plus a
 * grid of the comment's photos. Taps on the head photo go to the listener given to the constructor
 * through onItemChildClick. Taps on a photo open GalleryActivity with the tapped index and the
 * full photo list. The grid's height comes from a cell height computed once in the constructor, so
 * every photo cell has the same size.
 */
package com.cn.calralor.android.limit_enjoy.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.DiscountOrderCommentListRes;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

public class DiscountOrderCommentAdapter extends BaseListAdapter<DiscountOrderCommentListRes.DiscountOrderComment> {

    private OnItemClickListener<DiscountOrderCommentListRes.DiscountOrderComment> onItemClickListener;

    private int imgHeight;


    public DiscountOrderCommentAdapter(Context context, OnItemClickListener<DiscountOrderCommentListRes.DiscountOrderComment> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        // Cell height is the screen width less dip2px(context, 40), split four ways; with a width
        // of 1080 and an offset of 120 it is (1080 - 120) / 4 = 240.
        imgHeight = (MyApplication.screenWidth - DensityUtil.dip2px(context, 40)) / 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiscountOrderCommentListRes.DiscountOrderComment item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_discount_order_comment, null);
        }
        final VipHeaderView iv_head_photo = (VipHeaderView) ViewHolder.get(convertView, R.id.iv_head_photo);
        TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_comment = (TextView) ViewHolder.get(convertView, R.id.tv_comment);
        UserLevelView tv_level = (UserLevelView) ViewHolder.get(convertView, R.id.tv_user_level);
        tv_name.setText(item.userName);
        tv_comment.setText(item.content);
        tv_level.setUserLevel(item.userLevel);
        ImageLoader.displayImage(context, item.userHeadPic, iv_head_photo.getHeaderView());
        // The head-photo listener captures this row's position and item, so it is set again on
        // each bind; a recycled row then never reports the item it showed before.
        if (onItemClickListener != null) {
            iv_head_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemChildClick(position, item, v);
                }
            });
        }

        MyGridLayout mgl = (MyGridLayout) com.cn.calralor.utils.ViewHolder.get(convertView, R.id.mgl);

        // The grid is cleared before the early return, so a recycled row never keeps the photos of
        // its previous item.
        mgl.removeAllViews();
        // A row counts as having no photos when the list is null or empty, or when Tools.isEmpty
        // reports its first entry empty; the grid is then left empty.
        if (item.commentPhotos == null || item.commentPhotos.size() <= 0 || Tools.isEmpty(item.commentPhotos.get(0))) {
            return convertView;
        }
        int i;
        // The row count is the photo count divided by three, rounded up: 4 photos give 2 rows, 6
        // give 2 and 7 give 3.
        if (item.commentPhotos.size() % 3 == 0) {
            i = item.commentPhotos.size() / 3;
        } else {
            i = item.commentPhotos.size() / 3 + 1;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mgl.getLayoutParams();
        // The height is the rows of imgHeight plus one dip2px(10) gap between each pair of rows: 2
        // rows of 240 with a gap of 30 give 510.
        params.height = imgHeight * i + DensityUtil.dip2px(context, 10) * (i - 1);
        mgl.setLayoutParams(params);

        mgl.setTag(item.commentPhotos);
        mgl.setGridAdapter(new MyGridLayout.GridAdatper() {
            @Override
            public View getView(int index) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoader.displayImage(context, item.commentPhotos.get(index), iv);
                return iv;
            }

            @Override
            public int getCount() {
                return item.commentPhotos.size();
            }

        });
        mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                // The cast below requires the adapter's context to be a BaseActivity; any other
                // context throws ClassCastException when a photo is tapped.
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", index);  //查看第几图
                // putStringArrayList needs commentPhotos to be an ArrayList of strings;
                // GalleryActivity receives the list and the start index under these keys.
                bundle.putStringArrayList("data", item.commentPhotos);
                ((BaseActivity) context).goToOthers(GalleryActivity.class, bundle);
            }

        });

        return convertView;
    }
}
