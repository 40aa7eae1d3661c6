/*
 * Binds horizontal topic cards, each with a cover image, a title and one line joining the
 * participant and browse counts.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.entity.DynamicHeadTopic;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 话题
 */
public class DynamicTopicAdapter extends BaseListAdapter<DynamicHeadTopic> {


    public DynamicTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_head_dynamic_topic, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, DynamicHeadTopic item) {

        // The first card is padded 10 dp on both sides and later cards only on the right, so the
        // row has 10 dp at each end and between cards, even after views are recycled.
        if (realPosition == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }

        ImageView vipHeaderView = (ImageView) holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context, item.coverPic, vipHeaderView);
        holder.setText(R.id.tv_title, item.title);
        // Counts are shown raw with no 万 scaling, e.g. 12 joins and 34000 views appear as 参与数
        // 12｜浏览数 34000.
        holder.setText(R.id.tv_num, "参与数 " + item.joinCount + "｜浏览数 " + item.browseCount);
    }
}
