package com.cn.calralor.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are grouped under section headers. Rows with the same header id form
 * one section; StickyListHeadersListView shows the header above the first row of each section and
 * keeps the current section's header pinned at the top of the list.
 */
public abstract class StickyListHeadersAdapter extends BaseAdapter {

    /**
     * The header of the section the row at position belongs to. convertView is a header view
     * built earlier by this method, or null.
     */
    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * The id of the section the row at position belongs to; rows next to each other with the same
     * id share one header.
     */
    public abstract long getHeaderId(int position);
}
