/*
 * Displays IntegralGoods points-shop items. Each row has a thumbnail, the name, the point cost, a
 * lottery label for types 5 and 6, a limit tag text and a row of icon images built from iconList.
 * Rows are recycled, so every view's visibility is set on each bind, and the icon row is cleared
 * before it is refilled.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.IntegralGoods;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;

public class IntegralAdapter extends BaseListAdapter<IntegralGoods> {


    public IntegralAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralGoods integralGoods = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_integral_layout, null);
        }
        ImageView iv_goods = ViewHolder.get(convertView, R.id.iv_goods);
        TextView tv_goods_name = ViewHolder.get(convertView, R.id.tv_goods_name);
        TextView tv_goods_integral = ViewHolder.get(convertView, R.id.tv_goods_integral);
        TextView tv_lottery = ViewHolder.get(convertView, R.id.tv_lottery);
        TextView tvLimit = ViewHolder.get(convertView, R.id.tv_limit);
        LinearLayout llTag=ViewHolder.get(convertView,R.id.ll_tag);

        ImageLoader.displayImage(context, integralGoods.thumbnail, iv_goods);
        tv_goods_name.setText(integralGoods.goodsName);
        // The int is concatenated into a String, e.g. 300 gives "300积分". Passing the bare int to
        // setText would be read as a resource id.
        tv_goods_integral.setText(integralGoods.integral + "积分");
        // Only types 5 and 6 show the lottery label; every other type hides it with GONE.
        if (5 == integralGoods.type || 6 == integralGoods.type) {
            tv_lottery.setVisibility(View.VISIBLE);
        } else {
            tv_lottery.setVisibility(View.GONE);
        }
        tvLimit.setText(integralGoods.tag);
        if(integralGoods.iconList!=null&&integralGoods.iconList.size()>0){
            // Clearing first stops icons from the row's previous item piling up when the row is
            // reused.
            llTag.removeAllViews();
            llTag.setVisibility(View.VISIBLE);
            // A single LayoutParams instance, 16dp wide and 22dp tall with a 10dp right margin, is
            // shared by every icon in the row.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(DensityUtil.dip2px(16),DensityUtil.dip2px(22));
            layoutParams.setMargins(0,0,DensityUtil.dip2px(10),0);
            for(String string:integralGoods.iconList){
                ImageView ivTag=new ImageView(context);
                ivTag.setLayoutParams(layoutParams);
                ImageLoader.displayImage(context,string,ivTag);
                llTag.addView(ivTag);
            }
        }else{
            // A null or empty iconList hides the container without removing its old children. They
            // are cleared the next time the row gets a non-empty list.
            llTag.setVisibility(View.GONE);
        }
        return convertView;

    }
}
