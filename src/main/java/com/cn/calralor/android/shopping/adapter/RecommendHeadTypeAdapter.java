/*
 * Shows recommend categories as an icon plus a name, one RecommendItemDetail per cell, reading
 * only its name and headPic fields.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 推荐分类：名称和图标
 */
public class RecommendHeadTypeAdapter extends BaseListAdapter<RecommendItemDetail> {


    public RecommendHeadTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes in
        // item_head_recommend_type are not applied to the returned view.
        return new BaseViewHolder(View.inflate(context, R.layout.item_head_recommend_type, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, RecommendItemDetail item) {
        TextView tvName = holder.getView(R.id.tv_type_name);
        ImageView imageView = holder.getView(R.id.iv_type_icon);
        tvName.setText(item.name);
        ImageLoader.displayImage(context, item.headPic, imageView);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
