/*
 * Stand-in for the lzy ImagePicker's ImageLoader: the app supplies it (GlideImageLoader) to show
 * image files in the picker's grid.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Large preview of one image; by default the same as displayImage. */
    default void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        displayImage(activity, path, imageView, width, height);
    }

    void clearMemoryCache();
}
