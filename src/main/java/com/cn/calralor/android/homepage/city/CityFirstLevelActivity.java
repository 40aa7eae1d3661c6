/*
 * Shows one city's landing screen: a header for the recommended city, a list of articles and a
 * grid of recommended merchants, all filled from one loader result. The city id comes in the
 * launch bundle and is sent with the current user's id and uuid to build the loader URL.
 * loadFinished splits the result across three fill methods. fillRecommendCityData stores the
 * server's cityId and cityName, which onClick later forwards to the merchant screen, so before a
 * successful load those extras are "0" and null. Collect toggles on articles run through a
 * CollectArticleTask kept in a field so onDestroy can cancel it.
 */
package com.cn.calralor.android.homepage.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.businessall.BusinessAllActivity;
import com.cn.calralor.android.homepage.businessall.MerchantDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.CityFirstRecommendRes;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CityFirstRecommendLoader;
import com.cn.calralor.loader.CollectArticleTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ConfigManager;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.VipHeaderView;

import java.util.List;

public class CityFirstLevelActivity extends BaseLoadActivity<CityFirstRecommendRes> {
    private ImageView ivFirstCityBg, ivRight;
    private TextView tvFirstCityName, tvFirstCityTitle;
    private LinearLayout llRecommend1, llRecommend2, llRecommend3, llRecommendArticle;
    private MostGridView mostGridView;

    /**
     * Id received from the launch bundle; used for the request, the share URL and the article list
     * screen, while cityId holds the id the server returns in the first explore item.
     */
    private int sCityId;
    private int cityId;
    private String cityName;

    /**
     * Only the most recent collect request is held; each tap replaces it, so onDestroy cancels
     * just the latest one.
     */
    private CollectArticleTask task;

    @Override
    protected void initIntentData(Bundle bundle) {
        // With no bundle, sCityId stays 0 and the request is built with city id 0.
        if (bundle != null) {
            sCityId = bundle.getInt("id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated and bound here, before onPostCreate starts the load, so the fill
        // methods always find them.
        initView();
        setListener();
    }

    void initView() {
        setContentView(R.layout.activity_city_level_1);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("");
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
        // The share icon is shown now but gets its click listener only in fillRecommendCityData,
        // once there is article data to share.
        ivRight.setImageResource(R.drawable.icon_share);
        ivRight.setVisibility(View.VISIBLE);

        ivFirstCityBg = (ImageView) findViewById(R.id.iv_city_recommend);
        tvFirstCityName = (TextView) findViewById(R.id.tv_city_name);
        tvFirstCityTitle = (TextView) findViewById(R.id.tv_city_title);

        llRecommend1 = (LinearLayout) findViewById(R.id.ll_recommend_1);
        llRecommend2 = (LinearLayout) findViewById(R.id.ll_recommend_2);
        llRecommend3 = (LinearLayout) findViewById(R.id.ll_recommend_3);

        llRecommendArticle = (LinearLayout) findViewById(R.id.ll_recommend_article);
        mostGridView = (MostGridView) findViewById(R.id.gv_recommend_article);
    }

    void setListener() {
        ivFirstCityBg.setOnClickListener(this);
        llRecommend1.setOnClickListener(this);
        llRecommend2.setOnClickListener(this);
        llRecommend3.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts after onCreate has finished, so every view field is set when results
        // arrive.
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Loader id 0 is restarted rather than initialised, so each call to loadData sends a fresh
        // request instead of reusing a cached result.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, CityFirstRecommendRes result) {
        // A null result leaves the view state and all sections untouched.
        if (result != null) {
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                // Only the first explore item is shown; with an empty list the header keeps its
                // layout defaults and cityId stays 0.
                if (result.exploreList != null && result.exploreList.size() > 0) {
                    fillRecommendCityData(result.exploreList.get(0));
                }
                if (result.newsList != null && result.newsList.size() > 0) {
                    fillNewsData(result.newsList);
                } else {
                    // An empty or missing article list hides the whole article section.
                    llRecommendArticle.setVisibility(View.GONE);
                }
                if (result.merchantList != null && result.merchantList.size() > 0) {
                    fillRecommendMerchantData(result.merchantList);
                } else {
                    // The merchant section is hidden the same way when there are no merchants.
                    findViewById(R.id.ll_merchant_layout).setVisibility(View.GONE);
                }
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                ToastUtil.toast(result.message);
            }
        }
    }

    @Override
    public Loader<CityFirstRecommendRes> onCreateLoader(int id, Bundle args) {
        // The URL combines the logged-in user's id and uuid with the city id from the launch
        // bundle.
        return new CityFirstRecommendLoader(this, UriUtil.cityFirstRecommend(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,
                sCityId, MyApplication.getInstance().sharedPreferencesFactory.getUser().uuid));
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    private void fillRecommendCityData(final CityFirstRecommendRes.TravelArticle travelArticle) {
        if (travelArticle != null) {
            // The returned city id is saved as the merchant filter city, stored as a string.
            ConfigManager.getInstance().updateMerchantFilterCity("" + travelArticle.cityId);
            this.cityId = travelArticle.cityId;
            this.cityName = travelArticle.cityName;
            // The listener is set here so it captures this article's city name, title and
            // background picture; the share URL itself is built from sCityId, not the server's
            // cityId.
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SharePopupWindow(CityFirstLevelActivity.this, ivRight,
                            "带着宠物去约会之" + travelArticle.cityName + ", " + travelArticle.title,
                            "狗狗去哪儿,优质养宠生活指南",
                            travelArticle.bgPic,
                            UriUtil.shareCity(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, sCityId),
                            "WebUrl游记:" + travelArticle.title)
                            .show();
                }
            });
            imageLoader.displayImage(travelArticle.bgPic, ivFirstCityBg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
            // The city name is followed directly by its pinyin; the span runs from the end of the
            // name to the end of the string, so only the pinyin is drawn at 10dp. For a
            // 2-character name and a 7-character pinyin it covers indexes 2 to 9.
            SpannableString spannableString = new SpannableString(travelArticle.cityName + travelArticle.pinyin);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), travelArticle.cityName.length(), spannableString.length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            tvFirstCityName.setText(spannableString);
            tvFirstCityTitle.setText(travelArticle.title);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRecommend1.getLayoutParams();
            // Three tiles share the screen width minus 56dp; at 3x density on a 1080px screen that
            // is (1080 - 168) / 3 = 304px each. The same params object is then set on all three
            // tiles.
            params.width = (MyApplication.screenWidth - DensityUtil.dip2px(56.0f)) / 3;
            llRecommend1.setLayoutParams(params);
            llRecommend2.setLayoutParams(params);
            llRecommend3.setLayoutParams(params);

            // A flag of 0 hides its tile; any other value shows it. jiudian drives the hotel tile,
            // canting the restaurant tile, youji the article tile.
            llRecommend1.setVisibility(travelArticle.jiudian == 0 ? View.GONE: View.VISIBLE);
            llRecommend2.setVisibility(travelArticle.canting == 0 ? View.GONE: View.VISIBLE);
            llRecommend3.setVisibility(travelArticle.youji == 0 ? View.GONE: View.VISIBLE);
        }
    }

    /**
     * Builds one row per article into llRecommendArticle; null entries are skipped.
     */
    void fillNewsData(final List<News> newsList) {
        int width = MyApplication.screenWidth - DensityUtil.dip2px(20.0f);
        // Clearing first makes a reload replace the rows instead of appending a second copy.
        llRecommendArticle.removeAllViews();
        for (final News news: newsList) {
            if (news != null) {
                View view = View.inflate(this, R.layout.item_explore_2, null);
                ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg_recommend_article_item);
                final ImageView ivCollect = (ImageView) view.findViewById(R.id.iv_collect_recommend_article_item);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag_recommend_article_item);
                TextView tvTags = (TextView) view.findViewById(R.id.tv_tags_recommend_article_item);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name_recommend_article_item);
                VipHeaderView headView = (VipHeaderView) view.findViewById(R.id.iv_head_recommend_article_item);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
                // The picture keeps a fixed aspect ratio: a 1000px wide row gets (int) 611.76 =
                // 611px of height.
                params.height = (int) (width * 0.6117647f);
                ivBg.setLayoutParams(params);
                imageLoader.displayImage(news.headPic, ivBg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                // Articles with userId 0 get an invisible avatar that still takes its space and
                // has no click listener.
                if (news.userId == 0) {
                    headView.setVisibility(View.INVISIBLE);
                } else {
                    headView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(news.userHeadPic, headView.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable
                            .bg_dafualt_nearby));
                    headView.setVipLevel(news.vipType);
                    headView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("data", news.userId);
                            goToOthers(UserDynamicActivity.class, bundle);
                        }
                    });
                }
                // essence 1 shows the tag; any other value hides it while keeping its space.
                if (news.essence == 1) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.INVISIBLE);
                }
                // collected 0 shows the gray icon, any other value the solid one; collect flips
                // the same flag later.
                if (news.collected == 0) {
                    ivCollect.setImageResource(R.drawable.icon_collect_gray_city_detail);
                } else {
                    ivCollect.setImageResource(R.drawable.icon_collect_solid_article);
                }

                tvName.setText(news.title);
                tvTags.setText(news.tagString);

                // The same News object is passed on so a successful toggle updates its collected
                // flag in place, and the next tap sends the opposite request.
                ivCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collect(ivCollect, news);
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CityFirstLevelActivity.this, ArticlesDetailActivity.class);
                        intent.putExtra("title", news.title);
                        intent.putExtra("id", news.id);
                        startActivity(intent);
                    }
                });
                llRecommendArticle.addView(view);
            }
        }
    }

    /**
     * Not logged in: opens the login screen and sends nothing. Logged in: news.collected picks the
     * request, 0 to collect and anything else to cancel. On success the callback flips the flag
     * and the icon; on failure it shows the server message and leaves both unchanged.
     */
    void collect(final ImageView imageView, final News news) {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            task = new CollectArticleTask(new OnPostResultListener<DiscountOrderDetailRes>() {
                @Override
                public void onPostResult(DiscountOrderDetailRes result) {
                    // The icon is re-enabled for every result, including null, so a failed request
                    // does not leave it stuck.
                    imageView.setEnabled(true);
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (news.collected == 0) {
                                news.collected = 1;
                                imageView.setImageResource(R.drawable.icon_collect_solid_article);
                            } else {
                                news.collected = 0;
                                imageView.setImageResource(R.drawable.icon_collect_gray_city_detail);
                            }
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            });
            // The icon is disabled before the request goes out so repeated taps cannot send
            // overlapping requests for the same article.
            imageView.setEnabled(false);
            if (news.collected == 0) {
                task.execute(UriUtil.collectArticle(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, news.id));
            } else {
                task.execute(UriUtil.cancelCollectArticle(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, news.id));
            }
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    void fillRecommendMerchantData(final List<CityFirstRecommendRes.RecommendMerchant> merchantList) {
        // Two columns share the screen width minus 24.8dp; each picture's height is itemWidth *
        // 0.6222664, so a 500px cell gets a 311px picture.
        int itemWidth = (MyApplication.screenWidth - DensityUtil.dip2px(this, 24.8f)) / 2;
        mostGridView.setGridAdapter(new MostGridView.MostGridAdapter() {
            @Override
            public View getView(int position) {
                // Cells are built by reading merchantList at the given position; getCount returns
                // the same list's size, so positions stay in range.
                final CityFirstRecommendRes.RecommendMerchant item = merchantList.get(position);
                View view = View.inflate(CityFirstLevelActivity.this, R.layout.item_merchant_recommend, null);
                ImageView ivSrc = (ImageView) view.findViewById(R.id.iv_src_recommend_item);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSrc.getLayoutParams();
                params.width = itemWidth;
                params.height = (int) (itemWidth * 0.6222664f);
                ivSrc.setLayoutParams(params);
                imageLoader.displayImage(item.headPic, ivSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));

                TextView tvName = (TextView) view.findViewById(R.id.tv_name_recommend_item);
                tvName.setText(item.name);

                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                // An empty channelString clears and hides the tag, so a recycled cell shows none.
                if (!TextUtils.isEmpty(item.channelString)) {
                    tvTag.setText(item.channelString);
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setText("");
                    tvTag.setVisibility(View.GONE);
                }
                return view;
            }

            @Override
            public int getCount() {
                return merchantList.size();
            }
        });
        mostGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap passes the merchant's string id under "data" to the detail screen.
                final CityFirstRecommendRes.RecommendMerchant item = merchantList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("data", item.id);
                goToOthers(MerchantDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            // Opens the merchant list on channel 3 with the hotel sub-channel, passing both the
            // server's cityId and the launch sCityId plus the city name; before a load these are
            // "0" and null.
            case R.id.ll_recommend_1:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("channel", 3);
                bundle1.putString("subChannelStr", "酒店");
                bundle1.putInt("channelIndex", 2);
                bundle1.putInt("subChannelIndex", 1);
                bundle1.putString("cityId", "" + cityId);
                bundle1.putString("sCityId", "" + sCityId);
                bundle1.putString("sCityName", cityName);
                goToOthers(BusinessAllActivity.class, bundle1);
                break;
            // Same as the hotel tile but on channel 1 with the restaurant sub-channel and index 0.
            case R.id.ll_recommend_2:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("channel", 1);
                bundle2.putString("subChannelStr", "餐厅");
                bundle2.putInt("channelIndex", 0);
                bundle2.putInt("subChannelIndex", 0);
                bundle2.putString("cityId", "" + cityId);
                bundle2.putString("sCityId", "" + sCityId);
                bundle2.putString("sCityName", cityName);
                goToOthers(BusinessAllActivity.class, bundle2);
                break;
            case R.id.ll_recommend_3:
                Bundle bundle3 = new Bundle();
                // The article list is keyed by the launch city id, not the server's cityId.
                bundle3.putInt("id", sCityId);
                goToOthers(ArticlesListActivity.class, bundle3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest collect request, if one was made, while the activity is being
        // destroyed.
        if (task != null) task.cancel(true);
        super.onDestroy();
    }
}
