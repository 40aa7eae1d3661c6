/*
 * Binds each travel party item into a row view that may be recycled. For each row it sizes the
 * background image from the screen width, shows the status image only when the item's status is 2,
 * and loads the head picture. It then rebuilds the tag flow layout from the item's tag list.
 * Widgets are looked up through ViewHolder on the convertView, so every one of them is reset on
 * each bind.
 */
package com.cn.calralor.android.travel.adapter;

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

public class TravelPartyListAdapter extends BaseListAdapter<TravelPartyListRes.TravelPartyItem> {
    private BaseActivity activity;

    public TravelPartyListAdapter(BaseActivity context) {
        super(context);
        activity = context;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 reports type 0 and every later row reports type 1, matching the count of 2 above.
        // A ListView recycles views only between rows of the same type, so the first row's view is
        // never handed to another row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelPartyListRes.TravelPartyItem item = getItem(position);
        // A view is inflated only when none is passed in; otherwise the earlier view is reused,
        // and each widget below must be set again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_travel_party_list_first, null);
        }
        ImageView ivBg = (ImageView) ViewHolder.get(convertView, R.id.iv_bg_item_travel_party_list);
        ImageView ivStatus = (ImageView) ViewHolder.get(convertView, R.id.iv_status_item_travel_party_list);
        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title_item_travel_party_list);
        TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time_item_travel_party_list);
        TextView tvAddress = (TextView) ViewHolder.get(convertView, R.id.tv_address_item_travel_party_list);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) ViewHolder.get(convertView, R.id.fl_travel_party_list);

        // Hidden first so that a reused view from an ended item does not keep showing its status
        // image for an item that has not ended.
        ivStatus.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // Height is the screen width minus 20dp, scaled by a fixed ratio and truncated to int. For
        // example, a 1080px screen where 20dp is 60px gives 0.6093612 × 1020 ≈ 621px.
        params.height = (int) (0.6093612f * (MyApplication.screenWidth - DensityUtil.dip2px(20)));
        ivBg.setLayoutParams(params);
        if (item.activityStatus == 2) {   //2-结束
            ivStatus.setVisibility(View.VISIBLE);
        }
        imageLoader.displayImage(item.headPic, ivBg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tvTitle.setText(item.name);
        // Clears the tags left by the previous item bound to this view; when the new item has no
        // tags, nothing is added and the layout stays empty.
        tagFlowLayout.removeAllViews();
        if (item.tag != null && item.tag.size() > 0) {
            tagFlowLayout.setAdapter(new TagAdapter<String>(item.tag) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    // Uses the outer adapter's context; the item parameter here shadows the row
                    // item and is the tag string itself.
                    BorderTextView itemView = new BorderTextView(TravelPartyListAdapter.this.context);
                    itemView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(2.4f), DensityUtil.dip2px(12), DensityUtil.dip2px(2.4f));
                    itemView.setTextSize(12);
                    itemView.setTextColor(0xff666666);
                    itemView.setStrokeColor(0xfff4f4f4);
                    itemView.setStrokeWidth(1);
                    itemView.setCornerRadius(DensityUtil.dip2px(24));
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
