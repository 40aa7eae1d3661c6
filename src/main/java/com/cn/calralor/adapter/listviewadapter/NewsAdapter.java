/*
 * Binds News items into item_explore rows, each showing a cover image, a title, a row of tag
 * labels, and a count next to a two-state icon. The constructor derives one banner height from the
 * screen width and builds a single FrameLayout.LayoutParams, which getView applies to the rl
 * container of every row. Clicks on ll_zan go to the listener passed in, with the row position,
 * the item and the clicked view, so the caller decides what such a click does.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<News> {

    /**
     * May be null; in that case this adapter puts no click handler on ll_zan.
     */
    private OnItemClickListener<News> onItemClickListener;
    private int height;
    private FrameLayout.LayoutParams params;

    public NewsAdapter(Context context, OnItemClickListener<News> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
        // * 624 / 1020 = 660.
        height = MyApplication.screenWidth * 624 / 1020;
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, height);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final News item = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_explore, null);
        }
        LinearLayout ll_zan = ViewHolder.get(convertView, R.id.ll_zan);
        ImageView iv_zan = ViewHolder.get(convertView, R.id.iv_zan);
        TextView tv_zan = ViewHolder.get(convertView, R.id.tv_zan);
        // The handler is set on every bind, not only on inflate, so a recycled row reports its
        // current position and item.
        if (onItemClickListener != null) {
            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position, item, view);
                }
            });

        }
        // Zero selects the icon_explorer_zan_no drawable; any other value selects
        // icon_explorer_zan_yes.
        if (item.agreed == 0) {
            iv_zan.setImageResource(R.drawable.icon_explorer_zan_no);
        } else {
            iv_zan.setImageResource(R.drawable.icon_explorer_zan_yes);
        }
        tv_zan.setText(String.valueOf(item.agreeCount));


        RelativeLayout rl = ViewHolder.get(convertView, R.id.rl);
        rl.setLayoutParams(params);
        ImageView iv_bg = ViewHolder.get(convertView, R.id.iv_bg);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        imageLoader.displayImage(item.headPic, iv_bg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tv_content.setText(item.title);
        LinearLayout tag_container = ViewHolder.get(convertView, R.id.tag_container);
        addTag(tag_container, item.tag);
        return convertView;
    }

    private void addTag(LinearLayout tag_container, List<String> tag_list) {
        // Rows are recycled, so the previous item's tags are removed first; without this, tags
        // would pile up across binds. A null list leaves the container empty.
        tag_container.removeAllViews();
        if (tag_list != null) {
            // One params object with a 7 dp left margin is shared by all tag labels added in this
            // call; setTextSize(10) below is in sp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(context, 7), 0, 0, 0);
            for (String str : tag_list) {
                TextView tv = new TextView(context);
                tv.setText(str);
                tv.setTextColor(0xff97edff);
                tv.setTextSize(10);
                tv.setLayoutParams(params);
                tag_container.addView(tv);
            }
        }
    }


}
