/*
 * getItemOffsets reserves mDividerSize at the bottom or right edge of each row that gets a gap,
 * and onDraw paints that strip from the child's current bounds. Both ask hasDivider, so the space
 * reserved and the strip drawn always cover the same rows.
 */
package com.cn.calralor.view.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain gap of the given size after every row of a RecyclerView (below it for
 * LinearLayoutManager.VERTICAL, right of it for HORIZONTAL), painted in the page background
 * grey. The last row and rows without height (such as a closed refresh header) get none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     * @param dividerSize the gap in pixels
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize) {
        // Only the two LinearLayoutManager orientations are accepted.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(0xFFF4F4F4);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Excludes the final adapter row (for example XRecyclerView's footer), views no longer tied to
     * an adapter position and rows laid out at height 0. Views without params still get a gap.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With 14 rows, rows 0 to 12 get a gap and row 13 gets none.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp == null || lp.height != 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts at the child's bottom margin edge plus its translation, so it
                // follows item animations. It spans the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerSize, mPaint);
            } else {
                // The horizontal case mirrors the vertical one, measured from the right margin
                // edge and spanning the height inside the padding.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
