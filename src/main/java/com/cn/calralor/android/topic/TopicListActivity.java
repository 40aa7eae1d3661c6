/*
 * Shows a paged list of topics. getDatas puts the current page index in a Bundle and restarts
 * loader 0, onCreateLoader builds a TopicListLoader for that page's URI, and loadFinished passes
 * the result back to the base list through setTotalPages and setDatas. Tapping a row opens
 * TopicDynamicActivity for that topic. The isPush flag, read once in onCreate, makes both the
 * title back icon and the back key call exitPushActivity before the activity closes.
 */
package com.cn.calralor.android.topic;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.topic.adapter.TopicListAdapter;
import com.cn.calralor.android.topic.entity.TopicListResult;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.TopicListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 话题列表
 * 
 */
public class TopicListActivity extends BaseListActivity<TopicListResult.Topic, TopicListResult> {

	// 1: opened from a push notification
	private Integer isPush = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // isPush stays 0 unless the intent carries an "isPush" extra, and that extra is cast to
        // Integer.
        if (extras != null && extras.containsKey("isPush")) {
            this.isPush = (Integer) extras.get("isPush");
        }
        setContentView(R.layout.activity_topic_list);
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("有奖话题");

        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setHeaderDividersEnabled(true);
        // Rows are separated by a 7.2dp divider in the background color, converted to pixels for
        // the screen density.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(TopicListActivity.this, 7.2f));
        mProgressBar.show();
    }

    @Override
    protected BaseListAdapter<TopicListResult.Topic> getAdapter() {
        return new TopicListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle args = new Bundle();
        args.putInt("pageIndex", getPageIndex());
        // restartLoader drops any earlier load for id 0 and starts a new one, so every call
        // fetches the page given in args.
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    protected void loadFinished(int action, TopicListResult dataResult) {
        mProgressBar.dismiss();
        ArrayList<TopicListResult.Topic> datas = new ArrayList<TopicListResult.Topic>();
        // Total pages start at 0 and take pageTotal only on a successful result. If a load fails
        // while rows are already shown, the view stays in the success state and an empty list is
        // passed to setDatas.
        setTotalPages(0);
        if (dataResult != null && dataResult.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(dataResult.pageTotal);
            if (dataResult.topicList != null) {
                datas.addAll(dataResult.topicList);
            }
        } else if (getItems().size() > 0) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        setDatas(datas);
    }

    @Override
    public Loader<TopicListResult> onCreateLoader(int id, Bundle args) {
        // Falls back to page 1 when no args are given.
        int pageIndex = 1;
        if (args != null) {
            pageIndex = args.getInt("pageIndex");
        }
        return new TopicListLoader(this, UriUtil.getTopicList(pageIndex));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        // position indexes getItems() directly, and the topic id is sent as a String under "id".
        data.putString("id", String.valueOf(getItems().get(position).id));
        goToOthers(TopicDynamicActivity.class, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
