/*
 * Shows one row per day of dog walks: the date, the day's total distance and time, and a nested
 * MostListView listing that day's walks through a WalkEachRecordAdapter. The ranking link and taps
 * on a nested walk both report to the single OnItemClickListener given to the constructor. Both
 * pass the day's record as the item, so the caller tells them apart by the view argument.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.WalkDayRecord;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.MostListView;

/**
 * 轨迹页面
 */
public class WalkDayRecordAdapter extends BaseListAdapter<WalkDayRecord> {

    /**
     * Receives both kinds of click and must be non-null before any click arrives.
     */
    private OnItemClickListener<WalkDayRecord> onItemClickListener;

    public WalkDayRecordAdapter(Context context, OnItemClickListener<WalkDayRecord> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WalkDayRecord item = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_walk_day_record, null);
        }
        TextView tvDayTime = ViewHolder.get(convertView, R.id.tv_day_time);
        TextView tvDayRanking = ViewHolder.get(convertView, R.id.tv_see_day_ranking);
        TextView tvDayCountDistance = ViewHolder.get(convertView, R.id.tv_walk_count_distance);
        TextView tvDayCountTime = ViewHolder.get(convertView, R.id.tv_walk_count_time);
        final MostListView mostListView = ViewHolder.get(convertView, R.id.lv_walk_record);
        tvDayTime.setText(DateUtil.format(item.addTime, "yyyy-MM-dd"));
        tvDayRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the outer row position and the tapped ranking text view.
                onItemClickListener.onItemClick(position, item, v);
            }
        });
        tvDayCountDistance.setText("总遛狗里程: " + item.stringDistance + "公里");
        tvDayCountTime.setText("总遛狗时长: " + item.stringTime);
        // A new nested adapter is built on every bind, so a recycled row's inner list shows this
        // day's walkList.
        WalkEachRecordAdapter eachRecordAdapter = new WalkEachRecordAdapter(context);
        eachRecordAdapter.setDatas(item.walkList);
        mostListView.setAdapter(eachRecordAdapter);
        mostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the inner walk's index and hides the outer one. The view passed
                // is the whole nested list, not the tapped walk row.
                onItemClickListener.onItemClick(position, item, mostListView);
            }
        });
        return convertView;
    }
}
