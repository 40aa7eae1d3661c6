/*
 * Shows a paged list of experience reports for one goods item and lets the user open a report,
 * open its comments, follow its author or like and unlike it. Pages come from a loader that is
 * restarted with the current page index, and each result is handed to the base list. Follow and
 * like requests run as async tasks that change the shown items in place and then redraw the
 * adapter. Event bus subscriptions copy comment, follow and like changes posted elsewhere into the
 * matching rows. Registration happens in onCreate and is undone in onDestroy, which also cancels
 * any task still referenced.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.adapter.StoreReportsListAdapter;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.android.shopping.entity.StoreReportsListRes;
import com.cn.calralor.android.shopping.event.RefreshReportsComment;
import com.cn.calralor.android.shopping.event.RefreshReportsFollow;
import com.cn.calralor.android.shopping.event.RefreshReportsZan;
import com.cn.calralor.base.BaseRecyclerViewActivity;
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

public class GoodsReportsListActivity extends BaseRecyclerViewActivity<RecommendItemDetail, StoreReportsListRes> {

    /**
     * Read from the intent's "id" key and put into every list request built in onCreateLoader.
     */
    private String goodsId;
    /**
     * Each follow replaces this reference, so onDestroy can cancel only the most recently started
     * follow task.
     */
    private FollowTask followTask;
    /**
     * Like and unlike requests share this field, so it holds only the most recent one for
     * cancellation in onDestroy.
     */
    private BaseRequestTask zanReportsTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        goodsId = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recyclerview);
        // While registered, the three @Subscribe handlers below receive their events on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText("体验报告");
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected BaseListAdapter<RecommendItemDetail> getAdapter() {
        return new StoreReportsListAdapter(this, this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Adds a gap of 8 dp, converted to pixels, between vertical rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(8)));
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        // restartLoader with id 0 drops the previous loader and calls onCreateLoader again, so
        // each call requests the page held in curPage.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, StoreReportsListRes result) {
        // A new list is always passed to setDatas, so a failed load or a null reportsList hands
        // the base an empty list.
        ArrayList<RecommendItemDetail> data = new ArrayList<>();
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
    public Loader<StoreReportsListRes> onCreateLoader(int id, Bundle bundle) {
        // With no bundle the request falls back to page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new StoreReportsListLoader(this, UriUtil.goodsReportsList(spManager.getUser().id, goodsId, pageIndex));
    }

    void followUser(final RecommendItemDetail itemDetail) {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("添加关注成功");
                    // The author's rows are marked as followed only after the server confirms.
                    for (RecommendItemDetail detail : getItems()) {
                        // Every row by the same author is updated, so one follow marks all of that
                        // author's reports in the list.
                        if (detail.userId == itemDetail.userId) {
                            detail.followed = 1;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, itemDetail.userId));
    }

    void zanReports(final RecommendItemDetail item) {
        // The flag is captured before sending because the RefreshReportsZan handler may change
        // item.agreed while the request is in flight.
        final int sentAgreed = item.agreed;
        zanReportsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    // The flag that chose like or cancel below is kept from send time. A success
                    // sets agreed to match that request and moves agreeCount by one only when
                    // agreed actually changes, so 3 liked becomes 2 unliked.
                    if (sentAgreed == 0) {
                        if (item.agreed == 0) {
                            item.agreeCount++;
                        }
                        item.agreed = 1;
                    } else {
                        if (item.agreed != 0) {
                            item.agreeCount--;
                        }
                        item.agreed = 0;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        // The current flag chooses the request: 0 sends a like, any other value sends a cancel.
        if (item.agreed == 0) {
            zanReportsTask.execute(UriUtil.zanReports(spManager.getUser().id, item.reportsId));
        } else {
            zanReportsTask.execute(UriUtil.cancelZanReports(spManager.getUser().id, item.reportsId));
        }
    }

    @Override
    public void onClickItemView(int position, RecommendItemDetail item, View view, boolean isItemView) {
        // Positions at or past the item count are ignored.
        if (position < getItems().size()) {
            if (isItemView) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.reportsId);
                goToOthers(ReportsDetailActivity.class, bundle);
            } else {
                switch (view.getId()) {
                    case R.id.tv_follow:
                        // Following needs a login and a completed profile, checked in that order;
                        // break skips the request when either check fails.
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                            break;
                        }
                        if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(getThisActivity()).show();
                            break;
                        }
                        followUser(item);
                        break;
                    case R.id.ll_comment_num:
                        // 进入评论页面
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                            break;
                        }
                        // Opening comments needs only a login, not a completed profile.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.reportsId);
                        goToOthers(ReportsCommentActivity.class, bundle);
                        break;
                    case R.id.iv_zan_num:
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                            break;
                        }
                        if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(getThisActivity()).show();
                            break;
                        }
                        zanReports(item);
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsComment event) {
        if (event != null) {
            for (RecommendItemDetail itemDetail : getItems()) {
                // Each matching row gains one comment per event.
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
                if (event.userId == itemDetail.userId) {
                    // The flag is copied as given, so the same event type can both set and clear a
                    // follow on all of that author's rows.
                    itemDetail.followed = event.followed;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReportsZan event) {
        if (event != null) {
            for (RecommendItemDetail item : getItems()) {
                if (item.reportsId.equals(event.reportsId)) {
                    // The agreed flag is copied from the event, and agreeCount moves by one when
                    // the flag actually changes.
                    if (item.agreed != event.agreed) {
                        // For example, a row with agreed 0 and agreeCount 5 that receives agreed 1
                        // becomes 6 and 1; the same event again leaves 6.
                        item.agreeCount += event.agreed == 0 ? -1 : 1;
                    }
                    item.agreed = event.agreed;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) is called on pending tasks before unregistering, and super.onDestroy runs
        // last.
        if (followTask != null) {
            followTask.cancel(true);
        }
        if (zanReportsTask != null) {
            zanReportsTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
