/*
 * Binds one entry of a user's activity timeline: a dot, the entry date as month and day, optional
 * text, and a three-column grid of images. A tap on the text block or on any grid cell goes to the
 * listener with the entry's row position and the UserDynamic itself, not the tapped photo's index.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.GeneralImageViewAdapter;
import com.cn.calralor.entity.UserDynamic;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicAdapter extends BaseListAdapter<UserDynamic> {
    /**
     * Held here rather than passed to the base constructor, which this class calls with only the
     * context.
     */
    private BaseViewHolder.OnItemViewClickListener<UserDynamic> onItemClickListener;

    public UserDynamicAdapter(Context context, BaseViewHolder.OnItemViewClickListener<UserDynamic> itemClickListener) {
        super(context);
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_user_dynamic, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, final int position, final UserDynamic item) {
        ImageView ivPoint = holder.getView(R.id.iv_point);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_content = holder.getView(R.id.tv_content);
        // Only the first row gets the red dot; every later row gets the grey one.
        ivPoint.setImageResource(position == 0 ? R.drawable.circle_red : R.drawable.circle_gray_d9);
        MostGridView gvPhotos = holder.getView(R.id.gridLayout);
        holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClickItemView(position, item, v, false);
                }
            }
        });
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int photoPosition, long id) {
                onItemClickListener.onClickItemView(position, item, view, false);
            }
        });

        tv_date.setText(DateUtil.format(item.dynamicDate, "MM.dd"));
        // Empty content hides the text view; setting it VISIBLE again matters because a recycled
        // holder may have hidden it.
        if (Tools.isEmpty(item.content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.content);
        }
        // Pad the photo list with nulls so the last grid row is full
        int columns=3;
        // A video thumbnail replaces all photos; the photo320 URLs are used only when videoPicture
        // is empty.
        List<String> dynamicPhotos = new ArrayList<>();
        if(!TextUtils.isEmpty(item.videoPicture)){
            dynamicPhotos.add(item.videoPicture);
        }else{
            dynamicPhotos.addAll(item.photo320);
        }
        int count = dynamicPhotos.size();
        // Example: 4 photos give 4 % 3 = 1, so 3 - 1 = 2 nulls are added for 6 cells; 3 or 6
        // photos, or none, add nothing; a video thumbnail alone gets 2 nulls.
        if(count % columns!=0){
            for(int i=0;i< columns-count% columns;i++){
                dynamicPhotos.add(null);
            }
        }
        gvPhotos.setNumColumns(columns);
        // A new image adapter is set on each bind, so the grid shows only this entry's pictures.
        gvPhotos.setAdapter(new GeneralImageViewAdapter(context, dynamicPhotos,false));
    }
}
