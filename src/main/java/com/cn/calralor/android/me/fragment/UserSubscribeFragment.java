/*
 * Pages through one user's published subscriptions by sending a direct HTTP request for curPage,
 * using the user id from the argument "id". The success callback sets the page total and hands
 * videoList to the base list, so the loader callbacks here are left empty. Tapping an item opens
 * its subscription detail by id.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.View;

import com.cn.calralor.android.me.adapter.UserSubscribeAdapter;
import com.cn.calralor.android.me.entity.ReleasedSubscribeItem;
import com.cn.calralor.android.me.entity.ReleasedSubscribeListRes;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;

public class UserSubscribeFragment extends BaseRecyclerViewFragment<ReleasedSubscribeItem,ReleasedSubscribeListRes> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseListAdapter<ReleasedSubscribeItem> getAdapter() {
        return new UserSubscribeAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        // Shown here and dismissed in onFinish, so the bar closes whether the request succeeds or
        // fails.
        mProgressBar.show();
        HttpManager.request(UriUtil.userSubscribeList(getArguments().getString("id"), curPage), new HttpResponseListener<ReleasedSubscribeListRes>() {
            @Override
            public void onSucceed(ReleasedSubscribeListRes response) {
                // Page count and items come straight from the response and are not null-checked
                // here.
                setTotalPages(response.pageTotal);
                setDatas(response.videoList);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * Left empty because data arrives through the HTTP callback in getDatas rather than a loader.
     */
    @Override
    protected void loadFinished(int action, ReleasedSubscribeListRes result) {

    }

    @Override
    public void onClickItemView(int position, ReleasedSubscribeItem item, View view, boolean isItemView) {
        Bundle bundle=new Bundle();
        // The id is sent as an int under "id".
        bundle.putInt("id",item.id);
        goToOthers(SubscribeDetailActivity.class,bundle);
    }

    @Override
    public Loader<ReleasedSubscribeListRes> onCreateLoader(int id, Bundle args) {
        // No loader is created, because getDatas never goes through the loader manager.
        return null;
    }
}
