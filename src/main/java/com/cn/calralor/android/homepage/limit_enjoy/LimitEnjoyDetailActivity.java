/*
 * Shows the detail page of one limited-time sale item. The id from the launching intent builds a
 * loader request. loadFinished, which handles the result, fills the banner, counts, prices,
 * introduction, parameter list and an embedded WebView page from the first returned subject. A
 * Handler then ticks once per second, counting the item's begin and end offsets down and switching
 * the buy button between waiting, active, ended and sold-out states. Share, comment and buy clicks
 * read the loaded item and parameter list from fields, so they do nothing until a load succeeds;
 * teardown stops the ticks and destroys the WebView.
 */
package com.cn.calralor.android.homepage.limit_enjoy;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.android.gbuy.DiscountOrderCommentListActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.LimitEnjoySpecificationPop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.LimitEnjoyDetail;
import com.cn.calralor.entity.LimitEnjoyDetailRes;
import com.cn.calralor.entity.LimitEnjoyParams;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.LimitEnjoyDetailLoader;
import com.cn.calralor.loader.LoadUrlStringTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.LimitEnjoyParamsLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * description: 限时享详情页
 */
public class LimitEnjoyDetailActivity extends BaseLoadActivity<LimitEnjoyDetailRes> {

    private ImageBrowser viewPager;
    private TextView tvCount;
    private TextView tvStatus;
    private View llTimeLayout;
    private TextView tvLeftTimeStatus;
    private TextView tvHTime;
    private TextView tvMTime;
    private TextView tvSTime;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvRebate;
    private TextView tvOriPrice;
    private TextView tvIntro;
    private LimitEnjoyParamsLayout paramsLayout;
    private View viewComment;
    private View viewShare;
    private TextView tvBuy;
    private TextView tvCenter;

    /**
     * Renders the item's detail page; loadFinished points it at the item's detail URL and
     * onDestroy destroys it.
     */
    private WebView contextWebView;

    /**
     * Item id taken from the launching intent and used by onCreateLoader to build the request URI.
     */
    private int id;
    private LoadUrlStringTask loadUrlStringTask;
    /**
     * Created lazily on the first buy click and reused afterwards, so later clicks show the values
     * captured when it was first built.
     */
    private LimitEnjoySpecificationPop limitEnjoySpecificationPop;
    private WebSettings webSettings;
    /**
     * First entry of the loaded subject list; stays null until a successful load, and the click
     * handlers and setTimeContent check it before use.
     */
    private LimitEnjoyDetail item;
    private List<LimitEnjoyParams> enjoyParamsList;

    @Override
    protected void initIntentData(Bundle initIntent) {
        // Bundle.getInt returns 0 when the key is absent, so a missing extra requests id 0.
        id = initIntent.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_limit_enjoy_detail);
        ImageView titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        titleRightIv.setVisibility(View.VISIBLE);
        titleRightIv.setImageResource(R.drawable.icon_share);
        titleRightIv.setOnClickListener(this);
        tvCenter =(TextView) findViewById(R.id.title_center_text);
        viewPager = (ImageBrowser) findViewById(R.id.viewpager);
        viewPager.setVisibility(View.VISIBLE);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llTimeLayout = findViewById(R.id.ll_time_layout);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvLeftTimeStatus = (TextView) findViewById(R.id.tv_left_time_status);
        tvHTime = (TextView) findViewById(R.id.tv_h_time);
        tvMTime = (TextView) findViewById(R.id.tv_m_time);
        tvSTime = (TextView) findViewById(R.id.tv_s_time);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvRebate = (TextView) findViewById(R.id.tv_rebate);
        tvOriPrice = (TextView) findViewById(R.id.tv_ori_price);
        // ORs in the strike-through flag so the original price appears crossed out while the paint
        // keeps its existing flags.
        tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        paramsLayout = (LimitEnjoyParamsLayout) findViewById(R.id.params_layout);
        viewComment = findViewById(R.id.ll_comment);
        viewShare = findViewById(R.id.ll_share);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        contextWebView = (WebView) findViewById(R.id.context_web);
        initWebView();
    }

    private void initWebView() {
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings = contextWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(true);
        // Appends a marker and the app version to the default user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", " +
                "DogWhere Android" + SystemUtil.getAppVersionName(this));
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Network images stay blocked until onPageFinished lifts the block, so the page text loads
        // before any images are fetched.
        webSettings.setBlockNetworkImage(true);
        contextWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("webview加载出错~");
            }
        });
        contextWebView.requestFocus();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The progress bar stays up until loadFinished dismisses it, whether or not the load
        // succeeded.
        mProgressBar.show();
        // restartLoader with id 0 discards any earlier result for that id, so the detail is
        // fetched again.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        viewComment.setOnClickListener(this);
        viewShare.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_iv: //直接分享
            case R.id.ll_share:
                // Share text, title, first intro photo (or an empty string when there are none)
                // and share link all come from the loaded item.
                if (item != null) {
                    new SharePopupWindow(this, viewShare, "我正在狗狗去哪儿抢购" +
                            item.name + ", 特别超值! ", item.name,
                            item.introPhotos != null && item.introPhotos.size() > 0 ? item.introPhotos.get(0) : "",
                            UriUtil.shareLimitEnjoyDetail(item.id), "限时抢购").show();
                }
                break;
            case R.id.ll_comment:
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.id);
                    goToOthers(DiscountOrderCommentListActivity.class, bundle);
                }
                break;
            case R.id.tv_buy:
                if (item != null) {
                    if (limitEnjoySpecificationPop == null) {
                        // Remaining stock passed to the popup is allCount minus soldCount; for
                        // example, 50 and 12 give 38.
                        limitEnjoySpecificationPop = new LimitEnjoySpecificationPop(this, viewShare, item.kind, item.name,
                                item.thumbnail, item.price, item.allCount - item.soldCount, enjoyParamsList);
                    }
                    limitEnjoySpecificationPop.show();
                }
                break;
        }
    }

    /**
     * Set in onPause and cleared in onResume, so the WebView is resumed only after it has been
     * paused.
     */
    private boolean mIsPausePlay;

    @Override
    public void onResume() {
        viewPager.startScroll();
        super.onResume();
        if (mIsPausePlay && contextWebView != null) {
            try {
                mIsPausePlay = false;
                // Calls WebView.onResume by reflection; any lookup or invocation failure is only
                // printed.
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
    public void onPause() {
        viewPager.stopScroll();
        super.onPause();
        if (contextWebView != null) {
            try {
                mIsPausePlay = true;
                // Pauses the WebView by reflection in the same way; the flag is set before the
                // call, so a failed call still allows the resume attempt.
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

    /**
     * Each message reposts itself one second later and then calls setTimeContent, giving a 1 s
     * tick. setTimeContent can end the cycle because its removeMessages(1) runs after that repost.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendEmptyMessageDelayed(1, 1000);
            setTimeContent();
        }
    };

    //设置时间显示
    void setTimeContent() {
        if (item != null) {
            // Sold-out is checked on every tick, and the in-progress branch re-enables the button
            // only while stock remains, so the sold-out state is not overwritten there.
            if (item.allCount == item.soldCount) {
                tvBuy.setClickable(false);
                tvBuy.setText("已抢光");
                tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
            }
            // For type 1 the countdown row is hidden and ticking stops at once.
            if (item.type == 1) {
                handler.removeMessages(1);
                llTimeLayout.setVisibility(View.GONE);
            } else {
                // Both offsets lose 1000 per tick, including the first tick posted by
                // loadFinished, so the first display is already one second down.
                item.toBeginTime -= 1000;
                item.toEndTime -= 1000;
                // Anything under one second left counts as ended. For example, 2500 becomes 1500
                // and still shows; on the next tick it becomes 500, the row hides and the button
                // reads ended.
                if (item.toEndTime < 1000) {
                    handler.removeMessages(1);
                    llTimeLayout.setVisibility(View.GONE);
                    tvBuy.setClickable(false);
                    tvBuy.setText("已结束");
                    tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                } else {
                    llTimeLayout.setVisibility(View.VISIBLE);
                    // While waiting, the button stays disabled and the countdown targets
                    // toBeginTime. For example, 1500 becomes 500 and still waits; on the next tick
                    // it reaches -500 and the in-progress branch takes over.
                    if (item.toBeginTime > 0) {//等待开始状态
                        tvBuy.setClickable(false);
                        tvBuy.setText("立即抢购");
                        tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                        tvStatus.setText("即将开始");
                        tvLeftTimeStatus.setText("距抢购开始");
                        tvHTime.setText(TimeUtil.getHourTime(item.toBeginTime));
                        tvMTime.setText(TimeUtil.getMinuteTime(item.toBeginTime));
                        tvSTime.setText(TimeUtil.getSecondTime(item.toBeginTime));
                    } else if (item.toEndTime > 0) {//进行中状态
                        if (item.allCount != item.soldCount) {
                            tvBuy.setClickable(true);
                            tvBuy.setText("立即抢购");
                            tvBuy.setBackgroundColor(UIUtils.getColor(R.color.pink2));
                        }
                        tvStatus.setText("抢购中");
                        tvLeftTimeStatus.setText("距结束仅剩");
                        tvHTime.setText(TimeUtil.getHourTime(item.toEndTime));
                        tvMTime.setText(TimeUtil.getMinuteTime(item.toEndTime));
                        tvSTime.setText(TimeUtil.getSecondTime(item.toEndTime));
                    }
                }
            }
        }
    }

    @Override
    protected void loadFinished(int loadId, LimitEnjoyDetailRes data) {
        mProgressBar.dismiss();
        // A null or unsuccessful response is only handed to ToastUtil, and no view is filled.
        if (data != null && data.isSuccess()) {
            if (data.subjectList != null && data.subjectList.size() > 0) {
                // Only the first subject is shown; an empty list leaves the page unfilled with no
                // message.
                item = data.subjectList.get(0);
                enjoyParamsList = data.paraList;
                if (item != null) {
                    tvCenter.setText(item.name);
                    HomeBannerAdapter pageAdapter = new HomeBannerAdapter(item.introPhotos, 16);
                    viewPager.setPointCenter();
                    viewPager.setPagerAdapter(pageAdapter, data.subjectList.get(0).introPhotos, true, true);
                    // With soldCount 3 and allCount 10 this shows 已抢3/10件; with none sold it shows
                    // 仅10件.
                    if (item.soldCount > 0) {
                        tvCount.setText("已抢" + item.soldCount + "/" + item.allCount + "件");
                    } else {
                        tvCount.setText("仅" + item.allCount + "件");
                    }
                    // Starts the one-second tick; it keeps reposting until setTimeContent or
                    // onDestroy removes message 1.
                    handler.sendEmptyMessage(1);
                    tvName.setText(item.name);
                    tvPrice.setText("大罗价: ￥" + item.price);
                    tvOriPrice.setText("市场价: ￥" + item.originalPrice);
                    if (!TextUtils.isEmpty(item.intro)) {
                        tvIntro.setText(item.intro.trim());
                    }
                    if (item.otherPara != null && item.otherPara.size() > 0) {
                        paramsLayout.setVisibility(View.VISIBLE);
                        paramsLayout.setDatas(item.otherPara);
                    }
                    // Applies the sold-out state here, before the queued first tick runs.
                    if (item.allCount == item.soldCount) {
                        tvBuy.setClickable(false);
                        tvBuy.setText("已抢光");
                        tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                    }
                    // substring(1) drops the first character of detailUrl before appending it to
                    // the URI base.
                    contextWebView.loadUrl(UriUtil.getUriBase() + item.detailUrl.substring(1, item.detailUrl.length()));
                }
            }
        } else {
            ToastUtil.toast(data);
        }
    }

    @Override
    public Loader<LimitEnjoyDetailRes> onCreateLoader(int i, Bundle bundle) {
        // Builds the request from the id read in initIntentData.
        return new LimitEnjoyDetailLoader(this, UriUtil.limitEnjoyDetail(id));
    }

    //加载详描URL
    void loadDetailUrl(final String url) {
        // The URL's text is fetched in the background first, and the WebView loads the URL only
        // from the result callback, after the check below.
        loadUrlStringTask = new LoadUrlStringTask(new OnPostResultListener<String>() {
            @Override
            public void onPostResult(String result) {
                LogUtils.d("result: " + result);
                // The page is loaded only when the fetched text contains neither "HTTP Status 5"
                // nor "HTTP Status 4".
                if (result != null && !result.contains("HTTP Status 4") && !result.contains("HTTP Status 5")) {
                    contextWebView.requestFocus();
                    contextWebView.loadUrl(url);
                }
            }
        });
        loadUrlStringTask.execute(url);
    }

    @Override
    public void finish() {
        if (contextWebView != null) {
            // Asks the window's decor view to remove the WebView before the activity finishes.
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeView(contextWebView);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (limitEnjoySpecificationPop != null) {
            limitEnjoySpecificationPop.dismiss();
        }
        // Removing pending ticks keeps the handler from updating views after the activity is
        // destroyed.
        handler.removeMessages(1);
        try {
            if (contextWebView != null) {
                // The WebView is hidden, stopped and destroyed in that order; any exception is
                // printed so that super.onDestroy still runs.
                contextWebView.setVisibility(View.GONE);
                contextWebView.stopLoading();
                contextWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
