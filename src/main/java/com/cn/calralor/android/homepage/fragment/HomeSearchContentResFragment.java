/*
 * Shows paged content search results for a keyword that arrives through EventBus instead of
 * fragment arguments. A sticky HomeSearchRefreshEvent whose className matches getRefreshName
 * stores its refreshKey in searchKey and calls onRefresh. getDatas restarts loader 0 with the page
 * index, and onCreateLoader builds the search URI from that page and searchKey. loadFinished turns
 * the response into list rows, and a tap routes on the item's type to a web page, an article or a
 * travel detail screen. The subscription lasts from onViewCreated to onDestroyView.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.android.city.ArticlesDetailActivity;
import com.cn.calralor.android.homepage.adapter.SearchContentAdapter;
import com.cn.calralor.android.homepage.entity.SearchContentRes;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.event.HomeSearchRefreshEvent;
import com.cn.calralor.loader.SearchContentLoader;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchContentResFragment extends BaseListFragment<SearchContentRes.SearchContentItem, SearchContentRes> {
    private String searchKey;


    /**
     * The fully qualified class name, which a HomeSearchRefreshEvent must carry in className to
     * reach this fragment.
     */
    public static String getRefreshName() {
        return HomeSearchContentResFragment.class.getName();
    }


    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering while already registered makes EventBus throw, so the check is needed.
        // Because the subscriber is sticky, the latest refresh event is delivered during register,
        // so a search posted before this view existed still runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setNoDataText("没有搜索到结果，换个关键词试试吧~");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseListAdapter<SearchContentRes.SearchContentItem> getAdapter() {
        return new SearchContentAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        // Skipped while baseActivity is null, because the loader needs it as its context.
        if (baseActivity != null) {
            int curPage = getPageIndex();
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", curPage);
            getLoaderManager().restartLoader(0, bundle, this);
        }
    }

    @Override
    public Loader<SearchContentRes> onCreateLoader(int id, Bundle bundle) {
        // A null bundle falls back to page 1; searchKey is the last key accepted by onRefresh.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new SearchContentLoader(baseActivity, UriUtil.searchContent(pageIndex, searchKey));
    }

    @Override
    protected void loadFinished(int action, SearchContentRes result) {
        ArrayList<SearchContentRes.SearchContentItem> data = new ArrayList<>();
        // Zeroed first so that a null or failed result leaves no further pages. On success
        // pageTotal replaces it, and a null tmpList gives an empty page.
        setTotalPages(0);

        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);

            if (result.tmpList != null) {
                data.addAll(result.tmpList);
            }
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }


    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        SearchContentRes.SearchContentItem item = getItems().get(realPosition);
        Bundle bundle = new Bundle();

        // Type 1 opens item.url directly. Types 3 and 4 read the stored user's id, so
        // spManager.getUser must not be null for them. Any other type value does nothing.
        if (item.type == 1) {
            bundle.putString("webUrl", item.url);
            goToOthers(WebUrlActivity.class, bundle);
        } else if (item.type == 2) {//城市资料
            bundle.putString("title", getItems().get(realPosition).title);
            bundle.putString("id", item.id);
            goToOthers(ArticlesDetailActivity.class, bundle);
        } else if (item.type == 3) {
            bundle.putString("webUrl", UriUtil.petBaoDianDetail(item.id, spManager.getUser().id));
            bundle.putInt("isShare", 1);
            bundle.putString("data", item.headPic);
            goToOthers(WebUrlActivity.class, bundle);
        } else if (item.type == 4) {
            bundle.putString("id", item.id);
            bundle.putInt("data", spManager.getUser().id);
            goToOthers(TravelsDetailActivity.class, bundle);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(HomeSearchRefreshEvent event) {
        // Both className and refreshKey must be non-empty, and className must match, so events
        // meant for the sibling search fragments are ignored. A match replaces searchKey before
        // the reload.
        LogUtils.e("onRefresh", getRefreshName());
        if (!TextUtils.isEmpty(event.className) && !TextUtils.isEmpty(event.refreshKey)) {
            if (event.className.equals(getRefreshName())) {
                searchKey = event.refreshKey;
                onRefresh();
            }
        }
    }
}
