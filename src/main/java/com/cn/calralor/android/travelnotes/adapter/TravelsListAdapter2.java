/*
 * Binds TravelsListItem rows in the recyclerview BaseListAdapter style, using the same
 * item_travels_list layout and the same field mapping as TravelsListAdapter. onCreate only
 * inflates the row. onBind fills it from the item: a local, remote or default cover image, the
 * avatar, the title, the name, the release time and the view count. No click listeners are
 * attached here, so avatar taps are not forwarded.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelsListItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.io.File;

/**
 * 游记发现界面列表适配器, 不支持头像点击
 */
public class TravelsListAdapter2 extends BaseListAdapter<TravelsListItem> {

    public TravelsListAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching it gives the row layout params from the
        // parent while leaving the attach step to the list.
        return new BaseViewHolder(mInflater.inflate(R.layout.item_travels_list, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, TravelsListItem item) {
        // A null item leaves the holder's views as they were, which may still show a previously
        // bound item.
        if (item != null) {
            ImageView ivBg              = (ImageView) holder.getView(R.id.iv_bg);
            ImageView ivHead            = (ImageView) holder.getView(R.id.iv_head);
            TextView  tvTitle           = (TextView) holder.getView(R.id.tv_title);
            TextView  tvName            = (TextView) holder.getView(R.id.tv_name);
            TextView  tvTime            = (TextView) holder.getView(R.id.tv_time);
            TextView  tvSeeCount        = (TextView) holder.getView(R.id.tv_see_count);

            // An empty headPic falls back to the default background. Any non-empty path, whether
            // or not it exists as a local file, goes to ImageLoader the same way.
            if (!TextUtils.isEmpty(item.headPic) && new File(item.headPic).exists()) {
                ImageLoader.displayImage(context, item.headPic, ivBg);
            } else if (TextUtils.isEmpty(item.headPic)) {
                ivBg.setImageResource(R.drawable.bg_travels_default);
            } else  {
                ImageLoader.displayImage(context, item.headPic, ivBg);
            }
            ImageLoader.displayImage(context, item.userHeadPic, ivHead);
            tvTitle.setText(item.title);
            tvName.setText(item.userName);
            tvTime.setText(DateUtil.format(item.releaseTime, "yyyy-MM-dd HH:mm"));
            tvSeeCount.setText(item.browseCount);
        }
    }
}
