/*
 * Shows CityListRes.CityItem entries as square image tiles with the city name and a title. Tiles
 * are sized so that two of them plus 60dp of spacing fill the screen width. Positions 0 and 1 show
 * a divider view, and every other position hides it.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.CityListRes;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

public class CityListAdapter extends BaseListAdapter<CityListRes.CityItem> {
    /**
     * Side of each square tile: (screenWidth − 60dp) / 2. For example, on a 1080px screen where
     * 60dp converts to 180px, each tile is 450px.
     */
    private int itemWidth;
    public CityListAdapter(Context context) {
        super(context);
        itemWidth=(MyApplication.screenWidth- DensityUtil.dip2px(60))/2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListRes.CityItem cityItem=getItem(position);
        if(convertView==null)
            convertView= View.inflate(context, R.layout.item_city_list,null);
        // Visibility is set in both branches because a recycled row may come from position 0 or 1.
        if(position<2){
            ViewHolder.get(convertView,R.id.view_divider).setVisibility(View.VISIBLE);
        }else{
            ViewHolder.get(convertView,R.id.view_divider).setVisibility(View.GONE);
        }

        ImageView ivBg=ViewHolder.get(convertView,R.id.iv_bg);
        TextView tvName=ViewHolder.get(convertView,R.id.tv_name);
        TextView tvTitle=ViewHolder.get(convertView,R.id.tv_title);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ivBg.getLayoutParams();
        // Layout params are rewritten only when the height differs, so rows that are already sized
        // skip a layout pass.
        if(layoutParams.height!=itemWidth){
            layoutParams.width=itemWidth;
            layoutParams.height=itemWidth;
            ivBg.setLayoutParams(layoutParams);
        }

        ImageLoader.displayImage(context,cityItem.headPic,ivBg);
        tvName.setText(cityItem.cityName);
        tvTitle.setText(cityItem.title);
        return convertView;
    }
}
