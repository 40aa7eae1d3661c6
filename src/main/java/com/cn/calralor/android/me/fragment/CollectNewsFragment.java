/*
 * Lists the current user's saved articles, fetched page by page through HttpManager; the Loader
 * callbacks do nothing. Each row's tv_collect child toggles the saved state. The item's collected
 * value picks the request, and on success a RefreshCollectNews event is posted and the row is
 * removed locally. Tapping a row passes its type and content to PageJumpHelp.directJump. While the
 * view exists, the fragment listens on the default EventBus and reloads on a RefreshCollectEvent
 * whose refreshTab is -20.
 */
package com.cn.calralor.android.me.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.me.adapter.CollectNewsAdapter;
import com.cn.calralor.android.me.entity.CollectNewsRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.News;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.event.RefreshCollectNews;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectNewsFragment extends BaseListFragment<News, CollectNewsRes>
        implements OnItemClickListener<News> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapterView.setVerticalScrollBarEnabled(false);
        // Rows are split by a line in the background color, 0.6dp high once converted to pixels.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 0.6f));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseListAdapter<News> getAdapter() {
        return new CollectNewsAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // Reads mPageIndex directly, while the other fragments call getPageIndex().
        HttpManager.request(UriUtil.collectNewsList(spManager.getUser().id, mPageIndex), new HttpResponseListener<CollectNewsRes>() {


            @Override
            public void onSucceed(final CollectNewsRes response) {
                List<News> list = new ArrayList<>();
                setTotalPages(response.pageTotal);
                // newsList is copied into a new list before being handed to setDatas.
                list.addAll(response.newsList);
                setDatas(list);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });

    }

    @Override
    protected void loadFinished(int action, CollectNewsRes result) {

    }

    @Override
    public Loader<CollectNewsRes> onCreateLoader(int arg0, Bundle bundle) {
        // Returns null because this screen loads through HttpManager, not through a Loader.
        return null;
    }

    /**
     * A collected value of 1 sends the cancel request, and any other value sends the collect
     * request. In both cases a success removes the row at the position captured at tap time.
     */
    private void collectItem(final int position, final News newsItem) {
        mProgressBar.show();
        HttpManager.request(newsItem.collected == 1 ?
                        UriUtil.cancelCollectArticle(spManager.getUser().id, String.valueOf(newsItem.id)) :
                        UriUtil.collectArticle(spManager.getUser().id, String.valueOf(newsItem.id)),
                new HttpResponseListener<BaseEntity>() {


                    @Override
                    public void onSucceed(final BaseEntity response) {
                        // Posts the article id parsed as an int, with 0 as the second value;
                        // parseInt throws NumberFormatException for an id that is not numeric.
                        EventBus.getDefault().post(new RefreshCollectNews(Integer.parseInt(newsItem.id), 0));
                        // The row is dropped from the local list and the adapter is notified,
                        // without reloading from the server.
                        mItems.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
        News item = getItems().get(realPosition);
        // The row's type and content decide where PageJumpHelp sends the user.
        PageJumpHelp.directJump(baseActivity,item.type,item.content);
    }

    @Override
    public void onItemChildClick(int position, News item, View v) {
        // Only the tv_collect child is handled; clicks on other children do nothing.
        switch (v.getId()) {
            case R.id.tv_collect:
                collectItem(position, item);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // This tab reacts only to refreshTab -20; CollectMerchantFragment listens for -10.
        if (event.refreshTab == -20) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, matching the guarded registration in
        // onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
