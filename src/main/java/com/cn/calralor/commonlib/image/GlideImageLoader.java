package com.cn.calralor.commonlib.image;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;

import java.io.File;

/**
 * Image loader for the image picker (ImagePicker.setImageLoader), backed by Glide. Paths are local
 * files; "content://", "file://" and "http(s)://" addresses are loaded as they are.
 */
public class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    /**
     * Grid thumbnails: center-cropped, with the default picture while loading and on failure.
     * width and height are the target size in pixels; 0 or less keeps the view's own size.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_dafualt_nearby)
                .error(R.drawable.bg_dafualt_nearby);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(toModel(path)).apply(options).into(imageView);
    }

    /**
     * Full-size preview: the whole picture fitted inside the view, no placeholder.
     */
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions().fitCenter();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(toModel(path)).apply(options).into(imageView);
    }

    /**
     * Frees the images Glide holds in memory. Must run on the main thread.
     */
    @Override
    public void clearMemoryCache() {
        Glide.get(MyApplication.getInstance()).clearMemory();
    }

    private static Object toModel(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("file://")
                || path.startsWith("http://") || path.startsWith("https://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
