/*
 * Shows the latest posts as a three-column grid that loads one page at a time. getDatas restarts
 * loader 0 with the current page number, onCreateLoader turns that number into a
 * NewDynamicListLoader request, and loadFinished passes the page's items and total page count back
 * to BaseGridActivity. Tapping a cell opens DynamicDetailActivity with the post id, and the title
 * bar's left icon closes the screen.
 */
package com.cn.calralor.android.dynamic;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.adapter.NewDynamicAdapter;
import com.cn.calralor.android.dynamic.res.NewDynamicListRes;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.NewDynamicListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDynamicListActivity extends BaseGridActivity<NewDynamicListRes.NewDynamic,NewDynamicListRes>{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dynamic_list);
        ((TextView) findViewById(R.id.title_center_text)).setText("最新动态");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The grid is configured only after super.onPostCreate has returned, using mAdapterView
        // from the base class.
        mAdapterView.setNumColumns(3);
        mAdapterView.setHorizontalSpacing(1);
        mAdapterView.setVerticalSpacing(1);
    }

    @Override
    protected BaseListAdapter<NewDynamicListRes.NewDynamic> getAdapter() {
        return new NewDynamicAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle=new Bundle();
        bundle.putInt("pageIndex",getPageIndex());
        // restartLoader, not initLoader, so each call drops the previous loader and fetches the
        // page given in the bundle.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, NewDynamicListRes data) {
        List<NewDynamicListRes.NewDynamic> datas=new ArrayList<>();
        // The total is reset first, so a failed or null response leaves 0 pages.
        setTotalPages(0);
        if(data!=null&&data.isSuccess()){
            setTotalPages(data.pageTotal);
           if(data.statusList!=null){
               datas.addAll(data.statusList);
           }
        }else {
            // On failure the toast is shown and an empty list is still passed to setDatas below.
            ToastUtil.toast(data);
        }

        setDatas(datas);
    }

    @Override
    public Loader<NewDynamicListRes> onCreateLoader(int id, Bundle args) {
        // Falls back to page 1 when no bundle is given.
        int pageIndex=1;
        if(args!=null){
            pageIndex=args.getInt("pageIndex");
        }

        return new NewDynamicListLoader(this,UriUtil.getNewDynamicList(pageIndex));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // The header count is subtracted because grid positions include headers. With one header,
        // position 1 maps to item 0.
        bundle.putInt("data",getItems().get(position - mAdapterView.getHeaderViewCount()).id);
        goToOthers(DynamicDetailActivity.class,bundle);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left icon is handled; any other clicked view is ignored.
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
        }
    }
}
