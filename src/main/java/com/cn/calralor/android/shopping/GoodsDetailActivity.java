/*
 * Shows one product's detail screen: onPostCreate restarts a loader for the goods id, and
 * loadFinished spreads the returned GoodsDetailRes over the goods, reports, activity, store,
 * merchant and favourite sections. The result is kept in shared fields (goodsItem, storeIntro,
 * goodsMerchant, isCollect, tagList, activity id and title), which the click handler reads later.
 * Because of that, most click cases check for null so a tap before loading ends does nothing. A
 * WebView shows the goods intro page and exposes a JavaScript bridge that opens other goods pages.
 * Favourite toggles for goods and store go through BaseRequestTask and change local state only
 * when the request succeeds. EventBus delivers cart count changes that arrive while the screen is
 * open.
 */
package com.cn.calralor.android.shopping;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.adapter.listviewadapter.ReportsImageRecyclerAdapter;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.MerchantMapActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.entity.GoodsDetailRes;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.shopping.entity.GoodsMerchant;
import com.cn.calralor.android.shopping.entity.GoodsStore;
import com.cn.calralor.android.shopping.entity.GoodsTag;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.GoodsTagsPop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.GoodsDetailLoader;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述 : 商品详情
 */
public class GoodsDetailActivity extends BaseLoadActivity<GoodsDetailRes> {

    @BindView(R.id.tv_merchant_address)
    TextView tvMerchantAddress;
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_merchant_phone)
    TextView tvMerchantPhone;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_add_card)
    TextView tvAddCard;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.context_web)
    WebView mWebView;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_reports_count)
    TextView tvReportsCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Despite its name, this is the cart count badge that setCartNum shows, hides and caps.
     */
    @BindView(R.id.tv_msg_num)
    TextView tvMsg;
    @BindView(R.id.iv_store_icon)
    ImageView ivStoreIcon;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_title)
    TextView tvStoreTitle;
    @BindView(R.id.tv_store_intro)
    TextView tvStoreIntro;
    @BindView(R.id.tv_collect_store)
    TextView tvCollectStore;
    @BindView(R.id.tv_activity)
    TextView tvActivity;
    @BindView(R.id.ll_activity)
    View llActivity;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_left_count)
    TextView tvLeftCount;
    @BindView(R.id.tv_ori_price)
    TextView tvOriPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_send_address)
    TextView tvSendAddress;
    @BindView(R.id.tv_postage)
    TextView tvPostage;

    /**
     * These are three fixed image slots, filled in order from the first three store goods photos
     * in fillStoreIntro.
     */
    @BindView(R.id.iv_image_1)
    ImageView imageView1;
    @BindView(R.id.iv_image_2)
    ImageView imageView2;
    @BindView(R.id.iv_image_3)
    ImageView imageView3;
    @BindView(R.id.tv_queue_num)
    TextView tvQueueNum;
    /**
     * This row is made visible only by setGoodsData when stock is zero or below, and its tap opens
     * the parameter screen in ADD_PUSH mode.
     */
    @BindView(R.id.ll_add_push)
    View llAddPush;
    /**
     * The shipping row is hidden whenever the result carries at least one merchant.
     */
    @BindView(R.id.ll_send)
    View llSend;
    @BindView(R.id.ll_store)
    View llStore;
    @BindView(R.id.ll_msg)
    View viewMsg;
    @BindView(R.id.ll_merchant)
    LinearLayout llMerchant;
    @BindView(R.id.ll_reports)
    LinearLayout llReports;
    @BindView(R.id.ll_store_image)
    View llStoreImage;
    @BindView(R.id.ll_collect)
    View viewCollect;
    @BindView(R.id.imageBrowser)
    ImageBrowser imageBrowser;
    @BindView(R.id.rl_tags)
    RelativeLayout rlTagsLayout;
    /**
     * The goods id comes from the "id" bundle key and is reused for the detail request, sharing,
     * reports and the parameter screen.
     */
    private String goodsId;
    /**
     * This stays null until a load returns a non-empty goodsList, and click cases that need it
     * check for null first.
     */
    private GoodsItem goodsItem;
    /**
     * A value of 0 means not favourited; setCancelView and collectGoods treat any other value as
     * favourited.
     */
    private int isCollect;
    private GoodsMerchant goodsMerchant;
    View rootView;
    private GoodsStore storeIntro;
    /**
     * One field is shared by goods and store favourite requests, so only the most recent task is
     * cancelled in onDestroy.
     */
    private BaseRequestTask collectTask;
    private GoodsTagsPop goodsTagsPop;
    private List<GoodsTag> tagList;
    /**
     * These hold the id and title of the first activity in the last successful result and are
     * passed on when ll_activity is tapped.
     */
    private String activityId;
    private String activityTitle;

    @Override
    protected void initIntentData(Bundle savedInstance) {
        // It reads the same "id" key that onSaveInstanceState writes and that
        // JsInteration.openActivity puts in its bundle.
        goodsId = savedInstance.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_goods_detail, null);
        setContentView(rootView);
        // Binding must come before the view calls below, which all use bound fields.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive RefreshCartCount; onDestroy unregisters
        // first.
        EventBus.getDefault().register(this);
        imageBrowser.setPointCenter();
        // The report thumbnails scroll in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        initWebView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("id", goodsId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化web
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Cookies are accepted globally, so the intro page can keep its session inside the
        // WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings webSettings = mWebView.getSettings();
        // With a wide viewport and overview mode together, the page is laid out at its own width
        // and then zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE, every intro page load is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用js
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // The app name and version are appended to the stock user agent, so served pages can tell
        // they run inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", DogWhere Android" + SystemUtil.getAppVersionName(this));
        // Back key presses that reach the WebView step back through its history and are consumed.
        // When there is no history the listener returns false, so the activity's own back handling
        // runs.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean issuccess = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                            issuccess = true;
                        }
                    }
                }
                return issuccess;
            }
        });

        // Pages see the bridge as the JavaScript global "object", for example
        // object.openActivity(id, type).
        mWebView.addJavascriptInterface(new JsInteration(), "object");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                // Links to the app's own sites and to the intro page's site load here, where pages
                // reach JsInteration; a link to any other site goes to the system browser, so no
                // outside page gets the bridge.
                if (WebUrlActivity.isOwnPage(url)
                        || TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(goodsItem.introUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The progress indicator stays up until loadFinished dismisses it.
        mProgressBar.show();
        // Loader id 0 is restarted, not reused, so onCreateLoader builds a fresh request each time
        // this runs.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    public class JsInteration {
        @JavascriptInterface
        public void openActivity(String id, String type) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            goToOthers(GoodsDetailActivity.class, bundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Only the first goods item is used. When goodsList is null or empty, nothing is set here, and
     * goodsItem and isCollect keep their earlier values.
     */
    void setGoodsData(GoodsDetailRes result) {
        if (result.goodsList != null && result.goodsList.size() > 0) {
            isCollect = result.collected;
            goodsItem = result.goodsList.get(0);
            ShopImgAdapter imagesAdapter = new ShopImgAdapter(goodsItem.introPics);
            imagesAdapter.setCanLoop(false);
            // Passing the activity as listener sends taps on the pager images to onClick.
            imagesAdapter.setOnClickListener(this);
            imageBrowser.setPagerAdapter(imagesAdapter, goodsItem.introPics.size(), true, true);
            // The suffix begins with "&", so introUrl is expected to already carry a query string.
            mWebView.loadUrl(goodsItem.introUrl + "&os=2");
            tvName.setText(goodsItem.name);
            tvPrice.setText(String.valueOf("￥" + goodsItem.price));
            // For example, price 80 with original price 100 shows a struck-through "￥100". An
            // original price of 0 or of 80 hides the view.
            if (goodsItem.originalPrice > 0 && goodsItem.originalPrice != goodsItem.price) {
                tvOriPrice.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set, leaving only strike-through and
                // anti-aliasing.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriPrice.setText(String.valueOf("￥" + goodsItem.originalPrice));
            } else {
                tvOriPrice.setVisibility(View.GONE);
            }

            // Ship-from, postage and stock are filled only when no merchant is attached. Otherwise
            // the whole shipping row is hidden.
            if (result.merchantList == null || result.merchantList.size() == 0) {
                tvSendAddress.setText(goodsItem.deliverFrom);
                // Postage text is written only for a positive price; otherwise the view keeps its
                // layout text.
                if (goodsItem.sendPrice > 0)
                    tvPostage.setText("邮费 ￥" + goodsItem.sendPrice);
                tvLeftCount.setText("库存 " + goodsItem.leftCount);
            } else {
                llSend.setVisibility(View.GONE);
            }

            if (result.authoritytagList != null && result.authoritytagList.size() > 0) {
                tagList = result.authoritytagList;
                rlTagsLayout.setVisibility(View.VISIBLE);
                tagFlowLayout.setAdapter(new GoodsTagAdapter(result.authoritytagList));
            } else {
                rlTagsLayout.setVisibility(View.GONE);
            }

            // When out of stock, the add-to-cart and buy buttons are greyed and made unclickable,
            // and the notify row appears. The queue line shows only for a positive queue count,
            // for example "有3人在排队".
            if (goodsItem.leftCount <= 0) {
                tvAddCard.setBackgroundColor(0xffe0dfdf);
                tvAddCard.setClickable(false);
                tvBuy.setBackgroundColor(0xffd1d1d1);
                tvBuy.setClickable(false);
                llAddPush.setVisibility(View.VISIBLE);
                if (goodsItem.queueCount > 0) {
                    tvQueueNum.setVisibility(View.VISIBLE);
                    tvQueueNum.setText("有" + goodsItem.queueCount + "人在排队");
                } else {
                    tvQueueNum.setVisibility(View.GONE);
                }

            }
            // An empty or null tag hides the tag label.
            if (TextUtils.isEmpty(goodsItem.tag)) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(goodsItem.tag);
            }
        }
    }

    /**
     * With a count of 0 or less, the reports section is left in its layout state. Tapping any
     * thumbnail opens the full reports list for this goods, not the tapped picture.
     */
    void setReportsData(int count, List<String> urls) {
        if (count > 0) {
            llReports.setVisibility(View.VISIBLE);
            tvReportsCount.setText(String.valueOf(count));
            ReportsImageRecyclerAdapter adapter = new ReportsImageRecyclerAdapter(this);
            adapter.setDatas(urls);
            adapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<String>() {
                @Override
                public void onClickItemView(int position, String data, View view, boolean isViewItem) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodsId);
                    goToOthers(GoodsReportsListActivity.class, bundle);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * storeIntro is overwritten only when a result carries a store, so a null here hides both the
     * store block and its intro text.
     */
    private void fillStoreIntro() {
        if (storeIntro == null) {
            llStore.setVisibility(View.GONE);
            tvStoreIntro.setVisibility(View.GONE);
        } else {
            ImageLoader.displayImage(getThisActivity(), storeIntro.headPic, ivStoreIcon);
            tvStoreName.setText(storeIntro.name);
            tvStoreTitle.setText(storeIntro.title);
            tvStoreIntro.setText(storeIntro.intro);
            // At most three photos are shown, one per fixed slot. The image strip becomes visible
            // only when there is at least one photo.
            if (storeIntro.goodsPhotos != null) {
                if (storeIntro.goodsPhotos.length > 0) {
                    llStoreImage.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(getThisActivity(), storeIntro.goodsPhotos[0], imageView1);
                }
                if (storeIntro.goodsPhotos.length > 1) {
                    ImageLoader.displayImage(getThisActivity(), storeIntro.goodsPhotos[1], imageView2);
                }
                if (storeIntro.goodsPhotos.length > 2) {
                    ImageLoader.displayImage(getThisActivity(), storeIntro.goodsPhotos[2], imageView3);
                }
            }
            // 设置数据
            setCollectData();
        }
    }

    /**
     * This needs storeIntro to be non-null. Callers reach it only from fillStoreIntro's non-null
     * branch or from a store request that was started with a store present.
     */
    void setCollectData() {
        if (storeIntro.collected == 1) {
            tvCollectStore.setBackgroundResource(R.drawable.icon_store_has_collected);
        } else {
            tvCollectStore.setBackgroundResource(R.drawable.icon_store_collected);
        }
        String str;
        // Counts under 10000 are shown as they are. Larger counts are shown in units of 万 with at
        // most one decimal: 12345 gives "1.2万人" and 20000 gives "2万人".
        if (storeIntro.collectCount < 10000) {
            str = String.valueOf(storeIntro.collectCount);
        } else {
            str = new DecimalFormat("#.#").format(storeIntro.collectCount / 10000.0) + "万";
        }
        tvCollectStore.setText(str + "人");
    }

    /**
     * Each tag becomes an inflated item_goods_tag view holding the tag's icon and name.
     */
    class GoodsTagAdapter extends TagAdapter<GoodsTag> {

        public GoodsTagAdapter(List<GoodsTag> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, GoodsTag bean) {
            View view = View.inflate(getThisActivity(), R.layout.item_goods_tag, null);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            ImageLoader.displayImage(getThisActivity(), bean.photoSrc, ivIcon);
            tvName.setText(bean.name);
            return view;
        }
    }

    /**
     * The merchant kept here backs the merchant name, info, phone and address click cases. A null
     * value is stored but leaves the section hidden.
     */
    void setMerchantData(GoodsMerchant dto) {
        goodsMerchant = dto;
        if (dto != null) {
            llMerchant.setVisibility(View.VISIBLE);
            tvMerchantName.setText(dto.name);
            tvMerchantAddress.setText(dto.address);
            tvMerchantPhone.setText(dto.phone);
            tvMerchantAddress.setText(dto.address);
        }
    }

    @Override
    protected void loadFinished(int id, GoodsDetailRes result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            //购物车商品数量
            setCartNum(result.goodsCartCount);
            setGoodsData(result);
            setReportsData(result.reportsCount, result.reportsPics);

            if (result.activityList != null && result.activityList.size() > 0) {
                // Only the first activity is shown, and its id and title are kept for the
                // ll_activity click.
                tvActivity.setText(result.activityList.get(0).title);
                llActivity.setVisibility(View.VISIBLE);
                // 活动
                activityId = result.activityList.get(0).id;
                activityTitle = result.activityList.get(0).title;
            } else {
                llActivity.setVisibility(View.GONE);
            }

            // storeIntro is replaced only when a store is present; fillStoreIntro then runs in
            // either case.
            if (result.storeList != null && result.storeList.size() > 0) {
                storeIntro = result.storeList.get(0);
            }
            fillStoreIntro();

            if (result.merchantList != null && result.merchantList.size() > 0)
                setMerchantData(result.merchantList.get(0));
            setCancelView();
        } else {
            ToastUtil.toast(result);
            finish();
        }

    }

    @Override
    public Loader<GoodsDetailRes> onCreateLoader(int id, Bundle args) {
        // An analytics event is recorded each time a detail request loader is created.
        MobclickAgent.onEvent(this, "shop_goods_details");
        // The request URL is built from the logged-in user's id in spManager and the current
        // goodsId.
        return new GoodsDetailLoader(this, UriUtil.goodsDetail(spManager.getUser().id, goodsId));
    }

    void setCancelView() {
        //收藏状态
        ivCollect.setImageResource(isCollect == 0 ? R.drawable.icon_collect_hollow : R.drawable.icon_collect_red);
        tvCollect.setText(isCollect == 0 ? "收藏" : "已收藏");
    }

    /**
     * 收藏商品
     */
    void collectGoods() {
        // The request is chosen from the current isCollect: add when it is 0, cancel otherwise.
        // isCollect flips only in the success callback, so a failed request leaves the shown state
        // unchanged.
        if (goodsItem != null) {
            collectTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                    if (result != null && result.isSuccess()) {
                        if (isCollect == 0) {
                            isCollect = 1;
                            ToastUtil.toast("添加收藏成功");
                        } else {
                            isCollect = 0;
                            ToastUtil.toast("取消收藏成功");
                        }
                        setCancelView();
                    } else {
                        ToastUtil.toast(result);
                    }
                }
            });
            if (isCollect == 0)
                collectTask.execute(UriUtil.collectGoods(spManager.getUser().id, goodsItem.id));
            else
                collectTask.execute(UriUtil.cancelCollectGoods(spManager.getUser().id, goodsItem.id));

        }
    }

    /**
     * 收藏/取消收藏店铺
     */
    void collectStore() {
        // The progress indicator covers the request and is dismissed in the callback whatever the
        // outcome.
        mProgressBar.show();
        collectTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // The count is adjusted locally instead of reloaded. For example, collecting
                    // at 9999 makes it 10000, which setCollectData shows as "1万人".
                    if (storeIntro.collected == 0) {
                        storeIntro.collected = 1;
                        storeIntro.collectCount++;
                    } else {
                        storeIntro.collected = 0;
                        // Cancelling lowers the local count only while it is above 0, so the shown
                        // count never drops below 0 after a cancel.
                        if (storeIntro.collectCount > 0)
                            storeIntro.collectCount--;
                    }
                    //设置数据
                    setCollectData();
                } else {
                    ToastUtil.toast(result);
                }

            }
        });
        // The endpoint is picked from the store's current collected flag, which flips only after a
        // successful response.
        if (storeIntro.collected == 0)
            collectTask.execute(UriUtil.collectStore(spManager.getUser().id, storeIntro.id));
        else
            collectTask.execute(UriUtil.cancelCollectStore(spManager.getUser().id, storeIntro.id));
    }

    @OnClick({R.id.ll_collect, R.id.tv_buy, R.id.ll_msg, R.id.tv_merchant_info, R.id.rl_merchant_address,
            R.id.rl_merchant_phone, R.id.iv_back, R.id.rl_shop_card, R.id.tv_add_card, R.id.iv_share, R.id.iv_pic, R.id
            .tv_collect_store, R.id.rl_tags, R.id.ll_activity, R.id.ll_store, R.id.ll_reports, R.id.tv_merchant_name, R.id.ll_add_push})
    @Override
    public void onClick(View v) {
        // Taps go to other screens or actions. Cases that need loaded data check the matching
        // field for null, and actions tied to an account send guests to LoginRegisterActivity.
        switch (v.getId()) {
            case R.id.ll_add_push:
                if (goodsItem != null)
                    GoodsParamsActivity.start(this, goodsId, ADD_PUSH);
                break;
            case R.id.iv_share:
                if (goodsItem != null)
                    new SharePopupWindow(this, ivCollect, goodsItem.name, goodsItem.name, goodsItem.wbSharePhoto, UriUtil.goodsShareUrl(goodsId), "商品详情" + goodsId).show();
                break;
            case R.id.tv_merchant_name:
            case R.id.tv_merchant_info:
                if (goodsMerchant != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", goodsMerchant.id);
                    goToOthers(MerchantDetailActivity.class, bundle);
                }
                break;
            case R.id.ll_reports:
            case R.id.tv_reports:
                if (goodsItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodsId);
                    goToOthers(GoodsReportsListActivity.class, bundle);

                }
                break;
            case R.id.tv_collect_store:
                if (spManager.isLogin()) {
                    if (storeIntro != null)
                        collectStore();
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.rl_tags:
                if (tagList != null) {
                    // The tag popup is built once with the tag list from the first tap and reused
                    // afterwards.
                    if (goodsTagsPop == null)
                        goodsTagsPop = new GoodsTagsPop(this, v, tagList);
                    goodsTagsPop.show();
                }
                break;
            case R.id.ll_activity:
                if (goodsItem != null) {
                    // The activity list screen gets a query fragment such as "activityId="
                    // followed by the stored id, plus the title.
                    DiscountGoodsListActivity.start(this, "activityId=" + activityId, activityTitle);
                }
                break;
            case R.id.ll_store:
                if (storeIntro != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", storeIntro.id);
                    // The store type is passed so DesignerDetailActivity can tell store kinds
                    // apart.
                    bundle.putInt("type", storeIntro.storeType);
                    goToOthers(DesignerDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_pic:
                if (goodsItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", goodsItem.introPics);
                    goToOthers(GalleryActivity.class, bundle);
                }
                break;
            case R.id.rl_merchant_phone:
                if (goodsMerchant != null) {
                    PhoneUtil.call(this, goodsMerchant.phone);
                }
                break;
            case R.id.rl_merchant_address:
                if (goodsMerchant != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("address", goodsMerchant.address);
                    // Coordinates and address go to the map screen as doubles and a string.
                    bundle.putDouble("latitude", goodsMerchant.lat);
                    bundle.putDouble("longitude", goodsMerchant.lng);
                    goToOthers(MerchantMapActivity.class, bundle);
                }
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_shop_card:
                if (spManager.isLogin())
                    goToOthers(CartListActivity.class);
                else
                    goToOthers(LoginRegisterActivity.class);
                break;
            //收藏
            case R.id.ll_collect:
                if (spManager.isLogin()) {
                    if (goodsItem != null)
                        collectGoods();
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }

                break;
            //聊天
            case R.id.ll_msg:
                // Customer chat needs a login and completed profile info. A logged-in user without
                // it gets ToComplateInfoDialog instead.
                if (spManager.isLogin()) {
                    if (spManager.isInfoCompleted()) {
                        if (goodsItem != null)
                            ChatActivity.startKeFu(this, goodsItem.name + " " + UriUtil.goodsShareUrl(goodsId));
                    } else {
                        new ToComplateInfoDialog(getThisActivity()).show();
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;

            case R.id.tv_buy:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                    // Returning here ends onClick just as break would, and skips the purchase
                    // analytics event.
                    return;
                }

                if (goodsItem != null) {
                    MobclickAgent.onEvent(this, "shop_purchase");
                    // The parameter screen opens in TO_BUY mode for this goods id.
                    GoodsParamsActivity.start(this, goodsId, TO_BUY);
                }
                break;

            case R.id.tv_add_card:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                    return;
                }

                if (goodsItem != null) {
                    // The parameter screen opens in TO_ADD_CARD mode.
                    GoodsParamsActivity.start(this, goodsId, TO_ADD_CARD);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Counts above 99 show as "99", so 120 shows "99". Zero or a negative count clears and hides
     * the badge.
     */
    public void setCartNum(int num) {
        if (num > 0) {
            tvMsg.setVisibility(View.VISIBLE);
            if (num <= 99) {
                tvMsg.setText(String.valueOf(num));
            } else {
                tvMsg.setText("99");
            }
        } else {
            tvMsg.setText(null);
            tvMsg.setVisibility(View.GONE);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the badge can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCartCount event) {
        if (event != null) {
            setCartNum(event.count);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops cart events from reaching this activity during teardown.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // The WebView is cleared, detached from its parent, blanked, stripped of its clients
            // and destroyed. The field is then set to null, and the back key listener checks for
            // that.
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }

        // Cancelling the last favourite task keeps its callback from working on this activity
        // after destruction.
        if (collectTask != null)
            collectTask.cancel(true);
        super.onDestroy();
    }

    /**
     * These modes are passed to GoodsParamsActivity.start to say whether it was opened for add to
     * cart, buy or stock notification.
     */
    public static final int TO_ADD_CARD = 1;
    public static final int TO_BUY = 2;
    public static final int ADD_PUSH = 3;
}
