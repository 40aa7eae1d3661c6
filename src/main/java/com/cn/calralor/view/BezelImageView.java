/*
 * Draws the ImageView's normal content into an off-screen bitmap, keeps it only where a mask
 * bitmap has alpha, then copies the result to the screen canvas. The mask and cache bitmaps are
 * built together on the first draw at a given size and dropped on a size change or detach, so the
 * next draw rebuilds both. The constructors taking an AttributeSet always start without a mask, so
 * views inflated from XML get the circle.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture shows only where a mask drawable is opaque, e.g. a circle for
 * avatars or a rounded rectangle for photos. The mask is stretched over the view. Without a mask
 * the picture is cut to a circle.
 */
public class BezelImageView extends ImageView {

    private Drawable mMaskDrawable;
    /**
     * SRC_IN, set in init, keeps the layer's pixels only where the destination (the mask) is
     * already drawn.
     */
    private final Paint mMaskedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * The default paint color is opaque black; only its alpha matters for the circle mask.
     */
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMaskBitmap;
    private Bitmap mCacheBitmap;

    public BezelImageView(Context context, Drawable maskDrawable) {
        super(context);
        init(maskDrawable);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    private void init(Drawable maskDrawable) {
        mMaskDrawable = maskDrawable;
        mMaskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both bitmaps match the old size, so they are freed here and rebuilt at the new size on
        // the next draw.
        recycleBitmaps();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Both bitmaps are created together, so a null mask also means there is no cache.
        if (mMaskBitmap == null) {
            mMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mMaskBitmap);
            if (mMaskDrawable != null) {
                mMaskDrawable.setBounds(0, 0, width, height);
                mMaskDrawable.draw(maskCanvas);
            } else {
                // The circle fits the shorter side: a 200x120 view gets radius 60, centered at
                // (100,60).
                maskCanvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mMaskPaint);
            }
            mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // The picture is drawn off screen, then kept only inside the mask.
        mCacheBitmap.eraseColor(0);
        Canvas cacheCanvas = new Canvas(mCacheBitmap);
        cacheCanvas.drawBitmap(mMaskBitmap, 0, 0, null);
        // The picture drawn into this layer is combined with the mask under SRC_IN when the layer
        // is restored.
        int save = cacheCanvas.saveLayer(0, 0, width, height, mMaskedPaint);
        super.onDraw(cacheCanvas);
        cacheCanvas.restoreToCount(save);

        canvas.drawBitmap(mCacheBitmap, 0, 0, null);
    }
}
