/*
 * Lists comments on a discount order. Each row shows the commenter's avatar, name, level and text
 * and, when photos exist, a grid of center-cropped thumbnails. imgHeight is computed once in the
 * constructor and reused to size each row's grid. Tapping the avatar forwards position, comment
 * and view to the listener given at construction. Tapping a photo opens GalleryActivity at that
 * index with the full photo list, which needs the context to be a BaseActivity.
 */
package com.cn.calralor.adapter.listviewadapter;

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
import com.cn.calralor.entity.DiscountOrderCommentListRes.DiscountOrderComment;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

public class DiscountOrderCommentAdapter extends BaseListAdapter<DiscountOrderComment> {

    private OnItemClickListener<DiscountOrderComment> onItemClickListener;
    /**
     * Height of one grid row in pixels: a quarter of the screen width after 40dp is taken off.
     * Example: on a 1080 px screen where 40dp is 120 px, (1080 - 120) / 4 = 240.
     */
    private int imgHeight;

    public DiscountOrderCommentAdapter(Context context, OnItemClickListener<DiscountOrderComment> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        imgHeight = (MyApplication.screenWidth - DensityUtil.dip2px(context, 40))/4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DiscountOrderComment item = getDatas().get(position);
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_discount_order_comment, null);

        VipHeaderView iv_head_photo = ViewHolder.get(convertView, R.id.iv_head_photo);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_comment = ViewHolder.get(convertView, R.id.tv_comment);
        UserLevelView tv_level = ViewHolder.get(convertView, R.id.tv_user_level);

        tv_name.setText(item.userName);
        tv_comment.setText(item.content);
        tv_level.setUserLevel(item.userLevel);
        imageLoader.displayImage(item.userHeadPic, iv_head_photo.getHeaderView(),
                BitmapHelp.getDisplayImageOptions(R.drawable.icon_daluo));

        // With no listener given, avatars get no click handling in any row.
        if (onItemClickListener != null) {
            iv_head_photo.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, item, v);
                }
            });
        }

        MyGridLayout mgl = ViewHolder.get(convertView, R.id.mgl);
        // Cleared on every bind so a recycled row doesn't show the previous comment's photos.
        mgl.removeAllViews();

        // The grid is only filled when the list is non-null, non-empty and its first entry isn't
        // empty by Tools.isEmpty.
        if (item.commentPhotos != null && item.commentPhotos.size() > 0 && !Tools.isEmpty(item.commentPhotos.get(0))) {
            int rowCount;
            // Ceiling division by 3, three photos per row: 3 photos give 1 row, 4 give 2.
            if (item.commentPhotos.size() %3 == 0) {
                rowCount = item.commentPhotos.size()/3;
            } else {
                rowCount = item.commentPhotos.size()/3 + 1;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mgl.getLayoutParams();
            // Rows times imgHeight plus a 10dp gap between each pair of rows. Example: 2 rows at
            // 240 px with 10dp as 30 px give 510. The cast above requires the grid's parent to be
            // a LinearLayout.
            params.height = imgHeight * rowCount + DensityUtil.dip2px(context, 10)*(rowCount - 1);
            mgl.setLayoutParams(params);
            mgl.setTag(item.commentPhotos);
            // 初始化gridlayout的数据适配器
            mgl.setGridAdapter(new MyGridLayout.GridAdatper() {

                @Override
                public View getView(int index) {
                    // A new ImageView is made for each index the grid asks for, and it loads that
                    // photo's URL from the captured comment.
                    ImageView iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    imageLoader.displayImage(item.commentPhotos.get(index), iv, BitmapHelp.getDefaultOptions());
                    return iv;
                }

                @Override
                public int getCount() {
                    return item.commentPhotos.size();
                }
            });
            // 设置item点击事件回调
            mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    // The cast of context to BaseActivity throws ClassCastException if the adapter
                    // was built with any other Context.
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageIndex", index);
                    bundle.putStringArrayList("data", item.commentPhotos);
                    ((BaseActivity) context).goToOthers(GalleryActivity.class, bundle);
                }
            });
        }

        return convertView;
    }
}
