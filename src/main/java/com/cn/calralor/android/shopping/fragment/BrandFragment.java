/*
 * Shows a one-page brand list under sticky headers, with a letter side bar for jumping through it.
 * getDatas restarts loader 0 and onCreateLoader always builds the request for page 1. loadFinished
 * turns the reply into the side bar's letters and the list rows. The side bar uses the adapter as
 * its section indexer and calls onSelect to scroll the list, and tapping a brand opens
 * DesignerDetailActivity with its id.
 */
package com.cn.calralor.android.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.adapter.BrandListAdapter;
import com.cn.calralor.android.shopping.entity.BrandItem;
import com.cn.calralor.android.shopping.entity.BrandListRes;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.base.BaseStickyListFragment;
import com.cn.calralor.loader.BrandListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseStickyListFragment<BrandListRes.BrandListItem, BrandListRes>
        implements BrandListAdapter.OnClickChildItemListener<BrandItem>,
        IOnSelectItem {

    /**
     * Assigned only in getAdapter and shared with the side bar as its section indexer.
     */
    private BrandListAdapter brandListAdapter;
    private SideBar sideBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_brand_list,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sideBar = (SideBar)view.findViewById(R.id.sideBar);
        final TextView tvHead = (TextView)view.findViewById(R.id.tv_head);

        // Relies on getAdapter having already run; before that, brandListAdapter is still null.
        sideBar.setSectionIndexter(brandListAdapter);
        sideBar.setTextView(tvHead);
    }

    @Override
    protected BaseStickyListAdapter<BrandListRes.BrandListItem> getAdapter() {
        brandListAdapter = new BrandListAdapter(baseActivity,this,this);
        return brandListAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // The page index goes into the bundle, but onCreateLoader ignores args and always asks for
        // page 1.
        bundle.putInt("pageIndex",getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<BrandListRes> onCreateLoader(int id, Bundle args) {
        return new BrandListLoader(baseActivity, UriUtil.brandList(1));
    }

    @Override
    protected void loadFinished(int id, BrandListRes data) {
        List<BrandListRes.BrandListItem> items = new ArrayList<>();

        // Marks the list as one page in total.
        setTotalPages(1);

        if(data != null && data.isSuccess()){
            if(data.headLetterList != null && data.headLetterList.size() > 0) {

                // Two extra slots hold '#' at both ends. For example, the list ["a","B"] becomes
                // {'#','A','B','#'}.
                char[] headLetters = new char[data.headLetterList.size()+2];
                headLetters[0] = '#';
                int iIndex = 0;

                for (String s : data.headLetterList) {
                    headLetters[iIndex+1] = s.toUpperCase().charAt(0);
                    iIndex ++;
                }

                headLetters[data.headLetterList.size()+1] = '#';

                // The side bar keeps the visibility the layout gives it unless letters arrive.
                sideBar.setHeadLetters(headLetters);
                sideBar.setVisibility(View.VISIBLE);
            }

            if(data.datalist != null) {
                items.addAll(data.datalist);
            }
        }else {
            ToastUtil.toast(data);
        }

        // Also called on failure, with an empty list.
        setDatas(items);
    }

    @Override
    public void onClickChildItemListener(BrandItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("id",item.id);
        goToOthers(DesignerDetailActivity.class, bundle);
    }

    @Override
    public void onSelect(int position) {
        // The position comes from the side bar and is applied to the list view directly.
        mAdapterView.setSelection(position);
    }
}
