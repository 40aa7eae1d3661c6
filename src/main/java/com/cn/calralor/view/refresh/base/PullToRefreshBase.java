package com.cn.calralor.view.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical wrapper around a scrollable view (the "refreshable view") that adds pull to refresh:
 * pulling down at the top (Mode.PULL_FROM_START) or up at the bottom (Mode.PULL_FROM_END) shows a
 * loading strip, and releasing it far enough starts a refresh and tells the OnRefreshListener2.
 * The screen ends the refresh with onRefreshComplete(). setRefreshing() starts a refresh from code
 * and tells the listener as well, as a pull would.
 *
 * @param <T> the type of the refreshable view, returned by getRefreshableView()
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull distance is divided by this before it becomes strip height. */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        /** No pulling; setRefreshing() still works. */
        DISABLED,
        /** Pull down at the top to refresh. */
        PULL_FROM_START,
        /** Pull up at the bottom to load more. */
        PULL_FROM_END,
        /** Both of the above. */
        BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Separate callbacks for a pull from the start (refresh) and from the end (more).
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when the list has come to rest with its last item visible.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    protected T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private Mode mMode = Mode.PULL_FROM_START;
    /** Which end the current or last pull came from: PULL_FROM_START or PULL_FROM_END. */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private boolean mIsBeingDragged = false;
    private float mInitialMotionX, mInitialMotionY;
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The refreshable view sits in a FrameLayout that takes the room between the strips.
        FrameLayout refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderLayout.setVisibleHeight(0);
        mFooterLayout.setVisibleHeight(0);
    }

    /**
     * Builds the wrapped view. Called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Changes which pulls are allowed. A refresh that is running goes on.
     */
    public final void setMode(Mode mode) {
        if (mode == null) {
            mode = Mode.DISABLED;
        }
        mMode = mode;
        if (!isRefreshing()) {
            mCurrentMode = (mode == Mode.PULL_FROM_END) ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Starts a refresh from code, as if the user had pulled down and released: the header strip
     * shows "正在刷新..." and the listener's onPullDownToRefresh (onPullUpToRefresh in
     * PULL_FROM_END mode) is called at once. Does nothing while a refresh is running.
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            setState(State.REFRESHING);
            callRefreshListener();
        }
    }

    /**
     * Ends the running refresh and hides the loading strip.
     */
    public final void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    /**
     * The texts of both loading strips.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }
        };
    }

    private void setState(State state) {
        mState = state;
        LoadingLayout active = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mHeaderLayout.reset();
                mFooterLayout.reset();
                mHeaderLayout.setVisibleHeight(0);
                mFooterLayout.setVisibleHeight(0);
                mIsBeingDragged = false;
                // The next setRefreshing() refreshes from the start again, unless only pulls
                // from the end are allowed.
                mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
                break;
            case PULL_TO_REFRESH:
                active.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                active.releaseToRefresh();
                break;
            case REFRESHING:
                active.refreshing();
                active.setVisibleHeight(active.getContentHeight());
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * Starts a pull once the finger has moved more than the touch slop, mostly vertically, away
     * from an end the refreshable view has reached.
     */
    private void checkStartDrag(MotionEvent event) {
        if (!isReadyForPull()) {
            return;
        }
        final float y = event.getY();
        final float diff = y - mLastMotionY;
        final float absDiff = Math.abs(diff);
        if (absDiff > mTouchSlop && absDiff > Math.abs(event.getX() - mInitialMotionX)) {
            if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mInitialMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        setState(State.REFRESHING);
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Follows the finger: the strip of the pulled end grows with the distance, and its text says
     * whether releasing now would refresh.
     */
    private void pullEvent() {
        final int distance;
        final LoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            distance = Math.round(Math.max(0f, mInitialMotionY - mLastMotionY) / FRICTION);
            layout = mFooterLayout;
        } else {
            distance = Math.round(Math.max(0f, mLastMotionY - mInitialMotionY) / FRICTION);
            layout = mHeaderLayout;
        }
        layout.setVisibleHeight(distance);
        if (distance >= layout.getContentHeight()) {
            if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        } else if (mState != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH);
        }
    }
}
