/*
 * Shows a sticky-header list of designer brands with an alphabetical side bar for jumping through
 * it. getAdapter creates the BrandListAdapter and keeps it in mAdapter, which onViewCreated then
 * hands to the side bar as its section indexer. The single request always asks for brand list 2.
 * loadFinished builds the side bar's letters from the response and passes the brand groups to the
 * base list. Side bar taps come back through onSelect, and brand taps come back through
 * onClickChildItemListener.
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

public class ShoppingDesignerFragment extends BaseStickyListFragment<BrandListRes.BrandListItem, BrandListRes>
        implements BrandListAdapter.OnClickChildItemListener<BrandItem>,IOnSelectItem{
    private SideBar mSideBar;
    /**
     * Kept separately from the base class adapter because the side bar needs the concrete
     * BrandListAdapter as its section indexer.
     */
    private BrandListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_list,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSideBar = (SideBar) view.findViewById(R.id.sideBar);
        TextView tvHead = (TextView) view.findViewById(R.id.tv_head);
        // Relies on getAdapter having already run during super.onViewCreated; otherwise the side
        // bar would receive a null indexer.
        mSideBar.setSectionIndexter(mAdapter);
        mSideBar.setTextView(tvHead);
    }

    @Override
    protected BaseStickyListAdapter<BrandListRes.BrandListItem> getAdapter() {
        mAdapter = new BrandListAdapter(baseActivity, this,this);
        return mAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<BrandListRes> onCreateLoader(int loaderId, Bundle bundle) {
        // The bundle and page index are ignored, so every request fetches the same complete list
        // for type 2.
        return new BrandListLoader(baseActivity, UriUtil.brandList(2));
    }

    @Override
    protected void loadFinished(int action, BrandListRes result) {
        List<BrandListRes.BrandListItem> data = new ArrayList<>();
        // The total is fixed at one page because the whole list arrives in a single response.
        setTotalPages(1);
        if (result != null && result.isSuccess()) {
            if (result.headLetterList != null && result.headLetterList.size() > 0) {
                // The array has two more slots than there are letters, for a '#' at each end. Only
                // the first character of each letter is kept and upper-cased, so ["a","b"] becomes
                // ['#','A','B','#'].
                char[] chars = new char[result.headLetterList.size() + 2];
                int index = 0;
                chars[index] = '#';
                for (String headLetter : result.headLetterList) {
                    chars[index + 1] = headLetter.toUpperCase().charAt(0);
                    index++;
                }
                chars[result.headLetterList.size() + 1] = '#';
                mSideBar.setHeadLetters(chars);
                // The side bar is shown only when the response has letters; an empty or null list
                // leaves its letters and visibility unchanged.
                mSideBar.setVisibility(View.VISIBLE);
            }
            if (result.datalist != null) {
                data.addAll(result.datalist);
            }
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    @Override
    public void onClickChildItemListener(BrandItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("id", item.id);
        // Type 2 matches the brand list requested in onCreateLoader, so the detail page opens the
        // same kind of store.
        bundle.putInt("type", 2);
        goToOthers(DesignerDetailActivity.class, bundle);
    }

    @Override
    public void onSelect(int position) {
        // The position comes from the side bar through the adapter's section index and is used
        // directly as a list position.
        mAdapterView.setSelection(position);
    }
}
