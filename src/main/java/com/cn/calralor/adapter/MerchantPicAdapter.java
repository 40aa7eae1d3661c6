/*
 * Shows a list of image URLs as square tiles. Each tile is a BezelImageView masked with
 * merchat_pic_mask, cropped to fill, and loaded through the shared imageLoader with a
 * nearby-default placeholder.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.BezelImageView;

public class MerchantPicAdapter extends BaseListAdapter<String> {
    private int width;

    public MerchantPicAdapter(Context context) {
        super(context);
        // The side is a third of the screen width after subtracting 52 dp. Example: on a 1080 px
        // screen where dip2px gives 156, each tile is (1080-156)/3 = 308 px.
        width = (MyApplication.getInstance().screenWidth - DensityUtil.dip2px(context, 52)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = getDatas().get(position);
        // A recycled tile keeps its size and mask, and only the image is reloaded for the new
        // position.
        if (convertView == null) {
            convertView = new BezelImageView(context, UIUtils.getDrawable(R.drawable.merchat_pic_mask));
            BezelImageView iv = (BezelImageView) convertView;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        imageLoader.displayImage(url, (ImageView) convertView, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        return convertView;
    }
}
