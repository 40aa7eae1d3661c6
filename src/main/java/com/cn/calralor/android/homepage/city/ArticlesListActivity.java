/*
 * Shows a city's articles as a paged list and lets the user collect articles or open their detail
 * screen. Each page is fetched by a loader: `getDatas` restarts loader 0 with the current page
 * index, `onCreateLoader` builds the request and `loadFinished` hands the rows to the base list.
 * Opening an article starts the detail screen for a result keyed by the row's index.
 * `onActivityResult` copies the returned collect state into that row, so the list shows changes
 * made on the detail screen.
 */
package com.cn.calralor.android.homepage.city;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ArticleListAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.CityArticleListRes;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CityArticleListLoader;
import com.cn.calralor.loader.CollectArticleTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 游记列表
 */
public class ArticlesListActivity extends BaseListActivity<News, CityArticleListRes> implements OnItemClickListener<News> {

    private ArticleListAdapter adapter;
    private int cityId;
    /**
     * Only the most recently started collect request is kept, so `onDestroy` cancels only that
     * one.
     */
    private CollectArticleTask collectArticleTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            cityId = bundle.getInt("id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_list);
        ((TextView) findViewById(R.id.title_center_text)).setText("游记");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
        mAdapterView.setPadding(0, 0, 0, DensityUtil.dip2px(10));
        // Runs after the base class has created `mAdapterView`, which this method styles before
        // the first load.
        loadData();
    }

    @Override
    protected BaseListAdapter<News> getAdapter() {
         // The adapter is kept in a field so `onActivityResult` can refresh it. The last argument
         // routes row button taps to `onItemClick`.
         adapter = new ArticleListAdapter(this, false, this);
        return adapter;
    }

    @Override
    public Loader<CityArticleListRes> onCreateLoader(int i, Bundle bundle) {
        // Defaults to page 1 when no bundle is given; `getDatas` always supplies one.
        int pageIndex = 1;
        if (bundle != null) {
            pageIndex = bundle.getInt("pageIndex");
        }
        return new CityArticleListLoader(this, UriUtil.cityArticleList(cityId, pageIndex));

    }

    @Override
    protected void loadFinished(int action, CityArticleListRes result) {
        ArrayList<News> datas = new ArrayList<>();
        if (result != null) {
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                setTotalPages(result.pageTotal);
                // `pageTotal` lets the base list know when paging should stop.
                datas.addAll(result.newsList);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                ToastUtil.toast(result.message);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            ToastUtil.toast("error");
        }
        // Called even on failure with an empty list, so the base list always receives a result.
        setDatas(datas);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // `restartLoader` is used instead of `initLoader` so every call fetches with the new page
        // index rather than reusing the previous result.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row id is held as a string and must parse as an integer, or `NumberFormatException`
        // is thrown. Passing the row index as "data" lets the result find the same row.
        bundle.putInt("id", Integer.parseInt(getItems().get(position).id));
        bundle.putInt("data", position);
        goToOthersForResult(ArticlesDetailActivity.class, bundle, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getInt("data");
            // The detail screen returns "type" (0 or 1) and "data" (the row index). For example,
            // type 1 with data 2 marks the third row as collected.
            getItems().get(position).collected = data.getInt("type");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (collectArticleTask != null) {
            collectArticleTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, final News item, View v) {

        switch (v.getId()) {
            case R.id.iv_collect_recommend_article_item:
                collect(item, (ImageView) v);
                break;
            case R.id.iv_head_recommend_article_item:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bundle = new Bundle();
                    // Opens the author's page only for logged-in users; guests go to login.
                    bundle.putInt("data", item.userId);
                    goToOthers(UserDynamicActivity.class, bundle);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
        }
    }


    /**
     * 收藏或取消收藏
     */
    void collect(final News news, final ImageView ivCollect) {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            int userId;
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
            collectArticleTask = new CollectArticleTask(new OnPostResultListener<DiscountOrderDetailRes>() {
                @Override
                public void onPostResult(DiscountOrderDetailRes result) {
                    if (result != null) {
                        // The row's flag and icon change only after the server confirms the
                        // request. Because the tapped `ImageView` is updated directly, no adapter
                        // refresh is needed.
                        if (result.isSuccess()) {
                            if (news.collected == 0) {
                                news.collected = 1;
                            } else {
                                news.collected = 0;
                            }
                            setCollectIcon(news, ivCollect);
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            });
            // A flag of 0 sends a collect request; any other value sends a cancel.
            if (news.collected == 0) {
                collectArticleTask.execute(UriUtil.collectArticle(userId, news.id));
            } else {
                collectArticleTask.execute(UriUtil.cancelCollectArticle(userId, news.id));
            }
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    /**
     * 根据收藏状态设置图标
     **/
    void setCollectIcon(News news, ImageView ivCollect) {
        if (news.collected == 0) {
            // Uncollected rows use the gray icon; collected rows share the solid icon with the
            // detail screen.
            ivCollect.setImageResource(R.drawable.icon_collect_gray_city_detail);
        } else {
            ivCollect.setImageResource(R.drawable.icon_collect_solid_article);
        }
    }
}
