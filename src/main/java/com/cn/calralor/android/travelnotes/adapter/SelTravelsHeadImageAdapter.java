/*
 * Shows a list of image path strings as square, center-cropped tiles in an adapter from the app's
 * recyclerview package. onCreate builds each tile in code without a layout file, and onBind hands
 * the path to ImageLoader.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.SquareImageView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.io.File;

public class SelTravelsHeadImageAdapter extends BaseListAdapter<String> {

    public SelTravelsHeadImageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        SquareImageView squareImageView = new SquareImageView(context);
        squareImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BaseViewHolder(squareImageView);
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, String item) {
        // The cast holds because onCreate always makes the item view a SquareImageView. Both
        // branches of the file check load the same path through ImageLoader.
        ImageView ivBg = (ImageView) holder.itemView;
        if (new File(item).exists()) {
            ImageLoader.displayImage(context, item, ivBg);
        } else {
            ImageLoader.displayImage(context, item, ivBg);
        }
    }
}
