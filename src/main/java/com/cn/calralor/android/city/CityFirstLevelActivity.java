/*
 * Shows one city's recommendation screen: a city id read from the launch extras drives a loader
 * keyed by the current user, and its CityFirstRecommendRes fills three parts. The first explore
 * entry fills a header with background, name, title, share action and up to three shortcut tiles;
 * the news list becomes stacked article cards; the merchant list becomes a two-column grid.
 * onCreate binds views and listeners, onPostCreate starts the load, and loadFinished hands each
 * list to its fill method, hiding the article or merchant section when that list is empty. Article
 * cards toggle a collected flag through CollectArticleTask, and the latest task is kept so
 * onDestroy can cancel it.
 */
package com.cn.calralor.android.city;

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
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.MerchantListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.CityFirstRecommendRes;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CityFirstRecommendLoader;
import com.cn.calralor.loader.CollectArticleTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridAdapter;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.VipHeaderView;

import java.util.List;

/**
 * 一级推荐
 */
public class CityFirstLevelActivity extends BaseLoadActivity<CityFirstRecommendRes> {

    /**
     * Share icon in the title bar; it gets its click listener only in fillRecommendCityData, so
     * until header data arrives a tap on it does nothing.
     */
    private ImageView ivRight;

    private ImageView ivFirstCityBg;

    private TextView tvFirstCityName;

    private TextView tvFirstCityTitle;

    private LinearLayout llRecommend1;

    private LinearLayout llRecommend2;

    private LinearLayout llRecommend3;


    private LinearLayout llRecommendArticle;

    private MostGridView mostGridView;


    private int cityId;

    private String cityName;

    /**
     * City id from the "id" extra; it stays 0 when there are no extras, and it is what the loader
     * URL, the share URL and the article-list shortcut use.
     */
    private int sCityId;


    /**
     * Holds only the most recent collect request; each call to collect replaces it, so onDestroy
     * can cancel just the last one started.
     */
    private CollectArticleTask task;


    /**
     * Bundle.getInt returns 0 when the "id" key is absent, so a missing extra still yields a
     * request, for city 0.
     */
    @Override
    protected void initIntentData(Bundle intentExtras) {
        if (intentExtras != null) {
            sCityId = intentExtras.getInt("id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener, because setListener dereferences the view fields
        // that initView assigns.
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }


    void initView() {
        setContentView(R.layout.activity_city_level_1);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("");
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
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
        // The load starts only after onCreate has bound every view, so loadFinished never writes
        // to unbound fields.
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // restartLoader with id 0 discards any earlier loader for that id and builds a new one
        // through onCreateLoader, so each call refetches.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, CityFirstRecommendRes info) {
        // A null result changes neither the view state nor any section. An empty explore list
        // leaves the header unfilled but visible, unlike the article and merchant sections, which
        // are hidden.
        if (info != null) {
            if (info.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                if (info.exploreList != null && info.exploreList.size() > 0) {
                    fillRecommendCityData(info.exploreList.get(0));
                }
                if (info.newsList != null && info.newsList.size() > 0) {
                    fillNewsData(info.newsList);
                } else {
                    llRecommendArticle.setVisibility(View.GONE);
                }

                if (info.merchantList != null && info.merchantList.size() > 0) {
                    fillRecommendMerchantData(info.merchantList);
                } else {
                    findViewById(R.id.ll_merchant_layout).setVisibility(View.GONE);
                }

            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                ToastUtil.toast(info.message);
            }
        }
    }

    @Override
    public Loader<CityFirstRecommendRes> onCreateLoader(int i, Bundle bundle) {
        // The request carries the user id and uuid from spManager together with sCityId from the
        // intent.
        return new CityFirstRecommendLoader(this, UriUtil.cityFirstRecommend(spManager.getUser().id, sCityId, spManager.getUser().uuid));
    }

    /**
     * Fills the header from one explore entry and does nothing when it is null.
     */
    private void fillRecommendCityData(final CityFirstRecommendRes.TravelArticle data) {
        if (data != null) {
            cityId = data.cityId;
            cityName = data.cityName;

            // The share URL uses sCityId, while the share text uses the entry's city name and
            // title.
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(CityFirstLevelActivity.this, ivRight, "带着宠物去约会之" + data.cityName + ", " + data.title, UIUtils.getString(R.string.dogwhere_slogan), data.bgPic, UriUtil.shareCity(spManager.getUser().id, sCityId), "WebUrl游记:" + data.title);
                    sharePopupWindow.show();
                }
            });

            ImageLoader.displayImage(getThisActivity(), data.bgPic, ivFirstCityBg);
            // The pinyin follows the city name, and the span from the end of the name to the end
            // of the string shrinks it to 10dp; for a 2-character name and a 7-letter pinyin the
            // span covers indices 2 to 9.
            SpannableString spannableString = new SpannableString(data.cityName +
                    data.pinyin);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true),
                    data.cityName.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvFirstCityName.setText(spannableString);
            tvFirstCityTitle.setText(data.title);
            // Three equal tile widths from the screen width less 56dp; at 1080px wide with 56dp
            // equal to 168px, each tile is (1080 - 168) / 3 = 304px.
            int width = (MyApplication.screenWidth - DensityUtil.dip2px(56)) / 3;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    llRecommend1.getLayoutParams();
            params.width = width;
            // One LayoutParams object, taken from the first tile, is set on all three, so they
            // share its width and margins.
            llRecommend1.setLayoutParams(params);
            llRecommend2.setLayoutParams(params);
            llRecommend3.setLayoutParams(params);


            // Each shortcut tile is shown only when its count on the entry is nonzero.
            llRecommend1.setVisibility(data.jiudian == 0 ? View.GONE : View.VISIBLE);
            llRecommend2.setVisibility(data.canting == 0 ? View.GONE : View.VISIBLE);
            llRecommend3.setVisibility(data.youji == 0 ? View.GONE : View.VISIBLE);
        }
    }


    void fillNewsData(List<News> newsList) {
        // Card width is the screen width less 20dp; the image height below is that width times
        // 0.6117647, truncated, so 1020px gives 623px rather than 624.
        int contentWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
        // Old cards are removed first so a repeated load does not append duplicates.
        llRecommendArticle.removeAllViews();
        for (final News news : newsList) {
            if (news != null) {
                View view = View.inflate(this, R.layout.item_explore_2, null);

                ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg_recommend_article_item);
                final ImageView ivCollect = (ImageView) view.findViewById(R.id.iv_collect_recommend_article_item);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag_recommend_article_item);
                TextView tvTags = (TextView) view.findViewById(R.id.tv_tags_recommend_article_item);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name_recommend_article_item);
                VipHeaderView headView = (VipHeaderView) view.findViewById(R.id.iv_head_recommend_article_item);

                RelativeLayout.LayoutParams eParams = (RelativeLayout.LayoutParams)
                        ivBg.getLayoutParams();
                eParams.height = (int) (contentWidth * 0.6117647f);
                ivBg.setLayoutParams(eParams);
                ImageLoader.displayImage(getThisActivity(), news.headPic, ivBg);
                // A userId of 0 hides the avatar; INVISIBLE keeps its space so cards stay aligned.
                if (news.userId == 0) {
                    headView.setVisibility(View.INVISIBLE);
                } else {
                    headView.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(getThisActivity(), news.userHeadPic, headView.getHeaderView());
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
                if (news.essence == 1) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.INVISIBLE);
                }
                // collected 0 shows the gray icon and any other value the solid one, the same
                // mapping collect applies after a successful toggle.
                if (news.collected == 0) {
                    ivCollect.setImageResource(R.drawable.icon_collect_gray_city_detail);
                } else {
                    ivCollect.setImageResource(R.drawable.icon_collect_solid_article);
                }
                tvName.setText(news.title);

                tvTags.setText(news.tagString);

                // Taps go to login when logged out, to the complete-info dialog when the profile
                // is incomplete, and to collect only when both checks pass.
                ivCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                        } else {
                            if (!spManager.isInfoCompleted()) {
                                ToComplateInfoDialog dialog = new ToComplateInfoDialog(getThisActivity());
                                dialog.show();
                            } else {
                                collect(ivCollect, news);
                            }
                        }
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole card opens the article detail with its title and id as extras.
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
     * The direction is chosen from news.collected before the request: 0 sends collectArticle,
     * anything else sends cancelCollectArticle. On success the flag flips (0 to 1 or back) and the
     * icon follows, so the News object and the icon stay in step.
     */
    void collect(final ImageView imageView, final News news) {
        if (spManager.isLogin()) {
            task = new CollectArticleTask(new OnPostResultListener<DiscountOrderDetailRes>() {
                @Override
                public void onPostResult(DiscountOrderDetailRes info) {
                    // The icon is re-enabled on every callback, including a null result, so a
                    // failed request does not leave it stuck disabled.
                    imageView.setEnabled(true);
                    if (info != null) {
                        if (info.isSuccess()) {
                            if (news.collected == 0) {
                                news.collected = 1;
                                imageView.setImageResource(R.drawable.icon_collect_solid_article);
                            } else {
                                news.collected = 0;
                                imageView.setImageResource(R.drawable.icon_collect_gray_city_detail);
                            }
                        } else {
                            ToastUtil.toast(info.message);
                        }
                    }
                }
            });
            // The icon is disabled until the callback runs, which keeps a second tap from starting
            // a conflicting request.
            imageView.setEnabled(false);
            if (news.collected == 0) {
                task.execute(UriUtil.collectArticle(spManager.getUser().id, news.id));
            } else {
                task.execute(UriUtil.cancelCollectArticle(spManager.getUser().id, news.id));
            }
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }


    void fillRecommendMerchantData(final List<CityFirstRecommendRes.RecommendMerchant> merchantList) {
        // Two columns share the screen width less 24.8dp, and each image is 0.6222664 times the
        // item width, truncated; an item 500px wide gets a 311px image.
        final int itemWidth = (MyApplication.screenWidth - DensityUtil.dip2px(CityFirstLevelActivity.this, 24.8f)) / 2;
        mostGridView.setGridAdapter(new MostGridAdapter(this) {
            @Override
            public View getView(View convertView, int position) {
                View view = null;
                // A recycled convertView is reused and every field is rewritten below, so nothing
                // from its previous position survives.
                if (convertView == null) {
                    view = View.inflate(CityFirstLevelActivity.this, R.layout.item_merchant_recommend, null);
                } else {
                    view = convertView;
                }
                CityFirstRecommendRes.RecommendMerchant data = merchantList.get(position);
                ImageView ivSrc = (ImageView) view.findViewById(R.id.iv_src_recommend_item);
                RelativeLayout.LayoutParams sParams = (RelativeLayout.LayoutParams)
                        ivSrc.getLayoutParams();
                sParams.width = itemWidth;
                sParams.height = (int) (0.6222664f * itemWidth);
                ivSrc.setLayoutParams(sParams);
                ImageLoader.displayImage(getThisActivity(), data.headPic, ivSrc);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name_recommend_item);
                tvName.setText(data.name);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                // When channelString is empty the tag text is also cleared and hidden, so a reused
                // view shows no stale tag.
                if (!TextUtils.isEmpty(data.channelString)) {
                    tvTag.setText(data.channelString);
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
                CityFirstRecommendRes.RecommendMerchant data = merchantList.get(position);
                Bundle bundle = new Bundle();
                // The merchant id is passed as a string under the "data" key.
                bundle.putString("data", data.id);
                goToOthers(MerchantDetailActivity.class, bundle);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two merchant tiles open the same list with different channel values ("3" and "1"),
        // and the third opens the article list for sCityId.
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.ll_recommend_1:
                // The bundle is declared in the first case and reassigned in the later ones,
                // because all cases of a switch share one scope.
                Bundle bundle = new Bundle();
                bundle.putString("channel", "3");
                goToOthers(MerchantListActivity.class, bundle);
                break;
            case R.id.ll_recommend_2:
                bundle = new Bundle();
                bundle.putString("channel", "1");
                goToOthers(MerchantListActivity.class, bundle);
                break;

            case R.id.ll_recommend_3:
                bundle = new Bundle();
                bundle.putInt("id", sCityId);
                goToOthers(ArticlesListActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels only the latest collect request before the base teardown runs.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
