package com.cn.calralor.view.listviewanimations;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of items; subclasses supply getView. The list given to the
 * constructor is kept as it is, so changes the caller makes to it show after
 * notifyDataSetChanged().
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mItems;

    public ArrayAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
