/*
 * Binds HomeTravel items into item_home_recommend2 list rows for a BaseListAdapter, fetching each
 * row's child views through ViewHolder.get on the recycled or newly inflated view. The cover and
 * avatar images load through the base class's imageLoader with its shared options. A tap on the
 * avatar frame is handed back to the listener given at construction as onItemChildClick, with the
 * row position and item.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.HomeTravel;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.ViewHolder;

public class HomeTravelAdapter extends BaseListAdapter<HomeTravel> {
    /**
     * May be null; the avatar click checks it before forwarding.
     */
    private OnItemClickListener<HomeTravel> onItemClickListener;


    public HomeTravelAdapter(Context context, OnItemClickListener<HomeTravel> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HomeTravel travel = getItem(position);
        if (convertView == null) {
            // A view is inflated only when the list offers none to recycle, so a reused row still
            // carries the previous item's visibility and listeners.
            convertView = View.inflate(context, R.layout.item_home_recommend2, null);
        }
        if (travel != null) {
            ImageView ivSrc = ViewHolder.get(convertView, R.id.iv_bg);
            ImageView ivHead = ViewHolder.get(convertView, R.id.iv_head);
            final View flHead = ViewHolder.get(convertView, R.id.fl);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);
            TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);

            imageLoader.displayImage(travel.headPic, ivSrc, options);
            // The avatar frame appears only for a real user with a picture: userId 0, or an empty
            // or null userHeadPic, hides it. Both branches set visibility because a recycled row
            // may hold the other state.
            if (travel.userId != 0 && !TextUtils.isEmpty(travel.userHeadPic)) {
                flHead.setVisibility(View.VISIBLE);
                ivHead.setVisibility(View.VISIBLE);
                // A new listener is set on every bind so the click reports this row's position and
                // travel, not those of an earlier item shown in the same view.
                flHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemChildClick(position, travel, v);
                        }
                    }
                });
                imageLoader.displayImage(travel.userHeadPic, ivHead, options);
            } else {
                flHead.setVisibility(View.GONE);
                ivHead.setVisibility(View.GONE);
            }
            tvName.setText(travel.title);
            tvDesc.setText(travel.briefIntro);
            // The tag's background color comes from the item via getTagColor, and its text from
            // tag.
            tvTag.setBackgroundColor(travel.getTagColor());
            tvTag.setText(travel.tag);
        }
        return convertView;
    }
}
