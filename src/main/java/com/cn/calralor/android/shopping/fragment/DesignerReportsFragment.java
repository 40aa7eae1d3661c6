/*
 * Lists a designer's reports page by page and lets the signed-in user like, comment on and follow
 * from each row. Loading goes through getDatas, onCreateLoader and loadFinished, with the request
 * built from the stored user id, the fragment's "id" argument and curPage. Likes and follows go to
 * the server through tasks held in fields, and local rows change only after a successful reply.
 * Between onViewCreated and onDestroyView the fragment listens on the default EventBus, so
 * comment, follow and like changes made on other screens are mirrored into every matching row.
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

public class DesignerReportsFragment extends BaseRecyclerViewFragment<RecommendItemDetail, StoreReportsListRes> {

    private StoreReportsListAdapter reportsListAdapter;
    /**
     * Held so onDestroyView can cancel a like or follow request still in flight. Each new tap
     * replaces the field with a fresh task.
     */
    private BaseRequestTask zanReportsTask;
    private FollowTask followTask;

    @Override
    protected BaseListAdapter<RecommendItemDetail> getAdapter() {

        reportsListAdapter = new StoreReportsListAdapter(baseActivity,this);

        return reportsListAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps a re-created view from registering the same fragment twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Adds an 8dp vertical gap between rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(baseActivity,
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(8f)));
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex",curPage);
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, StoreReportsListRes data) {
        ArrayList<RecommendItemDetail> items = new ArrayList<>();

        if(data != null && data.isSuccess()) {
            setTotalPages(data.pageTotal);
            if (data.reportsList != null) {
                items.addAll(data.reportsList);
            }
        }else {
            ToastUtil.toast(data);
        }

        setDatas(items);
    }

    @Override
    public Loader<StoreReportsListRes> onCreateLoader(int id, Bundle args) {
        // Page 1 when no bundle is given; otherwise the page that getDatas put there.
        int pageIndex = 1;

        if(args != null){
            pageIndex = args.getInt("pageIndex");
        }

        Bundle bundle = getArguments();
        // Reads the stored user's id and the "id" argument directly, so the arguments must be set
        // before loading.
        return new StoreReportsListLoader(baseActivity,
                UriUtil.storeReportsList(spManager.getUser().id,bundle.getString("id"),pageIndex));
    }

    /**
     * Shows progress until the reply. On success every listed report by this author is marked
     * followed (1) and the list redrawn. On failure the server message is shown. A null result only hides the progress.
     */
    void followUser(final RecommendItemDetail itemDetail){
        // Dismissed in the callback whatever the result, null included.
        mProgressBar.show();

        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if(result != null){
                    if(result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        // Every row by the same author is updated, not only the tapped one.
                        for(RecommendItemDetail detail : getItems()){
                            if(detail.userId == itemDetail.userId){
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

        // The request pairs the current user's id with the report author's user id.
        followTask.execute(UriUtil.addFollow(spManager.getUser().id,itemDetail.userId));
    }

    /**
     * Local state changes only after the server confirms. The flag is set to match the request sent
     * and agreeCount moves by one when it changes, e.g. agreed 0 with count 5 becomes agreed 1 with
     * count 6.
     */
    void zanReports(final RecommendItemDetail item){
        // The direction is fixed at tap time: agreed 0 sends a like, and any other value sends a
        // cancel.
        final boolean like = item.agreed == 0;
        zanReportsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if(result != null && result.isSuccess()){
                    // Re-checks the current flag because an event may have changed the row while
                    // the request ran. A success that agrees with the row then leaves the count
                    // alone. For example, a like is sent and an event has already set agreed to 1
                    // with count 6; the reply keeps the count at 6.
                    if(like && item.agreed == 0){
                        item.agreed = 1;
                        item.agreeCount ++;
                    }else if(!like && item.agreed != 0){
                        item.agreeCount -- ;
                        item.agreed = 0;
                    }

                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.toast(result);
                }
            }
        });

        // Picks the like or cancel request from the same flag captured above.
        if(like) {
            zanReportsTask.execute(UriUtil.zanReports(spManager.getUser().id, item.reportsId));
        }else {
            zanReportsTask.execute(UriUtil.cancelZanReports(spManager.getUser().id, item.reportsId));
        }
    }

    @Override
    public void onClickItemView(int position, final RecommendItemDetail item, View view,
                                boolean isItemView) {
        // Positions at or past the item count are ignored.
        if(position < getItems().size()){

            // A tap on the row body opens the report detail. Taps on child views are routed by
            // view id below.
            if(isItemView){
                Bundle bundle = new Bundle();
                bundle.putString("id",item.reportsId);
                goToOthers(ReportsDetailActivity.class, bundle);
            }else {
                switch (view.getId()){
                    // Liking needs both a login and completed profile info; commenting and
                    // following need only a login.
                    case R.id.iv_zan_num : {
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                        } else if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(baseActivity).show();
                        } else {
                            zanReports(item);
                        }
                    }
                    break;
                    case R.id.ll_comment_num : {
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", item.reportsId);
                            goToOthers(ReportsCommentActivity.class, bundle);
                        }
                    }
                    break;
                    case R.id.tv_follow : {
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                        } else {
                            followUser(item);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsComment event) {
        if(event != null){
            for(RecommendItemDetail itemDetail : getItems()){
                // Every row with this report id gains one comment. equals is called on the row's
                // id, so that id must be non-null.
                if(itemDetail.reportsId.equals(event.reportsId)){
                    itemDetail.commentCount ++;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsFollow event) {
        if(event != null){
            for(RecommendItemDetail itemDetail : getItems()){
                if(event.userId == itemDetail.userId){
                    // Sets the flag instead of toggling it, so a repeated event leaves the rows
                    // unchanged.
                    itemDetail.followed = event.followed;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag is copied; agreeCount moves by one when the flag changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsZan event) {
        if(event != null){
            for(RecommendItemDetail itemDetail : getItems()){
                if(itemDetail.reportsId.equals(event.reportsId)){
                    // The count changes only when the flag actually flips. For example, agreed 1
                    // with count 6 and an event with agreed 0 gives 5; repeating the event changes
                    // nothing.
                    if(itemDetail.agreed != event.agreed){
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
        // Matches the registration in onViewCreated, so events stop reaching the fragment once its
        // view is gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Cancels any held follow or like task before the view goes away.
        if(followTask != null){
            followTask.cancel(true);
        }
        if(zanReportsTask != null){
            zanReportsTask.cancel(true);
        }
        super.onDestroyView();
    }
}
