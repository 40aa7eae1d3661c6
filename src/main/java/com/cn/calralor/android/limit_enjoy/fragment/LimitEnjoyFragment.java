/*
 * Shows the limited-time item list for the category whose id arrives in the fragment arguments
 * under "id", one page per request, on top of the base list fragment's paging. getDatas puts the
 * current page index in a bundle and restarts loader 0. onCreateLoader reads that index and the
 * category id to build the request, and loadFinished turns the response into list rows and a total
 * page count. Tapping a row opens the detail screen with that item's id, and onDestroy has the
 * adapter clear its messages.
 */
package com.cn.calralor.android.limit_enjoy.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyDetailActivity;
import com.cn.calralor.android.limit_enjoy.adapter.LimitEnjoyAdapter;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.LimitEnjoyDetail;
import com.cn.calralor.entity.LimitEnjoyHomeRes;
import com.cn.calralor.loader.LimitEnjoyHomeLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 类描述：限时抢订列表的Fragment
 */
public class LimitEnjoyFragment extends BaseListFragment<LimitEnjoyDetail, LimitEnjoyHomeRes> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so mAdapterView exists; the gaps between items are the background
        // colour, 10dp converted to pixels for this device.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity,10f));
    }

    private LimitEnjoyAdapter limitEnjoyAdapter;

    @Override
    protected BaseListAdapter<LimitEnjoyDetail> getAdapter() {
        // The adapter is kept in a field so onDestroy can clear it; the arguments must carry "id",
        // or getArguments() returns null here.
        limitEnjoyAdapter = new LimitEnjoyAdapter(baseActivity,mAdapterView,getArguments().getInt("id"));
        return limitEnjoyAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle=new Bundle();
        bundle.putInt("pageIndex",getPageIndex());
        // restartLoader, not initLoader, so each call drops the previous loader and sends a new
        // request with the new page index.
        getLoaderManager().restartLoader(0,bundle,this);
    }

    @Override
    protected void loadFinished(int action, LimitEnjoyHomeRes result) {
        ArrayList<LimitEnjoyDetail> dataList = new ArrayList<>();
        // Resets the page count first, so a failed or null response leaves it at 0 while a
        // successful one overwrites it with pageTotal.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.subjectList != null) {
                dataList.addAll(result.subjectList);
            }
        } else {
            ToastUtil.toast(result);
        }
        // Also runs on failure with an empty list, so the base list gets a result for every load.
        setDatas(dataList);
    }

    @Override
    public Loader<LimitEnjoyHomeRes> onCreateLoader(int arg0, Bundle bundle) {
        // With no bundle the request falls back to page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        int type = getArguments().getInt("id");
        return new LimitEnjoyHomeLoader(baseActivity, UriUtil.limitEnjouHome(pageIndex, type));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes getItems() directly, and the chosen item's id is passed to the
        // detail activity under "id".
        bundle.putInt("id",getItems().get(position).id);
        goToOthers(LimitEnjoyDetailActivity.class,bundle);
    }

    @Override
    public void onDestroy() {
        // Null when getAdapter has not run yet.
        if(limitEnjoyAdapter!=null){
            limitEnjoyAdapter.clearMsg();
        }
        super.onDestroy();
    }
}
