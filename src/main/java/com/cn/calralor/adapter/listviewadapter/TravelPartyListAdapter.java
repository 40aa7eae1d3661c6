/*
 * Binds each travel-party item to one row: a background image sized from the screen width, a
 * status icon shown only when activityStatus is 2, the title, a flow of tag chips, the time label
 * and the address. getView reuses the row it is given, or inflates one when none is given, and
 * then resets the status icon and the tag chips before filling them, so a recycled row shows only
 * the new item's values. Images load through the imageLoader inherited from BaseListAdapter.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TravelPartyListRes;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.BorderTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

/**
 * 首页 - 约车 - 旅友聚会
 */
public class TravelPartyListAdapter extends BaseListAdapter<TravelPartyListRes.TravelPartyItem> {

    private BaseActivity activity;

    public TravelPartyListAdapter(BaseActivity context) {
        super(context);
        this.activity = context;
    }


    @Override
    public int getViewTypeCount() {
        // Reports two row types, so the list keeps recycled rows in two separate pools: position 0
        // in one pool and every later position in the other (see getItemViewType).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is type 0 and every other position is type 1. Both types still
        // inflate the same layout in getView.
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelPartyListRes.TravelPartyItem item = getItem(position);
        if (convertView == null) {
            // Inflated only when the list has no row to recycle. Otherwise the given row is
            // refilled in place.
            convertView = View.inflate(context, R.layout.item_travel_party_list_first, null);
        }

        ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg_item_travel_party_list);
        ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status_item_travel_party_list);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title_item_travel_party_list);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time_item_travel_party_list);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address_item_travel_party_list);
        TagFlowLayout tagFlowLayout = ViewHolder.get(convertView, R.id.fl_travel_party_list);
        // Hidden first because a recycled row may still be showing the icon. It is shown again
        // below only when activityStatus is 2.
        ivStatus.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // Height is 0.6093612 times the screen width less 20dp. Example: screenWidth 1080 px with
        // 20dp = 60 px at 3x density gives (int)(0.6093612 * 1020) = 621 px.
        params.height = (int) (0.6093612F * (MyApplication.screenWidth - DensityUtil.dip2px(20)));
        ivBg.setLayoutParams(params);

        if(item.activityStatus == 2){
            ivStatus.setVisibility(View.VISIBLE);
        }
        imageLoader.displayImage(item.headPic , ivBg , BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tvTitle.setText(item.name);
        // Removes chips left from a recycled row. When tag is null or empty no new adapter is set
        // here, so no chips are added for this item.
        tagFlowLayout.removeAllViews();
        if(item.tag != null && item.tag.size() > 0){
            tagFlowLayout.setAdapter(new TagAdapter<String>(item.tag) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    // Each tag string becomes a new BorderTextView chip with 12dp horizontal and
                    // 2.4dp vertical padding, white text at setTextSize(12), a stroke of width 1
                    // and 2dp corners.
                    BorderTextView itemView = new BorderTextView(context);
                    itemView.setPadding(
                            DensityUtil.dip2px(12),
                            DensityUtil.dip2px(2.4f),
                            DensityUtil.dip2px(12),
                            DensityUtil.dip2px(2.4f)
                    );
                    itemView.setTextSize(12);
                    itemView.setTextColor(Color.WHITE);
                    itemView.setStrokeColor(0xff96D9E7);
                    itemView.setStrokeWidth(1);
                    itemView.setCornerRadius(DensityUtil.dip2px(2));
                    itemView.setHollowed(false);
                    itemView.setText(item);
                    return itemView;
                }
            });
        }
        tvTime.setText(item.timeTag);
        tvAddress.setText(item.address);
        return convertView;
    }

}
