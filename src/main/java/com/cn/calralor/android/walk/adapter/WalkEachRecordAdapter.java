/*
 * Adapter for the single walks inside one day's record. It shows each walk's start time, duration,
 * distance, the remark text and an icon loaded by ImageLoader, and it is used as the nested list
 * adapter within WalkDayRecordAdapter's rows.
 */
package com.cn.calralor.android.walk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.WalkDayRecord;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

public class WalkEachRecordAdapter extends BaseListAdapter<WalkDayRecord.WalkEachRecord> {
    public WalkEachRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final WalkDayRecord.WalkEachRecord walkEachRecord = getItem(position);
        if (view == null) {
            view = View.inflate(context, R.layout.item_walk_each_record, null);
        }
        TextView tvStartTime = ViewHolder.get(view, R.id.tv_start_time);
        TextView tvCountTime = ViewHolder.get(view, R.id.tv_count_time);
        TextView tvCountDistance = ViewHolder.get(view, R.id.tv_count_distance);
        TextView tvDogMood = ViewHolder.get(view, R.id.tv_dog_mood);
        ImageView ivDogMood = ViewHolder.get(view, R.id.iv_dog_mood);

        // Only the time of day is shown here, since the parent row already shows the date.
        tvStartTime.setText(DateUtil.format(walkEachRecord.addTime, "HH:mm:ss"));
        tvCountTime.setText("时长: " + walkEachRecord.stringTime);
        // The distance gets a "距离: " label and a trailing unit, e.g. "距离: 3.2公里" for a
        // stringDistance of "3.2".
        tvCountDistance.setText("距离: " + walkEachRecord.stringDistance + "公里");
        // The remark text and the icon loaded from walkEachRecord.icon are shown together as the
        // dog's mood.
        tvDogMood.setText(walkEachRecord.remark);
        ImageLoader.displayImage(context, walkEachRecord.icon, ivDogMood);
        return view;
    }
}
