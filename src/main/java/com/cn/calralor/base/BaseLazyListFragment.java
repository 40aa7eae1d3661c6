/*
 * ListView version of the lazy fragment. It inflates lib_list_content_simple and runs initViews
 * once the view exists. initAdapterView wires the PullToRefreshListView with its optional header,
 * click listeners, last-updated label and divider setting. setAdapter binds the fade-in animation
 * adapter.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.refresh.PullToRefreshListView;

/**
 * 懒加载list
 * @param <D>
 * @param <L>
 */
public abstract class BaseLazyListFragment<D, L> extends
        BaseLazyAdapterViewFragment<D, L, ListView> {


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.lib_list_content_simple,
                container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the created view because it looks up R.id.ll_no_data and R.id.list
        // inside it.
        initViews(view);
    }

    /**
     * 是否需要设置列表分割线
     *
     * @return
     */
    protected boolean isNeedDriverLine() {
        // Default true keeps the ListView dividers; return false to remove them in
        // initAdapterView.
        return true;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initAdapterView(View view) {
        mAdapterViewBase = (PullToRefreshListView) view.findViewById(R.id.list);
        mAdapterView = mAdapterViewBase.getRefreshableView();
        // The header is added here, before initViews calls setAdapter; older ListView versions
        // require headers to be added before the adapter is set.
        View childView = initHeaderChildView();
        if (childView != null) {
            mAdapterView.addHeaderView(childView);
        }
        mAdapterView.setOnItemClickListener(this);
        mAdapterView.setOnItemLongClickListener(this);
        // The label is blank while lastRefreshDate is empty, otherwise the "last time" string plus
        // the trimmed date.
        mAdapterViewBase
                .getLoadingLayoutProxy()
                .setLastUpdatedLabel(
                        Tools.isEmpty(lastRefreshDate) ? "" : getString(
                                R.string.xlistview_header_last_time)
                                + Tools.trim(lastRefreshDate));
        if (!isNeedDriverLine()) {
            // 设置listView没有分割线
            mAdapterView.setDivider(null);
        }

    }

    @Override
    protected void setAdapter() {
        mAdapterView.setAdapter(animationAdapter);
    }

}
