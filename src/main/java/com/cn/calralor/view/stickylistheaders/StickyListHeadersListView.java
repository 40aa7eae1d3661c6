/*
 * Wraps a StickyListHeadersAdapter in a SectionAdapter, which builds each row as a vertical
 * SectionRow with the section header above the item when that row starts a section. After the
 * children are drawn, it paints one more copy of the top section's header over the list. That
 * pinned copy is a header view with no parent, measured and laid out by hand and cached with its
 * header id. It is rebuilt when the id changes or when the data observer marks it stale. The
 * observer goes on the adapter in setAdapter and comes off when another adapter replaces it.
 */
package com.cn.calralor.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView for a StickyListHeadersAdapter: the first row of every section is shown under its
 * section header, and the header of the section at the top of the list stays pinned there while
 * the section scrolls, until the next section's header pushes it out. Any other adapter is shown
 * as in a plain ListView.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Set only while the adapter is a StickyListHeadersAdapter; null makes drawStickyHeader return
     * at once, so the list draws as a plain ListView.
     */
    private StickyListHeadersAdapter mStickyAdapter;
    /**
     * The pinned header view, handed back to getHeaderView as convertView when a new header is
     * needed; mStickyHeaderId and mStickyHeaderValid decide whether the cached view still fits.
     */
    private View mStickyHeader;
    private long mStickyHeaderId;
    private boolean mStickyHeaderValid = false;

    /**
     * A data change may alter the header behind an unchanged id, so the cache is marked stale and
     * a redraw makes drawStickyHeader ask the adapter again.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mStickyHeaderValid = false;
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mStickyHeaderValid = false;
            invalidate();
        }
    };

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer only ever goes on a sticky adapter, so only the one registered earlier
        // needs it removed.
        if (mStickyAdapter != null) {
            mStickyAdapter.unregisterDataSetObserver(mDataObserver);
        }
        // A header view from the old adapter must not reach the new adapter as convertView.
        mStickyHeader = null;
        mStickyHeaderValid = false;
        if (adapter instanceof StickyListHeadersAdapter) {
            mStickyAdapter = (StickyListHeadersAdapter) adapter;
            mStickyAdapter.registerDataSetObserver(mDataObserver);
            // The ListView only sees the wrapper, whose rows carry their own headers; the sticky
            // adapter itself is kept for header ids and the pinned header.
            super.setAdapter(new SectionAdapter(mStickyAdapter));
        } else {
            mStickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * Position 0 always opens a section; any later row opens one when its header id differs from
     * the row above.
     */
    private boolean isFirstOfSection(int position) {
        return position == 0
                || mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pinned header lies over the rows.
        super.dispatchDraw(canvas);
        drawStickyHeader(canvas);
    }

    private void drawStickyHeader(Canvas canvas) {
        if (mStickyAdapter == null || getChildCount() == 0) {
            return;
        }
        final int count = mStickyAdapter.getCount();
        // The ListView counts its own header views as positions before the adapter's rows, so they
        // are subtracted to get an adapter position.
        final int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is pinned while the list's own header views are at the top.
        if (first < 0 || first >= count) {
            return;
        }
        final int top = getPaddingTop();
        // A section that starts right at the top shows its own header.
        if (isFirstOfSection(first) && getChildAt(0).getTop() >= top) {
            return;
        }

        long headerId = mStickyAdapter.getHeaderId(first);
        // Example: scrolling within section 7 reuses the cached view; reaching section 8 asks the
        // adapter again and passes the old view in to be rebound.
        if (mStickyHeader == null || !mStickyHeaderValid || headerId != mStickyHeaderId) {
            mStickyHeader = mStickyAdapter.getHeaderView(first, mStickyHeader, this);
            mStickyHeaderId = headerId;
            mStickyHeaderValid = true;
            // The header has no parent, so nothing else measures or lays it out before it is
            // drawn.
            measureStickyHeader();
        }
        final int headerHeight = mStickyHeader.getMeasuredHeight();

        // The next section's header pushes the pinned one up.
        int offset = 0;
        // Child i is taken to show position first + i. Only the first row below the top that opens
        // a section matters, so the loop stops there. Example: with top 0 and a 40px header, a
        // section row at 25 gives an offset of -15, so only the header's bottom 25px show.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            // Children past the adapter's count are list footer views and never open a section.
            if (position >= count) {
                break;
            }
            if (isFirstOfSection(position)) {
                int childTop = getChildAt(i).getTop();
                if (childTop < top + headerHeight) {
                    offset = childTop - (top + headerHeight);
                }
                break;
            }
        }

        canvas.save();
        // The clip is set after the translate, so it is in the header's own coordinates and cuts
        // the header to its measured size.
        canvas.translate(getPaddingLeft(), top + offset);
        canvas.clipRect(0, 0, mStickyHeader.getMeasuredWidth(), headerHeight);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    private void measureStickyHeader() {
        // The width is forced to the list's inner width. The height comes from the header's layout
        // params when they give a fixed size; otherwise the header picks its own.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = mStickyHeader.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mStickyHeader.measure(widthSpec, heightSpec);
        // It is placed at the origin because drawStickyHeader moves the canvas to where it
        // belongs.
        mStickyHeader.layout(0, 0, mStickyHeader.getMeasuredWidth(), mStickyHeader.getMeasuredHeight());
    }

    /**
     * One list row: the section header (first row of a section only) above the adapter's row.
     */
    private static class SectionRow extends LinearLayout {
        /**
         * header keeps the last header view even while the row shows none, so it can go back to
         * getHeaderView as convertView when the row is recycled to start a section.
         */
        View item;
        View header;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View item, View header) {
            // All children are removed and re-added each time, since whether a header shows
            // depends on the position the row is recycled to.
            removeAllViews();
            // The adapter may return a view that still has another parent, and addView throws
            // IllegalStateException for such a view, so it is taken out first.
            detach(item);
            if (header != null) {
                detach(header);
                this.header = header;
                addView(header);
            }
            this.item = item;
            addView(item);
        }

        private static void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Builds the rows of a StickyListHeadersAdapter with their section headers.
     */
    private static class SectionAdapter extends BaseAdapter implements WrapperListAdapter {
        private final StickyListHeadersAdapter mAdapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * Observers go straight to the wrapped adapter, so its change notices reach the ListView
         * without this wrapper relaying them.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        /**
         * View types are the wrapped adapter's, so the ListView reuses a SectionRow only for
         * positions whose item has the same type, and row.item then fits as convertView.
         */
        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any SectionRow can be reused whatever it showed before; otherwise a new one is made.
            SectionRow row = convertView instanceof SectionRow
                    ? (SectionRow) convertView : new SectionRow(parent.getContext());
            View item = mAdapter.getView(position, row.item, row);
            View header = null;
            // The same test as isFirstOfSection, which this static class cannot reach.
            if (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1)) {
                header = mAdapter.getHeaderView(position, row.header, row);
            }
            row.update(item, header);
            return row;
        }
    }
}
