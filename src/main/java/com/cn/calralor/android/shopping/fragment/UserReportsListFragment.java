/*
 * Shows a paged list of reports for the profile whose id comes from the fragment arguments, and
 * lets the viewer open a report, follow its author, like or unlike it, or open its comments.
 * getDatas restarts loader 0 with the current page. onCreateLoader builds the request from the
 * stored user's id, the argument id and that page, and loadFinished passes the page's items to
 * setDatas. Follow and like requests run as tasks whose callbacks change the loaded items in place
 * and redraw the adapter. EventBus events keep comment, follow and like state in step;
 * registration happens in onViewCreated and is undone, with both tasks cancelled, in
 * onDestroyView.
 */
package com.cn.calralor.android.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.ReportsCommentActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;
import com.cn.calralor.android.shopping.adapter.StoreReportsListAdapter;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.android.shopping.entity.StoreReportsListRes;
import com.cn.calralor.android.shopping.event.RefreshReportsComment;
import com.cn.calralor.android.shopping.event.RefreshReportsFollow;
import com.cn.calralor.android.shopping.event.RefreshReportsZan;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.loader.StoreReportsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.decoration.DividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类的用途：用户点评列表
 */
public class UserReportsListFragment extends BaseRecyclerViewFragment<RecommendItemDetail, StoreReportsListRes> {
    /**
     * Kept so onDestroyView can cancel a pending follow request; each followUser call replaces it,
     * so only the latest task can be cancelled.
     */
    private FollowTask followTask;
    /**
     * Kept for cancelling in onDestroyView; like followTask, only the most recent like or unlike
     * request is held.
     */
    private BaseRequestTask zanReportsTask;


    @Override
    protected BaseListAdapter<RecommendItemDetail> getAdapter() {
        return new StoreReportsListAdapter(baseActivity, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check stops a second registration when the view is recreated on the same fragment
        // instance, which EventBus would reject with an exception.
        if(!EventBus.getDefault().isRegistered(this)){EventBus.getDefault().register(this);}

        // 8dp is converted to pixels for the vertical gap drawn between items.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(baseActivity, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(8.0f)));
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        // restartLoader is used rather than initLoader so each new page index replaces the
        // previous arguments instead of reusing the first loader's page.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, StoreReportsListRes result) {
        ArrayList<RecommendItemDetail> data = new ArrayList<>();

        // A failed or null result still falls through to setDatas with an empty list, so the base
        // class receives a page either way.
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.reportsList != null) {
                data.addAll(result.reportsList);
            }
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }


    @Override
    public Loader<StoreReportsListRes> onCreateLoader(int id, Bundle args) {
        // Page 1 applies only when no bundle is given; a bundle without the key yields 0 from
        // getInt.
        int pageIndex = 1;
        if (args != null) {
            pageIndex = args.getInt("pageIndex");
        }
        // The fragment must be created with arguments holding "id" and a stored user must exist,
        // otherwise this line throws.
        return new StoreReportsListLoader(baseActivity, UriUtil.userReportsList(String.valueOf(spManager.getUser().id), getArguments().getString("id"), pageIndex));
    }

    void followUser(final RecommendItemDetail itemDetail) {
        // The progress bar is dismissed only inside the callback, so it stays up until the task
        // reports back.
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        // Every listed report of this author is marked followed locally instead of
                        // reloading the page.
                        for (RecommendItemDetail detail : getItems()) {
                            if (detail.userId == itemDetail.userId) {
                                detail.followed = 1;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, itemDetail.userId));
    }


    void zanReports(final RecommendItemDetail item) {
        // The request type is fixed when the item is clicked: agreed 0 sends a like, any other
        // value sends a cancel.
        final boolean like = item.agreed == 0;
        zanReportsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {

                if (result != null && result.isSuccess()) {
                    // The flag is set to match the request that was sent, with the count kept in
                    // step only when the flag changes. For example, agreed 0 with agreeCount 5
                    // becomes agreed 1 and 6, and the reverse goes back to 0 and 5.
                    if (like && item.agreed == 0) {
                        item.agreed = 1;
                        item.agreeCount++;
                    } else if (!like && item.agreed != 0) {
                        item.agreeCount--;
                        item.agreed = 0;
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    // Reached for both a null result and an unsuccessful one; the result is passed
                    // to the toast unchanged.
                    ToastUtil.toast(result);
                }
            }
        });
        if (like) {
            zanReportsTask.execute(UriUtil.zanReports(spManager.getUser().id, item.reportsId));
        } else {
            zanReportsTask.execute(UriUtil.cancelZanReports(spManager.getUser().id, item.reportsId));
        }
    }

    @Override
    public void onClickItemView(int position, RecommendItemDetail item, View view, boolean isItemOrContentArea) {
        // Ignores clicks whose position lies past the current list, for example after the list has
        // been replaced by a shorter page.
        if (position >= getItems().size()) {
            return;
        }

        if (isItemOrContentArea) {
            //跳转至报告详情
            Bundle bundle = new Bundle();
            bundle.putString("id", item.reportsId);
            goToOthers(ReportsDetailActivity.class, bundle);
        } else {
            // Follow and like require login and a completed profile, while comments require only
            // login; a missing login opens the login screen and an incomplete profile shows the
            // completion dialog.
            switch (view.getId()) {
                case R.id.tv_follow:
                    if (!spManager.isLogin()) {
                        goToOthers(LoginRegisterActivity.class);
                        break;
                    }
                    if (!spManager.isInfoCompleted()) {
                        new ToComplateInfoDialog(baseActivity).show();
                        break;
                    }
                    followUser(item);
                    break;
                case R.id.iv_zan_num:
                    if (!spManager.isLogin()) {
                        goToOthers(LoginRegisterActivity.class);
                        break;
                    }
                    if (!spManager.isInfoCompleted()) {
                        new ToComplateInfoDialog(baseActivity).show();
                        break;
                    }
                    zanReports(item);
                    break;
                case R.id.ll_comment_num:
                    if (!spManager.isLogin()) {
                        goToOthers(LoginRegisterActivity.class);
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.reportsId);
                    goToOthers(ReportsCommentActivity.class, bundle);
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsComment event) {
        // Every item with the posted report id gets one more comment; reportsId must be non-null
        // on each item for equals to work.
        if (event != null) {
            for (RecommendItemDetail itemDetail : getItems()) {
                if (itemDetail.reportsId.equals(event.reportsId)) {
                    itemDetail.commentCount++;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsFollow event) {
        if (event != null) {
            for (RecommendItemDetail itemDetail : getItems()) {
                // Copies the posted follow state to every report by that author, so unfollowing
                // elsewhere clears the button here too.
                if (event.userId==itemDetail.userId) {
                    itemDetail.followed = event.followed;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsZan event) {
        if (event != null) {
            for (RecommendItemDetail itemDetail : getItems()) {
                if (itemDetail.reportsId.equals(event.reportsId)) {
                    // The count moves only when the state really changes, so a repeated event is
                    // harmless. For example, agreed 1 with agreeCount 6 and an event with agreed 0
                    // gives 5 and 0; the same event again leaves 5.
                    if (itemDetail.agreed != event.agreed) {
                        itemDetail.agreeCount += event.agreed == 0 ? -1 : 1;
                    }
                    itemDetail.agreed = event.agreed;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops events from reaching items and an adapter whose view is being
        // torn down.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Both tasks are asked to stop so their callbacks do not update the adapter or progress
        // bar after the view is gone.
        if (followTask != null) {
            followTask.cancel(true);
        }
        if (zanReportsTask != null) {
            zanReportsTask.cancel(true);
        }
        super.onDestroyView();
    }
}
