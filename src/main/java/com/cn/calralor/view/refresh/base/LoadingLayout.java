package com.cn.calralor.view.refresh.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The strip shown above (pull from start) or below (pull from end) the refreshable view: a small
 * spinner, the state text and an optional "last updated" line. Its visible height follows the
 * pull distance; while refreshing it keeps its natural height.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final boolean isHeader;
    private final ProgressBar progressBar;
    private final TextView tvState;
    private final TextView tvLastUpdated;
    private final int contentHeight;

    public LoadingLayout(Context context, boolean isHeader) {
        super(context);
        this.isHeader = isHeader;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        contentHeight = dp(56);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        LayoutParams pbParams = new LayoutParams(dp(20), dp(20));
        pbParams.rightMargin = dp(10);
        addView(progressBar, pbParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        tvState = new TextView(context);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvState.setTextColor(0xff666666);
        texts.addView(tvState);
        tvLastUpdated = new TextView(context);
        tvLastUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvLastUpdated.setTextColor(0xff999999);
        tvLastUpdated.setVisibility(GONE);
        texts.addView(tvLastUpdated);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        reset();
    }

    /**
     * The height the strip has while refreshing; pulling beyond it means "release to refresh".
     */
    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        tvLastUpdated.setText(label);
        tvLastUpdated.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /** Being pulled, but not yet far enough to refresh on release. */
    void pullToRefresh() {
        progressBar.setVisibility(INVISIBLE);
        tvState.setText(isHeader ? "下拉刷新" : "上拉加载更多");
    }

    /** Pulled far enough: releasing now starts the refresh. */
    void releaseToRefresh() {
        progressBar.setVisibility(INVISIBLE);
        tvState.setText(isHeader ? "松开立即刷新" : "松开加载更多");
    }

    void refreshing() {
        progressBar.setVisibility(VISIBLE);
        tvState.setText(isHeader ? "正在刷新..." : "正在加载...");
    }

    void reset() {
        pullToRefresh();
    }

    /**
     * Shows the strip with the given visible height; 0 hides it.
     */
    void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
        setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
