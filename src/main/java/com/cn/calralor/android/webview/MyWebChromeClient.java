package com.cn.calralor.android.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebChromeClient that shows page loading on a progress bar (e.g. a ProgressWebView's): the bar
 * shows while loading and hides at 100%. Screens subclass it for alerts and titles.
 */
public abstract class MyWebChromeClient extends WebChromeClient {

    private ProgressBar progressbar;

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressbar != null) {
            if (newProgress >= 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() != View.VISIBLE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
