/*
 * Places adapter-supplied views evenly around a circle in a square view group, with an optional
 * larger center view in the middle. setAdapter rebuilds the children and wires their clicks to the
 * listener. onMeasure fixes the square size and the radius that onLayout uses to place items from
 * mStartAngle onward. With more than four items, dispatchTouchEvent turns drags into changes of
 * mStartAngle plus a relayout, and swallows the release after a real drag so it is not taken as a
 * click.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;

import com.cn.calralor.R;
import com.cn.calralor.utils.DensityUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

@SuppressWarnings("WeakerAccess")
public class CircleMenuLayout extends ViewGroup {

    public static final int maxItemCount = 6;
    private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1 / 2f;
    private static final float RADIO_DEFAULT_CENTERITEM_DIMENSION = 2 / 3f;
    private static final int NOCLICK_VALUE = 2;
    private boolean isCenterViewEnlarge;
    private long lastClickCenterViewTime;
    private float mPadding;
    /**
     * Angle in degrees, counter-clockwise from the positive x axis, of the first item; 90 puts it
     * at the top.
     */
    private float mStartAngle = 90;
    private OnMenuItemClickListener mOnItemClickListener;
    private ListAdapter mAdapter;

    private float mTmpAngle;
    private float mLastX, mLastY;
    private int mRadius;

    public CircleMenuLayout(Context context) {
        super(context);
        mPadding = DensityUtil.dip2px(10);
        setPadding(0, 0, 0, 0);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadding = DensityUtil.dip2px(10);
        setPadding(0, 0, 0, 0);
    }

    public void setOnItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnItemClickListener = onMenuItemClickListener;
    }

    public void setAdapter(final ListAdapter adapter) {
        this.mAdapter = adapter;
        buildMenuItems();
    }

    /**
     * Expects a non-null adapter; each call drops all children and asks the adapter for fresh
     * views, passing null as the view to convert.
     */
    private void buildMenuItems() {

        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View itemView = mAdapter.getView(i, null, this);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemView, position);
                    }
                }
            });
            addView(itemView);
        }
        final View centerView = findViewById(R.id.id_circle_menu_item_center);
        if (centerView != null) {
            centerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks within 1.6 seconds of the previous one are ignored, and every click
                    // restamps the time, so a steady stream of quick clicks never animates; each
                    // accepted click plays a 1.2 second scale down to 0 or up from 0, alternating.
                    if (System.currentTimeMillis() - lastClickCenterViewTime > 1600) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator scaleX = null;
                        ObjectAnimator scaleY = null;
                        if (isCenterViewEnlarge) {
                            scaleX = ObjectAnimator.ofFloat(centerView, "scaleX", 1, 0);
                            scaleY = ObjectAnimator.ofFloat(centerView, "scaleY", 1, 0);
                        } else {
                            scaleX = ObjectAnimator.ofFloat(centerView, "scaleX", 0, 1);
                            scaleY = ObjectAnimator.ofFloat(centerView, "scaleY", 0, 1);
                        }
                        animatorSet.setDuration(600 * 2);
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.play(scaleX).with(scaleY);
                        animatorSet.start();
                        isCenterViewEnlarge = !isCenterViewEnlarge;
                    }
                    lastClickCenterViewTime = System.currentTimeMillis();

                }
            });
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // The larger size becomes both sides, so 400 by 300 gives 400 by 400 and a radius of 200;
        // with that radius the center view gets 133 px per side and other items 100.
        final int resWidth = Math.max(width, height);
        setMeasuredDimension(resWidth, resWidth);
        mRadius = resWidth / 2;
        final int childRadius = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childRadius, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            final View childView = getChildAt(i);
            if (childView == null || childView.getVisibility() == GONE) {
                continue;
            }
            if (childView.getId() == R.id.id_circle_menu_item_center) {
                final int childMenuMeasureSpec = MeasureSpec.makeMeasureSpec((int) (RADIO_DEFAULT_CENTERITEM_DIMENSION * mRadius), MeasureSpec.EXACTLY);
                childView.measure(childMenuMeasureSpec, childMenuMeasureSpec);
            } else {
                childView.measure(childWidthMeasureSpec, childWidthMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null) {
            return;
        }

        final int layoutRadius = mRadius;
        final int cWidth = (int) (layoutRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        float curItemDelay = mStartAngle;
        float angleDelay;

        // Up to four items sit 60 degrees apart rather than spread over the full circle; more
        // items split 360 by integer division, so 7 items get 51 degrees.
        if (mAdapter.getCount() <= 4) {
            angleDelay = 60;
        } else {
            angleDelay = 360 / (mAdapter.getCount());
        }

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE || child.getId() == R.id.id_circle_menu_item_center) {
                continue;
            }
            // Items are centered on a circle pulled in by half an item plus the padding. Using 360
            // minus the angle, with screen y growing downward, makes angles run counter-clockwise:
            // radius 200, item 100 and padding 30 give tmp 120, so at 90 degrees left is 200 + 0 -
            // 50 = 150 and top is 200 - 120 - 50 = 30, top center.
            final float tmp = layoutRadius - cWidth / 2 - mPadding;
            final int l1 = (int) (layoutRadius + Math.round(tmp * Math.cos(Math.toRadians(360 - curItemDelay)) - (float) cWidth / 2));
            final int t1 = (int) (layoutRadius + Math.round(tmp * Math.sin(Math.toRadians(360 - curItemDelay)) - (float) cWidth / 2));
            child.layout(l1, t1, l1 + cWidth, t1 + cWidth);
            curItemDelay += angleDelay;
        }

        View cView = findViewById(R.id.id_circle_menu_item_center);
        if (cView != null) {
            int cl = layoutRadius - cView.getMeasuredWidth() / 2;
            int cr = cl + cView.getMeasuredWidth();
            // Using cl for both top and left centers the view because the layout is square.
            cView.layout(cl, cl, cr, cr);
        }

    }


    private float getAngle(float xTouch, float yTouch) {
        return (float) (Math.atan2(mRadius - yTouch, xTouch - mRadius) * 180 / Math.PI);
    }

    private int getQuadrant(float x, float y) {
        int tmpX = (int) (x - mRadius);
        int tmpY = (int) (mRadius - y);
        if (tmpX >= 0) {
            return tmpY >= 0 ? 1 : 4;
        } else {
            return tmpY >= 0 ? 2 : 3;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps the rest of a gesture coming here even when no child takes
        // the down event.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getCount() <= 4) {
            return super.dispatchTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mTmpAngle = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float start = getAngle(mLastX, mLastY);
                float end = getAngle(x, y);
                mTmpAngle += end - start;
                if (Math.abs(mTmpAngle) > 0.5) {
                    // When the angle's sign flips, the step is taken the other way round the
                    // circle: going from 170 to -170 adds 20, and going from 5 to -5 adds 350,
                    // which after the modulo places items as -10 would.
                    if ((start >= 0 && end >= 0) || (start <= 0 && end <= 0)) {
                        mStartAngle += end - start;
                    } else {
                        if (start >= 0) {
                            mStartAngle += 180 - start + (180 + end);
                        } else {
                            mStartAngle -= 180 - end + (180 + start);
                        }
                    }
                    // Keeps the angle between -360 and 360 exclusive; cos and sin place equivalent
                    // angles the same.
                    mStartAngle %= 360;
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                // After more than 2 degrees of drag the release is consumed, so the child under
                // the finger never gets the up event and no click fires.
                if (Math.abs(mTmpAngle) > NOCLICK_VALUE) {
                    return true;
                }
        }
        // Updated on every event so each move measures only the step since the previous one.
        mLastX = x;
        mLastY = y;

        return super.dispatchTouchEvent(event);
    }


    public interface OnMenuItemClickListener {
        void onItemClick(View view, int pos);
    }
}
