/*
 * Adapter for the daily walk history, where each row is one day. The row shows the date, the total
 * distance and the total time, and nests a MostListView that lists that day's separate walks
 * through a WalkEachRecordAdapter. Both the "see ranking" text and a tap on any nested walk go to
 * the single OnItemClickListener given to the constructor, which tells them apart by the view it
 * receives.
 */
package com.cn.calralor.android.walk.adapter;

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

public class WalkDayRecordAdapter extends BaseListAdapter<WalkDayRecord> {

    /**
     * Every click in a row goes to this listener, and it is called without a null check, so it
     * must not be null.
     */
    private OnItemClickListener<WalkDayRecord> onItemClickListener;

    public WalkDayRecordAdapter(Context context, OnItemClickListener<WalkDayRecord> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final WalkDayRecord item = getItem(position);
        if (view == null) {
            view = View.inflate(context, R.layout.item_walk_day_record, null);
        }
        TextView tvDayTime = ViewHolder.get(view, R.id.tv_day_time);
        TextView tvDayRanking = ViewHolder.get(view, R.id.tv_see_day_ranking);
        TextView tvDayCountDistance = ViewHolder.get(view, R.id.tv_walk_count_distance);
        TextView tvDayCountTime = ViewHolder.get(view, R.id.tv_walk_count_time);
        final MostListView mostListView = ViewHolder.get(view, R.id.lv_walk_record);

        tvDayTime.setText(DateUtil.format(item.addTime, "yyyy-MM-dd"));
        // The listener is set again on every bind, because a recycled row would otherwise still
        // hold the position and item it was last given.
        tvDayRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemChildClick(position, item, view);
            }
        });

        tvDayCountDistance.setText("总遛狗里程: " + item.stringDistance + "公里");
        tvDayCountTime.setText("总遛狗时长: " + item.stringTime);

        // A new nested adapter is built each time a row is bound and is filled with that day's
        // walkList.
        WalkEachRecordAdapter adapter = new WalkEachRecordAdapter(context);
        adapter.setDatas(item.walkList);
        mostListView.setAdapter(adapter);
        mostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the index of the tapped walk inside the nested list, not the
                // day row, and passing mostListView as the view is what marks this as a walk tap
                // rather than a ranking tap.
                onItemClickListener.onItemChildClick(position, item, mostListView);
            }
        });
        return view;
    }
}
