package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fixed grid of three columns with 10dp gaps, for a few pictures in a list row. The cells share
 * the width equally; with a fixed height the rows share it too (callers set the height to rows *
 * cell height + gaps), otherwise the cells are square. Cells come from a GridAdatper; a tap on a
 * cell is reported with its index.
 */
public class MyGridLayout extends ViewGroup {

    private static final int COLUMNS = 3;

    public static abstract class GridAdatper {
        public abstract View getView(int index);

        public abstract int getCount();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int index);
    }

    private final int mMargin;
    private OnItemClickListener mOnItemClickListener;

    public MyGridLayout(Context context) {
        this(context, null);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMargin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Replaces the cells by the adapter's.
     */
    public void setGridAdapter(GridAdatper adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View child = adapter.getView(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be set after the adapter.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, index);
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int rows() {
        int count = getChildCount();
        return count == 0 ? 0 : (count + COLUMNS - 1) / COLUMNS;
    }

    private int cellWidth(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mMargin * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = rows();
        int cellWidth = cellWidth(width);
        int cellHeight;
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            cellHeight = rows == 0 ? 0
                    : Math.max(0, (height - getPaddingTop() - getPaddingBottom() - mMargin * (rows - 1)) / rows);
        } else {
            cellHeight = cellWidth;
            height = rows == 0 ? getPaddingTop() + getPaddingBottom()
                    : rows * cellHeight + mMargin * (rows - 1) + getPaddingTop() + getPaddingBottom();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            int left = getPaddingLeft() + column * (child.getMeasuredWidth() + mMargin);
            int top = getPaddingTop() + row * (child.getMeasuredHeight() + mMargin);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
