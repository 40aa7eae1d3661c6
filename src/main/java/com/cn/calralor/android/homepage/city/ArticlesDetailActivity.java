/*
 * Shows one article: it fetches the article's record for the current user and news id, then fills
 * the title bar and loads the article's page in a WebView. The title-bar buttons, the WebView and
 * the JavaScript bridge are set up only after that fetch succeeds, so `contextWebView` and
 * `ivCollect` stay null on failure and the lifecycle methods check for null. The collect button
 * toggles the favourite state on the server and broadcasts the change. `finish` reports the final
 * state back to the caller.
 */
package com.cn.calralor.android.homepage.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.ArticleDetailRes;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ArticleDetailTask;
import com.cn.calralor.loader.CollectArticleTask;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.EventBus;

public class ArticlesDetailActivity extends BaseActivity {

    private WebView contextWebView;
    private WebSettings webSettings;
    /**
     * `position` is the article's index in the caller's list and is passed back unchanged;
     * `userId` stays 0 unless a user is logged in.
     */
    private int userId = 0, newsId = 0, position;

    private ImageView ivCollect;

    /**
     * 判断WebView是否处于暂停状态
     */
    private boolean mIsPausePlay;

    private ArticleDetailTask detailTask;

    /**
     * 判断是否收藏
     */
    private int collected = 0;

    private CollectArticleTask task;

    private String titleName = "", isUrl, shareImageUrl;

    /**
     * Written from the WebView client in `onPageStarted` and read by the JavaScript bridge, whose
     * methods the WebView calls on a background thread, hence `volatile`.
     */
    private volatile String pageUrl;

    @Override
    protected void initIntentData(Bundle bundle) {
        position = bundle.getInt("data");
        newsId = bundle.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Guests fetch with `userId` 0.
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        }
        loadDetail();
    }

    private void loadDetail() {
        detailTask = new ArticleDetailTask(new OnPostResultListener<ArticleDetailRes>() {
            @Override
            public void onPostResult(ArticleDetailRes result) {

                // Only the first entry of `newsList` is used; a null result, a failed result, an
                // empty list or a null first entry all end in the toast.
                if (result != null && result.isSuccess() && result.newsList != null && result.newsList.size() > 0 && result.newsList.get(0) != null) {
                    collected = result.newsList.get(0).collected;
                    titleName = result.newsList.get(0).title;
                    isUrl = result.newsList.get(0).url;
                    shareImageUrl = result.newsList.get(0).headPic;
                    // Order matters: `initView` looks up `contextWebView`, which `initWebView`
                    // then configures.
                    initView();
                    initWebView();


                } else {
                    ToastUtil.toast("加载失败");
                }

            }
        });
        detailTask.execute(UriUtil.articleDetail(userId, newsId));
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        final ImageView iv = (ImageView) findViewById(R.id.title_right_iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `titleName` is read at click time, so a title reported later by the page through
                // `onReceivedTitle` is what gets shared.
                new SharePopupWindow(ArticlesDetailActivity.this, iv, titleName, "狗狗去哪儿, 优质养宠生活指南",shareImageUrl,isUrl, "WebUrl游记:" + titleName).show();
            }
        });

        ivCollect = (ImageView) findViewById(R.id.title_right_collect);
        setCollectIcon();
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        contextWebView = (WebView) findViewById(R.id.context_web);
    }

    /**
     * 根据收藏状态设置图标
     **/
    void setCollectIcon() {
        if (collected == 0) {
            ivCollect.setImageResource(R.drawable.icon_collect_hollow_article);
        } else {
            ivCollect.setImageResource(R.drawable.icon_collect_solid_article);
        }
    }

    /**
     * 收藏或取消收藏
     */
    void collect() {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            // The user id is read again because the user may have logged in after the article was
            // opened.
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
            task = new CollectArticleTask(new OnPostResultListener<DiscountOrderDetailRes>() {
                @Override
                public void onPostResult(DiscountOrderDetailRes result) {
                    if (result != null) {
                        // The local flag and the icon change only after the server confirms, so a
                        // failed request leaves the state unchanged. The event carries `position`
                        // so listeners can update that list row.
                        if (result.isSuccess()) {
                            if (collected == 0) {
                                collected = 1;
                            } else {
                                collected = 0;
                            }
                            setCollectIcon();
                            EventBus.getDefault().post(new RefreshCollectEvent(RefreshCollectEvent.REFRESH_ARTICLE, position));
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            });
            // The request is chosen from the state before the toggle: with `collected` 0 it sends
            // a collect, otherwise a cancel.
            if (collected == 0) {
                task.execute(UriUtil.collectArticle(userId, newsId));
            } else {
                task.execute(UriUtil.cancelCollectArticle(userId, newsId));
            }
        } else {
            // Guests are sent to login instead of sending a request.
            goToOthers(LoginRegisterActivity.class);
        }
    }

    /**
     * 加载网页
     */
    private void initWebView() {
        // Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webSettings = contextWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(true);
        // Appends an app marker and the version name to the default user agent, so the server can
        // tell these requests apart.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", DogWhere Android" + SystemUtil.getAppVersionName(this));
        // 自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 暂不加载网络图片
        webSettings.setBlockNetworkImage(true);
        // 后退
        contextWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed, and only while the WebView has history.
                // Otherwise it returns false and the activity handles Back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && contextWebView.canGoBack()) {
                        contextWebView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        // 与js交互
        contextWebView.addJavascriptInterface(new JsInteration(), "object");

        contextWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleName = title;
                }
            }
        });

        // 设置Client
        contextWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL of every page that starts loading, including pages reached by
                // links, for the host check in `openActivity`.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 网页加载完成后才显示图片
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }
        });


        contextWebView.requestFocus();
        contextWebView.loadUrl(isUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the detail fetch failed or has not returned yet.
        if (contextWebView != null) {
            try {
                mIsPausePlay = true;
                // Calls `WebView.onPause` by reflection. Each reflection failure is only printed,
                // so the activity pause still completes.
                contextWebView.getClass().getMethod("onPause").invoke(contextWebView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag ensures `onResume` is sent to the WebView only after a matching pause.
        if (mIsPausePlay && contextWebView != null) {
            try {
                mIsPausePlay = false;
                contextWebView.getClass().getMethod("onResume").invoke(contextWebView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels any fetch or collect request still running so its callback does not touch a
        // destroyed activity.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        if (task != null) {
            task.cancel(true);
        }
        if (contextWebView != null) {
            contextWebView.destroy();
        }
        super.onDestroy();
    }

    private boolean isSameHost(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    public class JsInteration {

        @JavascriptInterface
        public void openActivity(String type, String content) {
            // Page scripts can open screens only while the current page is on the same host as the
            // article's own URL.
            if (!isSameHost(pageUrl, isUrl)) {
                return;
            }
            // `type` must be a decimal integer; otherwise `Integer.parseInt` throws
            // `NumberFormatException` and nothing is started.
            Intent intent = PageJumpHelp.jump(MyApplication.getInstance(), Integer.parseInt(type), content, false);
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        // A result is set only if a collect request was created, meaning the logged-in user tapped
        // collect at least once. For example, an article at index 3 collected once returns type=1
        // and data=3.
        if (task != null) {
            Intent intent = new Intent();
            intent.putExtra("type", collected);
            intent.putExtra("data", position);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }
}
