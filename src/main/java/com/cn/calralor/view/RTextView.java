package com.cn.calralor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView on a rounded-rectangle background set from code: fill colour, border colour and
 * corner radius. The border is 1dp wide and shows once a border colour is set.
 */
public class RTextView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();
    private int mBackgroundColorNormal = 0;
    private int mBorderColorNormal = 0;
    private boolean mHasBorder = false;
    private float mCornerRadius = 0;
    private int mBorderWidth;

    public RTextView(Context context) {
        super(context);
        init();
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderWidth = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        mBackground.setShape(GradientDrawable.RECTANGLE);
    }

    /** The fill colour, as ARGB. */
    public void setBackgroundColorNormal(int color) {
        mBackgroundColorNormal = color;
        applyBackground();
    }

    /** The border colour, as ARGB. */
    public void setBorderColorNormal(int color) {
        mBorderColorNormal = color;
        mHasBorder = true;
        applyBackground();
    }

    /** The corner radius in pixels. */
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        applyBackground();
    }

    private void applyBackground() {
        mBackground.setColor(mBackgroundColorNormal);
        mBackground.setCornerRadius(mCornerRadius);
        if (mHasBorder) {
            mBackground.setStroke(mBorderWidth, mBorderColorNormal);
        }
        // Padding set before stays as it is.
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        setBackground(mBackground);
        setPadding(left, top, right, bottom);
    }
}
