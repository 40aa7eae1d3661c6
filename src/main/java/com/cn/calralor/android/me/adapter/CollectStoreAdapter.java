/*
 * Shows each collected store with its image, name and a follower-count line, shortening counts of
 * 10000 and up to a one-decimal figure followed by 万.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.CollectStoreItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ViewHolder;

import java.text.DecimalFormat;

public class CollectStoreAdapter extends BaseListAdapter<CollectStoreItem> {

    public CollectStoreAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_collect_store_list, null);
    }

    CollectStoreItem item = getDatas().get(position);

    ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
    TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
    TextView tvFollowCount = ViewHolder.get(convertView, R.id.tv_follow_count);

    if (item != null) {
        ImageLoader.displayImage(context, item.headPic, ivIcon);
        tvName.setText(item.name);
        // Counts under 10000 print as plain digits; larger counts are divided by 10000 and
        // formatted with "#.#", so 12345 gives "1.2万" and 20000 gives "2万", because the pattern
        // drops a zero decimal.
        String count = item.followCount < 10000 ? String.valueOf(item.followCount) : new DecimalFormat("#.#").format((item.followCount / 10000.0)) + "万";
        tvFollowCount.setText(count + "人收藏");
    }

    return convertView;
}
}
