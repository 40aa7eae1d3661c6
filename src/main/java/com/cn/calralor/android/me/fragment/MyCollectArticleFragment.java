/*
 * Shows a paged list of the logged-in user's collected articles. BaseListFragment drives the
 * paging: getDatas restarts loader 0 with the current page index, onCreateLoader builds the
 * request URL from the stored user id and that page, and loadFinished passes the page total and
 * items back. Tapping a row opens the article detail. Taps on the avatar or collect icon arrive
 * through onItemClick; the collect icon sends a collect or cancel request and updates itself on
 * success. A RefreshCollectEvent with refreshTab -20 reloads the list, and that subscription lasts
 * from onViewCreated to onDestroyView.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ArticleListAdapter;
import com.cn.calralor.android.homepage.city.ArticlesDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.CityArticleListRes;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.News;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CollectArticleTask;
import com.cn.calralor.loader.MyCollectArticleLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 我的收藏:文章
 */
public class MyCollectArticleFragment extends BaseListFragment<News, CityArticleListRes> implements OnItemClickListener<News> {

    /**
     * Holds the most recent collect request so onDestroyView can cancel it. A new tap replaces the
     * reference, so only the latest request is cancelled.
     */
    private CollectArticleTask collectArticleTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
        // The check prevents a second registration when the view is recreated while the fragment
        // is still registered, since EventBus rejects duplicate subscribers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseListAdapter<News> getAdapter() {
        // Passing this as the listener routes avatar and collect-icon clicks inside a row to
        // onItemClick.
        return new ArticleListAdapter(baseActivity, true, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader drops the previous loader and runs a new one with this bundle, so each
        // page index triggers a fresh request instead of returning a cached result.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, CityArticleListRes res) {
        // setDatas is called with a list even when the response is null or failed, in which case
        // the list is empty. A failed response also shows the server message.
        List<News> list = new ArrayList<>();
        if (res != null) {
            // The page total is taken from any non-null response, including failed ones.
            setTotalPages(res.pageTotal);
            if (res.isSuccess()) list.addAll(res.newsList);
            else ToastUtil.toast(res.message);
        }
        setDatas(list);
    }

    @Override
    public Loader<CityArticleListRes> onCreateLoader(int id, Bundle args) {
        // Without args the request falls back to page 1.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new MyCollectArticleLoader(baseActivity, UriUtil.getCollectArticles(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getItems().get(position).title);
        // The article id is held as a string and parsed to an int for the detail screen.
        bundle.putInt("id", Integer.parseInt(getItems().get(position).id));
        goToOthers(ArticlesDetailActivity.class, bundle);
    }

    @Override
    public void onItemClick(final int position, final News news, View view) {
        // Clicks on any other view id are ignored.
        switch (view.getId()) {
            case R.id.iv_head_recommend_article_item:// 查看用户信息
                // The author's profile needs a login; otherwise the user is sent to login and
                // registration.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle b = new Bundle();
                    b.putInt("data", news.userId);
                    goToOthers(UserDynamicActivity.class, b);
                } else {// 未登录跳转登录注册
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.iv_collect_recommend_article_item:// 收藏文章
                collect(news, (ImageView) view);
                break;
        }
    }

    /** 收藏,取消文章 */
    private void collect(final News news, final ImageView ivCollect) {
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            int uid = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
            // The target state is fixed before the request is sent. A collected value of 0 becomes
            // 1, and any other value becomes 0.
            final int target = news.collected == 0 ? 1 : 0;
            collectArticleTask = new CollectArticleTask(new OnPostResultListener<DiscountOrderDetailRes>() {

                @Override
                public void onPostResult(DiscountOrderDetailRes res) {
                    if (res != null) {
                        if (res.isSuccess()) {
                            // collected is set to the requested state only after the server reports
                            // success, so the icon follows the server state. On failure, only the message is shown.
                            news.collected = target;
                            if (news.collected == 0) {
                                ivCollect.setImageResource(R.drawable.icon_collect_gray_city_detail);
                            } else {
                                ivCollect.setImageResource(R.drawable.icon_collect_solid_article);
                            }
                        } else {
                            ToastUtil.toast(res.message);
                        }
                    }
                }
            });
            // 未收藏则收藏,否则取消收藏
            if (news.collected == 0) collectArticleTask.execute(UriUtil.collectArticle(uid, news.id));
            else collectArticleTask.execute(UriUtil.cancelCollectArticle(uid, news.id));
        } else {// 未登录,跳转登录注册
            goToOthers(LoginRegisterActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // -20 marks the article tab. The sibling fragments react to -30 (goods), -40 (market) and
        // -10 (merchant).
        if (event.refreshTab == -20) onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending collect request before the view goes away, then drops the
        // subscription taken in onViewCreated.
        if (collectArticleTask != null) collectArticleTask.cancel(true);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
