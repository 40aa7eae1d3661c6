/*
 * Builds the about page: a title bar with a back button, the app's version name, a link to the
 * user agreement, and a web view that loads the introduction from the address UriUtil gives. Both
 * clickable views report to this activity's onClick.
 */
package com.cn.calralor.android.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

/**
 * 关于我们：应用图标、当前版本，下面是服务器提供的介绍页面
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The back button and the agreement link share this activity as their listener, and
        // onClick tells them apart by view id.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本：V" + SystemUtil.getAppVersionName(this));
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.web_about);
        // Links in the introduction stay inside this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UriUtil.getAboutUs());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_user_agreement:
                // Same agreement page as the login screen's link.
                Bundle bundle = new Bundle();
                // The agreement's address and title text come from string resources, not from the
                // server.
                bundle.putString("webUrl", UIUtils.getString(R.string.user_detal));
                bundle.putString("isTitle", UIUtils.getString(R.string.user_detal_txt));
                goToOthers(WebUrlActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
