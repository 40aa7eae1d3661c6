package com.cn.calralor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.commonlib.image.ImageLoader;

import java.util.List;

/**
 * The full-screen pages of the image gallery: each picture whole on a black page. A tap closes
 * the gallery when isClickFinish is set; a long press passes the picture's path to the
 * onItemImageViewLongClickListener (e.g. to offer saving it).
 */
public class GalleryAdapter extends GalleryCommonAdapter {

    public interface onItemImageViewLongClickListener {
        void onItemViewLongClick(String imagePath);
    }

    private final boolean isClickFinish;
    private final Context context;
    private onItemImageViewLongClickListener onItemLongClickListener;

    public GalleryAdapter(List<String> imagePaths, boolean isClickFinish, Context context) {
        super(imagePaths);
        this.isClickFinish = isClickFinish;
        this.context = context;
    }

    public void setOnItemLongClickListener(onItemImageViewLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView photoView = new ImageView(container.getContext());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setBackgroundColor(Color.BLACK);
        if (imagePaths != null && imagePaths.size() > 0) {
            final String imagePath = imagePaths.get(position % imagePaths.size());
            ImageLoader.displayImage(container.getContext(), imagePath, photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickFinish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Read at press time, so a listener set after the pages still hears it.
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemViewLongClick(imagePath);
                        return true;
                    }
                    return false;
                }
            });
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
