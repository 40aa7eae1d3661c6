/*
 * Shows a two-column grid of recommended courses for the signed-in user. It adds a header with a
 * "more" link and a "my subscriptions" title button, and both send their taps to this activity's
 * onClick. getDatas shows the progress bar and restarts loader 0, which onCreateLoader builds from
 * the user's id. loadFinished hides the progress bar, sets the page count and passes the course
 * list to setDatas. Tapping a course opens one of two detail screens and passes the course id
 * under the key "id".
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
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.RecommendCourseLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;

/**
 *推荐视频
 */

public class RecommendVediosActivity extends BaseGridActivity<RecommendCourseItem,RecommendCourseRes> {

    @Override
    protected View initHeaderChildView() {
        View headView = View.inflate(this, R.layout.head_recommend_couse,null);

        View tv_more = headView.findViewById(R.id.tv_more);
        // The header's "more" view sends its clicks to this activity, whose onClick matches
        // R.id.tv_more and opens MoreCoursesActivity.
        tv_more.setOnClickListener(this);

        return headView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView)findViewById(R.id.title_center_text)).setText("课程订阅");
        TextView tv_mine = (TextView)findViewById(R.id.title_right_tv);
        tv_mine.setText("我的订阅");
        // The title's right text uses the same onClick, which matches title_right_tv and opens
        // MyCoursesActivity.
        tv_mine.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Pull-to-refresh is switched off, so the grid offers no pull gesture to reload.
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
        // restartLoader discards any earlier loader with id 0 and starts a new query on each call,
        // with this activity as the callbacks.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, RecommendCourseRes result) {
        mProgressBar.dismiss();
        ArrayList<RecommendCourseItem> data = new ArrayList<RecommendCourseItem>();
        // The page count is reset to 0 first, so a null or failed result leaves zero pages; only
        // success replaces it with pageTotal.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            // A successful result with a null videoList still reaches setDatas, but as an empty
            // list.
            if (result.videoList!=null)
                data.addAll(result.videoList);
        } else {
            // This branch also runs when result is null, and that null is passed straight to
            // ToastUtil.toast.
            ToastUtil.toast(result);
        }

        setDatas(data);
    }

    @Override
    public Loader<RecommendCourseRes> onCreateLoader(int arg0, Bundle bundle) {
        // The request URI is built from the id of the user held by spManager.
        return new RecommendCourseLoader(this, UriUtil.recommendCourse(spManager.getUser().id));
    }

    @Override
    public void onRealItemClick(View view, RecommendCourseItem itemData) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",itemData.id);
        // Only type 1 opens CourseDetailActivity; every other value, 0 included, opens
        // SubscribeDetailActivity.
        if (itemData.type==1)
            goToOthers(CourseDetailActivity.class,bundle);
        else
            goToOthers(SubscribeDetailActivity.class,bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_more){
            goToOthers(MoreCoursesActivity.class);
        }else if (v.getId()==R.id.title_right_tv){
            goToOthers(MyCoursesActivity.class);
        }
    }
}
