/*
 * Rebuilds a rounded-rectangle path each time the size changes and clips the whole draw pass to
 * it, so background, own drawing and children are all cut at the corners. The radius is fixed at
 * construction from the screen density.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background and children are clipped to rounded corners (6dp).
 */
public class RoundAngleRelativeLayout extends RelativeLayout {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Kept in float pixels, not rounded; 6dp at density 3 is 18.
        mRadius = 6 * getResources().getDisplayMetrics().density;
        // The background is drawn in draw(), so the clip below covers it as well.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        // The path covers the full view bounds, rebuilt only on a size change.
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save count lets restoreToCount undo the clip, so views drawn after this one are not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        // Clipping in draw rather than dispatchDraw cuts the background too.
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
