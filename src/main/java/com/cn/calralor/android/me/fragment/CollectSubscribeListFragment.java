/*
 * Lists the subscriptions the signed-in user has collected, fetching each page directly through
 * HttpManager instead of a Loader, with pull-to-refresh turned off. Each row has a collect button
 * that calls cancelCollectItem. On success it removes the row locally and posts a
 * RefreshCollectSubscribe event. The fragment itself subscribes to that event while its view
 * exists and reloads through onRefresh whenever such an event arrives. Row taps open
 * CourseDetailActivity for type 1 and SubscribeDetailActivity otherwise.
 */
package com.cn.calralor.android.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.me.entity.ReleasedSubscribeItem;
import com.cn.calralor.android.me.entity.ReleasedSubscribeListRes;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.RefreshCollectSubscribe;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏的订阅列表
 */

public class CollectSubscribeListFragment extends BaseListFragment<ReleasedSubscribeItem, ReleasedSubscribeListRes> {

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // for this instance when its view is recreated, so the call is guarded. onDestroyView
        // undoes the registration with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pull gestures are disabled, so reloads here come from RefreshCollectSubscribe events
        // rather than from the user pulling the list.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.background_f4));
        setNoDataText("还没有收藏的订阅哦~");
    }

    @Override
    protected BaseListAdapter<ReleasedSubscribeItem> getAdapter() {
        return new CollectedSubscribeAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        // The progress bar shown here is dismissed in onFinish, kept apart from onSucceed, which
        // stores the page count and passes the videoList items to setDatas.
        mProgressBar.show();
        HttpManager.request(UriUtil.collectedSubscribe(spManager.getUser().id, mPageIndex),
                new HttpResponseListener<ReleasedSubscribeListRes>() {
                    @Override
                    public void onSucceed(ReleasedSubscribeListRes response) {
                        setTotalPages(response.pageTotal);
                        setDatas(response.videoList);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    @Override
    public Loader<ReleasedSubscribeListRes> onCreateLoader(int id, Bundle args) {
        // getDatas in this class never goes through the LoaderManager, so no loader is built here
        // and null is returned.
        return null;
    }

    @Override
    protected void loadFinished(int action, ReleasedSubscribeListRes data) {
        LogUtils.e("loadFinished------");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing getItems, so a click reported
        // at position 1 opens the first item.
        ReleasedSubscribeItem item = getItems().get(position - 1);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", item.id);
            if (item.type == 1)
                goToOthers(CourseDetailActivity.class, bundle);
            else goToOthers(SubscribeDetailActivity.class, bundle);
        }
    }


    /**
     * position is the adapter index captured when the row was bound, and item is the object at
     * that index. On success the event is posted first, then the row is removed and the adapter
     * notified. Because this fragment also subscribes to RefreshCollectSubscribe, the post makes
     * it reload its own list as well.
     */
    private void cancelCollectItem(final int position, final ReleasedSubscribeItem item) {
        mProgressBar.show();
        HttpManager.request(UriUtil.collectVideoSubscribe(spManager.getUser().id, item.id)
                , new HttpResponseListener<BaseEntity>() {
                    @Override
                    public void onSucceed(BaseEntity response) {
                        EventBus.getDefault().post(new RefreshCollectSubscribe(item.id, 0));
                        mItems.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    /**
     * Any RefreshCollectSubscribe event, including the one posted by cancelCollectItem, reloads
     * the list. ThreadMode.MAIN delivers it on the UI thread, so onRefresh can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectSubscribe event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    /**
     * Binds ReleasedSubscribeItem rows into item_my_collect_courses. As an inner class it can call
     * the enclosing fragment's cancelCollectItem from each row's collect button.
     */
    public class CollectedSubscribeAdapter extends BaseListAdapter<ReleasedSubscribeItem> {

        public CollectedSubscribeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused once inflated, so every view below gets its text or visibility set
            // on each bind. Dropping a branch would let a recycled row keep the previous item's
            // tags or video time.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_collect_courses, null);
            }
            TextView tvGuan = (TextView) ViewHolder.get(convertView, R.id.tv_tag_guan);
            TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
            ImageView ivCoverPic = (ImageView) ViewHolder.get(convertView, R.id.iv_cover);
            TextView tvIntro = (TextView) ViewHolder.get(convertView, R.id.tv_intro);
            TextView tvTag1 = (TextView) ViewHolder.get(convertView, R.id.tv_tag_1);
            TextView tvTag2 = (TextView) ViewHolder.get(convertView, R.id.tv_tag_2);
            View llVideoTime = ViewHolder.get(convertView, R.id.ll_video_time);
            TextView tvSeeNum = (TextView) ViewHolder.get(convertView, R.id.tv_see_num);
            TextView tvUserName = (TextView) ViewHolder.get(convertView, R.id.tv_user_name);
            TextView tvHotNum = (TextView) ViewHolder.get(convertView, R.id.tv_hot_num);
            TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);
            final ReleasedSubscribeItem item = getItem(position);

            View tvCollectSubscribe = ViewHolder.get(convertView, R.id.tv_collect);
            // The listener is replaced on every bind, so it captures the current position and item
            // rather than those of the item this view showed before.
            tvCollectSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCollectItem(position, item);
                }
            });
            ImageLoader.displayImage(context, item.headPic, ivCoverPic);
            tvTitle.setText(item.name);
            tvIntro.setText(item.intro);
            tvUserName.setText(item.userName);
            tvSeeNum.setText("浏览数: " + item.browseCount);
            tvHotNum.setText("热度: " + item.hot);
            tvTime.setText(DateUtil.format(item.date, "yyyy/MM/dd    HH:mm:ss"));
            tvGuan.setVisibility(item.guan == 1 ? View.VISIBLE : View.GONE);
            // Only type 3 shows the duration block. Its TextView is looked up inside this branch
            // because every other type hides the whole block.
            if (item.type == 3) {//视频
                llVideoTime.setVisibility(View.VISIBLE);
                TextView tvVideoTime = (TextView) ViewHolder.get(convertView, R.id.tv_video_time);
                tvVideoTime.setText(item.time);
            } else {
                llVideoTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.tags)) {
                // Only the first two comma-separated tags are shown. "a,b,c" gives tag1 "a" and
                // tag2 "b", while "a" shows tag1 and hides tag2. "," splits to an empty array
                // because String.split drops trailing empty strings, so both tags are hidden.
                String[] tags = item.tags.split(",");
                if (tags.length > 0) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(tags[0]);
                } else tvTag1.setVisibility(View.GONE);
                if (tags.length > 1) {
                    tvTag2.setText(tags[1]);
                    tvTag2.setVisibility(View.VISIBLE);
                } else tvTag2.setVisibility(View.GONE);
            } else {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
