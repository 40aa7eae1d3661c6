/*
 * Shows a horizontal row of star ImageViews, each painted filled, half or empty to match a float
 * rating. The constructor reads size, count, drawables and the starting rating from styleable
 * attributes by index, falls back to bundled drawables, builds the stars and applies the rating
 * through setRating. When clickable, tapping a star sets the rating from its position and reports
 * it to the listener.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.calralor.R;
import com.cn.calralor.utils.UIUtils;

import java.math.BigDecimal;

public class DwRatingBar extends LinearLayout {
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private int starCount;
    private float curStar;
    private float starImageWidth;
    private float starImageHeight;
    private float starImagePadding;
    private boolean mClickable;
    /**
     * Click counter that alternates half and whole ratings; it starts at 1, so the first click
     * gives a half.
     */
    private int y = 1;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;
    private Drawable starHalfDrawable;
    private boolean halfstart;

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;

    }

    public DwRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // Defaults when attributes are absent: 60 by 60 px stars, 2 px spacing, 5 stars, rating 5,
        // not clickable, halves on.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DwRatingBar);
        starHalfDrawable = mTypedArray.getDrawable(8);
        starImageWidth = mTypedArray.getDimension(
                1, 60);
        starImageHeight = mTypedArray.getDimension(
                2, 60);
        starImagePadding = mTypedArray.getDimension(
                3, 2);
        starCount = mTypedArray.getInteger(
                5, 5);
        starEmptyDrawable = mTypedArray
                .getDrawable(6);
        starFillDrawable = mTypedArray
                .getDrawable(7);
        mClickable = mTypedArray.getBoolean(9, false);
        halfstart = mTypedArray.getBoolean(10, true);
        curStar = mTypedArray.getFloat(4, 5);
        mTypedArray.recycle();

        if (starEmptyDrawable == null) {
            starEmptyDrawable = UIUtils.getDrawable(getContext(), R.drawable.icon_bone_hollow);
        }
        if (starFillDrawable == null) {
            starFillDrawable = UIUtils.getDrawable(getContext(), R.drawable.icon_bone_sloid);
        }
        if (starHalfDrawable == null) {
            starHalfDrawable = UIUtils.getDrawable(getContext(), R.drawable.icon_bone_half);
        }

        // Star views are built here. The later setters change fields read by setRating and
        // the click handler; only setStarCount adds views, and none removes or resizes them.
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView(context);
            if (mClickable) {
                setOnclick(imageView);
            }
            addView(imageView);
        }
        setRating(curStar);
    }

    @Override
    public void setClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    public void halfStar(boolean halfstart) {
        this.halfstart = halfstart;
    }

    /**
     * Drawable setters take effect on the next setRating; the size and padding setters affect only
     * stars created afterwards.
     */
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarImageWidth(float starImageWidth) {
        this.starImageWidth = starImageWidth;
    }

    public void setStarImageHeight(float starImageHeight) {
        this.starImageHeight = starImageHeight;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        // Adds stars from the current child count up to the new count, each built with the current
        // settings.
        for (int i = getChildCount(); i < starCount; i++) {
            ImageView imageView = getStarImageView(getContext());
            if (mClickable) {
                setOnclick(imageView);
            }
            addView(imageView);
        }
    }

    public void setImagePadding(float starImagePadding) {
        this.starImagePadding = starImagePadding;
    }

    public float getRating() {
        return curStar;
    }

    public float getStar() {
        return curStar;
    }

    void setOnclick(final ImageView imageView) {


        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (halfstart) {
                    // y grows on every click of any star, so clicks alternate between index + 0.5
                    // and index + 1: tapping the third star twice gives 2.5, then 3.
                    if (y % 2 == 0) {
                        setRating(indexOfChild(v) + 1);

                    } else {
                        setRating(indexOfChild(v) + 0.5F);
                    }
                    if (onRatingChangeListener != null) {
                        if (y % 2 == 0) {
                            onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                        } else {
                            onRatingChangeListener.onRatingChange(indexOfChild(v) + 0.5F);
                        }
                    }
                    y++;
                } else {

                    setRating(indexOfChild(v) + 1);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                    }

                }
            }
        });
    }

    /**
     * Size and spacing come from the fields as they are now; spacing is right padding inside the
     * view, and each new star starts empty.
     */
    private ImageView getStarImageView(Context context) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams para;
        para = new ViewGroup.LayoutParams(Math.round(starImageWidth),
                Math.round(starImageHeight));
        imageView.setLayoutParams(para);
        imageView.setPadding(0, 0, Math.round(starImagePadding), 0);
        imageView.setImageDrawable(starEmptyDrawable);
        return imageView;
    }

    public void setRating(float starPosition) {
        float fint = starPosition;
        // The fraction is the rating minus its truncated whole part, so 3.5 splits into 3 and 0.5.
        BigDecimal b1 = new BigDecimal(starPosition);
        BigDecimal b2 = new BigDecimal((int) fint);
        float fPoint = b1.subtract(b2).floatValue();

        float f = fint;
        // Ratings above the star count clamp to all filled with no half; negative ones fill none.
        if (fint > starCount) {
            f = starCount;
            fPoint = 0;
        }
        if (f < 0) {
            f = 0;
        }
        for (int i = 0; i < (int) f; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        // For 3.5, stars 0 to 2 are filled, star 3 gets the half image, and the empty loop runs
        // only while i >= 3.5, stopping at 4 so the half stays.
        if (fPoint > 0) {
            if (starHalfDrawable != null) {
                ((ImageView) getChildAt((int) fint)).setImageDrawable(starHalfDrawable);
            }
            for (int i = starCount - 1; i >= f; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        } else {
            // Whole ratings empty every star from the rating index up, so for 3 stars 3 and 4 are
            // empty.
            for (int i = starCount - 1; i >= f; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }

        }
        // The clamped value is stored, and getRating and getStar both return it.
        curStar = f;
    }
}
