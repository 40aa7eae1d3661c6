/*
 * Base adapter for sticky-header lists: it keeps the rows in a list and an optional child-click
 * listener, and leaves row views to subclasses.
 */
package com.cn.calralor.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.android.shopping.adapter.BrandListAdapter;
import com.cn.calralor.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStickyListAdapter<D> extends StickyListHeadersAdapter {
    protected Context context;
    protected LayoutInflater mInflater;
    private List<D> mInfos = new ArrayList<>();
    protected BrandListAdapter.OnClickChildItemListener<D> onClickChildItemListener;
    public BaseStickyListAdapter(Context context,BrandListAdapter.OnClickChildItemListener<D> onClickChildItemListener){
        this.context=context;
        this.onClickChildItemListener=onClickChildItemListener;
        mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public BaseStickyListAdapter(Context context){
        this(context, null);
    }
    public int getCount() {
        return mInfos.size();
    }

    public D getItem(int position) {
        // A position past the end falls back to the first row.
        return position < getCount() ? mInfos.get(position):mInfos.get(0);
    }

    public long getItemId(int position) {
        // Row ids are the positions themselves.
        return position;
    }

    public void setDatas(List<D> infos) {
        // Keeps the caller's list object, so later changes to that list show after the next
        // notifyDataSetChanged.
        this.mInfos = infos;
        notifyDataSetChanged();
    }
    public List<D> getDatas(){
        return this.mInfos;
    }

    @NonNull
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
