/*
 * Shows the signed-in user's notices as a paged list built on the list base class. Each page is
 * requested through a loader restarted with the page index, and its result sets the page count and
 * feeds the list. Tapping a notice sends a click-count request, then opens whatever screen
 * PageJumpHelp builds for it. When the screen is started with the isPush extra set to 1, both the
 * title back icon and the system back key call exitPushActivity before it closes.
 */
package com.cn.calralor.android.homepage.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.NoticeAdapter;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Notice;
import com.cn.calralor.entity.NoticeListModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.MessageNoticeLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 通知页
 */
public class NoticeActivity extends BaseListActivity<Notice, NoticeListModel> {

    private ClickServiceTask clickServiceTask;
    private Integer isPush=0;

    @Override
    protected BaseListAdapter<Notice> getAdapter() {
        return new NoticeAdapter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Only an explicit isPush extra replaces the default of 0, and it is cast to Integer, so
        // the extra must be stored as one.
        if (extras.containsKey("isPush")) {
            isPush = (Integer) extras.get("isPush");
        }
        setContentView(R.layout.fragment_notice_layout);
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPush == 1){
                    exitPushActivity();
                }
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_center_text)).setText("通知");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_no_data)).setText("还没有收到通知哦~");
        loadData();
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader with the fixed id 0 drops any loader still running and calls
        // onCreateLoader again with this bundle, so each page request gets a fresh loader.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, NoticeListModel result) {
        ArrayList<Notice> datas = new ArrayList<>();
        // Set first so that a failed load leaves the page count equal to the current page (page 3
        // failing gives 3); a success overwrites it with the server's pageTotal.
        setTotalPages(getPageIndex());
        if (result != null && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(result.pageTotal);
            if (result.systemNoticeList != null) {
                datas.addAll(result.systemNoticeList);
            }
        } else {
            // On failure, rows already shown from earlier pages keep the list visible; only an
            // empty list switches to the failure view.
            if (getItems().size() > 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }
        // Runs on both paths; after a failure the list passed in is empty.
        setDatas(datas);
    }

    @Override
    public Loader<NoticeListModel> onCreateLoader(int arg0, Bundle bundle) {
        // A null bundle falls back to page 1; the user id is read from stored preferences.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new MessageNoticeLoader(this, UriUtil.getNoticeList(MyApplication.getInstance().sharedPreferencesFactory.getUser().id + "", pageIndex + "",""), null);
    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
        // realPosition indexes getItems() directly, and the notice id must parse as an integer for
        // the click count that follows.
        Notice n = getItems().get(realPosition);
        //每次点击增加访问量
        sensus(5, Integer.parseInt(n.id));
        // A null intent opens nothing, but the click has already been counted.
        Intent noticeIntent = PageJumpHelp.jump(this, n.type, n.name, n.hidContent,false);
        if (noticeIntent != null) {
            startActivity(noticeIntent);
        }
    }

    public void sensus(int type, int typeId) {
        // Each call replaces this field, so onDestroy cancels only the most recent request; its
        // result is ignored.
        clickServiceTask = new ClickServiceTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity baseEntity) {

            }
        });
        clickServiceTask.execute(UriUtil.clickService(type, typeId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clickServiceTask != null) {
            clickServiceTask.cancel(true);
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1){
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
