/*
 * Renders collected News items as image cards with a title, an optional tag and a collect toggle,
 * and reports taps on that toggle to the OnItemClickListener given at construction. Each call
 * sizes the image, hides the close area and resets every shown field, since rows are reused.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

public class CollectNewsAdapter extends BaseListAdapter<News> {

    /**
     * Receives the position, the item and the tapped view when the collect label is pressed.
     */
    private OnItemClickListener<News> onItemClickListener;

    public CollectNewsAdapter(Context context, OnItemClickListener<News> oicl) {
        super(context);
        this.onItemClickListener = oicl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    final News item = getItem(position);

    if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_home_bottom_news, null);
    }

    ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
    TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
    TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
    // The shared news layout has a close area that this list always hides.
    ViewHolder.get(convertView, R.id.rl_close_bottom).setVisibility(View.GONE);

    RelativeLayout.LayoutParams rllp = ((RelativeLayout.LayoutParams) ivBg.getLayoutParams());
    // Image height is 0.4970588 of the screen width less 20dp; for example, screenWidth 1000 with
    // 20dp as 60px gives (int)(940 × 0.4970588) = 467px.
    rllp.height = (int) ((0.4970588f * (MyApplication.screenWidth - DensityUtil.dip2px(20f))));
    ivBg.setLayoutParams(rllp);

    ImageLoader.displayImage(context, item.headPic, ivBg);

    TextView tvCollect = ViewHolder.get(convertView, R.id.tv_collect);
    // collected == 1 shows "已收藏" and selects the label; any other value shows "收藏" unselected.
    tvCollect.setText(item.collected == 1 ? "已收藏" : "收藏");
    tvCollect.setSelected(item.collected == 1);
    tvCollect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onItemClickListener.onItemChildClick(position, item, view);
        }
    });


    if (TextUtils.isEmpty(item.tagString)) {
        tvType.setVisibility(View.GONE);
    } else {
        tvType.setVisibility(View.VISIBLE);
        tvType.setText(item.tagString);
    }

    tvName.setText(item.title);
    return convertView;
}
}
