/*
 * Lists subscribable courses in a two-column grid with pull-to-refresh turned off.
 * BaseGridActivity drives the flow. getDatas shows a progress bar and restarts loader 0.
 * onCreateLoader builds a RecommendCourseLoader from the user id and mPageIndex. loadFinished
 * passes the page total and videoList back through setTotalPages and setDatas. Tapping a course
 * opens one of two detail screens, chosen by the course's type.
 */
package com.cn.calralor.android.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendCourseAdapter;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.android.homepage.entity.RecommendCourseRes;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.RecommendCourseLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;

public class MoreCoursesActivity extends BaseGridActivity<RecommendCourseItem, RecommendCourseRes> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_center_text)).setText("课程订阅");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // DISABLED turns off both pull gestures of the refresh wrapper.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setNumColumns(2);
        mAdapterView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected BaseListAdapter<RecommendCourseItem> getAdapter() {
        return new RecommendCourseAdapter(this);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // restartLoader drops any earlier loader with id 0. Each call builds a new one through
        // onCreateLoader with the current mPageIndex instead of reusing old results.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int id, RecommendCourseRes result) {
        mProgressBar.dismiss();
        ArrayList<RecommendCourseItem> datas = new ArrayList<>();
        // The total is reset to 0 first, so a failed or null result reports no pages. setDatas
        // still receives an empty list in that case.
        setTotalPages(0);
        if (result == null || !result.isSuccess()) {
            ToastUtil.toast(result);
        } else {
            setTotalPages(result.pageTotal);
            if (result.videoList != null) datas.addAll(result.videoList);
        }
        setDatas(datas);
    }


    @Override
    public Loader<RecommendCourseRes> onCreateLoader(int id, Bundle args) {
        return new RecommendCourseLoader(this, UriUtil.courseList(spManager.getUser().id, mPageIndex));
    }

    @Override
    public void onRealItemClick(View view, RecommendCourseItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", item.id);
        // Type 1 opens CourseDetailActivity and any other type opens SubscribeDetailActivity. Both
        // receive the course id under "id".
        if (item.type == 1) {
            goToOthers(CourseDetailActivity.class, bundle);
        } else {
            goToOthers(SubscribeDetailActivity.class, bundle);
        }
    }

}
