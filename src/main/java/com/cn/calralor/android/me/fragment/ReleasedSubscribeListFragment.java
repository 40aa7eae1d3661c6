package com.cn.calralor.android.me.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.ReleasedSubscribeItem;
import com.cn.calralor.android.me.entity.ReleasedSubscribeListRes;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

/**
 * 我发布的课程的订阅课程列表
 */

public class ReleasedSubscribeListFragment extends BaseListFragment<ReleasedSubscribeItem, ReleasedSubscribeListRes> {

    @Override
    protected boolean isNoFirstLoad() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is disabled, so this list is filled only by getDatas.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.background_f4));
        setNoDataText("还没有已发布的订阅哦~");
    }

    @Override
    protected BaseListAdapter<ReleasedSubscribeItem> getAdapter() {
        return new ReleasedSubscribeAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // onFinish dismisses the progress bar whether or not the request succeeded. onSucceed
        // alone updates the list.
        HttpManager.request(UriUtil.releasedSubscribe(spManager.getUser().id, 1, mPageIndex), new HttpResponseListener<ReleasedSubscribeListRes>() {
            @Override
            public void onSucceed(ReleasedSubscribeListRes response) {
                // The total page count is set before the items are handed over.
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
     * No Loader is used here. getDatas loads through HttpManager, and loadFinished only logs.
     */
    @Override
    public Loader<ReleasedSubscribeListRes> onCreateLoader(int id, Bundle bundle) {
        return null;
    }

    @Override
    protected void loadFinished(int action, ReleasedSubscribeListRes result) {
        LogUtils.e("loadFinished------");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count one leading row before the items, so item i arrives as position i
        // + 1.
        if (getItems().get(position - 1) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", getItems().get(position - 1).id);
            goToOthers(SubscribeDetailActivity.class, bundle);
        }
    }

    /**
     * Deletion happens only after confirmation. The negative button has no listener, so "cancel"
     * just closes the dialog.
     */
    private void showDeleteDialog(final int position, final ReleasedSubscribeItem item) {
        new AlertDialog.Builder(baseActivity).setMessage("确认删除此订阅吗?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItem(position, item);
            }
        }).show();
    }

    /**
     * The row is removed locally only after the server call succeeds. A failure leaves the list
     * unchanged, and no reload follows.
     */
    private void deleteItem(final int position, ReleasedSubscribeItem item) {
        mProgressBar.show();
        HttpManager.request(UriUtil.deleteSubscribe(spManager.getUser().id, item.id), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {
                mItems.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    public class ReleasedSubscribeAdapter extends BaseListAdapter<ReleasedSubscribeItem> {


        /**
         * 基础简单的列表适配器构造函数
         *
         * @param context 上下文
         */
        public ReleasedSubscribeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each bind, and each visibility is
            // set in both branches.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_released_courses, null);
            }

            TextView tvTagGuan = (TextView) ViewHolder.get(convertView, R.id.tv_tag_guan);//是否观
            TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
            ImageView ivCover = (ImageView) ViewHolder.get(convertView, R.id.iv_cover);
            TextView tvIntro = (TextView) ViewHolder.get(convertView, R.id.tv_intro);
            TextView tvTag1 = (TextView) ViewHolder.get(convertView, R.id.tv_tag_1);
            TextView tvTag2 = (TextView) ViewHolder.get(convertView, R.id.tv_tag_2);
            View llTime = ViewHolder.get(convertView, R.id.ll_video_time);//视频时长
            TextView tvSeeNum = (TextView) ViewHolder.get(convertView, R.id.tv_see_num);//浏览数
            TextView tvHotNum = (TextView) ViewHolder.get(convertView, R.id.tv_hot_num);//热度
            TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);//时间

            final ReleasedSubscribeItem item = getItem(position);

            // The listener is reassigned on each bind, so a recycled row deletes its current item,
            // not the one it showed before.
            ViewHolder.get(convertView, R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position, item);
                }
            });
            ImageLoader.displayImage(context, item.headPic, ivCover);
            tvTitle.setText(item.name);
            tvIntro.setText(item.intro);
            tvSeeNum.setText("浏览数: " + item.browseCount);
            tvHotNum.setText("热度: " + item.hot);
            tvTime.setText(DateUtil.format(item.date, "yyyy/MM/dd    HH:mm:ss"));
            //是否是观
            tvTagGuan.setVisibility(item.guan == 1 ? View.VISIBLE : View.GONE);
            // Only type 3 shows the duration row. The duration text view is looked up only in that
            // branch.
            if (item.type == 3) {
                llTime.setVisibility(View.VISIBLE);
                final TextView tvVideoTime = (TextView) ViewHolder.get(convertView, R.id.tv_video_time);//视频时长
                tvVideoTime.setText(item.time);
            } else {
                llTime.setVisibility(View.GONE);
            }
            // Tags are comma-separated, and at most the first two are shown. For example, "a,b,c"
            // shows "a" and "b". A string of just "," splits to zero elements, so both tags hide.
            if (!TextUtils.isEmpty(item.tags)) {
                String[] tags = item.tags.split(",");
                if (tags.length > 0) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(tags[0]);
                } else {
                    tvTag1.setVisibility(View.GONE);
                }
                if (tags.length > 1) {
                    tvTag2.setText(tags[1]);
                    tvTag2.setVisibility(View.VISIBLE);
                } else {
                    tvTag2.setVisibility(View.GONE);
                }
            } else {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            }
            return convertView;
        }

    }
}
