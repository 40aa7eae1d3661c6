/*
 * Shows one article in a WebView and lets the user share, collect, like or comment on it. onCreate
 * sets up the WebView and starts loadDetail. When that request succeeds, fillWebData stores the
 * first News item, loads its URL with the user id and location appended, and fills in the bottom
 * menu. The collect and like handlers send toggle requests and update the shared news object and
 * icons only on success. Navigation inside the page goes through MyWebViewClient, and page script
 * may call startActivity only while the current page is on the article's host.
 */
package com.cn.calralor.android.city;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.explore.NewsCommentActivity;
import com.cn.calralor.android.webview.MyWebChromeClient;
import com.cn.calralor.android.webview.ProgressWebView;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.ArticleDetailRes;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.News;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ArticleDetailTask;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.TextViewDrawableUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.net.URISyntaxException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class ArticlesDetailActivity extends BaseActivity {

    @Override
    protected void initIntentData(Bundle bundle) {
        // The article id from the "id" extra; the detail, like and collect request URLs are built
        // from it.
        articleId = bundle.getString("id");
    }

    private ProgressWebView webView = null;
    public TextView tvTitle, tvTag, tvCollect, tvComment, tvZan;
    private String articleId, titleName, shareImageUrl;
    /**
     * These two fields are also read by the JavaScript bridge method, which WebView calls off the
     * UI thread, hence volatile.
     */
    private volatile String shareUrl, currentPageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvZan = (TextView) findViewById(R.id.tv_zan);
        webView = (ProgressWebView) findViewById(R.id.context_web);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setJavaScriptEnabled(true); // 启用js

        // Appends the app name and version to the default user agent so the server can tell these
        // requests come from the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "DogWhere Android " + SystemUtil.getAppVersionName(MyApplication.getInstance()) + "]");
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, lets HTTPS article pages load some HTTP sub-resources instead
            // of blocking them all.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MyWebViewClient());

        // The chrome client needs the WebView's progress bar before it is registered, so it can
        // drive loading progress.
        mWebChromeClient.setProgressbar(webView.getProgressbar());
        webView.setWebChromeClient(mWebChromeClient);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "object".
        webView.addJavascriptInterface(this, "object");
        loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void fillWebData() {
        if (news != null) {
            int userId = spManager.getUser().id;
            StringBuilder builder = new StringBuilder();
            builder.append("userId=").append(userId).append("&lat=").append(spManager.getLatitude()).
                    append("&lng=").append(spManager.getLongitude());
            String endStr = builder.toString();
            // The share link is taken before the user and location parameters are appended, so
            // shared links do not carry them.
            shareUrl = news.url;
            if (!TextUtils.isEmpty(news.url)) {
                if (news.url.contains("?")) {
                    if (news.url.endsWith("?") || news.url.endsWith("&")) {
                        news.url += endStr;
                    } else {
                        news.url += "&" + endStr;
                    }
                } else {
                    news.url += "?" + endStr;
                }
            }
            webView.loadUrl(news.url);
            titleName = news.title;
            shareImageUrl = news.headPic;
            // The action menu stays hidden until an article has loaded, which also keeps the click
            // handlers from acting on a null news.
            findViewById(R.id.rl_menu).setVisibility(View.VISIBLE);
            if (news.commentCount > 0) {
                String countStr;
                // Counts under 10000 are shown as they are. Larger counts are shown in units of 万
                // with up to two decimals, so 12345 becomes 1.2345 and is shown as "1.23万".
                if (news.commentCount < 10000) {
                    countStr = String.valueOf(news.commentCount);
                } else {
                    countStr = new DecimalFormat("#.##").format(news.commentCount / 10000.0) + "万";
                }
                tvComment.setText(countStr);
            }
            setZanText();
            TextViewDrawableUtils.setDrawableLeft(tvCollect, news.collected == 1 ? R.drawable.icon_collect_red : R.drawable.icon_collect_hollow);
            TextViewDrawableUtils.setDrawableLeft(tvZan, news.agreed == 1 ? R.drawable.icon_heart_red : R.drawable.icon_heart_red_hollow);
        }
    }

    /**
     * Formats the like count the same way as the comment count. A count of zero or less leaves the
     * label's text unchanged.
     */
    private void setZanText() {
        if (news.agreeCount > 0) {
            String countStr;
            if (news.agreeCount < 10000) {
                countStr = String.valueOf(news.agreeCount);
            } else {
                countStr = new DecimalFormat("#.##").format(news.agreeCount / 10000.0) + "万";
            }
            tvZan.setText(countStr);
        }
    }

    private ArticleDetailTask detailTask;

    private void loadDetail() {
        detailTask = new ArticleDetailTask(new OnPostResultListener<ArticleDetailRes>() {
            @Override
            public void onPostResult(ArticleDetailRes result) {
                // Only the first entry of newsList is used, and only when the call succeeded and
                // that entry exists; otherwise the page stays blank.
                if (result != null && result.isSuccess() && result.newsList != null && result.newsList.size() > 0 && result.newsList.get(0) != null) {
                    news = result.newsList.get(0);
                    fillWebData();
                }
            }
        });
        // The request URL is built from the logged-in user's id and the article id.
        detailTask.execute(UriUtil.articleDetail(spManager.getUser().id, articleId));
    }

    private BaseRequestTask zanTask;

    /**
     * Sends a like or unlike request; isAgree is the state being asked for, not the current one.
     */
    private void zan(final boolean isAgree) {
        zanTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    // On success the local state follows the server: agreed flips and agreeCount
                    // moves by one, so the label changes without reloading.
                    news.agreed = isAgree ? 1 : 0;
                    news.agreeCount += isAgree ? 1 : -1;
                    setZanText();
                    TextViewDrawableUtils.setDrawableLeft(tvZan, news.agreed == 1 ? R.drawable.icon_heart_red : R.drawable.icon_heart_red_hollow);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        zanTask.execute(isAgree ? UriUtil.zanArticle(spManager.getUser().id, articleId) : UriUtil.cancelZanArticle(spManager.getUser().id, articleId));
    }

    private BaseRequestTask collectTask;

    /**
     * Sends a collect or uncollect request; the icon and news.collected change only after the
     * server reports success.
     */
    private void collect(final boolean isCollect) {
        collectTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    news.collected = isCollect ? 1 : 0;
                    TextViewDrawableUtils.setDrawableLeft(tvCollect, news.collected == 1 ? R.drawable.icon_collect_red : R.drawable.icon_collect_hollow);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        collectTask.execute(isCollect ? UriUtil.collectArticle(spManager.getUser().id, articleId) : UriUtil.cancelCollectArticle(spManager.getUser().id, articleId));
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly. Back presses while the WebView has history are handled
        // earlier, in onKeyDown.
        finish();
    }

    /**
     * The loaded article, or null until loadDetail succeeds; every action handler checks for null
     * before using it.
     */
    private News news;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                if (news != null) {
                    // Shares the original article link (shareUrl) with the title, cover image and
                    // app slogan.
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(this, v, titleName, UIUtils.getString(R.string.dogwhere_slogan), shareImageUrl, shareUrl,
                            "WebUrl游记:" + titleName);
                    sharePopupWindow.show();
                }
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_collect:
                if (news != null) {
                    // Asks for the opposite of the current collected state: 1 sends an uncollect
                    // request, anything else sends a collect request.
                    collect(news.collected == 1 ? false : true);
                }
                break;
            case R.id.tv_comment:
                if (news != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", news.id);
                    goToOthers(NewsCommentActivity.class, bundle);
                }
                break;
            case R.id.tv_zan:
                if (news != null) {
                    // Asks for the opposite of the current like state, in the same way as collect.
                    zan(news.agreed == 1 ? false : true);
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posts a refresh event when the article ends up not collected, so screens listening on
        // EventBus can update their collected lists.
        if (news != null && news.collected != 1) {
            EventBus.getDefault().post(new RefreshCollectEvent(RefreshCollectEvent.REFRESH_ARTICLE));
        }
        // Cancels any pending requests so their callbacks do not update views after the activity
        // is gone.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        if (collectTask != null) {
            collectTask.cancel(true);
        }
        if (zanTask != null) {
            zanTask.cancel(true);
        }
        // Destroys the WebView before the activity's own teardown to release its resources.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("--------onKeyDown---------");
        // The back key first steps back through the WebView's history; only when there is none
        // does default handling run, which reaches onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            System.out.println("--------onKeyDown-----webView.goBack()----");
            webView.goBack();
            return true;
        } else {
            System.out.println("--------onKeyDown-----webView.goBack()-else---");
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Decides where each link the page navigates to is opened: in this WebView, in the dialer, in
     * another app, or at a fallback URL.
     */
    class MyWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("---------shouldOverrideUrlLoading----------" + url);
            // Returning true tells WebView that this method has handled the URL; false lets
            // WebView load it itself.
            boolean ret = true;
            if (url != null && url.startsWith("http")) { // http url
                // http and https links are loaded again in this same WebView, so navigation stays
                // in the app.
                view.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                // tel: links open the dialer with the number filled in, without starting the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // intent 采用URI的描述去启动Activity
            else if (url.startsWith("intent://")) {
                try {
                    Context context = view.getContext();
                    Intent intent = new Intent();
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        view.stopLoading();
                        PackageManager packageManager = context.getPackageManager();
                        // If an installed activity can handle the intent it is started. Otherwise
                        // the page's browser_fallback_url extra is loaded in the WebView.
                        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (info != null) {// 可以跳转
                            context.startActivity(intent);
                        } else {// 打开url网页
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            view.loadUrl(fallbackUrl);
                        }
                        return true;
                    }

                } catch (URISyntaxException e) {
                    // Returning false when the intent URL cannot be parsed lets the WebView try to
                    // load it itself.
                    return false;
                }
                ret = false;
            }
            // 根据url启动App
            else {
                try {
                    // Any other scheme is handed to the system as an ACTION_VIEW intent so a
                    // matching app can open it; if starting fails, the WebView handles the URL.
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("---------onPageFinished----------" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("---------onPageStarted----------" + url);
            // Records the page being loaded so that startActivity can check its host before acting
            // on calls from script.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }
    }

    /**
     * 处理alert弹出框
     */
    MyWebChromeClient mWebChromeClient = new MyWebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (ArticlesDetailActivity.this == null || ArticlesDetailActivity.this.isFinishing())
                return true;

            // Shows the page's alert text in a native dialog that cannot be cancelled and ignores
            // key presses, so only its OK button closes it.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            localBuilder.setCancelable(false);
            AlertDialog dialog = localBuilder.create();
            dialog.show();
            // The alert is confirmed at once, so page script continues without waiting for the
            // user to close the dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            System.out.println("-----WebChromeClient   onReceivedTitle--------title=" + title);
            // 这里用于改变标题
            tvTitle.setText(title);
        }

    };

    /**
     * Downloads are not handled in the WebView; the URL is passed to an ACTION_VIEW intent, and a
     * failure to start it is only logged.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 供网页js调用，按类型跳转页面
     **/
    @JavascriptInterface
    public void startActivity(String type, String content) {
        // Calls from script are ignored unless the current page's host matches the article's host.
        if (!isArticlePage(currentPageUrl)) {
            return;
        }
        // type must be a decimal integer string; the jump target it selects is decided by
        // PageJumpHelp.
        PageJumpHelp.directJump(this, Integer.parseInt(type), content, false);
    }

    private boolean isArticlePage(String url) {
        if (url == null || shareUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(shareUrl).getHost());
    }
}
