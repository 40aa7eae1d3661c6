/*
 * Shows a paged list of topics and opens TopicDynamicActivity for the one tapped. onPostCreate
 * calls loadData, getDatas restarts loader 0 with the current page, and loadFinished passes the
 * topics to setDatas while switching the view between the success and failure states. An "isPush"
 * extra of 1 makes leaving through the back icon or the back key call exitPushActivity first.
 */
package com.cn.calralor.android.homepage.activ;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.TopicListAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.android.topic.entity.TopicListResult;
import com.cn.calralor.loader.TopicListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class TopicListActivity extends BaseListActivity<TopicListResult.Topic, TopicListResult> {


    private Integer isPush = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否从推送进来
        Bundle bundle = getIntent().getExtras();
        // The extras are null-checked here, so a launch without extras keeps isPush at 0.
        if (bundle != null && bundle.containsKey("isPush")) {
            isPush = (Integer)bundle.get("isPush");
        }
        setContentView(R.layout.activity_topic_list);
        ((TextView) findViewById(R.id.title_center_text)).setText("有奖话题");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected BaseListAdapter<TopicListResult.Topic> getAdapter() {
        return new TopicListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TopicListResult result) {
        ArrayList<TopicListResult.Topic> dataList = new ArrayList<>();
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            // A null topicList on a successful result still counts as success and adds no items.
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(result.pageTotal);
            if(result.topicList!=null){
                dataList.addAll(result.topicList);
            }
        } else if (getItems().size() > 0) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        // setDatas is called for every outcome, with an empty list on failure.
        setDatas(dataList);
    }

    @Override
    public Loader<TopicListResult> onCreateLoader(int id, Bundle bundle) {
        // Page 1 is used when no bundle is given; getDatas always passes one.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new TopicListLoader(this, UriUtil.getTopicList(pageIndex), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long rowId) {
        Bundle bundle = new Bundle();
        // The topic id is sent as a string because TopicDynamicActivity reads "id" with getString.
        bundle.putString("id", String.valueOf(getItems().get(realPosition).id));
        goToOthers(TopicDynamicActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // A push entry calls exitPushActivity before finish, the same as onBackPressed.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
