/*
 * Binds News items to item_explore rows: a header image sized to a fixed share of the screen
 * width, the title, the like icon and count, and a row of tag labels. Clicks on the like area go
 * to the supplied listener as child clicks carrying the row's position and item. Rows are recycled
 * through convertView, so every bind resets all of these views.
 */
package com.cn.calralor.android.explore.adapter;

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
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<News>{
    private int height;
    private FrameLayout.LayoutParams params;
    private OnItemClickListener<News> onItemClickListener;
    public NewsAdapter(Context context,OnItemClickListener<News> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        // Integer arithmetic keeps a 1020:624 width-to-height ratio; a 1080-pixel screen gives
        // 1080 * 624 / 1020 = 660.
        height = MyApplication.screenWidth * 624 / 1020;
        // A single params object is shared by every row's image container.
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final News item = getItem(position);
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_explore, null);
        }
        LinearLayout ll_zan = ViewHolder.get(convertView,R.id.ll_zan);
        ImageView iv_zan = ViewHolder.get(convertView,R.id.iv_zan);
        TextView tv_zan = ViewHolder.get(convertView,R.id.tv_zan);
        // The listener is set again on each bind so a recycled row reports its current position
        // and item; with no listener, none is attached.
        if(onItemClickListener!=null) {
            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemChildClick(position, item, view);
                }
            });
        }
        // An agreed value of 0 shows the not-liked icon; any other value shows the liked one.
        if(item.agreed == 0){
            iv_zan.setImageResource(R.drawable.icon_explorer_zan_no);
        }else{
            iv_zan.setImageResource(R.drawable.icon_explorer_zan_yes);
        }
        tv_zan.setText(String.valueOf(item.agreeCount));
        RelativeLayout rl = ViewHolder.get(convertView,R.id.rl);
        rl.setLayoutParams(params);
        ImageView iv_bg = ViewHolder.get(convertView, R.id.iv_bg);
        TextView tv_content = ViewHolder.get(convertView,R.id.tv_content);
        ImageLoader.displayImage(context,item.headPic,iv_bg);
        tv_content.setText(item.title);
        LinearLayout tag_container = ViewHolder.get(convertView,R.id.tag_container);
        addTag(tag_container,item.tag);
        return convertView;
    }

    private void addTag(LinearLayout tag_container, List<String> tag_list) {
        // Recycled rows still hold the previous item's tags, so the container is cleared first; a
        // null list leaves it empty.
        tag_container.removeAllViews();
        if(tag_list != null){
            // Each tag gets a 7dp left margin from one shared params object, opaque ARGB colour
            // 0xff97edff, and a size of 10 scaled pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(context,7),0,0,0);
            for (String str:tag_list){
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
