/*
 * Draws a stroked or filled shape behind a TextView's text: a rounded rectangle, or a circle when
 * ovel is set. Style values come from six styleable attributes read by index in the constructor.
 * The setters only store values for the next draw, and onDraw paints the shape before the normal
 * text drawing.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cn.calralor.R;

public class BorderTextView extends AppCompatTextView {

    private float strokeWidth = 0.6F;
    private float cornerRadius = 2.8F;
    private Paint mPaint = new Paint();
    private int strokeColor;
    private boolean mFollowTextColor;
    private boolean hollowed;
    private boolean ovel;
    private RectF mRectF;

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFollowTextColor(boolean mFollowTextColor) {
        this.mFollowTextColor = mFollowTextColor;
    }

    public void setHollowed(boolean hollowed) {
        this.hollowed = hollowed;
    }

    public void setOvel(boolean ovel) {
        this.ovel = ovel;
    }

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 to 5 map to stroke width, corner radius, stroke color, follow-text-color,
        // hollowed and ovel; hollowed defaults to true, so an outline is drawn unless set
        // otherwise.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        strokeWidth = ta.getDimension(0, strokeWidth);
        cornerRadius = ta.getDimension(1, cornerRadius);
        strokeColor = ta.getColor(2, 0);
        mFollowTextColor = ta.getBoolean(3, false);
        hollowed = ta.getBoolean(4, true);
        ovel = ta.getBoolean(5, false);
        ta.recycle();
        mRectF = new RectF();
        // A color of 0 counts as unset, so only then does the text color fill in here.
        if (strokeColor == 0 && mFollowTextColor)
            strokeColor = getCurrentTextColor();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Nothing is drawn when text and hint are both empty or the stroke width is not positive.
        if ((!TextUtils.isEmpty(getText()) || !TextUtils.isEmpty(getHint())) && strokeWidth > 0) {
            if (hollowed)
                mPaint.setStyle(Paint.Style.STROKE);
            else
                mPaint.setStyle(Paint.Style.FILL);

            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(strokeWidth);
            // Keeps the shape in step with text color changes made after construction.
            if (mFollowTextColor && strokeColor != getCurrentTextColor())
                strokeColor = getCurrentTextColor();
            mPaint.setColor(strokeColor);
            // Insetting by half the stroke keeps the whole stroke inside the view, e.g. width 100
            // and stroke 2 give left 1 and right 99.
            mRectF.left = mRectF.top = strokeWidth * 0.5F;
            mRectF.right = getMeasuredWidth() - strokeWidth * 0.5F;
            mRectF.bottom = getMeasuredHeight() - strokeWidth * 0.5F;

            if (ovel) {
                // The circle radius overwrites cornerRadius; for a 100 by 40 view with stroke 2
                // the rect is 98 by 38, so the radius is min(36, 96) / 2 = 18.
                cornerRadius = Math.min((mRectF.height() - strokeWidth) / 2.0F, (mRectF.width() - strokeWidth) / 2.0F);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), cornerRadius, mPaint);
            } else {
                canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mPaint);
            }
        }
        // Called last so the text is painted over the shape.
        super.onDraw(canvas);
    }
}
