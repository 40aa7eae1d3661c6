/*
 * Shows a paged list of limit-enjoy subjects for the category given in the "id" argument, and
 * opens a detail screen when an item is tapped. getDatas restarts loader 0 with the current page.
 * onCreateLoader turns that page and the argument into a request URI, and loadFinished passes the
 * parsed subjects to setDatas. The adapter and the loader both read the "id" argument, so the
 * fragment must be created with an arguments bundle that holds it.
 */
package com.cn.calralor.android.homepage.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HomeRecommendFragment extends BaseListFragment<LimitEnjoyDetail, LimitEnjoyHomeRes> {

    /**
     * Kept so that onDestroy can call clearMsg on the same adapter instance that getAdapter built.
     */
    private LimitEnjoyAdapter limitEnjoyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dividers use the background colour and are 10 dp high, so items appear separated by
        // gaps.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));

    }

    @Override
    protected BaseListAdapter<LimitEnjoyDetail> getAdapter() {
        limitEnjoyAdapter = new LimitEnjoyAdapter(baseActivity, mAdapterView, getArguments().getInt("id"));
        return limitEnjoyAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader, unlike initLoader, replaces any earlier loader with id 0, so each call
        // makes a fresh request for the current page index.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, LimitEnjoyHomeRes result) {
        ArrayList<LimitEnjoyDetail> dataList = new ArrayList<>();
        // Reset first so that a null or failed result leaves zero pages. Example: a success with
        // pageTotal 3 and a null subjectList sets 3 pages and passes an empty list.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.subjectList != null) {
                dataList.addAll(result.subjectList);
            }

        } else {
            ToastUtil.toast(result);
        }
        setDatas(dataList);
    }

    @Override
    public Loader<LimitEnjoyHomeRes> onCreateLoader(int id, Bundle bundle) {
        // A null bundle falls back to page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");

        int type = getArguments().getInt("id");
        return new LimitEnjoyHomeLoader(baseActivity, UriUtil.limitEnjouHome(pageIndex, type));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Bundle bundle = new Bundle();
        // realPosition indexes getItems directly, and the item's int id is forwarded under "id".
        bundle.putInt("id", getItems().get(realPosition).id);
        goToOthers(LimitEnjoyDetailActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        // The adapter is null if getAdapter never ran; clearMsg runs before super.onDestroy.
        if (limitEnjoyAdapter != null){
            limitEnjoyAdapter.clearMsg();
        }
        super.onDestroy();
    }
}
