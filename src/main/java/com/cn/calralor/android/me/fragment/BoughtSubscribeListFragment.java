/*
 * Shows the current user's course groups in a list, each row holding a title and a two-column grid
 * of courses. getDatas sends one HttpManager request keyed by the user id from spManager. On
 * success it passes pageTotal and the group list to the base list through setTotalPages and
 * setDatas. The Loader callbacks do no loading, because the data comes from that request. Tapping
 * a course in any row's grid opens CourseDetailActivity with that course's id.
 */
package com.cn.calralor.android.me.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.homepage.adapter.RecommendCourseAdapter2;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.android.me.entity.MyCourseItem;
import com.cn.calralor.android.me.entity.MyCoursesRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

public class BoughtSubscribeListFragment extends  BaseListFragment<MyCourseItem, MyCoursesRes> {

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off the pull gestures of the wrapping refresh view for this list.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setBackgroundColor(Color.parseColor("#ffffff"));
        mAdapterView.setVerticalScrollBarEnabled(false);
        // This color is what the list keeps, because it replaces the white background set two
        // lines above.
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.background_f4));
        setNoDataText("还没有已购订阅课程哦~");
    }

    @Override
    protected BaseListAdapter<MyCourseItem> getAdapter() {
        // Every course tap, in any row's inner grid, reaches this one listener, which puts the
        // course id under key "id" and opens the detail screen.
        return new MyCoursesAdapter(baseActivity, new BaseViewHolder.OnItemViewClickListener<RecommendCourseItem>() {
            @Override
            public void onClickItemView(int position, RecommendCourseItem item, View view, boolean isItemView) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.id);
                goToOthers(CourseDetailActivity.class,bundle);
            }
        });
    }

    /**
     * Each row binds one MyCourseItem and builds a new inner RecyclerView adapter for it. The same
     * course click listener is handed to every inner adapter.
     */
    public class MyCoursesAdapter extends BaseListAdapter<MyCourseItem>{

        private BaseViewHolder.OnItemViewClickListener<RecommendCourseItem> onItemViewClickListener;
        public MyCoursesAdapter(Context context,BaseViewHolder.OnItemViewClickListener<RecommendCourseItem> onItemViewClickListener) {
            super(context);
            this.onItemViewClickListener = onItemViewClickListener;
        }

        @Override
        @NonNull
        public View getView(int position,View convertView,ViewGroup parent) {
            // A row is inflated only when no recycled view is given; on both paths ViewHolder.get
            // then finds the title and grid inside it.
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_courses,null);
            }
            TextView tvCourseTitle = ViewHolder.get(convertView,R.id.tv_course_title);
            RecyclerView recyclerView = ViewHolder.get(convertView,R.id.recyclerView);
            // A new two-column layout manager is set on every bind, recycled rows included. Nested
            // scrolling is turned off so the inner grid does not take scroll gestures from the
            // outer list.
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recyclerView.setNestedScrollingEnabled(false);

            MyCourseItem myCourseItem = getItem(position);
            // For a null item the recycled row keeps its previous title and inner adapter.
            if(myCourseItem != null){
                tvCourseTitle.setText(myCourseItem.className);
                // A new inner adapter is made on each bind instead of reusing the grid's current
                // one.
                RecommendCourseAdapter2 courseAdapter = new RecommendCourseAdapter2(context,onItemViewClickListener);
                courseAdapter.setDatas(myCourseItem.list);
                recyclerView.setAdapter(courseAdapter);
            }

            return convertView;
        }
    }

    @Override
    protected void getDatas() {
        // Shown here and dismissed in the listener's onFinish.
        mProgressBar.show();
        HttpManager.request(UriUtil.myCourses(spManager.getUser().id), new HttpResponseListener<MyCoursesRes>() {


            @Override
            public void onSucceed(final MyCoursesRes response) {
                setTotalPages(response.pageTotal);
                // The group list from the response goes straight to the base list, without being
                // copied.
                setDatas(response.list);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    public Loader<MyCoursesRes> onCreateLoader(int arg0, Bundle bundle) {
        // Returns null because this screen loads through HttpManager, not through a Loader.
        return null;
    }

    @Override
    protected void loadFinished(int action, MyCoursesRes result) {
        // Only writes a log line; results are delivered in getDatas.
        LogUtils.e("loadFinished------");
    }
}
