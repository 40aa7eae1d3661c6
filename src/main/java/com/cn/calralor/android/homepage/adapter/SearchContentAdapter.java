/*
 * Lists search results in a ListView-style adapter: each row reuses or inflates
 * item_search_content and shows the item's icon from headPic and its title.
 */
package com.cn.calralor.android.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.SearchContentRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ViewHolder;

public class SearchContentAdapter extends BaseListAdapter<SearchContentRes.SearchContentItem> {
    public SearchContentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read straight from getDatas() rather than through getItem, so the position
        // must be within that list's bounds; a recycled convertView is reused as is.
        SearchContentRes.SearchContentItem item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_content, null);
        }
        ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        ImageLoader.displayImage(context, item.headPic, ivIcon);
        tvTitle.setText(item.title);
        return convertView;
    }
}
