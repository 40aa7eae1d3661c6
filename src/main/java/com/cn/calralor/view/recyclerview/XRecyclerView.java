/*
 * Wraps the caller's adapter in a WrapAdapter whose rows run: refresh header, header views, items,
 * footer. Every item position is translated between the two adapters by getHeadersCount(). Touch
 * moves at the top resize the refresh header, and releasing may start a refresh; a scroll that
 * comes to rest at the last item may start a load more. The flags isLoadingData and isNoMore,
 * together with the refresh header's state, gate onLoadMore. Once onLoadMore or onRefresh has been
 * called, the caller must end it with refreshComplete() or setNoMore(), or no further load more
 * can start.
 */
package com.cn.calralor.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull to refresh and load more. Its adapter is shown between a refresh
 * header (first row; grows while the list is pulled down at the top) plus any views given to
 * addHeaderView, and a footer row (last row; "正在加载..." while the next page loads, "没有更多了"
 * once setNoMore(true)). The LoadingListener is told onRefresh when a pull is released far enough
 * or refresh() is called, and onLoadMore when the list comes to rest at its last row.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View types of the wrapper's own rows. The real adapter must not return 10000, 10001 or one
     * of the header view types, or getItemViewType throws.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /** Header views get the types from here on, one each. */
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * The header opens by the finger's movement divided by this, so a 100px drag opens it 50px.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * The order here gives each header view its row and its view type. Views are only ever added,
     * never removed.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    /**
     * One instance serves as the refresh header row of every wrapper this list builds.
     */
    private final RefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private Adapter mAdapter;
    private LoadingListener mLoadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore is called and cleared only by setNoMore, directly or through
     * refreshComplete. While it is set, no further onLoadMore fires.
     */
    private boolean isLoadingData = false;
    /**
     * Set by setNoMore. While true, reaching the end never calls onLoadMore.
     */
    private boolean isNoMore = false;
    /**
     * Raw Y of the previous touch event, or -1 between gestures.
     */
    private float mLastY = -1;

    /**
     * Replays each change of the real adapter on the wrapper, with positions shifted past the
     * headers. For example, with pull refresh on and two header views, an insert at 3 becomes an
     * insert at 6.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = mWrapAdapter.getHeadersCount();
            // Only single moves can be forwarded as moves.
            if (itemCount == 1) {
                mWrapAdapter.notifyItemMoved(fromPosition + headers, toPosition + headers);
            } else {
                // A move of several rows falls back to rebinding every row.
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        // The footer starts collapsed at height 0 until a load more or setNoMore shows it.
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * Adds a view shown above the items (below the refresh header).
     */
    public void addHeaderView(View view) {
        // Views without params are given full width and their own height, so they lay out as a
        // whole header row.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // The new view adds a row and a view type and shifts every item down one, so the whole
            // wrapper is rebound.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Turning it on or off adds or drops row 0 and shifts every later position by one, hence
        // the full rebind.
        if (pullRefreshEnabled != enabled) {
            pullRefreshEnabled = enabled;
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (!enabled) {
                // With load more off there is no footer row. The footer is also collapsed, so it
                // comes back at height 0 when re-enabled.
                mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
            }
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * true when the last page is loaded: no more onLoadMore, and the footer says "没有更多了".
     * Also ends a running load more.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        // On an empty list the footer stays collapsed even with noMore, so an empty screen shows
        // no 没有更多了 line.
        mFootView.setState(noMore && hasItems() ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * Starts a refresh from code: the refresh header shows "正在刷新..." and onRefresh is called.
     * Does nothing while pull to refresh is off or no listener is set.
     */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            // The state is set first, so the header opens to its content height already showing
            // the spinner, just as after a pull released past the threshold.
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            mRefreshHeader.setVisibleHeight(mRefreshHeader.getContentHeight());
            mLoadingListener.onRefresh();
        }
    }

    /**
     * Ends a refresh and a load more, whichever is running, and records whether more pages exist.
     */
    public void refreshComplete(boolean noMore) {
        // Closes the refresh header and returns it to its normal state; until then
        // onScrollStateChanged refuses to start a load more.
        mRefreshHeader.refreshComplete();
        setNoMore(noMore);
    }

    private boolean hasItems() {
        return mAdapter != null && mAdapter.getItemCount() > 0;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so later changes of the old
        // adapter no longer reach the wrapper.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        // A new wrapper is built for each adapter. The refresh header, footer and header views are
        // the same view instances in every wrapper.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load more starts only when scrolling has come to rest, not during a drag or fling. It
        // also needs a listener, no load more or refresh running, load more enabled and more pages
        // left.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.getState() >= BaseRefreshHeader.STATE_REFRESHING
                || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too. With any
        // other layout manager, load more never starts.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position and the largest one wins; for
            // example, [11, 12] gives 12.
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else {
            return;
        }
        // Only a list longer than the screen loads more, once its last row is in view (the
        // footer after it has no height yet).
        int lastRowPosition = mWrapAdapter.getItemCount() - 1 - (loadingMoreEnabled ? 1 : 0);
        // With the 14 rows of the example in getItemCount, lastRowPosition is 12, the last real
        // item. onLoadMore fires once row 12 is visible and the 14 rows do not all fit as
        // children.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= lastRowPosition
                && mWrapAdapter.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            // The spinner row stays until setNoMore or refreshComplete changes the footer.
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no ACTION_DOWN reached this view for the gesture, the first event seeds the last Y,
        // so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down; for example, 40px down opens the header
                // 20px through DRAG_RATE.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // Once refreshing, moves still resize the header, but they also reach super,
                    // so the list scrolls as well.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        // The pull is taken by the header; the list does not scroll meanwhile.
                        return false;
                    }
                }
                break;
            default:
                // Every action other than down and move ends the gesture here, including up,
                // cancel and extra pointers going down or up.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    // releaseAction is true only for the release that starts a refresh, so a pull
                    // calls onRefresh at most once.
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The refresh header is laid out, i.e. the list is at (or near) its top. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    /**
     * Puts the refresh header, the header views and the footer around the real adapter.
     */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;
        private GridLayoutManager.SpanSizeLookup mItemLookup;
        private GridLayoutManager.SpanSizeLookup mWrapLookup;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The number of rows before the first item: the refresh header when pull refresh is on,
         * plus one per header view. Item i of the real adapter is wrapper row i plus this count.
         */
        int getHeadersCount() {
            return (pullRefreshEnabled ? 1 : 0) + mHeaderViews.size();
        }

        private boolean isRefreshHeader(int position) {
            return pullRefreshEnabled && position == 0;
        }

        private boolean isHeader(int position) {
            return position < getHeadersCount();
        }

        /**
         * The footer is the final row and exists only while load more is enabled.
         */
        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        /**
         * With two header views the reserved types are 10000, 10001, 10002 and 10003.
         */
        private boolean isReservedType(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER || viewType >= HEADER_INIT_INDEX
                    && viewType < HEADER_INIT_INDEX + mHeaderViews.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The refresh header, footer and header views are single view instances, each wrapped
            // in a SimpleViewHolder that never needs binding.
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + mHeaderViews.size()) {
                // A header view is found by its type; for example, type 10003 is
                // mHeaderViews.get(1).
                return new SimpleViewHolder(mHeaderViews.get(viewType - HEADER_INIT_INDEX));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            // Only real items reach the adapter, with their own index; wrapper row 3 in the
            // earlier example is item 0.
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }

        @Override
        public int getItemCount() {
            // With pull refresh on, two header views, ten items and load more on, this is 1 + 2 +
            // 10 + 1 = 14 rows.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // Header views get types in order of their index. With pull refresh on, row 1 gets
                // 10002 and row 2 gets 10003; with it off, row 0 gets 10002.
                return HEADER_INIT_INDEX + position - (pullRefreshEnabled ? 1 : 0);
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Item types are checked against the reserved ones so onCreateViewHolder can never
            // mistake an item for a header or the footer.
            int type = adapter.getItemViewType(position - getHeadersCount());
            if (isReservedType(type)) {
                throw new IllegalStateException("XRecyclerView reserves view types from " + TYPE_REFRESH_HEADER);
            }
            return type;
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // The wrapper's own rows have no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - getHeadersCount());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager already set when the adapter attaches gets the wrapped
            // lookup. The original is kept so it can be restored on detach.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
                mItemLookup = itemLookup;
                mWrapLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header and footer rows span the whole width.
                        if (isHeader(position) || isFooter(position)) {
                            return gridManager.getSpanCount();
                        }
                        // Items keep the span size the original lookup gives for their own index.
                        return itemLookup.getSpanSize(position - getHeadersCount());
                    }
                };
                gridManager.setSpanSizeLookup(mWrapLookup);
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            // The original lookup is put back only while ours is still installed, so a lookup set
            // in the meantime stays.
            if (manager instanceof GridLayoutManager && mWrapLookup != null
                    && ((GridLayoutManager) manager).getSpanSizeLookup() == mWrapLookup) {
                ((GridLayoutManager) manager).setSpanSizeLookup(mItemLookup);
            }
            mWrapLookup = null;
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The wrapper's own rows take the full width in a staggered grid and are never
            // reported to the real adapter.
            if (holder instanceof SimpleViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Recycling of the wrapper's own rows is kept from the real adapter, which never
            // created them.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                return adapter.onFailedToRecycleView(holder);
            }
            // Returning false means the own row's view is not recycled after a failure.
            return false;
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels and rounds half up. For example, 56dp at density 1.5 gives (int)
        // 84.5 = 84, and 18dp at density 2.75 gives (int) 50.0 = 50.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The first row: invisible (height 0) until the list is pulled down at its top, then as tall
     * as the pull; while refreshing it keeps its content height.
     */
    private static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {
        /**
         * The height the header holds while refreshing, and the height a pull must pass to refresh
         * on release.
         */
        private final int contentHeight;
        private final ProgressBar progressBar;
        private final TextView tvStatus;
        /**
         * States are compared by order: any state below STATE_REFRESHING lets a pull still change
         * it.
         */
        private int mState = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            contentHeight = dp(context, 56);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams pbParams = new LayoutParams(dp(context, 20), dp(context, 20));
            pbParams.rightMargin = dp(context, 10);
            addView(progressBar, pbParams);
            tvStatus = new TextView(context);
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvStatus.setTextColor(0xff666666);
            addView(tvStatus);
            // Starts at height 0, so the row takes no space until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getContentHeight() {
            return contentHeight;
        }

        int getState() {
            return mState;
        }

        void setState(int state) {
            mState = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    progressBar.setVisibility(INVISIBLE);
                    tvStatus.setText("松开立即刷新");
                    break;
                case STATE_REFRESHING:
                    progressBar.setVisibility(VISIBLE);
                    tvStatus.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    progressBar.setVisibility(INVISIBLE);
                    tvStatus.setText("刷新完成");
                    break;
                default:
                    progressBar.setVisibility(INVISIBLE);
                    tvStatus.setText("下拉刷新");
                    break;
            }
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // WRAP_CONTENT and MATCH_PARENT are negative constants, so they count as height 0
            // here.
            return lp == null ? 0 : Math.max(lp.height, 0);
        }

        void setVisibleHeight(int height) {
            // The params object belongs to the RecyclerView once attached, so it is changed in
            // place.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights are clamped to 0, so a long upward move just closes the header.
            lp.height = Math.max(height, 0);
            requestLayout();
        }

        @Override
        public void onMove(float delta) {
            // A closed header opens only on a downward move; once open, upward moves shrink it.
            // For example, with contentHeight 168, a visible height of 150 and a delta of 30 give
            // 180, so the state becomes release-to-refresh.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // While refreshing the text stays unchanged even as the height changes.
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            boolean isOnRefresh = false;
            // A release below the threshold, or during a refresh, starts nothing; for example, 150
            // against 168 just closes the header.
            if (getVisibleHeight() > contentHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            // Refreshing keeps the header at its content height; otherwise it closes.
            setVisibleHeight(mState == STATE_REFRESHING ? contentHeight : 0);
            return isOnRefresh;
        }

        @Override
        public void refreshComplete() {
            setState(STATE_DONE);
            // Closes the header; the state ends back at normal, so the next pull starts fresh.
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    }

    /**
     * The last row: shows the load-more state; it has no height when there is nothing to say.
     */
    private static class LoadingMoreFooter extends LinearLayout {
        /**
         * Only STATE_LOADING and STATE_NOMORE give the row height; any other value collapses it.
         */
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final ProgressBar progressBar;
        private final TextView tvText;

        LoadingMoreFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(context, 12);
            setPadding(0, padding, 0, padding);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams pbParams = new LayoutParams(dp(context, 18), dp(context, 18));
            pbParams.rightMargin = dp(context, 10);
            addView(progressBar, pbParams);
            tvText = new TextView(context);
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvText.setTextColor(0xff999999);
            addView(tvText);
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            // The params set in the constructor are changed in place, and requestLayout applies
            // the new height.
            ViewGroup.LayoutParams lp = getLayoutParams();
            switch (state) {
                case STATE_LOADING:
                    progressBar.setVisibility(VISIBLE);
                    tvText.setText("正在加载...");
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setVisibility(VISIBLE);
                    break;
                case STATE_NOMORE:
                    progressBar.setVisibility(GONE);
                    tvText.setText("没有更多了");
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setVisibility(VISIBLE);
                    break;
                default:
                    lp.height = 0;
                    setVisibility(INVISIBLE);
                    break;
            }
            requestLayout();
        }
    }
}
