/*
 * Renders a user's posts. Each row shows a MM.dd date, optional text and a grid of thumbnails laid
 * out by MyGridLayout. A post with a videoPicture is marked as video, and if it also has photos,
 * both of its photo lists are replaced with that single cover image; this changes the item itself,
 * not just the row. The cell width computed once in the constructor sizes both the grid's height
 * and each cell.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.UserDynamic;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.MyGridLayout;

/**
 * 动态页面
 */
public class UserDynamicAdapter extends BaseListAdapter<UserDynamic> {

    /**
     * Side length in pixels of one square grid cell, fixed at construction.
     */
    private int width;

    public UserDynamicAdapter(Context context) {
        super(context);
        // Fits three cells across four fifths of the screen less 24dp. Example: a 1080 px screen
        // with 24dp = 72 px at 3x gives (864 - 72) / 3 = 264 px.
        width= (MyApplication.getInstance().screenWidth * 4 / 5 - DensityUtil.dip2px(context,24)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserDynamic item = getDatas().get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_dynamic, null);
        }

        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        final MyGridLayout gl = ViewHolder.get(convertView, R.id.gl);

        tv_date.setText(DateUtil.format(item.dynamicDate , "MM.dd"));
        // The text view is made visible again in the else branch because a recycled row may have
        // left it hidden.
        if(Tools.isEmpty(item.content)){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.content);
        }
        gl.removeAllViews();
        // isVideo is set on the stored item, so it stays set on later rebinds. Clearing before
        // adding keeps each list at exactly one entry however often the row is bound. A video post
        // whose photoList is null or empty keeps its photo320 unchanged.
        if(!TextUtils.isEmpty(item.videoPicture)){
            item.isVideo=true;
            if(item.photoList != null && item.photoList.size() > 0){
                item.photo320.clear();
                item.photo320.add(item.videoPicture);
                item.photoList.clear();
                item.photoList.add(item.videoPicture);
            }
        }
        LinearLayout.LayoutParams params;
        // More than three photos need two rows, so the height is two cells plus 2dp; otherwise it
        // is one cell. Example: width 264 with 2dp = 6 px gives 534 px.
        if(item.photoList != null && item.photoList.size() > 3){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , width * 2 + DensityUtil.dip2px(context,2));
        }else{
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , width);
        }
        params.setMargins(DensityUtil.dip2px(context,10) , DensityUtil.dip2px(context,10) , DensityUtil.dip2px(context,10) , DensityUtil.dip2px(context,10));
        gl.setLayoutParams(params);
        gl.setGridAdapter(new MyGridLayout.GridAdatper() {

            @Override
            public View getView(int index) {
                View itemView =
                        View.inflate(context, R.layout.item_user_dynamic_pic,null);
                ImageView iv = (ImageView) itemView.findViewById(R.id.iv_pic);
                // Each cell is width pixels square, while the image inside is 2dp smaller in both
                // directions, which leaves the gap between cells.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,width);
                itemView.setLayoutParams(params);
                iv.setLayoutParams(new RelativeLayout.LayoutParams(width - DensityUtil.dip2px(context,2)
                        , width - DensityUtil.dip2px(context,2)));
                imageLoader.displayImage(item.photo320.get(index) , iv , BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                // The play marker is only ever made visible here. Every cell is freshly inflated,
                // so non-video cells keep the layout's own setting.
                if(item.isVideo){
                    itemView.findViewById(R.id.iv_video_zuji).setVisibility(View.VISIBLE);
                }
                return itemView;
            }

            @Override
            public int getCount() {
                // The cell count follows photo320, not photoList. For a video post that has
                // photos, both lists hold only the cover image.
                return item.photo320.size();
            }


        });
        return convertView;
    }
}
