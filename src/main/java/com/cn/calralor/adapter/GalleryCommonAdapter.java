/*
 * Pager adapter that shows each image path as a full-width, center-cropped ImageView, one per
 * page. Each page is tagged with its image index, so a single shared click listener can tell which
 * image was tapped. Subclasses may report more pages than there are paths, and instantiateItem
 * wraps the page position by modulo so those looping counts still map to a real path.
 */
package com.cn.calralor.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;

import java.util.List;

public class GalleryCommonAdapter extends PagerAdapter {

    public List<String> imagePaths;
    private View.OnClickListener onClickListener;

    public GalleryCommonAdapter(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        if (imagePaths == null) {
            return 0;
        }
        // A lone empty path counts as no images, so the pager stays empty.
        if (imagePaths.size() == 1 && TextUtils.isEmpty(imagePaths.get(0))) {
            return 0;
        }
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView photoView = new ImageView(container.getContext());
        if (imagePaths != null && imagePaths.size() > 0) {
            // Wraps looping positions: page 7 with 3 paths shows path 1. The wrapped index, not
            // the page number, is what gets stored under key_tag.
            position %= imagePaths.size();
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setId(R.id.iv_pic);
            photoView.setTag(R.id.key_tag, position);
            if (onClickListener != null) {
                photoView.setOnClickListener(onClickListener);
            }
            ImageLoader.displayImage(container.getContext(), imagePaths.get(position), photoView);
        }
        // The view is added and returned even when there are no paths, so every instantiated page
        // has an object that destroyItem can remove.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
