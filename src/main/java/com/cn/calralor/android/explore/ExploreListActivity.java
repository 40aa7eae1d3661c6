/*
 * Shows a paged list of news articles, lets a signed-in user like or unlike each one, and opens an
 * article's detail screen on tap. Paging runs through the base list activity: getDatas restarts
 * loader 0 with the page index, onCreateLoader builds that page's URL for the current user, and
 * loadFinished turns the result into rows and a page total. Like state is stored on the News items
 * themselves. The like tasks and the ZanChangeEvent handler change agreed and agreeCount in place
 * and then refresh the adapter. The activity listens on the EventBus from onCreate until
 * onDestroy, which also cancels any tasks still held.
 */
package com.cn.calralor.android.explore;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.explore.adapter.NewsAdapter;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.News;
import com.cn.calralor.entity.NewsListModel;
import com.cn.calralor.event.LoginSuccessEvent;
import com.cn.calralor.event.ZanChangeEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelNewZanTask;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.NewZanTask;
import com.cn.calralor.loader.NewsListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 探索资讯列表
 */
public class ExploreListActivity extends
        BaseListActivity<News, NewsListModel> implements OnItemClickListener<News> {
    /**
     * Kept from getAdapter so that the like callbacks and the event handler can notify the same
     * adapter the list shows.
     */
    private NewsAdapter adapter;
    /**
     * Each field holds the latest task of its kind and is replaced on every new request. Only that
     * last one is cancelled in onDestroy.
     */
    private NewZanTask newZanTask;
    private CancelNewZanTask cancelNewZanTask;
    private ClickServiceTask clickServiceTask;

    /**
     * Registers with the default EventBus, which onDestroy undoes. Blanks the title and routes the
     * back icon to onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_explore_list_layout);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("");
    }

    /**
     * The first load starts in onPostCreate, after onCreate has set the layout.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    /**
     * Without arguments the request starts at page 1; otherwise it uses the pageIndex that
     * getDatas put in. The URL also carries the user's id, so spManager.getUser() must not return
     * null here.
     */
    @Override
    public Loader<NewsListModel> onCreateLoader(int id, Bundle args) {
        int pageIndex = (args == null) ? 1 : args.getInt("pageIndex");
        return new NewsListLoader(this, UriUtil.getNewsList(pageIndex, spManager.getUser().id));
    }

    /**
     * The page total is reset to 0, then set from pageTotal whenever a result exists, even a
     * failed one. Rows are added only on success with a non-null newsList. setDatas runs in every
     * case, so a null or failed result hands over an empty list.
     */
    @Override
    protected void loadFinished(int action, NewsListModel result) {
        mProgressBar.dismiss();
        ArrayList<News> datas = new ArrayList<News>();
        setTotalPages(0);
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                if (result.newsList != null) {
                    datas.addAll(result.newsList);
                }
            } else {
                ToastUtil.toast(result.message);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        setDatas(datas);

    }

    /**
     * restartLoader with the fixed id 0 replaces any earlier load with one for the current page.
     */
    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected BaseListAdapter<News> getAdapter() {
        adapter = new NewsAdapter(this, this);
        return adapter;
    }

    /**
     * Records a type-2 click for the article, then opens NewsDetailActivity. The article's id,
     * list position and headPic are passed under the keys id, position and data.
     */
    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = getItems().get(position);
        sensus(2, news.id);
        Bundle bd = new Bundle();
        bd.putString("id", news.id);
        bd.putInt("position", position);
        bd.putString("data", news.headPic);
        goToOthers(NewsDetailActivity.class, bd);
    }

    /**
     * The click-count reply is ignored; the task is kept only so onDestroy can cancel it.
     */
    public void sensus(int type, String id) {
        clickServiceTask = new ClickServiceTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {

            }
        });
        String theurl = UriUtil.clickService(type, id);
        clickServiceTask.execute(theurl);
    }


    /**
     * Unregisters from the EventBus, then cancels each like, unlike or click task still held
     * before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (clickServiceTask != null) {
            clickServiceTask.cancel(true);
        }
        if (newZanTask != null) {
            newZanTask.cancel(true);
        }
        if (cancelNewZanTask != null) {
            cancelNewZanTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * For signed-in users the item's agreed flag picks the request: 0 sends a like, any other
     * value sends an unlike. Signed-out users are sent to the login screen and no request is made.
     */
    @Override
    public void onItemChildClick(int position, final News item, View v) {
        if (spManager.isLogin()) {
            if (item.agreed == 0) {
                zan(item);
            } else {
                cancelZan(item);
            }
        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    /**
     * The progress bar shows until the reply arrives. Only a successful reply sets agreed to 0 and
     * lowers agreeCount by one, for example from 5 to 4. A null or failed reply leaves the item
     * unchanged and shows a toast.
     */
    private void cancelZan(final News item) {
        mProgressBar.show();
        cancelNewZanTask = new CancelNewZanTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity mBaseEntity) {
                mProgressBar.dismiss();
                if (mBaseEntity != null && mBaseEntity.isSuccess()) {
                    item.agreed = 0;
                    item.agreeCount--;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast("操作失败");
                }
            }
        });
        String newZan = UriUtil.cancelZanArticle(spManager.getUser().id, item.id);
        cancelNewZanTask.execute(newZan);
    }

    /**
     * Works like cancelZan, but a successful reply sets agreed to 1 and raises agreeCount by one,
     * for example from 4 to 5.
     */
    private void zan(final News item) {
        mProgressBar.show();
        newZanTask = new NewZanTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity mBaseEntity) {
                mProgressBar.dismiss();
                if (mBaseEntity != null && mBaseEntity.isSuccess()) {
                    item.agreed = 1;
                    item.agreeCount++;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast("操作失败");
                }
            }
        });
        String newZan = UriUtil.zanArticle(spManager.getUser().id, item.id);
        newZanTask.execute(newZan);
    }

    /**
     * After a login the list reloads through onRefresh; the next URL is built with the signed-in
     * user's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        onRefresh();

    }

    /**
     * event.position indexes getItems() directly, so it must be a valid row or get throws. agreed
     * is copied from the event and the count moves by one: agreed 1 with count 7 gives 8, agreed 0
     * with count 7 gives 6. A repeated event moves the count again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZanChangeEvent event) {
        News item = getItems().get(event.position);
        item.agreed = event.agreed;
        if (item.agreed == 0) {
            item.agreeCount--;
        } else {
            item.agreeCount++;
        }
        adapter.notifyDataSetChanged();
    }
}
