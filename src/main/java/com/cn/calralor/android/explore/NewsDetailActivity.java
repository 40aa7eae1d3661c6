/*
 * Shows one news article. The detail request runs first, and the layout, title bar and web view
 * are built only when it returns an item, so every view field stays null until then. The loaded
 * News is the state shared by the like button, comment button, share popup and web URL. Like and
 * unlike requests update that News, the count badge and icon, and post a ZanChangeEvent. Scrolling
 * the web view slides the bottom toolbar out of view or back, and toggle waits until the toolbar
 * has a measured height.
 */
package com.cn.calralor.android.explore;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.News;
import com.cn.calralor.entity.NewsDetailRes;
import com.cn.calralor.event.ZanChangeEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelNewZanTask;
import com.cn.calralor.loader.NewDetailTask;
import com.cn.calralor.loader.NewZanTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ObservableWebView;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailActivity extends BaseActivity implements ObservableWebView.OnScrollChangedCallback {

    private ObservableWebView contextWebView;

    private String newsId;

    private LinearLayout ll_tool_bar;

    private RelativeLayout rl_zan;
    private RelativeLayout rl_pinglun;

    private TextView tv_zan_count;
    private TextView tv_pinglun_count;

    private ImageView ivZan;

    /**
     * Set from the first item of the detail response and null until one arrives; like and unlike
     * results change its agreed and agreeCount in place.
     */
    private News news;
    /**
     * List position passed in by the caller; Bundle.getInt gives 0 when the key is absent. It is
     * sent back in ZanChangeEvent whenever it is zero or more.
     */
    private int position;
    /**
     * Image URL from the "data" extra, used only as the share picture.
     */
    private String shareImageUrl;

    @Override
    protected void initIntentData(Bundle data) {
        newsId = data.getString("id");
        position = data.getInt("position");
        shareImageUrl = data.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here; initView sets it once the detail arrives, so no view is
        // touched before that.
        getNewsDetail();
    }

    private NewDetailTask newsTask = null;

    public void getNewsDetail() {
        newsTask = new NewDetailTask(new OnPostResultListener<NewsDetailRes>() {
            @Override
            public void onPostResult(NewsDetailRes entity) {
                if(entity==null){
                    return;
                }
                // A null result or an empty list leaves the activity without a content view; when
                // several items come back, only the first is shown.
                if (entity.newsList != null && entity.newsList.size() > 0) {
                    news = entity.newsList.get(0);
                    initView();
                }
            }
        });
        // The request URL combines the stored user's id with the article id from the intent.
        String url = UriUtil.getNewsDetail(spManager.getUser().id, newsId);
        newsTask.execute(url);
    }

    private ImageView title_right_iv;

    private void initView() {
        // The layout is inflated only now that news exists, so initTitle and the counts below can
        // read it directly.
        setContentView(R.layout.activity_news_detail_layout);
        initTitle();
        ll_tool_bar = (LinearLayout) findViewById(R.id.ll_tool_bar);

        rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
        rl_pinglun = (RelativeLayout) findViewById(R.id.rl_pinglun);

        tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        tv_pinglun_count = (TextView) findViewById(R.id.tv_pinglun_count);

        ivZan = (ImageView) findViewById(R.id.iv_zan);

        // Both counts hide their badge at zero instead of showing 0; agreed equal to 1 shows the
        // liked icon, and any other value shows the unliked one.
        if (news.agreeCount == 0) {
            tv_zan_count.setVisibility(View.GONE);
        } else {
            tv_zan_count.setVisibility(View.VISIBLE);
            tv_zan_count.setText(String.valueOf(news.agreeCount));
        }

        if (news.agreed == 1) {
            ivZan.setImageResource(R.drawable.icon_explorer_zan_yes);
        } else {
            ivZan.setImageResource(R.drawable.icon_news_detail_zan);
        }

        if (news.commentCount == 0) {
            tv_pinglun_count.setVisibility(View.GONE);
        } else {
            tv_pinglun_count.setVisibility(View.VISIBLE);
            tv_pinglun_count.setText(String.valueOf(news.commentCount));
        }

        rl_zan.setOnClickListener(this);
        rl_pinglun.setOnClickListener(this);

        contextWebView = (ObservableWebView) findViewById(R.id.context_web);
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings webSettings = contextWebView.getSettings();
        contextWebView.setOnScrollChangedCallback(this);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Links open inside this same WebView rather than an outside browser, because the URL is
        // loaded here and true is returned; on an SSL certificate error the load is cancelled
        // rather than continued.
        contextWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // getUrl appends userId and uuid to the article URL before it is loaded.
        contextWebView.loadUrl(getUrl(news.url));

    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText(news.title);
        title_right_iv = (ImageView) findViewById(R.id.title_right_iv);
        // getUrl returns null only when news.url is null, and then the share icon keeps its layout
        // visibility; a URL containing gowww/openIndex.html hides the share icon.
        if (getUrl(news.url)!=null) {
            if (getUrl(news.url).contains("gowww/openIndex.html")) {
                title_right_iv.setVisibility(View.GONE);
            } else {
                title_right_iv.setVisibility(View.VISIBLE);
            }
        }
        title_right_iv.setImageResource(R.drawable.icon_share);

        title_right_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                NewsDetailActivity.this.finish();
                break;
            case R.id.title_right_iv:
                // Shares the article title as both title and text, with the image from the intent
                // and the same parameterized URL that the web view loaded.
                new SharePopupWindow(this,title_right_iv,news.title,news.title,shareImageUrl,getUrl(news.url),"发现").show();
                break;
            case R.id.rl_zan:
                // A logged-out user goes to login instead. A logged-in tap likes when agreed is 0
                // and unlikes otherwise, so the choice follows the last confirmed result.
                if (spManager.isLogin()) {
                    if (news == null) {
                        ToastUtil.toast("数据未加载成功");
                        return;
                    }
                    if (news.agreed == 0) {
                        zan();
                    } else {
                        cancelZan();
                    }
                } else {
                    // 到登录界面
                    goToOthers(LoginRegisterActivity.class);
                }

                break;
            case R.id.rl_pinglun:
                Bundle bundle = new Bundle();
                // The comment screen only receives the article id.
                bundle.putString("id", news.id);
                goToOthers(NewsCommentActivity.class, bundle);
                break;
        }
    }

    private NewZanTask newZanTask = null;

    private CancelNewZanTask cancelNewZanTask = null;

    @Override
    protected void onDestroy() {
        if (newZanTask != null) {
            newZanTask.cancel(true);
        }
        if (cancelNewZanTask != null) {
            cancelNewZanTask.cancel(true);
        }
        if (newsTask != null) {
            newsTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(int scrollX, int scrollY) {
        // Only a scroll larger than 4dp in pixels counts. For example, if dip2px returns 8, a
        // scrollY of 5 is ignored, 12 hides the toolbar and -12 shows it.
        final boolean scrollUpDetected = Math.abs(scrollY) > DensityUtil.dip2px(this, 4);
        final boolean significantScrollDetected = scrollUpDetected;
        if (significantScrollDetected) {
            if (scrollY > 0) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
    }

    private void onScrollDown() {
        show();
    }

    private void onScrollUp() {
        hide();
    }

    /**
     * Length in milliseconds of the slide, used only when animate is true.
     */
    private static final int TRANSLATE_DURATION_MILLIS = 200;

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate, false);
    }

    public void hide(boolean animate) {
        toggle(false, animate, false);
    }

    /**
     * Last requested visibility. It changes before any deferred move, so repeated calls with the
     * same value are skipped.
     */
    private boolean mVisible = true;

    /**
     * Acts only when the requested state differs or force is set. While the toolbar is unmeasured
     * (height 0), it waits for the next pre-draw, removes that listener so it fires once, and
     * calls itself with force so the real height is used. If the observer is no longer alive, it
     * carries on with height 0.
     */
    private void toggle(final boolean visible, final boolean animate, boolean force) {
        if (mVisible != visible || force) {
            mVisible = visible;
            int height = ll_tool_bar.getHeight();
            if (height == 0 && !force) {

                ViewTreeObserver vto = ll_tool_bar.getViewTreeObserver();

                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = ll_tool_bar.getViewTreeObserver();

                            if (currentVto.isAlive()) {
                                // 用于标记，只在加载前执行一次即可
                                currentVto.removeOnPreDrawListener(this);
                            }
                            toggle(visible, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }
            // Hiding moves the bar down by its height plus its bottom margin, so a height of 120
            // and a margin of 16 give 136; showing returns it to 0.
            int translationY = visible ? 0 : height + getMarginBottom(ll_tool_bar);
            if (animate) {
                ViewPropertyAnimator.animate(ll_tool_bar).setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(TRANSLATE_DURATION_MILLIS).translationY(translationY);
            } else {
                ViewHelper.setTranslationY(ll_tool_bar, translationY);
            }

            if (!hasHoneycombApi()) {
                // On pre-Honeycomb, the toolbar only takes clicks while it is visible.
                ll_tool_bar.setClickable(visible);
            }
        }
    }

    private boolean hasHoneycombApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Returns 0 when the view's layout params carry no margins.
     */
    private int getMarginBottom(View view) {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    // 拼接url：userId、uuid参数
    public String getUrl(String url) {
        if (url == null) {
            return null;
        }
        // A logged-out user sends userId 0 and an empty uuid.
        int userId = 0;
        String uuid = "";
        if (spManager.isLogin()) {
            userId = spManager.getUser().id;
            uuid = spManager.getUser().uuid;
        }
        // The joiner depends on the URL's shape: x.html becomes x.html?userId=7&uuid=u, x.html?
        // becomes x.html?userId=7&uuid=u, and x.html?a=1 becomes x.html?a=1&userId=7&uuid=u. A URL
        // matching none of these is returned unchanged. Each caller passes news.url, so repeated
        // calls do not stack parameters.
        if (url.contains(".html?")) {
            if (url.endsWith(".html?")) {
                url += "userId=" + userId + "&uuid=" + uuid;
            } else {
                url += "&userId=" + userId + "&uuid=" + uuid;
            }
        } else if (url.endsWith(".html")) {
            url += "?userId=" + userId + "&uuid=" + uuid;
        }
        return url;
    }

    /**
     * The progress bar stays up until the response arrives; a null or unsuccessful result leaves
     * the like state unchanged and only shows a toast.
     */
    private void cancelZan() {
        mProgressBar.show();
        cancelNewZanTask = new CancelNewZanTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity entity) {
                mProgressBar.dismiss();
                if (entity != null && entity.isSuccess()) {
                    dealZanResult(position,false);
                } else {
                    ToastUtil.toast("操作失败");
                }
            }
        });
        String url = UriUtil.cancelZanArticle(spManager.getUser().id, news.id);
        cancelNewZanTask.execute(url);
    }

    /**
     * Same flow as cancelZan, but it sends a like request and applies true on success.
     */
    private void zan() {
        mProgressBar.show();
        newZanTask = new NewZanTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity entity) {
                mProgressBar.dismiss();
                if (entity != null && entity.isSuccess()) {
                    dealZanResult(position,true);
                } else {
                    ToastUtil.toast("操作失败");
                }
            }
        });
        String url = UriUtil.zanArticle(spManager.getUser().id, news.id);

        newZanTask.execute(url);
    }

    /**
     * Applies a confirmed like or unlike locally: sets agreed, swaps the icon and moves agreeCount
     * by one, so 4 becomes 5 on a like or 3 on an unlike, and the badge hides at 0. A
     * ZanChangeEvent with the position and the new agreed value is posted only when position is
     * zero or more.
     */
    private void dealZanResult(int position,boolean isZan) {
        news.agreed=isZan?1:0;
        if (isZan) {
            ivZan.setImageResource(R.drawable.icon_explorer_zan_yes);
            news.agreeCount ++;
        }else{
            ivZan.setImageResource(R.drawable.icon_news_detail_zan);
            news.agreeCount --;
        }
        if (news.agreeCount == 0) {
            tv_zan_count.setVisibility(View.GONE);
        } else {
            tv_zan_count.setVisibility(View.VISIBLE);
            tv_zan_count.setText(String.valueOf(news.agreeCount));
        }
        if (position >= 0) {
            ZanChangeEvent event = new ZanChangeEvent();
            event.position = position;
            event.agreed = news.agreed;
            EventBus.getDefault().post(event);
        }
    }

}
