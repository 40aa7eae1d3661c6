/*
 * Shows one merchant's detail screen. The merchant id and user id build a loader request for a
 * MerchantDetailModel, and the result fills the header, rating, tags, goods rows, first comment,
 * and the rebate and booking rows. onCreate binds views, listeners and the WebView, then
 * onPostCreate calls loadData, which restarts loader 0; loadFinished stores the model and calls
 * refreshView, which sets the merchant field that most click branches read, so those branches
 * expect a successful load first. Collect, uncollect and pay validation run as tasks that show the
 * shared progress bar and dismiss it in their callbacks. onDestroy tears down the WebView, cancels
 * those tasks and may post a refresh event.
 */
package com.cn.calralor.android.merchant;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantComment;
import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.TitleRightMenuPop;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.SmallChangePayValidateRes;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelCollectMerchantTask;
import com.cn.calralor.loader.CollectMerchantTask;
import com.cn.calralor.loader.GetMerchantDetailLoader;
import com.cn.calralor.loader.SmallChangePayValidateTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.TextViewDrawableUtils;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.LabelLayout;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 商户详情
 */
public class MerchantDetailActivity extends BaseLoadActivity<MerchantDetailModel> implements IResultStringListener {

    /**
     * Merchant id as a string, taken from the "data" extra; it is used in the detail loader URL
     * and in reportError.
     */
    private String id;
    /**
     * Only the value 1 is tested, in both back paths; any other value just finishes the screen.
     */
    private int isPush;//0：正常进入 1:通过点击通知栏消息传值获得，退出时需要跳转主页

    /**
     * Reads the launch extras; Bundle.getInt returns 0 when "isPush" is absent, so a launch
     * without it counts as a normal entry.
     */
    @Override
    protected void initIntentData(Bundle intent) {
        isPush = intent.getInt("isPush");
        id = intent.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The user id is read here and again in onResume, so a login done on another screen
        // reaches later requests; initView must run before initListener and initWebView because
        // both use the fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        userId = spManager.getUser().id;
        initView();
        initListener();
        initWebView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state bundle keeps the merchant id under the key "id".
        outState.putString("id", id);
        super.onSaveInstanceState(outState);
    }

    private VipHeaderView iv_head_photo;
    private View rl_comment;
    private TextView tv_time, tv_name, tv_comment;
    private TextView tv_accept_type, tv_merchant_name, tv_score_and_price, tv_comment_count,
            tv_address, tv_phone, tv_business_time;
    private MyGridLayout mgl;
    private LabelLayout labelLayout;
    private TextView tvRebate, tvRebateVal;
    private TextView tvEnjoyCount, tvNoData;
    private TextView tv_yuyue, tv_sc;
    private ImageView ivBg, ivBgCover, iv_sc;
    private ImageView ivRight;
    private View rl_yuyue, rl_enjoy, rl_tag, rl_address, rl_phone;
    private ScrollView scrollView;
    private LinearLayout rl_apply,llBottom;
    private DwRatingBar ratingBar, ratingBar_comment;
    private TextView tvMerchantIntro, tvMerchantImages;
    private View dividerMerchantIntro, dividerMerchantImages;
    private WebView mWebView;
    private RelativeLayout rlMerchantImages, rlMerchantIntro;
    private TextView tvImagesCount;
    private LinearLayout llGoods;
    private LinearLayout llMerchantTitle;

    /**
     * Binds every view field once; the title's right icon is made visible with the "more" drawable
     * and later opens the share/report menu.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_center_text)).setText("商户详情");
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        iv_sc = (ImageView) findViewById(R.id.iv_sc);
        tv_sc = (TextView) findViewById(R.id.tv_sc);
        mgl = (MyGridLayout) findViewById(R.id.mgl);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        iv_head_photo = (VipHeaderView) findViewById(R.id.iv_head_photo);
        ratingBar = (DwRatingBar) findViewById(R.id.ratingBar);
        ratingBar_comment = (DwRatingBar) findViewById(R.id.ratingBar_comment);
        tvImagesCount = (TextView) findViewById(R.id.tv_imgs_count);
        tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
        tv_score_and_price = (TextView) findViewById(R.id.tv_score_and_price);
        tv_accept_type = (TextView) findViewById(R.id.tv_accept_type);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tvRebate = (TextView) findViewById(R.id.tv_rebate);
        tvRebateVal = (TextView) findViewById(R.id.tv_rebate_val);
        tv_yuyue = (TextView) findViewById(R.id.tv_yuyue);
        tv_business_time = (TextView) findViewById(R.id.tv_business_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        ivBgCover = (ImageView) findViewById(R.id.iv_bg_cover);
        labelLayout = (LabelLayout) findViewById(R.id.labelLayout);
        rl_apply = (LinearLayout) findViewById(R.id.rl_apply);
        rl_yuyue = findViewById(R.id.rl_yuyue);
        rl_enjoy = findViewById(R.id.rl_enjoy);
        rl_tag = findViewById(R.id.rl_tag);
        rl_address = findViewById(R.id.rl_address);
        rl_phone = findViewById(R.id.rl_phone);
        rl_comment = findViewById(R.id.rl_comment);
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_more_hollow_new);
        tvEnjoyCount = (TextView) findViewById(R.id.tv_enjoy_count);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        llBottom= (LinearLayout) findViewById(R.id.ll_bottom);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        llMerchantTitle = (LinearLayout) findViewById(R.id.ll_merchant_title);
        rlMerchantIntro = (RelativeLayout) findViewById(R.id.rl_merchant_intro);
        rlMerchantImages = (RelativeLayout) findViewById(R.id.rl_merchant_images);
        tvMerchantIntro = (TextView) findViewById(R.id.tv_merchant_intro);
        tvMerchantImages = ((TextView) findViewById(R.id.tv_merchant_images));
        dividerMerchantIntro = findViewById(R.id.view_merchant_intro);
        dividerMerchantImages = findViewById(R.id.view_merchant_images);
        mWebView = ((WebView) findViewById(R.id.webView));
    }

    private void initListener() {
        // Each listener here is this activity, so every tap goes through onClick's switch on the
        // view id.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ivBgCover.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_apply.setOnClickListener(this);
        rl_enjoy.setOnClickListener(this);
        rl_yuyue.setOnClickListener(this);
        tv_comment_count.setOnClickListener(this);
        (findViewById(R.id.rl_sc)).setOnClickListener(this);
        (findViewById(R.id.rl_dianping)).setOnClickListener(this);
        findViewById(R.id.tv_look_more).setOnClickListener(this);
        ivRight.setOnClickListener(this);
        rlMerchantIntro.setOnClickListener(this);
        rlMerchantImages.setOnClickListener(this);
    }

    private void initWebView() {
        // Cookies are accepted process-wide, not only for this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        // JavaScript stays off while DOM storage is on, so scripts on the detail page do not run.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Appends an app tag and the app version name to the default user agent, so the server can
        // tell requests from this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", " + "DogWhere Android" + SystemUtil.getAppVersionName(this));
        // Returning true after loadUrl keeps every followed link inside this same WebView instead
        // of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the activity.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        userId = spManager.getUser().id;
        mWebView.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone:
                PhoneUtil.call(this, merchant.phone);
                break;
            case R.id.title_left_icon:
                // A screen opened from a notification first runs exitPushActivity and then
                // finishes; onBackPressed repeats this.
                if(isPush==1){
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.title_right_iv:
                new TitleRightMenuPop(this, this).show(v);
                break;
            case R.id.rl_address:
                Bundle bundle = new Bundle();
                bundle.putString("address", merchant.address);
                bundle.putDouble("latitude", merchant.latitude);
                bundle.putDouble("longitude", merchant.longitude);
                goToOthers(MerchantMapActivity.class, bundle);
                break;
            case R.id.rl_merchant_intro:
                // Intro tab: pink title and divider, scroll content and bottom bar shown, WebView
                // hidden but kept with its page.
                tvMerchantIntro.setTextColor(0xfff86f6f);
                tvMerchantImages.setTextColor(0xff262626);
                dividerMerchantIntro.setVisibility(View.VISIBLE);
                dividerMerchantImages.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_merchant_images:
                tvMerchantIntro.setTextColor(0xff262626);
                tvMerchantImages.setTextColor(0xfff86f6f);
                dividerMerchantIntro.setVisibility(View.INVISIBLE);
                dividerMerchantImages.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);

                // The detail page loads only while the WebView has no URL, so switching tabs again
                // does not reload it.
                if(TextUtils.isEmpty(mWebView.getUrl())){
                    mWebView.loadUrl(merchant.detailUrl);
                }
                break;
            case R.id.rl_sc:
                // Collecting needs a login and then a completed profile; without a login the login
                // screen opens, without a complete profile a prompt dialog appears. The comment
                // branches below use the same order.
                if (spManager.isLogin()) {
                    //已登录
                    if (spManager.isInfoCompleted()) {
                        // collected 0 means not yet collected, so the tap collects; any other
                        // value makes the tap uncollect.
                        if (merchantDetailModel.collected == 0) {
                            //收藏
                            Map<String, String> map = new HashMap<>();
                            map.put("商户收藏",merchant.name);
                            // Sends an analytics event keyed "mer_coll" with the merchant name.
                            MobclickAgent.onEvent(getThisActivity(),"mer_coll",map);
                            collectMerchantTask = new CollectMerchantTask(
                                    new OnPostResultListener<BaseEntity>() {
                                        @Override
                                        public void onPostResult(BaseEntity result) {
                                            mProgressBar.dismiss();
                                            // On success the flag is flipped locally and the icon
                                            // redrawn without reloading the whole page; otherwise
                                            // the result, which may be null, is toasted.
                                            if (result != null && result.isSuccess()) {
                                                merchantDetailModel.collected = 1;
                                                refreshCollect();
                                            } else {
                                                ToastUtil.toast(result);
                                            }
                                        }
                                    });
                            // The bar is shown before execute and dismissed only in the callback.
                            mProgressBar.show();
                            collectMerchantTask.execute(UriUtil.getCollectMerchant(merchant.id, userId));
                        } else {
                            //取消收藏
                            cancelCollectMerchantTask = new CancelCollectMerchantTask(
                                    new OnPostResultListener<BaseEntity>() {
                                        @Override
                                        public void onPostResult(BaseEntity result) {
                                            mProgressBar.dismiss();
                                            if (result != null && result.isSuccess()) {
                                                // Mirror of the collect callback: success sets the
                                                // flag back to 0 and redraws.
                                                merchantDetailModel.collected = 0;
                                                refreshCollect();
                                            } else {
                                                ToastUtil.toast(result);
                                            }
                                        }
                                    });
                            mProgressBar.show();
                            cancelCollectMerchantTask.execute(UriUtil.getCancelCollectMerchant(merchant.id, userId));
                        }
                    } else {
                        new ToComplateInfoDialog(getThisActivity()).show();
                    }

                } else {
                    //未登录
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.rl_dianping:
                if (spManager.isLogin()) {
                    //已登录
                    if (spManager.isInfoCompleted()) {
                        Bundle bundleData = new Bundle();
                        bundleData.putSerializable("data", merchant);
                        // Request code 199 is matched in onActivityResult, which reloads the page
                        // when the comment screen returns RESULT_OK.
                        goToOthersForResult(CommitMerchantCommentActivity.class, bundleData, 199);
                    } else {
                        new ToComplateInfoDialog(getThisActivity()).show();
                    }

                } else {
                    //未登录
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.iv_bg_cover:
                Bundle bundle1 = new Bundle();
                // The picture screen receives the merchant id as an int under "data".
                bundle1.putInt("data", merchant.id);
                goToOthers(MerchantPicActivity.class, bundle1);
                break;
            case R.id.tv_look_more:
                // Any exception here, such as an empty merchant list, is printed and no screen
                // opens.
                try {
                    if (merchantDetailModel != null) {
                        Intent intent = new Intent(this, WebUrlActivity.class);
                        intent.putExtra("webUrl", merchantDetailModel.merchantList.get(0).detailUrl);
                        intent.putExtra("isTitle", merchantDetailModel.merchantList.get(0).name);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_apply:
                smallChangePayValidate();
                break;
            case R.id.rl_yuyue:
                try {
                    if (merchantDetailModel != null) {
                        Intent intent = new Intent(this, WebUrlActivity.class);
                        // The booking row opens the model's qunarUrl, titled with the first
                        // merchant's name.
                        intent.putExtra("webUrl", merchantDetailModel.qunarUrl);
                        intent.putExtra("isTitle", merchantDetailModel.merchantList.get(0).name);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_comment_count:
                // With existing comments the full list opens; with none the tap starts writing the
                // first comment under the same login and profile checks.
                if (merchantDetailModel.allCommentCount > 0) {
                    Bundle bundleId = new Bundle();
                    bundleId.putInt("id", merchant.id);
                    goToOthers(MerchantCommentActivity.class, bundleId);
                } else {
                    if (spManager.isLogin()) {
                        //已登录
                        if (spManager.isInfoCompleted()) {
                            Bundle bundleData = new Bundle();
                            bundleData.putSerializable("data", merchant);
                            goToOthersForResult(CommitMerchantCommentActivity.class, bundleData, 199);
                        } else {
                            new ToComplateInfoDialog(getThisActivity()).show();
                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }

                break;
            case R.id.iv_head_photo:
                Bundle bundle2 = new Bundle();
                // The avatar belongs to the first comment; its click listener is set only in
                // fillCommentData when comments exist.
                bundle2.putInt("data", merchantDetailModel.merchantCommentList.get(0).userId);
                goToOthers(UserDynamicActivity.class, bundle2);
                break;
        }
    }

    private SmallChangePayValidateTask smallChangePayValidateTask;
    private int userId;

    /**
     * Asks the server whether small-change payment can start, then routes by jump: 2 opens phone
     * binding, 3 opens wallet password setup, and any other value opens the payment screen with
     * merchant id, rebate and amount.
     */
    private void smallChangePayValidate() {
        mProgressBar.show();
        smallChangePayValidateTask = new SmallChangePayValidateTask(new OnPostResultListener<SmallChangePayValidateRes>() {
            @Override
            public void onPostResult(SmallChangePayValidateRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    Bundle bundle = new Bundle();
                    // Both setup screens receive the amount and the SET_PSW type in the same
                    // bundle.
                    bundle.putFloat("data",result.amount);
                    bundle.putInt("type",BindPhoneActivity.SET_PSW);
                    if (result.jump == 2) {
                        goToOthers(BindPhoneActivity.class,bundle);
                    } else if (result.jump == 3) {
                        goToOthers(WalletSetPswActivity.class, bundle);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", merchant.id);
                        bundle1.putFloat("data", result.rebate);
                        bundle1.putFloat("info", result.amount);
                        goToOthers(SmallChangePayActivity.class, bundle1);
                    }

                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        // The URL is built from the current userId and the loaded merchant's id.
        smallChangePayValidateTask.execute(UriUtil.smallChangePayValidate(userId, merchant.id));
    }

    private Merchant merchant;
    private CollectMerchantTask collectMerchantTask;
    private CancelCollectMerchantTask cancelCollectMerchantTask;

    /**
     * Redraws the collect button from merchantDetailModel.collected; 0 shows the empty icon and
     * "收藏", any other value the filled icon and "已收藏".
     */
    private void refreshCollect() {

        if (merchantDetailModel.collected == 0) {
            iv_sc.setImageResource(R.drawable.icon_merchant_sc_no);
            tv_sc.setText("收藏");
        } else {
            iv_sc.setImageResource(R.drawable.icon_merchant_sc_yes);
            tv_sc.setText("已收藏");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts in onPostCreate, after onCreate has bound every view that loadFinished
        // fills.
        loadData();
    }

    @Override
    public void loadData() {
        // Without a network the screen switches to the no-network state and no request is made.
        if (!Tools.isConnectNet(this)) {
            changeViewState(BaseFragmentActivity.LoadResult.NO_NET);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOADING);
            // restartLoader drops any earlier result for id 0, so each call builds a new loader in
            // onCreateLoader and fetches fresh data.
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    //请求回来的展示数据
    private MerchantDetailModel merchantDetailModel;

    @Override
    protected void loadFinished(int action, MerchantDetailModel model) {
        // Only a successful model replaces merchantDetailModel; on failure the previous value
        // stays and the server message, or the fallback text when the model is null, is shown.
        if (model != null && model.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            merchantDetailModel = model;
            refreshView(model);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            tvNoData.setText(model != null ? model.message : "怎么没有了呢~");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true sets the goods list to wrap content, false clips it to one 104dp row; the tag on
     * tvEnjoyCount stores !max, i.e. whether the list is clipped.
     */
    void setllGoodsViewParams(boolean max) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llGoods.getLayoutParams();
        layoutParams.height = max ? LinearLayout.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(104f);
        llGoods.setLayoutParams(layoutParams);
        tvEnjoyCount.setTag(!max);
    }

    /**
     * Builds one 104dp row per goods item; a null or empty list hides the whole goods section.
     */
    void fillGoodsView(final List<GoodsItem> goodsList) {
        if (goodsList != null && goodsList.size() > 0) {
            rl_enjoy.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(104f));
            // Old rows are removed first, so a reload after posting a comment does not duplicate
            // them.
            llGoods.removeAllViews();
            for (final GoodsItem goodsItem : goodsList) {
                View itemView = View.inflate(this, R.layout.item_merchant_detail_goods, null);
                itemView.setLayoutParams(itemParams);
                itemView.setClickable(false);

                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_goods_name);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                TextView tvOriPrice = (TextView) itemView.findViewById(R.id.tv_ori_price);
                // Strike-through marks the original price as crossed out.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                TextView tvStatusGoods = (TextView) itemView.findViewById(R.id.tv_status_goods);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", goodsItem.id);
                        goToOthers(GoodsDetailActivity.class, bundle);
                    }
                });
                ImageLoader.displayImage(getThisActivity(), goodsItem.headPic, ivIcon);
                tvName.setText(goodsItem.name);

                tvPrice.setText(String.valueOf("￥" + goodsItem.price));
                // The original price shows only when positive and different from the price: price
                // 88 with original 128 shows a struck "￥128", while an original of 0 or 88 leaves
                // it blank.
                if (goodsItem.originalPrice > 0 && goodsItem.originalPrice != goodsItem.price) {
                    tvOriPrice.setText(String.valueOf("￥" + goodsItem.originalPrice));
                } else {
                    tvOriPrice.setText("");
                }
                llGoods.addView(itemView);
            }
            // With more than two goods the list is clipped to 2 × 104dp and the link counts the
            // rest: 5 goods show "查看其它3个套餐". Tapping the link expands to wrap content and hides
            // it.
            final int commonCount = 2;
            if (goodsList.size() > commonCount) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llGoods.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(104f) * commonCount;
                llGoods.setLayoutParams(layoutParams);
                tvEnjoyCount.setText("查看其它" + (goodsList.size() - commonCount) + "个套餐");
                tvEnjoyCount.setVisibility(View.VISIBLE);
                tvEnjoyCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        llGoods.setLayoutParams(layoutParams);
                        tvEnjoyCount.setVisibility(View.GONE);
                    }
                });
            } else {
                tvEnjoyCount.setVisibility(View.GONE);
            }
        } else {
            rl_enjoy.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first comment, plus a link carrying the total count; with no comments the
     * section hides and the link asks for the first review.
     */
    void fillCommentData(final MerchantDetailModel data) {
        if (data.allCommentCount > 0) {
            // A positive allCommentCount is trusted to mean merchantCommentList has at least one
            // entry.
            final MerchantComment merchantComment = data.merchantCommentList.get(0);
            rl_comment.setVisibility(View.VISIBLE);
            tv_comment_count.setText("查看全部" + data.allCommentCount + "条评价");
            TextViewDrawableUtils.setCompoundDrawables(tv_comment_count, 0, 0,
                    R.drawable.icon_arrow_right_pink_s, 0);
            tv_name.setText(merchantComment.userName);
            tv_time.setText(TimeUtil.jsTime(merchantComment.addTime));
            ratingBar_comment.setRating(merchantComment.rating);
            tv_comment.setText(merchantComment.content);
            ((UserLevelView) findViewById(R.id.tv_user_level)).setUserLevel(merchantComment.level);
            final int rowCount;
            ImageLoader.displayImage(getThisActivity(), merchantComment.userHeadPic, iv_head_photo.getHeaderView());
            iv_head_photo.setVipLevel(merchantComment.vipType);
            // The avatar click goes to the iv_head_photo branch of onClick, which opens the first
            // commenter's page.
            iv_head_photo.setOnClickListener(this);

            // The grid is built only when the photo list is non-empty and its first entry is not
            // empty. Otherwise mgl is hidden.
            if (merchantComment.photoSrc != null && merchantComment.photoSrc.size() > 0 && !Tools.isEmpty(merchantComment.photoSrc.get(0))) {
                mgl.setVisibility(View.VISIBLE);
                if (merchantComment.photoSrc.size() % 3 == 0) {
                    rowCount = merchantComment.photoSrc.size() / 3;
                } else {
                    rowCount = merchantComment.photoSrc.size() / 3 + 1;
                }
                // Cell height is (screen width − 40dp) / 4 and the grid height is rows × cell +
                // 10dp × (rows − 1); on a 1080px screen where 40dp is 120px and 10dp is 30px, 2
                // rows give 240 × 2 + 30 = 510px.
                final int imgHeight = (MyApplication.screenWidth - DensityUtil.dip2px(this, 40)) / 4;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight * rowCount
                        + DensityUtil.dip2px(this, 10) * (rowCount - 1));
                // The grid is positioned below the comment text inside the RelativeLayout parent.
                params.addRule(RelativeLayout.BELOW, R.id.tv_comment);
                params.setMargins(0, 0, 0, 0);
                mgl.setLayoutParams(params);
                mgl.setGridAdapter(new MyGridLayout.GridAdatper() {
                    @Override
                    public View getView(int index) {
                        ImageView iv = new ImageView(MerchantDetailActivity.this);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Each cell loads the photo at its index, center-cropped to fill the cell.
                        ImageLoader.displayImage(getThisActivity(), merchantComment.photoSrc.get(index), iv);
                        return iv;
                    }

                    @Override
                    public int getCount() {
                        return merchantComment.photoSrc.size();
                    }
                });
                mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        Bundle bundle = new Bundle();
                        // The gallery receives the full photo list and the tapped index, so it
                        // opens on that photo.
                        bundle.putInt("pageIndex", index);
                        bundle.putStringArrayList("data", (ArrayList<String>) merchantComment.photoSrc);
                        goToOthers(GalleryActivity.class, bundle);
                    }
                });
            } else {
                mgl.setVisibility(View.GONE);
            }
        } else {
            rl_comment.setVisibility(View.GONE);
            // This prompt is also tapped to reach the write-comment flow, because allCommentCount
            // is 0.
            tv_comment_count.setText("快来做第一个评价的人吧~");
        }
    }

    /**
     * Fills the page from the first merchant in the model and keeps it in the merchant field for
     * the click handlers and sharing.
     */
    private void refreshView(final MerchantDetailModel data) {
        final Merchant merchant = data.merchantList.get(0);
        this.merchant = merchant;
        if (merchant != null) {
            Map<String, String> map = new HashMap<>();
            map.put("商户详情",merchant.name);
            // Sends an analytics event keyed "mer_details" with the merchant name.
            MobclickAgent.onEvent(getThisActivity(),"mer_details",map);
            refreshCollect();
            // An empty detail URL hides the intro/images tab strip, so the WebView tab cannot be
            // reached.
            if (Tools.isEmpty(merchant.detailUrl)) {
                llMerchantTitle.setVisibility(View.GONE);
            }
            tvImagesCount.setText(merchant.morePicturesCount);
            ImageLoader.displayImage(getThisActivity(), merchant.headPic, ivBg);
            ImageLoader.displayImage(getThisActivity(), merchant.headPic, ivBgCover);
            tv_merchant_name.setText(merchant.name);
            ratingBar.setRating(merchant.rating);
            tv_accept_type.setText("接待: " + merchant.acceptType);
            // A price of 0 shows "暂无"; rating 4.5 with price 80 gives "4.5分   ￥80/人".
            tv_score_and_price.setText(merchant.rating + "分   ￥" + (merchant.price == 0 ? "暂无" : merchant.price + "/人"));

            // Tags arrive as one comma-separated string; "a,b" becomes two labels.
            String[] strs = merchant.tag.split(",");

            labelLayout.setDatas(strs);
            tv_address.setText(merchant.address);
            tv_phone.setText(merchant.phone);
            tv_business_time.setText(merchant.openTime);
            fillGoodsView(data.goodsList);

            // The pay row shows only for a rebate strictly between 0 and 1: 0.9 shows it with its
            // rebateTag, while 0 or 1 hides it.
            if (merchant.rebate > 0 && merchant.rebate < 1) {
                rl_apply.setVisibility(View.VISIBLE);
                tvRebateVal.setText("(" + merchant.rebateTag + ")");
            } else {
                rl_apply.setVisibility(View.GONE);
            }
            // Type 0 hides the booking row; other types relabel it with the merchant name.
            if (data.type == 0) {
                rl_yuyue.setVisibility(View.GONE);
            } else {
                tv_yuyue.setText("预约" + merchant.name);
            }

            // Comments are filled last, after every merchant field is set.
            fillCommentData(data);
        }
    }

    @Override
    public Loader<MerchantDetailModel> onCreateLoader(int i, Bundle bundle) {
        // The URL uses id and userId as they are when the loader is created, so a restart after
        // login carries the new user.
        return new GetMerchantDetailLoader(this, UriUtil.getMerchantDetail(id, userId));
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is blanked, stopped, stripped of
        // clients and destroyed; nulling it makes later null checks skip it.
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        // The refresh event is posted only when the merchant is not collected at close, for
        // example after an uncollect; collected equal to 1 posts nothing.
        if (merchantDetailModel != null && merchantDetailModel.collected != 1) {
            EventBus.getDefault().post(new RefreshCollectEvent(RefreshCollectEvent.REFRESH_MERCHANT));
        }
        // Each task this screen may have started is cancelled before the base teardown runs.
        if (collectMerchantTask != null) {
            collectMerchantTask.cancel(true);
        }
        if (cancelCollectMerchantTask != null) {
            cancelCollectMerchantTask.cancel(true);
        }
        if (smallChangePayValidateTask != null) {
            smallChangePayValidateTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the comment screen (code 199) reloads, which picks up the
        // new comment and its count.
        if (requestCode == 199 && resultCode == RESULT_OK) {
            //重新获取数据，刷新页面
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Same notification handling as the title back icon.
        if(isPush == 1){
            exitPushActivity();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onResultString(String resultStr) {
        // Called by the title menu, which got this activity as its listener: "SHARE_ITEM" opens a
        // share popup anchored on the right icon once a merchant is loaded, and "ERROR_ITEM" lists
        // report types.
        switch (resultStr) {
            case "SHARE_ITEM":
                if (merchant != null) {
                    new SharePopupWindow(this, ivRight, "我在狗狗去哪儿发现一家可以带汪去的好店！", merchant.name, merchant.headPic,
                            UriUtil.shareMechantDetail(merchant.id),
                            "商户详情").show();
                }
                break;
            case "ERROR_ITEM":
                new AlertDialog.Builder(this)
                        .setTitle("哪项信息与实际不符")
                        .setItems(R.array.report_type, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Report types are 1-based, so the first list item sends 1.
                                reportError(which + 1);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * Sends the report with the user id, merchant id and type; on success a positive addIntegral
     * shows a points toast, otherwise a thank-you toast, and onFinish dismisses the progress bar.
     */
    private void reportError(int type) {
        HttpManager.request(UriUtil.reportErrorMerchant(userId, id,type), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity result) {
                if (result.addIntegral > 0) {
                    ToastUtil.toastImg(String.valueOf(result.addIntegral));
                } else {
                    ToastUtil.toast("感谢您的支持,我们会尽快与商家核实并做出相应处理");
                }
            }

            @Override public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }
}
