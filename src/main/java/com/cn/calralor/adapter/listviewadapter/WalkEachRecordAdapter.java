/*
 * Fills each nested walk row with its start time as HH:mm:ss, its duration, its distance, a mood
 * remark and a mood icon. WalkDayRecordAdapter creates one of these adapters for each day row and
 * gives it that day's walkList as its data.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.WalkDayRecord;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

/**轨迹页面**/
public class WalkEachRecordAdapter extends BaseListAdapter<WalkDayRecord.WalkEachRecord> {
    public WalkEachRecordAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalkDayRecord.WalkEachRecord walkEachRecord = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_walk_each_record, null);
        }
        TextView tvStartTime = ViewHolder.get(convertView, R.id.tv_start_time);
        TextView tvCountTime = ViewHolder.get(convertView, R.id.tv_count_time);
        TextView tvCountDistance = ViewHolder.get(convertView, R.id.tv_count_distance);
        TextView tvDogMood = ViewHolder.get(convertView , R.id.tv_dog_mood);
        ImageView ivDogMood = ViewHolder.get(convertView , R.id.iv_dog_mood);
        // Only the time of day is shown, because the enclosing day row already shows the date.
        tvStartTime.setText(DateUtil.format(walkEachRecord.addTime, "HH:mm:ss"));
        // stringTime is shown unchanged after the 时长 label.
        tvCountTime.setText("时长: " + walkEachRecord.stringTime);
        // The distance text is given a "距离: " label and a "公里" suffix.
        tvCountDistance.setText("距离: " + walkEachRecord.stringDistance + "公里");
        tvDogMood.setText(walkEachRecord.remark);
        // Loads the icon through the inherited imageLoader with the default display options.
        imageLoader.displayImage(walkEachRecord.icon , ivDogMood , BitmapHelp.getDefaultOptions());
        return convertView;
    }
}
