package com.cn.calralor.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin horizontal progress bar along its top edge. The bar is driven by a
 * MyWebChromeClient given getProgressbar(), and hides when the page has loaded.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        // WebView is an AbsoluteLayout: the bar sits at 0,0 across the whole width.
        progressbar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        progressbar.setVisibility(GONE);
        addView(progressbar);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }
}
