/*
 * Binds TravelsListItem rows for a ListView. It reuses convertView when one is given and fetches
 * child views through ViewHolder.get. It fills the cover image, the author's avatar, the title,
 * the author name, the formatted release time and the view count. The avatar click handler is
 * attached during binding, so only rows bound after setOnItemClickListener is called forward
 * avatar taps.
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
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

import java.io.File;

/**
 * 游记发现界面列表适配器
 */
public class TravelsListAdapter extends BaseListAdapter<TravelsListItem> {
    /**
     * When this is null, no avatar handler is attached, and a recycled row keeps any handler it
     * got earlier.
     */
    private OnItemClickListener<TravelsListItem> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<TravelsListItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TravelsListAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_travels_list, null);
        }
        final TravelsListItem item = getItem(position);
        // A null item returns the view untouched, so a recycled row would still show the previous
        // item's content.
        if (item != null) {
            ImageView ivBg = (ImageView) ViewHolder.get(convertView, R.id.iv_bg);
            ImageView ivHead = (ImageView) ViewHolder.get(convertView, R.id.iv_head);
            TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
            TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);
            TextView tvSeeCount = (TextView) ViewHolder.get(convertView, R.id.tv_see_count);

            // An empty headPic gets the default drawable. Both non-empty branches make the same
            // ImageLoader call, whether or not the path exists as a local file.
            if (!TextUtils.isEmpty(item.headPic) && new File(item.headPic).exists()) {
                ImageLoader.displayImage(context, item.headPic, ivBg);
            } else if (TextUtils.isEmpty(item.headPic)) {
                ivBg.setImageResource(R.drawable.bg_travels_default);
            } else {
                ImageLoader.displayImage(context, item.headPic, ivBg);
            }
            ImageLoader.displayImage(context, item.userHeadPic, ivHead);
            tvTitle.setText(item.title);
            tvName.setText(item.userName);
            // releaseTime is shown minute-precise, e.g. "2019-05-01 08:30" style.
            tvTime.setText(DateUtil.format(item.releaseTime, "yyyy-MM-dd HH:mm"));
            tvSeeCount.setText(item.browseCount);
            if (onItemClickListener != null) {
                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and item are the values captured when this row was bound, not
                        // the row's current contents.
                        onItemClickListener.onItemChildClick(position, item, v);
                    }
                });
            }
        }
        return convertView;
    }
}
