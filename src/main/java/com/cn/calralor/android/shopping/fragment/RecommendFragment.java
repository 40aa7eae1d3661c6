/*
 * Shows the shop's recommended feed as a paged list with a category grid in the header. getDatas
 * restarts loader 0 for the current page. loadFinished posts the cart count, fills the category
 * grid on page 1 only, and sets the rows. Row children report taps through onItemChildClick, which
 * routes follow and like to followUser and zanReports after checking login and profile state.
 * Inline video is released on pause, before each load, and when the active row scrolls away. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, where it also
 * cancels pending follow and like requests.
 */
package com.cn.calralor.android.shopping.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.GoodsAllTypesActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.GoodsListActivity;
import com.cn.calralor.android.shopping.ReportsCommentActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;
import com.cn.calralor.android.shopping.adapter.RecommendAdapter;
import com.cn.calralor.android.shopping.adapter.RecommendHeadTypeAdapter;
import com.cn.calralor.android.shopping.entity.GoodsType;
import com.cn.calralor.android.shopping.entity.RecommendItem;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.android.shopping.entity.RecommendRes;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.event.OnPauseEvent;
import com.cn.calralor.event.OnResumeEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AttentTask;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.ShopRecommendLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridView;
import com.cn.brivirix.videoplay.JCVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseListFragment<RecommendItem, RecommendRes> implements OnItemClickListener<RecommendItemDetail>, AbsListView.OnScrollListener {

    private BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
    private RecommendHeadTypeAdapter headTypeAdapter;
    /**
     * Header grid of goods categories. It gets its adapter on the first successful page-1 load.
     */
    private MostGridView headGridView;
    /**
     * Last category list from page 1, kept so a grid tap at a position can be mapped to a
     * category.
     */
    private List<GoodsType> goodsTypeList;
    private AttentTask attentTask;
    private BaseRequestTask zanReportsTask;
    /**
     * Value of the position field of the last row whose play button was tapped. -1 until one is
     * tapped.
     */
    private int mCurrentActiveVideoItem = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be created again after onDestroyView unregistered this fragment. EventBus
        // throws on a second registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.lib_list_content_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An AbsListView holds a single scroll listener, so this fragment takes it and forwards
        // both callbacks to mAdapterViewBase.
        mAdapterView.setOnScrollListener(this);
        mProgressBar.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every inline player when the fragment pauses, or when an OnPauseEvent for this
        // class calls onPause.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected View initHeaderChildView() {
        View headView = View.inflate(baseActivity, R.layout.head_fragment_shop_recommend, null);
        headGridView = (MostGridView) headView.findViewById(R.id.most_gv);
        headGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null list (nothing loaded yet) ignores taps. A position inside the list opens
                // that category's goods with its id and name. Any position at or past its end
                // opens the all-types screen.
                if (goodsTypeList != null)
                    if (position < goodsTypeList.size()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("购物分类", goodsTypeList.get(position).name);
                        MobclickAgent.onEvent(baseActivity, "shop_home_category", map);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", String.valueOf(goodsTypeList.get(position).id));
                        bundle.putString("title", goodsTypeList.get(position).name);
                        goToOthers(GoodsListActivity.class, bundle);

                    } else {
                        goToOthers(GoodsAllTypesActivity.class);
                    }
            }
        });
        return headView;
    }

    /**
     * The head grid's adapter shows a category's name and icon from a RecommendItemDetail.
     */
    private List<RecommendItemDetail> toTypeDetails(List<GoodsType> types) {
        List<RecommendItemDetail> details = new ArrayList<>();
        for (GoodsType type : types) {
            RecommendItemDetail detail = new RecommendItemDetail();
            detail.id = type.id;
            detail.name = type.name;
            detail.headPic = type.headPic;
            details.add(detail);
        }
        return details;
    }

    @Override
    protected BaseListAdapter<RecommendItem> getAdapter() {
        return new RecommendAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<RecommendRes> onCreateLoader(int id, Bundle bundle) {
        // Players are stopped before a new page is requested.
        JCVideoPlayer.releaseAllVideos();
        // Without a bundle the request asks for page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new ShopRecommendLoader(baseActivity, UriUtil.shopRecommend(spManager.getUser().id, pageIndex));
    }

    @Override
    protected void loadFinished(int action, RecommendRes result) {
        mProgressBar.dismiss();
        ArrayList<RecommendItem> data = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            //更新购物车数量
            EventBus.getDefault().post(new RefreshCartCount(result.goodsCartCount));
            // Categories come only from page 1, so loading later pages leaves the grid as it is.
            if (getPageIndex() == 1) {
                // 设置分类信息
                if (result.typeList != null) {
                    goodsTypeList = result.typeList;

                    // The adapter is created and attached once; later page-1 loads only replace
                    // its data.
                    if (headTypeAdapter == null) {
                        headTypeAdapter = new RecommendHeadTypeAdapter(baseActivity);
                        headGridView.setAdapter(headTypeAdapter);
                    }
                    headTypeAdapter.setDatas(toTypeDetails(goodsTypeList));
                }
            }

            if (result.recommendList != null) {
                data.addAll(result.recommendList);
            }

        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    void followUser(final RecommendItemDetail itemDetail) {
        // The progress bar stays up until the follow request answers.
        mProgressBar.show();
        attentTask = new AttentTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    mProgressBar.dismiss();
                    // On success only this item is marked followed and the rows redrawn. A failed
                    // response shows the server message, and a null result just closes the
                    // progress bar.
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        itemDetail.followed=1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        attentTask.execute(UriUtil.addFollow(spManager.getUser().id, itemDetail.userId));
    }

    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // The clicked row is taken from getItems at realPosition - 1.
        RecommendItem item = getItems().get(realPosition - 1);
        // Type 1 rows ignore taps, as do rows with no details. Only the first detail is used:
        // types 2 and 3 open the goods, 4 opens the report, and 5 goes to the screen PageJumpHelp
        // builds from the detail's type and content.
        if (item.type != 1) {
            if (item.detailsList != null && item.detailsList.size() > 0) {
                RecommendItemDetail itemDetail = item.detailsList.get(0);
                if (item.type == 2 || item.type == 3) {
                    MobclickAgent.onEvent(baseActivity, "shop_item_recomm");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemDetail.goodsId);
                    goToOthers(GoodsDetailActivity.class, bundle);

                } else if (item.type == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemDetail.reportsId);
                    goToOthers(ReportsDetailActivity.class, bundle);

                } else if (item.type == 5) {
                    MobclickAgent.onEvent(baseActivity, "shop_list_banner");
                    startActivity(PageJumpHelp.jump(baseActivity, itemDetail.type, itemDetail.content, false));
                }
            }
        }
    }

    /**
     * Toggles the like. agreed is read when sending to choose like or unlike, then set to match
     * that request, with agreeCount in step, when the server reports success. Example: agreed 0
     * and count 7 become 1 and 8.
     */
    void zanReports(final RecommendItemDetail item) {
        final boolean like = item.agreed == 0;
        zanReportsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    // The state is checked again before changing it. If two taps send the same
                    // request, only the first successful reply moves agreed and agreeCount, so the
                    // count is not moved twice.
                    if (like && item.agreed == 0) {
                        item.agreed = 1;
                        item.agreeCount++;
                    } else if (!like && item.agreed != 0) {
                        item.agreeCount--;
                        item.agreed = 0;
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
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
    public void onItemChildClick(final int position, RecommendItemDetail item, View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // The share text and picture come from the row's RecommendItem at position, not
                // from the detail passed in.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(baseActivity, headGridView, mItems.get(position).name, mItems.get(position).name, mItems.get(position).videoPic, UriUtil.goodsVideoShareUrl(mItems.get(position).id), "商品视频" + mItems.get(position).id);
                sharePopupWindow.show();
                break;
            case R.id.tv_follow:
                // Following and liking require a logged-in user with a completed profile.
                // Otherwise the user is sent to login, or shown the complete-info dialog.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(baseActivity).show();
                } else {
                    followUser(item);
                }
                break;
            case R.id.ll_comment_num:
                Bundle bundle = new Bundle();
                bundle.putString("id", item.reportsId);
                goToOthers(ReportsCommentActivity.class, bundle);
                break;
            case R.id.iv_zan_num:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(baseActivity).show();
                } else {
                    zanReports(item);
                }
                break;
            case R.id.iv_video_play:
                // Records which row's video is active, for onScroll's visibility check, and clears
                // saved playback progress for that row's content.
                mCurrentActiveVideoItem = mItems.get(position).position;
                JCVideoPlayer.clearSavedProgress(baseActivity, mItems.get(position).content);
                break;
            case R.id.rl_goods_info:
                bundle = new Bundle();
                bundle.putString("id", item.goodsId);
                baseActivity.goToOthers(GoodsDetailActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnResumeEvent event) {
        // Only events naming this fragment's class run its onResume or onPause.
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

    @Override
    public void onDestroyView() {
        // Unregisters and cancels pending follow and like tasks before the view is torn down.
        EventBus.getDefault().unregister(this);
        if (attentTask != null) {
            attentTask.cancel(true);
        }
        if (zanReportsTask != null) {
            zanReportsTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mAdapterViewBase.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mAdapterViewBase.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The active video is kept while its position lies in firstVisibleItem - 1 through
        // firstVisibleItem + visibleItemCount - 2, and all players are released otherwise.
        // Example: first visible 5 with 4 visible keeps positions 4 to 7, so position 3 releases.
        // With no video tapped, -1 stays inside the range only while firstVisibleItem is 0.
        if (mCurrentActiveVideoItem < firstVisibleItem - 1 || mCurrentActiveVideoItem > firstVisibleItem + visibleItemCount - 2) {
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
