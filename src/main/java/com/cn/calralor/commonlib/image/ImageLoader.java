/*
 * Wraps Glide calls that load an image from a path, URI or resource id into an ImageView, or hand
 * a decoded Bitmap back to a listener. Most overloads funnel into the four-argument displayImage
 * methods. Those methods fall back to the application context when the Context is null, and use
 * bg_dafualt_nearby as both placeholder and error image. The View-typed overloads cast to
 * ImageView and print any failure instead of throwing. Loading is all static; the singleton
 * instance only carries the clear methods.
 */
package com.cn.calralor.commonlib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.utils.DensityUtil;

public class ImageLoader {

    /**
     * Eagerly created, and the private constructor keeps it the only instance; it is needed only
     * for the instance clear methods.
     */
    public static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    private ImageLoader() {
    }

    /**
     * rdp is a corner radius in dp, converted to pixels by DensityUtil. The MultiTransformation
     * crops first and then rounds, so the corners fall on the cropped bounds. This method does not
     * fall back when the Context is null.
     */
    public static void displayImageRound(Context activity, final String pathOrUri, ImageView imageView, int rdp) {
        Glide.with(activity).load(pathOrUri).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_dafualt_nearby).transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(rdp)))).dontAnimate().error(R.drawable.bg_dafualt_nearby)).into(imageView);
    }

    /**
     * Uses center-crop with no placeholder or error drawable, so nothing is shown while loading or
     * after a failure.
     */
    public static void displayImageNoPlace(Context activity, final String pathOrUri, ImageView imageView) {
        Glide.with(activity).load(pathOrUri).apply(new RequestOptions().centerCrop().dontAnimate()).into(imageView);
    }

    /**
     * Decoding as a Bitmap means an animated GIF shows only its first frame.
     */
    public static void displayBitmap(Context activity, final String pathOrUri, ImageView imageView) {
        Glide.with(activity).asBitmap().load(pathOrUri).into(imageView);
    }

    public static void displayImage(Context activity, int resId, ImageView imageView) {
        displayImage(activity, resId, imageView, R.drawable.bg_dafualt_nearby);
    }

    public static void displayImage(Context activity, final String pathOrUri, ImageView imageView) {
        displayImage(activity, pathOrUri, imageView, R.drawable.bg_dafualt_nearby);
    }

    /**
     * A view that is not an ImageView makes the cast throw; the exception is printed and the view
     * is left as it was.
     */
    public static void displayImage(Context activity, int resId, View imageView) {
        try {
            displayImage(activity, resId, (ImageView) imageView, R.drawable.bg_dafualt_nearby);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayImageGif(Context activity, int resId, ImageView imageView) {
        // A null Context falls back to the application instance, so the load is not tied to any
        // screen's lifecycle.
        activity = activity == null ? MyApplication.getInstance() : activity;
        Glide.with(activity).asGif().load(resId).into(imageView);
    }

    public static void displayImage(Context activity, final String pathOrUri, View imageView) {
        try {
            displayImage(activity, pathOrUri, (ImageView) imageView, R.drawable.bg_dafualt_nearby);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses centerCrop with no animation, and defResId serves as both the placeholder and the error
     * image.
     */
    public static void displayImage(Context activity, int resId, ImageView imageView, int defResId) {
        activity = activity == null ? MyApplication.getInstance() : activity;
        Glide.with(activity).load(resId).apply(new RequestOptions().centerCrop().dontAnimate().placeholder(defResId).error(defResId)).into(imageView);
    }

    public static void displayImage(Context activity, final String pathOrUri, ImageView imageView, int defResId) {
        activity = activity == null ? MyApplication.getInstance() : activity;
        // The suffix check matches only the exact lowercase or uppercase ending. For example,
        // "a.gif" or "a.GIF" goes to the GIF path, which has no placeholder. "a.Gif", or a URL
        // with a query after ".gif", goes to the static path.
        if (!TextUtils.isEmpty(pathOrUri) && (pathOrUri.endsWith("gif") || pathOrUri.endsWith("GIF"))) {
            Glide.with(activity).asGif().load(pathOrUri).into(imageView);
        } else {
            Glide.with(activity).load(pathOrUri).apply(new RequestOptions().centerCrop().dontAnimate().placeholder(defResId).error(defResId)).into(imageView);
        }
    }

    /**
     * scaleType must not be null, because the switch dereferences it. Only FIT_CENTER maps to
     * fitCenter; any other type, such as CENTER_INSIDE, falls back to centerCrop.
     */
    public static void displayImage(Context activity, final String pathOrUri, ImageView imageView, ImageView.ScaleType scaleType) {
        RequestOptions requestBuilder = new RequestOptions().error(R.drawable.bg_dafualt_nearby).placeholder(R.drawable.bg_dafualt_nearby).dontAnimate();
        switch (scaleType) {
            case FIT_CENTER:
                requestBuilder.fitCenter();
                break;
            default:
                requestBuilder.centerCrop();
        }

        // Cross-fades over 300 ms, while the other display methods switch without animation.
        Glide.with(activity).load(pathOrUri).transition(new DrawableTransitionOptions().crossFade(300)).apply(requestBuilder).into(imageView);
    }

    /**
     * Decodes to w×h pixels with center-crop. A failure reaches the listener as a null Bitmap, so
     * listeners must check for null.
     */
    public static void getBitmap(Context activity, final String pathOrUri, int w, int h, final LoadBitmapListener loadListener) {
        Glide.with(activity).asBitmap().load(pathOrUri).apply(new RequestOptions().dontAnimate().override(w, h).centerCrop()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (loadListener != null) {
                    loadListener.onLoadBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (loadListener != null) {
                    loadListener.onLoadBitmap(null);
                }
            }
        });
    }

    /**
     * Skips both the memory and the disk cache, so each call fetches and decodes the source again.
     * With no override the bitmap keeps the source's size; a failure is delivered as null.
     */
    public static void getBitmap(Context activity, final String pathOrUri, final LoadBitmapListener loadListener) {
        Glide.with(activity).asBitmap().load(pathOrUri).apply(new RequestOptions().dontAnimate().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (loadListener != null) {
                    loadListener.onLoadBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (loadListener != null) {
                    loadListener.onLoadBitmap(null);
                }
            }
        });
    }


    /**
     * Receives the decoded Bitmap, or null when loading failed.
     */
    public interface LoadBitmapListener {

        void onLoadBitmap(Bitmap bitmap);

    }

    public void clearMemoryCache() {
    }

    /**
     * Cancels any pending Glide load for target and releases the resources Glide holds for it.
     */
    public void clear(Context activity, Target<?> target) {
        Glide.with(activity).clear(target);
    }

    public void clearDiskCache() {
    }
}
