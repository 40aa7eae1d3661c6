/*
 * Shows a vertical picker as a ViewGroup whose child rows are rebuilt from the adapter on each
 * change of the current item: one row for the current item and rowsAround() rows on each side,
 * with empty items past either end. onMeasure gives every row the same itemHeight, and onLayout
 * stacks the rows around a fixed middle slot, shifted by scrollOffset. dispatchDraw clips them to
 * the padding box and draws two lines around the middle slot. Touch input only changes
 * scrollOffset and currentItem. Each change of currentItem goes through rebuildItems and the
 * changing listeners, whether it comes from a drag, a tap, setCurrentItem or a shrinking adapter.
 */
package com.cn.calralor.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: a column of items from a WheelViewAdapter, the current one in the
 * middle between two lines, setVisibleItems() rows high. Dragging turns the wheel row by row and
 * it settles on the nearest item when released; tapping a row turns it there. Every change of the
 * current item, also through setCurrentItem, is told to the changing listeners.
 */
public class WheelView extends ViewGroup {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * Row height in pixels, set by onMeasure; it stays zero until the first measure, and
     * onTouchEvent ignores input while it is zero.
     */
    private int itemHeight = 0;
    /** How far the rows are dragged off their resting place, in pixels. */
    private int scrollOffset = 0;
    private float lastTouchY;
    private float downY;
    private boolean isDragging = false;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    /**
     * The rows are built from the adapter's data, so any change rebuilds them; this also pulls
     * currentItem back inside a list that shrank.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        // Counts below 1 become 1, since onMeasure divides the height by this value.
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The drag offset belongs to the old rows. currentItem is kept as it is; rebuildItems
        // lowers it when the new adapter has fewer items.
        scrollOffset = 0;
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index the current one and tells the listeners when it changed. An index
     * outside the adapter is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Afterwards the wheel rests exactly on the item. An index equal to the current one only
        // needs the rows laid out again at rest.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        } else {
            requestLayout();
        }
    }

    /**
     * The drawable behind the wheel.
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // The loop runs over a copy, so a listener may add listeners while it is being told
        // without breaking the iteration.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** Half the visible rows above and below the current one, plus one more each side to drag in. */
    private int rowsAround() {
        // Example: 5 visible rows give 3 around, so 7 children with the current one at child index
        // 3; the extra row on each side lies outside the view until a drag slides it in.
        return visibleItems / 2 + 1;
    }

    private void rebuildItems() {
        // Each rebuild drops the old rows and asks the adapter for fresh views with no
        // convertView.
        removeAllViewsInLayout();
        int old = currentItem;
        if (viewAdapter != null) {
            int count = viewAdapter.getItemsCount();
            // An adapter that shrank can leave currentItem past the end; it moves to the last item
            // and listeners hear of it below. With no items, currentItem stays and every row is an
            // empty item.
            if (count > 0 && currentItem >= count) {
                currentItem = count - 1;
            }
            int around = rowsAround();
            for (int index = currentItem - around; index <= currentItem + around; index++) {
                View item;
                if (index >= 0 && index < viewAdapter.getItemsCount()) {
                    item = viewAdapter.getItem(index, null, this);
                } else {
                    item = viewAdapter.getEmptyItem(null, this);
                }
                // A null from the adapter becomes a blank view so the child count stays fixed,
                // which the child-to-row mapping in onLayout relies on.
                if (item == null) {
                    item = new View(getContext());
                }
                item.setAlpha(index == currentItem ? 1f : 0.5f);
                // Adding in layout skips a layout request per child; the single requestLayout
                // below covers all of them.
                addViewInLayout(item, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        requestLayout();
        invalidate();
        if (currentItem != old) {
            notifyChangingListeners(old, currentItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // Rows are measured against the inner width, under the same kind of limit as the wheel
        // itself.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(innerWidth, 0), widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);

        // All rows get the height of the tallest one.
        int maxChildHeight = 0;
        int maxChildWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // First pass: the natural height of each row, to find the tallest.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
        }
        int minHeight = (int) (36 * getResources().getDisplayMetrics().density + 0.5f);
        itemHeight = Math.max(maxChildHeight, minHeight);
        // An exact height overrides this, and the inner height is split evenly among the visible
        // rows. Example: 250px with no padding and 5 rows gives 50px rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int inner = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            itemHeight = Math.max(1, inner / visibleItems);
        }

        // Without an exact width, the wheel is as wide as its widest row plus padding, capped by
        // an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxChildWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int rowWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width - getPaddingLeft() - getPaddingRight(), 0),
                MeasureSpec.EXACTLY);
        // Second pass: every row gets exactly itemHeight and the full inner width, so the layout
        // math can step by itemHeight.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(rowWidthSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The current row (index rowsAround() among the children) rests in the middle.
        int centerTop = getPaddingTop() + (visibleItems / 2) * itemHeight;
        int around = rowsAround();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example with 5 visible rows, 50px rows and no padding: centerTop is 100 and around
            // is 3, so child 3 sits at 100, child 0 at -50 and child 6 at 250, just outside a
            // 250px view.
            int top = centerTop + (i - around) * itemHeight + scrollOffset;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // The clip keeps rows that are off the slot grid or mid-drag from painting into the
        // padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        // The two lines framing the current item.
        int centerTop = getPaddingTop() + (visibleItems / 2) * itemHeight;
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
        canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(),
                centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                isDragging = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the wheel has it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A drag starts only past the touch slop. Its first step applies the whole
                // distance since the touch down, because lastTouchY still equals downY.
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    scrollBy((int) (y - lastTouchY));
                    lastTouchY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Settles on the nearest row.
                    if (scrollOffset > itemHeight / 2) {
                        // Example with 50px rows: an offset of 30px downward is more than half a
                        // row, so the item above comes to rest in the middle.
                        turnTo(currentItem - 1);
                    } else if (scrollOffset < -itemHeight / 2) {
                        turnTo(currentItem + 1);
                    }
                    // The leftover offset is dropped so the rows snap back onto the slot grid.
                    scrollOffset = 0;
                    requestLayout();
                } else {
                    // A tap on a row turns the wheel to it.
                    int centerTop = getPaddingTop() + (visibleItems / 2) * itemHeight;
                    // Example with centerTop 100 and 50px rows: a tap at 160 gives floor(1.2) = 1,
                    // the next item; a tap at 90 gives floor(-0.2) = -1, the previous one; a tap
                    // inside the middle row gives 0 and changes nothing.
                    int rows = (int) Math.floor((event.getY() - centerTop) / itemHeight);
                    if (rows != 0) {
                        turnTo(currentItem + rows);
                    }
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // A cancelled gesture snaps back to the current item without turning.
                scrollOffset = 0;
                requestLayout();
                return true;
        }
        // Other actions, such as a second pointer, get View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Moves the rows by dy pixels; each whole row passed makes the next item current. The first
     * and last items cannot be dragged past the middle.
     */
    private void scrollBy(int dy) {
        scrollOffset += dy;
        int count = viewAdapter.getItemsCount();
        // Example with 50px rows: a 120px drag down turns back two items and leaves a 20px offset.
        // Each turn rebuilds the rows and tells the listeners, so they hear of every row passed.
        while (scrollOffset >= itemHeight && currentItem > 0) {
            scrollOffset -= itemHeight;
            turnTo(currentItem - 1);
        }
        while (scrollOffset <= -itemHeight && currentItem < count - 1) {
            scrollOffset += itemHeight;
            turnTo(currentItem + 1);
        }
        // At the first item the rows cannot move down past the middle, and at the last item they
        // cannot move up past it.
        if (currentItem <= 0 && scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (currentItem >= count - 1 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        requestLayout();
    }

    private void turnTo(int index) {
        int count = viewAdapter.getItemsCount();
        // Out-of-range indexes are clamped to the ends. count is above zero for every caller,
        // since onTouchEvent returns early when the adapter is empty.
        index = Math.max(0, Math.min(count - 1, index));
        // A clamp onto the current item does nothing, so pushing against an end of the wheel tells
        // no listener.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        }
    }
}
