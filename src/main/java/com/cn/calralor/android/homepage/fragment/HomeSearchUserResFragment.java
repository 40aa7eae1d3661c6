/*
 * Shows paged user search results with follow and unfollow buttons. A sticky
 * HomeSearchRefreshEvent addressed to this class's name supplies the search key and triggers a
 * refresh. getDatas then restarts loader 0 with the current page, onCreateLoader builds the
 * request from searchKey, that page and the logged-in user id, and loadFinished hands the users
 * and the page total back to the base list. Row taps open the user's dynamics screen. Child clicks
 * follow at once or, after a confirmation dialog, unfollow, and either way the follow flag of
 * matching items is patched in place. The event registration and both follow tasks are released in
 * onDestroyView.
 */
package com.cn.calralor.android.homepage.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.adapter.listviewadapter.InterestUserAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.SearchInterestUserResult;
import com.cn.calralor.event.HomeSearchRefreshEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.loader.SearchInterestUserLoader;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchUserResFragment extends BaseListFragment<SearchInterestUserResult.InterestUser, SearchInterestUserResult> implements OnItemClickListener<SearchInterestUserResult.InterestUser> {

    /**
     * Keyword sent with every search request; only a matching refresh event assigns it, so it
     * stays null until the first such event arrives.
     */
    private String searchKey;
    private FollowTask followTask;
    private CancelFollowTask cancelFollowTask;

    /**
     * Fully qualified class name that a refresh event must carry in className for onRefresh(event)
     * to act on it.
     */
    public static String getRefreshName() {
        return HomeSearchUserResFragment.class.getName();
    }

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoDataText("没有搜索到结果，换个关键词试试吧~");
        // The subscriber is sticky, so registering here delivers the most recently posted
        // HomeSearchRefreshEvent at once on the main thread. The isRegistered check keeps a
        // recreated view from registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseListAdapter<SearchInterestUserResult.InterestUser> getAdapter() {
        return new InterestUserAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        // Nothing is requested while no host activity is attached. restartLoader discards any
        // running loader with id 0, so only the newest page request delivers its result; the page
        // travels in the bundle under pageIndex.
        if (baseActivity != null) {
            int curPage = getPageIndex();
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", curPage);
            getLoaderManager().restartLoader(0, bundle, this);
        }
    }

    @Override
    protected void loadFinished(int action, SearchInterestUserResult result) {
        ArrayList<SearchInterestUserResult.InterestUser> data = new ArrayList<>();
        // Total pages are reset to 0 first, so a null or failed response leaves no stale paging;
        // in that case an empty list is still passed to setDatas.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.userList != null)
                data.addAll(result.userList);
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    @Override
    public Loader<SearchInterestUserResult> onCreateLoader(int id, Bundle bundle) {
        int curPage;
        // A null bundle falls back to page 1; otherwise the page comes from the bundle built in
        // getDatas.
        if (bundle == null) {
            curPage = 1;
        } else {
            curPage = bundle.getInt("pageIndex");
        }
        // Guests search with user id 0 and a logged-in user sends their own id, e.g. user 42
        // asking for page 2 builds the URI from (searchKey, 2, 42).
        int userId = 0;
        if (spManager.isLogin()) {
            userId = spManager.getUser().id;
        }
        return new SearchInterestUserLoader(baseActivity, UriUtil.getSearchInterestUser(searchKey, curPage, userId));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // realPosition indexes straight into the loaded items; the user's id goes to
        // UserDynamicActivity under the key data.
        SearchInterestUserResult.InterestUser item = getItems().get(realPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("data", item.id);
        goToOthers(UserDynamicActivity.class, bundle);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(HomeSearchRefreshEvent event) {
        LogUtils.e("onRefresh", getRefreshName());
        // The event is ignored unless it names this class and carries a non-empty key, e.g.
        // className equal to getRefreshName() with refreshKey "cat" sets searchKey to "cat" before
        // the no-argument onRefresh runs.
        if (!TextUtils.isEmpty(event.className) && !TextUtils.isEmpty(event.refreshKey)&&event.className.equals(getRefreshName())) {
            searchKey=event.refreshKey;
            onRefresh();
        }
    }


    /**
     * Posts a follow request from the logged-in user to the given user, showing the progress bar
     * until the callback. It reads spManager.getUser().id, so a user must be logged in. A null
     * result only dismisses the progress bar.
     */
    void followUser(final int followUserId) {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    mProgressBar.dismiss();
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        // Every loaded item with this id is marked followed, not only the tapped
                        // row, and the adapter is then told to redraw.
                        for (SearchInterestUserResult.InterestUser item : getItems()) {
                            if (item.id == followUserId) {
                                item.follow = 1;//已关注
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, followUserId));
    }

    /**
     * Mirror of followUser: posts the unfollow request and on success sets follow to 0 on every
     * loaded item with the given id.
     */
    void cancelFollowUser(final int position, final int follorUserId) {
        mProgressBar.show();
        cancelFollowTask = new CancelFollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtil.toast("取消关注成功");
                        for (SearchInterestUserResult.InterestUser item : getItems()) {
                            if (item.id == follorUserId) {
                                item.follow = 0;//未关注
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        cancelFollowTask.execute(UriUtil.cancelFollow(spManager.getUser().id, follorUserId));
    }

    @Override
    public void onItemChildClick(final int position, final SearchInterestUserResult.InterestUser item, View v) {
        // follow 0 means not yet followed and follows at once; any other value counts as followed,
        // and unfollowing waits for the user to confirm in the dialog.
        if (item.follow == 0) {//关注
            followUser(item.id);
        } else {//取消关注
            new AlertDialog.Builder(baseActivity)
                    .setMessage("确定取消关注吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelFollowUser(position, item.id);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending follow tasks are cancelled and the subscription dropped before super tears down
        // the view. This pairs with the registration in onViewCreated, so the next view registers
        // again and receives the sticky event anew.
        if (followTask != null)
            followTask.cancel(true);
        if (cancelFollowTask != null)
            cancelFollowTask.cancel(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
