/*
 * Shows search history keys as plain text rows in a ListView. A new item_search_history row is
 * inflated only when no recycled view is passed in, and each call then sets the row's text from
 * getItem.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.ViewHolder;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String key = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_history, null);
        }
        TextView tv_search = ViewHolder.get(convertView, R.id.tv_search);
        // Always set, because a recycled row still shows its previous key.
        tv_search.setText(key);
        return convertView;
    }
}
