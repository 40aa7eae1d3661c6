/*
 * A non-refreshable list of the user's draft subscriptions, fetched through HttpManager instead of
 * the base class's loader path. getDatas requests a page and passes the results to setTotalPages
 * and setDatas. The inner adapter binds each item and wires its delete button, which confirms and
 * then removes the row, and its edit button, which opens the editor for a result. A RESULT_OK from
 * that editor, with request code 1001, reloads the list.
 */
package com.cn.calralor.android.me.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.ReleasedSubscribeItem;
import com.cn.calralor.android.me.entity.ReleasedSubscribeListRes;
import com.cn.calralor.android.videocourse.AddNewSubscribeActivity;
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

public class DraftsSubscribeListFragment extends BaseListFragment<ReleasedSubscribeItem, ReleasedSubscribeListRes> {

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is switched off, so reloads come only from onRefresh, such as after a
        // successful edit.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.background_f4));

        setNoDataText("还没有草稿箱的订阅哦~");
    }

    @Override
    protected BaseListAdapter<ReleasedSubscribeItem> getAdapter() {
        return new ReleasedSubscribeAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // Asks for the current mPageIndex with the fixed value 2 in the type slot of
        // releasedSubscribe.
        HttpManager.request(UriUtil.releasedSubscribe(spManager.getUser().id, 2, mPageIndex), new HttpResponseListener<ReleasedSubscribeListRes>() {
            @Override
            public void onSucceed(ReleasedSubscribeListRes response) {
                setTotalPages(response.pageTotal);
                // Runs only on success; the progress bar is still dismissed in onFinish, whether
                // or not the request succeeds.
                setDatas(response.videoList);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    public Loader<ReleasedSubscribeListRes> onCreateLoader(int arg0, Bundle bundle) {
        // Data arrives through the HttpManager callback in getDatas, so no loader is built and
        // loadFinished only logs.
        return null;
    }

    @Override
    protected void loadFinished(int action, ReleasedSubscribeListRes result) {
        LogUtils.e("loadFinished------");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Rows are read at arg2 - 1, so click position 1 maps to item index 0.
        if (getItems().get(arg2 - 1) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", getItems().get(arg2 - 1).id);
            goToOthers(SubscribeDetailActivity.class, bundle);
        }
    }

    private void showDeleteDialog(final int position, final ReleasedSubscribeItem item) {
        new AlertDialog.Builder(baseActivity)
                .setMessage("确认删除此订阅吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(position, item);
                    }
                })
                .show();
    }

    /**
     * position is the adapter index captured when the row was bound, and the row is removed at
     * that index once the server reports success.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the edit button uses, so only a confirmed edit reloads the
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            onRefresh();
        }
    }

    /**
     * An inner class so its click handlers can call the fragment's showDeleteDialog and
     * goToOthersForResult.
     */
    public class ReleasedSubscribeAdapter extends BaseListAdapter<ReleasedSubscribeItem> {

        public ReleasedSubscribeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, which is why every branch below sets visibility and text
            // both ways, so no stale state from an earlier item is left behind.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_edit_courses, null);
            }

            TextView tvTagGuan = ViewHolder.get(convertView, R.id.tv_tag_guan);//关推荐标签
            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);//标题
            ImageView ivCover = ViewHolder.get(convertView, R.id.iv_cover);//封面
            TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);//简介
            TextView tvTag1 = ViewHolder.get(convertView, R.id.tv_tag_1);//标签1
            TextView tvTag2 = ViewHolder.get(convertView, R.id.tv_tag_2);//标签2
            View llTime = ViewHolder.get(convertView, R.id.ll_video_time);//时间Parent
            TextView tvType = ViewHolder.get(convertView, R.id.tv_type);//类型
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);//时间

            final ReleasedSubscribeItem item = getItem(position);
            if (item != null) {
                // Listeners are set again on each bind so they hold this row's position and item,
                // not those of the item the view last showed.
                ViewHolder.get(convertView, R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(position, item);
                    }
                });
                ViewHolder.get(convertView, R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.id);
                        goToOthersForResult(AddNewSubscribeActivity.class, bundle, 1001);
                    }
                });
                ImageLoader.displayImage(context, item.headPic, ivCover);

                tvTitle.setText(item.name);
                tvIntro.setText(item.intro);
                if (item.status == 3) {
                    SpannableString spannableString = new SpannableString("图文|审核中");
                    // The label always starts with the fixed prefix "图文|", so coloring starts at
                    // index 3, after the bar. For "图文|审核中" (length 6) the span covers indexes 3 to
                    // 6, which is the status part.
                    spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvType.setText(spannableString);
                } else if (item.status == 4) {
                    SpannableString spannableString = new SpannableString("图文|审核失败");
                    spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvType.setText(spannableString);
                } else {
                    // For statuses other than 3 and 4, type 2 shows "图文" and any other type shows
                    // "视频".
                    tvType.setText(item.type == 2 ? "图文" : "视频");
                }

                tvTime.setText(DateUtil.format(item.date, "yyyy/MM/dd    HH:mm:ss"));
                tvTagGuan.setVisibility(item.guan == 1 ? View.VISIBLE : View.GONE);
                // Only type 3 shows the duration row; that row's TextView is looked up only in
                // this case.
                if (item.type == 3) {
                    llTime.setVisibility(View.VISIBLE);
                    TextView tvVideoTime = ViewHolder.get(convertView, R.id.tv_video_time);//视频时间
                    tvVideoTime.setText(item.time);
                } else {
                    llTime.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.tags)) {
                    // Only the first two tags are shown: "a,b,c" gives tvTag1 "a" and tvTag2 "b",
                    // and "c" is dropped. A string of only commas splits to length 0, which hides
                    // both tags.
                    String tags[] = item.tags.split(",");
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
            }
            return convertView;
        }
    }

}
