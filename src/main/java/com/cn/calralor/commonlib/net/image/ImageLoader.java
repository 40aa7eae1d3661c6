/*
 * Static helpers that load images into an ImageView through Glide, each fixing its own
 * placeholder, scaling and cache policy. Every display method builds a new request from
 * Glide.with(context), sets its options and ends with into(imageView), which starts the load. The
 * two displayImage overloads use the normal caches, while the three displayNoCache overloads turn
 * off both the disk and the memory cache. None of the methods reads or changes state in this
 * class.
 */
package com.cn.calralor.commonlib.net.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cn.calralor.R;

public class ImageLoader {

    /**
     * 单实例
     */
    public final static ImageLoader instance = new ImageLoader();

    /**
     * 私有化构造器
     */
    private ImageLoader() {
    }

    /**
     * 获取单实例
     *
     * @return
     */
    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * @see Glide#with(Context)
     */
    public static RequestManager with(Context context) {
        // Plain pass-through to Glide for callers that build their own request.
        return Glide.with(context);
    }

    /**
     * 加载网络图片
     *
     * @param activity
     * @param path
     * @param imageView
     */
    public static void displayImage(Context activity, String path, ImageView imageView) {
        // Shows the bg_dafualt_nearby placeholder until the load ends, crops to fill the view, and
        // sets the image with no transition.
        Glide.with(activity).load(path)
                .placeholder(R.drawable.bg_dafualt_nearby)
                .centerCrop()
                .dontAnimate()
                .into(imageView);

    }

    /**
     * 加载网络图片
     *
     * @param activity
     * @param path
     * @param imageView
     * @param scaleType   {@link android.widget.ImageView.ScaleType#CENTER_CROP}将图片等比例缩放,裁剪中间的区域的区域,图片充满整个ImageView
     *                    {@link android.widget.ImageView.ScaleType#FIT_CENTER}将图片等比例缩放,居中显示,使长或宽顶满ImageView
     */
    public static void displayImage(Context activity, String path, ImageView imageView, ImageView.ScaleType scaleType) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(path)
                .placeholder(R.drawable.bg_dafualt_nearby);
        // Only FIT_CENTER gets fitCenter; CENTER_CROP and every other value, for example FIT_XY,
        // fall back to centerCrop. The return values are discarded, so these calls must change
        // requestBuilder itself.
        switch (scaleType) {
            case FIT_CENTER: {
                requestBuilder.fitCenter();
            }
            break;
            case CENTER_CROP: {
                requestBuilder.centerCrop();
            }
            break;
            default: {
                requestBuilder.centerCrop();
            }
            break;
        }
        requestBuilder.dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 加载网络图片,不缓存
     *
     * @param activity
     * @param path
     * @param imageView
     */
    public static void displayNoCache(final Context activity, final String path,
                                      final ImageView imageView) {
        // With disk and memory caching both off, every call fetches path again, and the
        // transparent placeholder keeps the view blank meanwhile.
        Glide.with(activity).load(path)
                .placeholder(R.drawable.transparent_background)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }


    /**
     * 加载网络图片,不缓存
     *
     * @param activity
     * @param path
     * @param imageView
     * @param defaultDrawable
     */
    public static void displayNoCache(final Context activity, final String path,
                                      final ImageView imageView, int defaultDrawable) {
        // defaultDrawable is both the placeholder and the error image, so a failed load leaves it
        // showing.
        Glide.with(activity).load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 加载本地图片,不缓存
     *
     * @param activity
     * @param uri
     * @param imageView
     */
    public static void displayNoCache(final Context activity, final Uri uri,
                                      final ImageView imageView) {
        // Same cache bypass for a local Uri, but with no placeholder or error image.
        Glide.with(activity).load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    public void clearMemoryCache() {
    }

}
