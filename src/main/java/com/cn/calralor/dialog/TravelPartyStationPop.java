/*
 * Builds a right-aligned, full-height popup that lists a trip's stations, one inflated row per
 * TravelPartyStation with its time and its name plus any remark. The rows are created once in the
 * constructor through fillStationData, which appends them to llStationLayout and hides the divider
 * of the last row. The popup opens either at the right of parentView's window through show() or as
 * a dropdown under another view through showAtBelow().
 */
package com.cn.calralor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.TravelPartyStation;
import com.cn.calralor.utils.DensityUtil;

import java.util.List;

public class TravelPartyStationPop extends PopupWindow {
    private Context context;
    private View parentView;
    private LinearLayout llStationLayout;

    public TravelPartyStationPop(Context context, View parentView, List<TravelPartyStation> stationList) {
        this.context = context;
        this.parentView = parentView;

        View popupView = View.inflate(context, R.layout.view_pop_station_list, null);
        llStationLayout = (LinearLayout) popupView.findViewById(R.id.ll_travel_party_station_list);
        // A null list leaves the station container empty; with three stations, only index 2 gets
        // isHide true.
        if (stationList != null) {
            llStationLayout.removeAllViews();
            for (int i = 0; i < stationList.size(); i++) {
                fillStationData(stationList.get(i), i == stationList.size() - 1);
            }
        }

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.stationPopupWindow);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private void fillStationData(TravelPartyStation station, boolean isHide) {
        View itemLayout = View.inflate(context, R.layout.item_travel_party_station, null);
        TextView tvTime = (TextView) itemLayout.findViewById(R.id.tv_time_station);
        TextView tvContent = (TextView) itemLayout.findViewById(R.id.tv_content_station);
        if (isHide) itemLayout.findViewById(R.id.view_divider_station).setVisibility(View.INVISIBLE);

        tvTime.setText(station.time);
        // A name "A" with remark "B" shows as "A (B)"; an empty or null remark shows just the
        // name.
        StringBuilder builder = new StringBuilder(station.name);
        if (!TextUtils.isEmpty(station.remark)) {
            builder.append(" (").append(station.remark).append(")");
        }
        tvContent.setText(builder);

        llStationLayout.addView(itemLayout);
    }

    public void show() {
        // Gravity.RIGHT pins the popup to the right edge, and the y offset moves it 200 pixels up.
        showAtLocation(parentView, Gravity.RIGHT, 0, -200);
    }

    public void showAtBelow(View view) {
        // The x offset is the screen width minus 260 dp, measured from the anchor's left edge.
        showAsDropDown(view, MyApplication.screenWidth - DensityUtil.dip2px(260), 0);
    }
}
