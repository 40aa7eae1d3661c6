/*
 * Binds collected travel notes to rows with a cover image, a title, an author name and an author
 * avatar with VIP level. Taps on the avatar go to the OnItemClickListener passed at construction,
 * with the row position and item. The cover falls back to a bundled drawable, and the avatar is
 * hidden when no user id is set.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.CollectTravelsItem;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.VipHeaderView;

public class CollectTravelsAdapter extends BaseListAdapter<CollectTravelsItem> {

    private OnItemClickListener<CollectTravelsItem> onItemClickListener;

    public CollectTravelsAdapter(Context context, OnItemClickListener<CollectTravelsItem> oicl) {
        super(context);
        this.onItemClickListener = oicl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    final CollectTravelsItem item = getItem(position);

    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_collect_travels, null);
    }

    ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
    TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
    VipHeaderView headView = ViewHolder.get(convertView, R.id.iv_head);
    TextView tvName = ViewHolder.get(convertView, R.id.tv_name);

    // An empty or null headPic shows the default travel cover instead of loading an image.
    if (TextUtils.isEmpty(item.headPic)) {
        ivBg.setImageResource(R.drawable.bg_travels_default);
    }
    else {
        ImageLoader.displayImage(context, item.headPic, ivBg);
    }

    // userId 0 means the note has no author to show; INVISIBLE keeps the avatar's space so the
    // layout does not shift, and no click listener is set.
    if (item.userId == 0) {
        headView.setVisibility(View.INVISIBLE);
    }
    else {
        headView.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(context, item.userHeadPic, headView.getHeaderView());
        headView.setVipLevel(item.userVipType);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemChildClick(position, item, v);
            }
        });
    }

    tvTitle.setText(item.title);
    tvName.setText(item.userName);

    return convertView;
}
}
