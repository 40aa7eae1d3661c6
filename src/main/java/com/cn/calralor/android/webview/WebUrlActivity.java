/*
 * Hosts a web page in a WebView with a title bar, an optional share button and, for travel-party
 * pages, a sign-up button. Callers use start, which packs the URL, title, share image and share
 * flag into a Bundle. initIntentData reads that Bundle, appends the user id and location to URLs
 * on the app's own hosts and turns sharing off elsewhere. onCreate then builds the views and
 * configures and loads the WebView, whose onPageStarted keeps currentPageUrl current. The
 * JavaScript bridge checks that field, so it acts only for own hosts, and the lifecycle methods
 * pause, resume and tear down the WebView.
 */
package com.cn.calralor.android.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travel.JoinTravelPartyActivity;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WebUrlActivity extends BaseActivity {

    /**
     * partyId and partyStatus are read only when the bundle sets isTravelParty; partyStatus drives
     * the sign-up button's label and action.
     */
    private String partyId;
    private int partyStatus;
    private WebView contextWebView;
    private WebSettings webSettings;
    private String titleName = "";
    private int isShare;
    /**
     * Set when onPause forwards to the WebView, so onResume resumes only a WebView this activity
     * paused.
     */
    private boolean mIsPausePlay;
    private String weburl;
    /**
     * Written on the UI thread in onPageStarted and read by JsInteration methods, which the
     * WebView calls on its own background thread; volatile makes the latest page URL visible
     * there.
     */
    private volatile String currentPageUrl;
    /**
     * Created on the first share tap and reused afterwards.
     */
    SharePopupWindow sharePopupWindow;
    private String shareImageUrl;
    private String shareTitle;
    private boolean isTravelParty;


    public static void start(BaseActivity activity, String webUrl, boolean canShare) {
        start(activity, null, null, webUrl, canShare);
    }

    public static void start(BaseActivity activity, String title, String webUrl, boolean canShare) {
        start(activity, title, null, webUrl, canShare);
    }

    /**
     * @param canShare 是否上方展示分享按钮
     */
    public static void start(BaseActivity activity, String title, String shareImageUrl, String webUrl, boolean canShare) {
        // These are the keys initIntentData reads back: data carries the share image URL, isTitle
        // the title and isShare 1 or 0. The travel-party keys and shareTitle are not set here, so
        // isTravelParty reads as false and shareTitle as null.
        Bundle bundle = new Bundle();
        bundle.putString("data", shareImageUrl);
        bundle.putString("webUrl", webUrl);
        bundle.putString("isTitle", title);
        bundle.putInt("isShare", canShare ? 1 : 0);
        activity.goToOthers(WebUrlActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {

        // Stays 0 for a logged-out user, so the appended query then carries userId=0.
        int id = 0;
        if (spManager.isLogin()) {
            id = spManager.getUser().id;
        }

        weburl = bundle.getString("webUrl");
        // A null or empty URL shows a toast and finishes; the other fields keep their defaults.
        if (TextUtils.isEmpty(weburl)) {
            ToastUtil.toast("目标链接为空, 请重新操作");
            finish();
        } else {
            // Appended only to own-host URLs. For example, a URL ending in ?a=1 becomes
            // ?a=1&userId=7&lat=...&lng=..., one ending in ? or & gets the text directly, and one
            // without a query gets ?userId=... added.
            String endStr = "userId=" + id + "&lat=" + spManager.getLatitude() + "&lng=" + spManager.getLongitude();

            if (!TextUtils.isEmpty(weburl) && isOwnPage(weburl)) {
                if (weburl.contains("?")) {
                    if (weburl.endsWith("?") || weburl.endsWith("&")) {
                        weburl = weburl + endStr;
                    } else {
                        weburl = weburl + "&" + endStr;
                    }
                } else {
                    weburl = weburl + "?" + endStr;
                }
            }

            titleName = bundle.getString("isTitle");
            isShare = bundle.getInt("isShare");
            //不是自家的域名，不展示分享
            if (weburl.contains("www.petapp.example") || weburl.contains("web.petapp.example") || weburl.contains("test.homeapp.example") || weburl.contains("plus.petapp.example")) {

            } else {
                // Sharing stays as the caller asked only when the URL text contains one of the
                // four listed host names; for any other URL it is forced off.
                isShare = 0;
            }

            // Travel-party extras come from callers that build the bundle themselves; start never
            // sets them.
            isTravelParty = bundle.getBoolean("isTravelParty", false);
            shareTitle = bundle.getString("shareTitle");
            if (isTravelParty) {
                partyId = bundle.getString("travelPartyId");
                partyStatus = bundle.getInt("travelPartyStatus");
            }

            shareImageUrl = bundle.getString("data");
            LogUtils.e("weburl", weburl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_layout);
        // initData, initView and initWebView read fields set by initIntentData and must run after
        // setContentView in this order, because initWebView uses the WebView that initView looks
        // up last.
        initData();
        initView();
        initWebView();
    }

    private void initData() {
        if (isTravelParty) {
            TextView tvSignUp = ((TextView) findViewById(R.id.tv_sign_up));
            // Status 1 offers editing a travel note and 2 offers sign-up. Any other value,
            // including the default 0, shows a greyed, disabled closed label.
            if (partyStatus == 1) {//编辑游记
                tvSignUp.setText("编辑游记");
            } else if (partyStatus == 2) {//我要报名
                tvSignUp.setText("我要报名");
            } else {//截止报名
                tvSignUp.setBackgroundColor(0xF2D9D9D9);
                tvSignUp.setText("截止报名");
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);

            }
            tvSignUp.setVisibility(View.VISIBLE);
            // The listener is set in every state, but a disabled view does not deliver clicks.
            tvSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users go to login. Otherwise an analytics event records the
                    // button text; then status 1 needs a completed profile before opening the note
                    // editor, and status 2 opens the join screen, both with the party id.
                    if (spManager.isLogin()) {

                        //数据统计 报名次数
                        Map<String, String> map = new HashMap<>();
                        map.put("type",tvSignUp.getText().toString());
                        MobclickAgent.onEvent(getThisActivity(), "activity_sign_up", map);

                        if (partyStatus == 1) {//编辑游记
                            if (!spManager.isInfoCompleted()) {
                                new ToComplateInfoDialog(getThisActivity()).show();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", partyId);
                                goToOthers(CreateTracelNotesActivity.class, bundle);
                            }
                        } else if (partyStatus == 2) {//我要报名
                            Bundle bundle = new Bundle();
                            bundle.putString("id", partyId);
                            goToOthers(JoinTravelPartyActivity.class, bundle);
                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }

                }
            });
        }
    }

    private void initView() {
        // The back icon routes to onClick below, which finishes the activity.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) this.findViewById(R.id.title_center_text);
        centerText.setText(titleName);
        ImageView iv = (ImageView) this.findViewById(R.id.title_right_iv);

        // isShare here is the value after initIntentData's host override.
        if (1 == isShare) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_share);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    showSharePop();
                }
            });
        }


        // URLs containing this path hide the share icon even when sharing is on.
        if (weburl != null && weburl.contains("gowww/openIndex.html")) {
            iv.setVisibility(View.GONE);
        }
        contextWebView = (WebView) this.findViewById(R.id.context_web);
    }

    /**
     * Compares the parsed host with the four names by exact string equality. A null URL, a URL
     * without a host, or any other host, sub-domains included, returns false.
     */
    public static boolean isOwnPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        return host.equals("www.petapp.example") || host.equals("web.petapp.example")
                || host.equals("test.homeapp.example") || host.equals("plus.petapp.example");
    }

    /**
     * Script bridge added under the name object. Each method checks currentPageUrl first, so pages
     * on other hosts get no navigation, no login screen and a user id of 0.
     */
    public class JsInteration {

        @JavascriptInterface
        public void openActivity(String type, String content) {
            if (!isOwnPage(currentPageUrl)) {
                return;
            }
            // type must be a decimal integer; anything else makes Integer.parseInt throw
            // NumberFormatException out of this call.
            PageJumpHelp.directJump(getThisActivity(), Integer.parseInt(type), content, false);
        }

        @JavascriptInterface
        public int getUserId() {
            if (!isOwnPage(currentPageUrl)) {
                return 0;
            }
            return spManager.getUser().id;
        }

        @JavascriptInterface
        public void login() {
            if (!isOwnPage(currentPageUrl)) {
                return;
            }
            goToOthers(LoginRegisterActivity.class);
        }

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {

        // Cookies are accepted through the shared CookieManager, so the setting is not limited to
        // this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings = contextWebView.getSettings();
        //设置WebView是否支持多屏窗口
        webSettings.setUseWideViewPort(true);
        //适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //让webview缓存网页内容
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //启用webview对JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);


        // Appends an app marker and the version name to the default user agent, so every request
        // from this WebView carries them.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", DogWhere Android" + SystemUtil.getAppVersionName(this));
        //4.4以下等页面加载完成后再加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTPS pages may load HTTP sub-resources.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        contextWebView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // A back key press goes back in WebView history when there is any history, and the
                // event is consumed. Otherwise returning false lets the activity handle the key,
                // and onBackPressed finishes.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (contextWebView != null && contextWebView.canGoBack()) {
                            contextWebView.goBack();
                            return true;
                        }
                    }

                }
                return false;
            }
        });

        // Page script reaches JsInteration as the global object named object.
        contextWebView.addJavascriptInterface(new JsInteration(), "object");


        contextWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title replaces the caller's title both on screen and in titleName,
                // which the share popup reads when it is first created.
                titleName = title;
                TextView centerText = (TextView) WebUrlActivity.this.findViewById(R.id.title_center_text);
                centerText.setText(title);
            }

        });


        contextWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as the page starts, so bridge calls made by this page are checked
                // against its own URL.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            //在网页加载结束时回调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Turns image loading back on after a page finishes if it was switched off before
                // KitKat; later pages then load images at once.
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }



            //拦截这些域名的请求，返回空响应
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Any request whose URL contains one of these domain strings gets an empty
                // response with null MIME type, encoding and data, so nothing from them reaches
                // the page.
                if (url.contains("yiqifa.com") || url.contains("beilamusi.com") ||
                        url.contains("feih.com") || url.contains("coostack.com") || url.contains("helianhealth.com")) {
                    LogUtils.e("shouldOverrideUrlLoading: " + url);
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

        });
        // Downloads are not saved in the app; they are handed to the system as a view intent for
        // the download URL.
        contextWebView.setDownloadListener(new MyWebViewDownLoadListener());
        contextWebView.requestFocus();
        contextWebView.loadUrl(weburl);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no installed app handles the URL, startActivity throws ActivityNotFoundException.
            startActivity(intent);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (contextWebView != null) {
            try {
                mIsPausePlay = true;
                // WebView.onPause is invoked by reflection, and any failure is only printed.
                // mIsPausePlay is set before the call, so onResume still tries to resume after a
                // failed pause.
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
        // Resumes only a WebView that onPause tried to pause, and clears the flag first.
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

            default:
                break;
        }

    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    void showSharePop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built once, so later taps reuse the title, share image and URL captured on the
                // first tap; a title received after that is not picked up.
                if (sharePopupWindow == null) {
                    sharePopupWindow = new SharePopupWindow(WebUrlActivity.this, contextWebView, WebUrlActivity.this.titleName, "狗狗去哪儿--" + UIUtils.getString(R.string.dogwhere_slogan), shareImageUrl, weburl, "WebUrl:" + titleName);
                }
                sharePopupWindow.show();

            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        try {
            // The popup is dismissed first. The WebView is then blanked, its history cleared,
            // detached from its parent and destroyed, in that order, and any exception is printed.
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            if (contextWebView == null) return;
            contextWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            contextWebView.clearHistory();
            ((ViewGroup) contextWebView.getParent()).removeView(contextWebView);
            contextWebView.destroy();
            contextWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }


}
