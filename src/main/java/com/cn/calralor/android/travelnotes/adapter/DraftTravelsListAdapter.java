/*
 * Binds each saved draft travel note to one item_travels_list_draft row, showing its cover image,
 * title, release time and two status markers. Rows share one layout, so a recycled convertView is
 * reused as is and only a missing one is inflated. getItem and the context field come from
 * BaseListAdapter.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelsListItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

import java.io.File;

public class DraftTravelsListAdapter extends BaseListAdapter<TravelsListItem> {

    public DraftTravelsListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_travels_list_draft, null);
        }

        final TravelsListItem item = getItem(position);

        // A null item leaves the row exactly as it was, including any content from the item it
        // showed before.
        if (item != null) {
            final ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);

            // A non-empty headPic always goes to ImageLoader, whether or not it names an existing
            // local file. Only an empty or null headPic falls back to the bundled
            // bg_travels_default drawable.
            if (!TextUtils.isEmpty(item.headPic) && new File(item.headPic).exists()) {
                ImageLoader.displayImage(context, item.headPic, ivBg);
            } else {
                if (TextUtils.isEmpty(item.headPic)) {
                    ivBg.setImageResource(R.drawable.bg_travels_default);
                } else {
                    ImageLoader.displayImage(context, item.headPic, ivBg);
                }
            }

            tvTitle.setText(item.title);
            // releaseTime is passed to DateUtil with the pattern "yyyy-MM-dd HH:mm", so the row
            // shows minutes but not seconds.
            tvTime.setText(DateUtil.format(item.releaseTime, "yyyy-MM-dd HH:mm"));
            // Both markers are hidden first because a recycled row keeps the visibility set for
            // its previous item. Status -1 then shows tv_status, status 3 shows iv_illegal, and
            // any other status leaves both hidden. INVISIBLE keeps their space, so the row layout
            // does not shift.
            ViewHolder.get(convertView, R.id.iv_illegal).setVisibility(View.INVISIBLE);
            ViewHolder.get(convertView, R.id.tv_status).setVisibility(View.INVISIBLE);

            if (item.status == -1) {
                ViewHolder.get(convertView, R.id.tv_status).setVisibility(View.VISIBLE);
            }

            if (item.status == 3) {
                ViewHolder.get(convertView, R.id.iv_illegal).setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
