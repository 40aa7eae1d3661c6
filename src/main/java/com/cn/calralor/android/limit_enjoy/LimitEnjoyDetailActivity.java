/*
 * Shows the detail page of one limited-quantity item: the intent's id drives a loader whose result
 * fills the banner, price, stock and parameter views and loads the item's HTML detail into a
 * WebView. The same result starts a one-second tick on the handler; each tick calls
 * setTimeContent, which counts down the item's start and end times and sets the countdown and the
 * buy button's state. Clicks open a share popup, a lazily built specification popup, or the
 * comment list, and all three need the loaded item. Lifecycle callbacks pause and resume the
 * banner and WebView and tear the WebView down after a delay.
 */
package com.cn.calralor.android.limit_enjoy;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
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
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.LimitEnjoySpecificationPop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.LimitEnjoyDetail;
import com.cn.calralor.entity.LimitEnjoyDetailRes;
import com.cn.calralor.entity.LimitEnjoyParams;
import com.cn.calralor.loader.LimitEnjoyDetailLoader;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.LimitEnjoyParamsLayout;
import com.telravan.stats.StatsManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class LimitEnjoyDetailActivity extends BaseLoadActivity<LimitEnjoyDetailRes> {
    /**
     * 抢购标记
     */
    private int id;
    private ImageBrowser viewPager;
    /**
     * 标题标签
     */
    private TextView tvCenter,
            tvCount,
            tvStatus,
            tvLeftTimeStatus,
            tvName,
            tvPrice,
            tvRebate,
            tvOriPrice,
            tvIntro,
            tvBuy, tvNoData;

    /**
     * 时/分/秒
     */
    private TextView tvHTime,
            tvMTime,
            tvSTime;
    //参数
    private List<LimitEnjoyParams> enjoyParamsList;
    private LimitEnjoyParamsLayout paramsLayout;

    /**
     * 详细说明图文,点评,跟分享
     */
    private WebView contextWebView;
    private WebSettings webSettings;
    private View viewComment, viewShare;
    /**
     * 抢购项目倒计时布局
     */
    private View llTimeLayout;

    /**
     * 详细实体
     */
    private LimitEnjoyDetail item;

    /**
     * 每秒刷新一次倒计时
     */
    private Handler handler = new Handler() {
        // Re-posts itself before updating, so the tick keeps going; setTimeContent stops it by
        // removing message 1, which only works because the new message was posted first.
        public void handleMessage(Message msg) {
            sendEmptyMessageDelayed(1, 1000);
            setTimeContent();
        }
    };

    /**
     * Set in onPause so onResume resumes the WebView only after a real pause and skips the first
     * resume after creation.
     */
    private boolean mIsPausePlay;
    /**
     * 限时精品规格选取框
     */
    private LimitEnjoySpecificationPop limitEnjoySpecificationPop;

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "限量精品详情";
    }

    @Override
    protected void initIntentData(Bundle b) {
        id = b.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because setListener uses viewComment, viewShare and tvBuy, which
        // initView assigns.
        initView();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_limit_enjoy_detail);
        ImageView titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        titleRightIv.setVisibility(View.VISIBLE);
        titleRightIv.setImageResource(R.drawable.icon_share);
        titleRightIv.setOnClickListener(this);
        tvCenter = (TextView) findViewById(R.id.title_center_text);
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
        // ORs in the strike-through flag so the paint's existing flags are kept while the market
        // price is crossed out.
        tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        paramsLayout = (LimitEnjoyParamsLayout) findViewById(R.id.params_layout);
        viewComment = findViewById(R.id.ll_comment);
        viewShare = findViewById(R.id.ll_share);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        contextWebView = (WebView) findViewById(R.id.context_web);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        initWebView();
    }

    private void initWebView() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Kept in a field so that onPageFinished can turn network images back on.
        webSettings = contextWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //显示webview 缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(true);
        //设置UserAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", DogWhere Android" + SystemUtil.getAppVersionName(LimitEnjoyDetailActivity.this));
        //把图片加载放在最后来加载渲染,先不加载图片
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Network images stay blocked until onPageFinished clears this, so the text renders before
        // the images.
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

            /**
             * 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到手机自带浏览器
             * */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("webview加载出错~");
            }
        });
        // 设置焦点在webview里
        contextWebView.requestFocus();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The loader starts here, after onCreate has set up every view that loadFinished writes
        // to; the progress bar shown here is dismissed in loadFinished.
        mProgressBar.show();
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
            case R.id.title_right_iv:
            case R.id.ll_share:
                // item stays null until the loader succeeds, so these clicks do nothing before
                // then; the share image is the first intro photo, or an empty string if there are
                // none.
                if (item != null) {
                    new SharePopupWindow(
                            this, viewShare, "我正在狗狗去哪儿抢购" + item.name + ", 特别超值! ", item.name, item.introPhotos != null && item.introPhotos.size() > 0 ? item.introPhotos.get(0) : "", UriUtil.shareLimitEnjoyDetail(item.id), "限时抢购").show();
                }
                break;
            case R.id.tv_buy:
                // 购买
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(this, "boutiquebuy");
                }
                if (item != null) {
                    if (limitEnjoySpecificationPop == null) {
                        limitEnjoySpecificationPop = new LimitEnjoySpecificationPop(
                                this, viewShare, item.kind, item.name, item.thumbnail, item.price, item.allCount - item.soldCount, enjoyParamsList
                        );
                    }
                    limitEnjoySpecificationPop.show();
                }
                break;
            case R.id.ll_comment:
                // 评论列表
                if (item != null) {
                    Bundle b = new Bundle();
                    b.putInt("id", item.id);
                    goToOthers(LimitEnjoyCommentListActivity.class, b);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        viewPager.startScroll();
        super.onResume();
        if (isSDMAEPageStatistics()) {
            StatsManager.onEvent(LimitEnjoyDetailActivity.this, "boutiquedetails");
        }
        if (mIsPausePlay && contextWebView != null) {
            try {
                mIsPausePlay = false;
                // Calls WebView.onResume through reflection; any reflection failure is printed and
                // ignored, so resuming the page never stops.
                contextWebView.getClass().getMethod("onResume").invoke(contextWebView,
                        (Object[]) null);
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
        if (null != contextWebView) {
            try {
                mIsPausePlay = true;
                contextWebView.getClass().getMethod("onPause")
                        .invoke(contextWebView, (Object[]) null);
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
     * Runs once per tick. Type 1 items have no countdown: the tick stops and the timer is hidden.
     * Otherwise both times drop by 1000 ms; for example begin 2000 and end 5000 become 1000/4000
     * ("即将开始", not clickable), then 0/3000 (in progress, clickable, pink), then 2000 and 1000, and
     * on the next tick the end time reaches 0 and the item is shown as ended.
     */
    void setTimeContent() {
        if (item != null) {
            if (item.type == 1) {
                handler.removeMessages(1);
                llTimeLayout.setVisibility(View.GONE);
                if (item.status == 0) {
                    tvBuy.setClickable(false);
                    tvBuy.setText(item.statusTag);
                    tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                }
            } else {
                item.toBeginTime -= 1000;
                item.toEndTime -= 1000;
                // The threshold is below 1000 rather than 0, so the item ends once less than one
                // whole second remains.
                if (item.toEndTime < 1000) {
                    handler.removeMessages(1);
                    llTimeLayout.setVisibility(View.GONE);
                    tvBuy.setClickable(false);
                    tvBuy.setText("已结束");
                    tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                } else {
                    llTimeLayout.setVisibility(View.VISIBLE);
                    // A status of 0 overrides the time-based states and shows the server's
                    // statusTag on a disabled button.
                    if (item.status == 0) {
                        tvBuy.setClickable(false);
                        tvBuy.setText(item.statusTag);
                        tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                    } else {
                        if (item.toBeginTime > 0) {     //即将开始
                            tvBuy.setClickable(false);
                            tvBuy.setText("立即抢购");
                            tvBuy.setBackgroundColor(UIUtils.getColor(R.color.gray_d9));
                            tvStatus.setText("即将开始");
                            tvLeftTimeStatus.setText("距抢购开始");
                        } else {
                            if (item.toEndTime > 0) {   //进行中
                                tvBuy.setClickable(true);
                                tvBuy.setText("立即抢购");
                                tvBuy.setBackgroundColor(UIUtils.getColor(R.color.pink2));
                                tvStatus.setText("抢购中");
                                tvLeftTimeStatus.setText("距结束仅剩");
                            }
                        }
                    }
                }
                // Reached on every non-type-1 tick, including the one that ends the sale, so the
                // labels always show the latest toEndTime.
                tvHTime.setText(TimeUtil.getHourTime(item.toEndTime));
                tvMTime.setText(TimeUtil.getMinuteTime(item.toEndTime));
                tvSTime.setText(TimeUtil.getSecondTime(item.toEndTime));
            }
        }
    }

    @Override
    protected void loadFinished(int action, LimitEnjoyDetailRes result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            if (result.subjectList != null && result.subjectList.size() > 0) {
                // Only the first subject is used; an empty or null list leaves the page unfilled
                // without showing the no-data text.
                item = result.subjectList.get(0);
                if (item != null) {
                    // Sends the first tick right away, so the first countdown shown is already one
                    // second less than the loaded value.
                    handler.sendEmptyMessage(1);
                    tvCenter.setText(item.name);
                    enjoyParamsList = result.paraList;
                    if (item.introPhotos != null) {
                        HomeBannerAdapter pageAdapter = new HomeBannerAdapter(item.introPhotos, 16);
                        viewPager.setPointCenter();
                        // The page count comes from the intro photo list, the same list given to
                        // the adapter.
                        viewPager.setPagerAdapter(pageAdapter, result.subjectList.get(0).introPhotos.size(), true, true);
                    }
                    tvName.setText(item.name);
                    tvPrice.setText("萌萌价: ￥" + item.price);
                    tvOriPrice.setText("市场价: ￥" + item.originalPrice);
                    if (!TextUtils.isEmpty(item.intro)) {
                        tvIntro.setText(item.intro.trim());
                    }
                    if (item.soldCount > 0) {
                        tvCount.setText("已抢" + item.soldCount + "/" + item.allCount + "件");
                    } else {
                        tvCount.setText("仅" + item.allCount + "件");
                    }
                    if (item.otherPara != null && item.otherPara.size() > 0) {
                        paramsLayout.setVisibility(View.VISIBLE);
                        paramsLayout.setDatas(item.otherPara);
                    }
                    // Drops the first character of detailUrl and appends the rest to the base URI.
                    contextWebView.loadUrl(UriUtil.getUriBase() + item.detailUrl.substring(1, item.detailUrl.length()));
                }
            }
        } else {
            // Failure path: result may be null here, and then tvNoData shows the fixed fallback
            // text instead of result.message.
            ToastUtil.toast(result);
            tvNoData.setText(result != null ? result.message : "不知道怎么没有了呢~");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Loader<LimitEnjoyDetailRes> onCreateLoader(int id, Bundle args) {
        // Each loader request fetches the detail for the intent's id, whatever loader id is passed
        // in.
        return new LimitEnjoyDetailLoader(this, UriUtil.limitEnjoyDetail(this.id));
    }

    @Override
    public void finish() {
        if (contextWebView != null) {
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
        // Stops the countdown so no tick runs setTimeContent after the activity is destroyed.
        handler.removeMessages(1);
        try {
            if (null != contextWebView) {
                contextWebView.setVisibility(View.GONE);
                contextWebView.stopLoading();//延迟销毁WebView
                // The WebView is hidden and stopped at once, but destroyed only after the zoom
                // controls timeout, matching the built-in zoom controls enabled in initWebView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contextWebView.destroy();
                    }
                }, ViewConfiguration.getZoomControlsTimeout());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
