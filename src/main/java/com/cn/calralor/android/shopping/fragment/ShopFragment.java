/*
 * Shows the shop recommendation feed, where each row item holds a list of details, loaded page by
 * page for the current user. It registers on EventBus in onCreateView and unregisters in
 * onDestroyView. Resume and pause events act only when they name this class, and cart-count events
 * update the badge. loadFinished posts the cart count from each response, so the badge is updated
 * through that same event. Row taps branch on item type, and child views start follow and like
 * requests whose tasks are cancelled when the view is destroyed. Playing videos are released on
 * pause, when each loader is created, and while scrolling.
 */
package com.cn.calralor.android.shopping.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.CartListActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.GoodsSearchActivity;
import com.cn.calralor.android.shopping.ReportsCommentActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;
import com.cn.calralor.android.shopping.adapter.RecommendAdapter;
import com.cn.calralor.android.shopping.entity.RecommendItem;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.android.shopping.entity.RecommendRes;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.event.OnPauseEvent;
import com.cn.calralor.event.OnResumeEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.loader.ShopRecommendLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.VideoPlayView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends BaseListFragment<RecommendItem, RecommendRes>
        implements OnItemClickListener<RecommendItemDetail>, AbsListView.OnScrollListener {

    /**
     * Only the most recently started follow and like tasks are kept, so onDestroyView can cancel
     * them.
     */
    private FollowTask followTask;
    /**
     * Cart count badge, shown or hidden by setCartNum.
     */
    private TextView tvMsg;
    private BaseRequestTask zanReportsTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // onCreateView can run again for the same instance, and EventBus throws if an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflates its own layout without calling super; this layout must contain tv_msg_num,
        // iv_search and rl_shop_card, which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapterView.setOnScrollListener(this);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg_num);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_card).setOnClickListener(this);

        // The progress bar stays up until loadFinished dismisses it.
        mProgressBar.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayView.releaseAllVideos();
    }

    @Override
    protected BaseListAdapter<RecommendItem> getAdapter() {
        return new RecommendAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        // No bundle is passed; onCreateLoader reads the page from mPageIndex instead.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<RecommendRes> onCreateLoader(int id, Bundle bundle) {
        // Videos are released before a new request replaces the list content.
        VideoPlayView.releaseAllVideos();
        return new ShopRecommendLoader(baseActivity,
                UriUtil.shopRecommend(spManager.getUser().id, mPageIndex));
    }

    @Override
    protected void loadFinished(int action, RecommendRes result) {
        mProgressBar.dismiss();
        List<RecommendItem> data = new ArrayList<RecommendItem>();
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            // This fragment subscribes to the same event, so the post reaches
            // onEventMainThread(RefreshCartCount) and then setCartNum.
            EventBus.getDefault().post(new RefreshCartCount(result.goodsCartCount));
            if (result.recommendList != null) {
                data.addAll(result.recommendList);
            }
        } else {
            // A null result also lands here.
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    /**
     * The progress bar is dismissed in the callback even when the result is null. On success,
     * followed is set to 1 locally and the list is redrawn without reloading.
     */
    void followUser(final RecommendItemDetail itemDetail) {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    mProgressBar.dismiss();
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        itemDetail.followed = 1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, itemDetail.userId));
    }

    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        RecommendItem item = getItems().get(realPosition);
        // Items without details are ignored, and only the first detail is used.
        if (item.detailsList == null || item.detailsList.size() <= 0) {
            return;
        }
        RecommendItemDetail itemDetail = item.detailsList.get(0);

        // Type 2 or 3 opens goods detail by goodsId, 4 opens report detail by reportsId, and 5 or
        // 8 jumps using the detail's own type and content. Any other type does nothing.
        if (item.type == 2 || item.type == 3) {
            MobclickAgent.onEvent(baseActivity, "shop_item_recomm");
            Bundle bundle = new Bundle();
            bundle.putString("id", itemDetail.goodsId);
            goToOthers(GoodsDetailActivity.class, bundle);
        } else if (item.type == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("id", itemDetail.reportsId);
            goToOthers(ReportsDetailActivity.class, bundle);
        } else if (item.type == 5 || item.type == 8) {
            MobclickAgent.onEvent(baseActivity, "shop_list_banner");
            PageJumpHelp.directJump(baseActivity, itemDetail.type, itemDetail.content);
        }
    }

    /**
     * The request (like or cancel) is chosen from agreed when the method is called. On success
     * agreed is set to match it and the count moves when agreed changes, so agreed 0 with count 5
     * becomes agreed 1 with count 6, and the reverse.
     */
    void zanReports(final RecommendItemDetail item) {
        final boolean like = item.agreed == 0;
        zanReportsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    // Checking the current agreed value as well as like stops a double count. If
                    // two likes are sent from agreed 0 with count 5, the first success gives
                    // agreed 1 and count 6, and the second sees agreed 1 and changes nothing.
                    if (like && item.agreed == 0) {
                        item.agreed = 1;
                        item.agreeCount++;
                    } else if (!like && item.agreed != 0) {
                        item.agreeCount--;
                        item.agreed = 0;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // result may be null here.
                    ToastUtil.toast(result);
                }
            }
        });
        if (like) {
            zanReportsTask.execute(UriUtil.zanReports(spManager.getUser().id, item.reportsId));
        } else {
            zanReportsTask
                    .execute(UriUtil.cancelZanReports(spManager.getUser().id, item.reportsId));
        }
    }

    /**
     * Counts above 99 show "99", so 150 shows "99" and 7 shows "7". Zero or a negative count
     * clears the text and hides the badge.
     */
    public void setCartNum(int count) {
        if (count > 0) {
            tvMsg.setVisibility(View.VISIBLE);
            if (count <= 99) {
                tvMsg.setText(String.valueOf(count));
            } else {
                tvMsg.setText("99");
            }
        } else {
            tvMsg.setText(null);
            tvMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(int position, RecommendItemDetail item, View v) {
        // Follow and like both require a login and completed profile info. Otherwise they open the
        // login screen or the completion dialog, and no request is sent.
        switch (v.getId()) {
            case R.id.rl_goods_info:
                Bundle bundle = new Bundle();
                bundle.putString("id", item.goodsId);
                // Opened through baseActivity.goToOthers, while the other cases use the fragment's
                // goToOthers.
                baseActivity.goToOthers(GoodsDetailActivity.class, bundle);
                break;
            case R.id.ll_comment_num:
                bundle = new Bundle();
                bundle.putString("id", item.reportsId);
                goToOthers(ReportsCommentActivity.class, bundle);
                break;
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
            case R.id.iv_share:
                // Uses the row item at position, not the tapped detail. Its name serves as both
                // title and text, the share link comes from the item id, and tvMsg is passed as
                // the view.
                SharePopupWindow sharePopu = new SharePopupWindow(baseActivity, tvMsg,
                        mItems.get(position).name,
                        mItems.get(position).name,
                        mItems.get(position).videoPic,
                        UriUtil.goodsVideoShareUrl(mItems.get(position).id),
                        "商品视频" + mItems.get(position).id);
                sharePopu.show();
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                goToOthers(GoodsSearchActivity.class);
                break;
            case R.id.rl_shop_card:
                // The cart requires a login; search does not.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                    break;
                }
                goToOthers(CartListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A list holds a single scroll listener, and this fragment takes that place, so both
        // callbacks forward to mAdapterViewBase to keep its scroll handling running.
        mAdapterViewBase.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        mAdapterViewBase.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Passes one less than firstVisibleItem as the first position.
        VideoPlayView.onScrollReleaseAllVideos(view, firstVisibleItem - 1, visibleItemCount,
                totalItemCount);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with registration in onCreateView, so a recreated view
        // registers again cleanly.
        EventBus.getDefault().unregister(this);
        if (followTask != null) {
            followTask.cancel(true);
        }
        if (zanReportsTask != null) {
            zanReportsTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnResumeEvent event) {
        // Events are matched on the fully qualified class name, so events naming any other class
        // are ignored.
        if (event.className.equals(getClass().getName())) {
            onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnPauseEvent event) {
        if (event.className.equals(getClass().getName())) {
            onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCartCount event) {
        // The count is passed unclamped; setCartNum caps the display at 99.
        if (event != null) {
            setCartNum(event.count);
        }
    }
}
