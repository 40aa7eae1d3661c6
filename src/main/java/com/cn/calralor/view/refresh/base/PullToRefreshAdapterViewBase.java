package com.cn.calralor.view.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull to refresh around a list or grid. It listens to the list's scrolling itself: when the list
 * comes to rest with its last item visible, the OnLastItemVisibleListener is told (the screens
 * load the next page there), and while setAutoLoadingVisable(true) a "正在加载..." row is shown
 * under the list at that moment. A screen that sets its own OnScrollListener on the list must
 * forward onScroll and onScrollStateChanged here.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;
    private boolean mAutoLoadingVisible;
    private View mAutoLoadingView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        loading.setPadding(0, padding, 0, padding);
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(size, size);
        pbParams.rightMargin = padding;
        loading.addView(progressBar, pbParams);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xff999999);
        tv.setText("正在加载...");
        loading.addView(tv);
        loading.setVisibility(GONE);
        mAutoLoadingView = loading;
        // Right under the list's FrameLayout, above the pull-from-end strip.
        addView(mAutoLoadingView, indexOfChild((View) mRefreshableView.getParent()) + 1,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // Set last: the list reports a first scroll event at once.
        mRefreshableView.setOnScrollListener(this);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * true while more pages can be loaded: the "正在加载..." row then shows whenever the list is
     * scrolled to its end. false hides it.
     */
    public void setAutoLoadingVisable(boolean visible) {
        mAutoLoadingVisible = visible;
        updateAutoLoadingView();
    }

    private void updateAutoLoadingView() {
        int visibility = mAutoLoadingVisible && mLastItemVisible ? VISIBLE : GONE;
        if (mAutoLoadingView.getVisibility() != visibility) {
            mAutoLoadingView.setVisibility(visibility);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last item counts as visible from one row before it, so the next page is asked for
        // a little early.
        mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        updateAutoLoadingView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null && mLastItemVisible) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getChildCount() == 0 || !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mRefreshableView.getChildCount() == 0 || !mRefreshableView.canScrollVertically(1);
    }
}
