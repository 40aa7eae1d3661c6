/*
 * Shows each new post as one image cell: a type 1 item shows photo with the play icon hidden, and
 * any other type shows videoPicture with the play icon visible. Child views are looked up once per
 * inflated row and cached as the row's tag, so later binds of a recycled row reuse that holder
 * instead of searching the layout again.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.res.NewDynamicListRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;

public class NewDynamicAdapter extends BaseListAdapter<NewDynamicListRes.NewDynamic> {

    public NewDynamicAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewDynamicListRes.NewDynamic newDynamic = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_dynamic, null);
            viewHolder = new ViewHolder(convertView);
            // Stored as the tag so that the cast in the else branch finds it, which relies on
            // every row passed back in as convertView having been created by this branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped for a null item, and the row is returned as it is.
        if (newDynamic != null) {
            if (newDynamic.type == 1) {
                ImageLoader.displayImage(context, newDynamic.photo, viewHolder.imageView);
                viewHolder.ivPlay.setVisibility(View.GONE);
            } else {
                ImageLoader.displayImage(context, newDynamic.videoPicture, viewHolder.imageView);
                viewHolder.ivPlay.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * Inner holder that caches the two image views of item_new_dynamic for one row.
     */
    private class ViewHolder {
        ImageView imageView;
        ImageView ivPlay;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_bg);
            ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
        }
    }
}
