/*
 * Shows recommended news items in a list loaded through loader 0 from a request built from the
 * stored user id. loadFinished turns the response into rows and a page count. A row tap opens a
 * different screen depending on the item's type field.
 */
package com.cn.calralor.android.homepage;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.city.CityFirstLevelActivity;
import com.cn.calralor.android.homepage.adapter.RecommendNewsAdapter;
import com.cn.calralor.android.homepage.entity.RecommendNewsItem;
import com.cn.calralor.android.homepage.entity.RecommendNewtsRes;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.RecommendNewsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;

public class RecommendNewsActivity extends BaseListActivity<RecommendNewsItem, RecommendNewtsRes> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.title_center_text)).setText("资讯推荐");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Pulling is turned off, but unlike the other recommendation screens the vertical scroll
        // bar is left on.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected BaseListAdapter<RecommendNewsItem> getAdapter() {
        return new RecommendNewsAdapter(this);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // Restarting the loader means each call issues a fresh request instead of reusing a
        // finished one.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int i, RecommendNewtsRes result) {
        mProgressBar.dismiss();
        ArrayList<RecommendNewsItem> data = new ArrayList<>();
        // Zero pages are set first, so a null or unsuccessful response ends with no pages and an
        // empty list.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.informationList != null) {
                data.addAll(result.informationList);
            }
        } else {
            ToastUtil.toast(result);
        }

        setDatas(data);
    }

    @Override
    public Loader<RecommendNewtsRes> onCreateLoader(int arg0, Bundle bundle) {
        // This request uses only the user id, with no city or location.
        return new RecommendNewsLoader(this, UriUtil.recommendNews(spManager.getUser().id));
    }

    @Override
    public void onRealItemClick(View view, RecommendNewsItem newsItem) {

        //type 推荐资讯类型  1 博文   2 游记         3 城市
        if(newsItem != null) {
            // Types 1 and 2 use each target screen's static start method, and type 1 opens the
            // item's url. Type 3 passes the id as an int under "id". Any other type, or a null
            // item, does nothing.
            if(newsItem.type == 1) {
                WebUrlActivity.start(this, "", newsItem.url, true);
            } else if(newsItem.type == 2) {
                TravelsDetailActivity.start(this, 0, newsItem.id);
            } else if(newsItem.type == 3) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", newsItem.id);
                goToOthers(CityFirstLevelActivity.class, bundle);
            }
        }
    }

}
