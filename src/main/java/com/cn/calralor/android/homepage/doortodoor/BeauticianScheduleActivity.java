/*
 * Lets the user pick a start slot on one of four day tabs and reserve as many back-to-back slots
 * as the service needs, then returns the chosen span to BespeakActivity. onCreate binds the views
 * and starts loader 0. onCreateLoader builds the request from showerId and the selected tab.
 * loadFinished fills the tab titles, keeps that day's date string and shows the slots. A tap in
 * onItemClick checks the run of slots, marks it and fills timeList. The confirm button in onClick
 * turns the first and last timeList entries into the result, and switching tabs reloads through
 * restartLoader.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ScheduleAdapter;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.ScheduleDateBean;
import com.cn.calralor.entity.ScheduleModel;
import com.cn.calralor.loader.BeauticianScheduleLoader;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class BeauticianScheduleActivity extends
        BaseLoadActivity<ScheduleDateBean> implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private TextView todayTV, tomorrowTV, afterTomorrowTV, threeDaysTV;
    private Context mContext;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Copy of the loaded slots that onItemClick indexes by list position; it is replaced on every
     * load.
     */
    private List<ScheduleModel> list;
    /**
     * Selected day tab, 0 to 3. It is sent in the request URL and also picks which dateList entry
     * becomes timeFormat.
     */
    private int dateIndex = 0;
    /**
     * dogCostTime is parsed as an int in onItemClick and gives the number of back-to-back slots
     * one booking needs.
     */
    private String showerId, dogCostTime, showerName;
    private boolean isUseable = false;// 选择的时候有没超出当天时间的
    /**
     * Filled by onItemClick with the trimmed text of each marked row, in list order; onClick reads
     * only its first and last entries.
     */
    private List<String> timeList = new ArrayList<String>();// 选择的时间段所有时间段
    /**
     * Date string of the selected day, taken from dateList at dateIndex and put in front of the
     * times sent back.
     */
    private String timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautician_schedule_layout);
        mContext = this;
        initView();
        // Loader id 0 is also reused by the tab buttons through restartLoader, so only one
        // schedule request is tracked at a time.
        getSupportLoaderManager().initLoader(0, null, this);
        mProgressBar.show();
    }

    private void initView() {
        initTitle();
        mListView = (ListView) findViewById(R.id.listview_shower_select_time);
        todayTV = (TextView) findViewById(R.id.schedule_today);
        tomorrowTV = (TextView) findViewById(R.id.schedule_tomorrow);
        afterTomorrowTV = (TextView) findViewById(R.id.schedule_after_tomorrow);
        threeDaysTV = (TextView) findViewById(R.id.schedule_three_days);
        todayTV.setOnClickListener(this);
        tomorrowTV.setOnClickListener(this);
        afterTomorrowTV.setOnClickListener(this);
        threeDaysTV.setOnClickListener(this);
        // Matches the starting dateIndex of 0, so the first tab is highlighted before any tap.
        todayTV.setSelected(true);
        mListView.setOnItemClickListener(this);
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout
                .findViewById(R.id.title_center_text);
        centerText.setText("预约时间");
        TextView rightTv = (TextView) titleLayout
                .findViewById(R.id.title_right_tv);
        rightTv.setText(UIUtils.getString(R.string.confirm));
        rightTv.setOnClickListener(this);
    }

    @Override
    protected void loadFinished(int action, ScheduleDateBean result) {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        list = new ArrayList<ScheduleModel>();
        // Detaching the adapter first means a failed load shows an empty list rather than the
        // previous day's rows.
        mListView.setAdapter(null);
        // Only result "1" counts as success. Otherwise list stays empty and the list view shows
        // no rows.
        if (result != null && "1".equals(result.result)) {
            if (result.scheduleList != null && result.dateList != null) {
                // Entries 0 to 3 are read directly on each pass, so dateList needs at least four
                // entries or get throws IndexOutOfBoundsException.
                for (int i = 0; i < result.dateList.size(); i++) {
                    todayTV.setText(result.dateList.get(0).title);
                    tomorrowTV.setText(result.dateList.get(1).title);
                    afterTomorrowTV.setText(result.dateList.get(2).title);
                    threeDaysTV.setText(result.dateList.get(3).title);
                    if (dateIndex == 0) {
                        timeFormat = result.dateList.get(0).date;
                    } else if (dateIndex == 1) {
                        timeFormat = result.dateList.get(1).date;
                    } else if (dateIndex == 2) {
                        timeFormat = result.dateList.get(2).date;
                    } else if (dateIndex == 3) {
                        timeFormat = result.dateList.get(3).date;
                    }
                }
                list.addAll(result.scheduleList);
                scheduleAdapter = new ScheduleAdapter(mContext,
                        result.scheduleList);
                mListView.setAdapter(scheduleAdapter);
            }
        }
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        showerId = bundle.getString("showerId");
        showerName = bundle.getString("showerName");
        dogCostTime = bundle
                .getString("dogCostTime");
    }

    @Override
    public Loader<ScheduleDateBean> onCreateLoader(int id, Bundle args) {
        // dateIndex is sent as a string, so a tab tap that changes it and calls restartLoader
        // fetches that day's slots. showerId must already have been read by initIntentData.
        return new BeauticianScheduleLoader(mContext, UriUtil.getScheduleDate2(
                showerId, dateIndex + ""), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case sets dateIndex, leaves only its own tab selected and restarts the
            // loader.
            case R.id.schedule_today:
                dateIndex = 0;
                tomorrowTV.setSelected(false);
                afterTomorrowTV.setSelected(false);
                threeDaysTV.setSelected(false);
                todayTV.setSelected(true);
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
            case R.id.schedule_tomorrow:
                dateIndex = 1;
                tomorrowTV.setSelected(true);
                afterTomorrowTV.setSelected(false);
                threeDaysTV.setSelected(false);
                todayTV.setSelected(false);
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
            case R.id.schedule_after_tomorrow:
                dateIndex = 2;
                tomorrowTV.setSelected(false);
                afterTomorrowTV.setSelected(true);
                threeDaysTV.setSelected(false);
                todayTV.setSelected(false);
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
            case R.id.schedule_three_days:
                dateIndex = 3;
                tomorrowTV.setSelected(false);
                afterTomorrowTV.setSelected(false);
                threeDaysTV.setSelected(true);
                todayTV.setSelected(false);
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Rows are expected to read "start——end", and a row without "——" makes index [1]
                // throw. The result runs from the start of the first marked row to the end of the
                // last. For example, timeList ["09:00——10:00","10:00——11:00"] gives showerTime
                // timeFormat + " 09:00——11:00" and timeFormat timeFormat + " 09:00".
                if (timeList.size() > 0) {
                    String timeStrStart = timeList.get(0).split("——")[0];
                    String
                            timeStrEnd = timeList.get(timeList.size() - 1).split(
                            "——")[1];

                    Bundle bundle = new Bundle();
                    bundle.putString("showerTime", timeFormat + " " + timeStrStart + "——" + timeStrEnd);
                    bundle.putString("timeFormat", timeFormat + " " + timeStrStart);
                    backForResult(BespeakActivity.class, bundle, RESULT_OK);
                } else {
                    Toast.makeText(mContext, "您还没有选择服务日期哦~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ScheduleModel model = list.get(position);
        //获取美容时间；
        int parseIntTime = Integer.parseInt(dogCostTime);
        // Each tap starts a fresh selection: earlier times are dropped and every visible check
        // mark is hidden before the new run is tested.
        if (timeList != null) {
            timeList.clear();
        }
        for (int j = 0; j < mListView.getChildCount(); j++) {
            RelativeLayout othersView = (RelativeLayout) mListView.getChildAt(j);
            ImageView otherIsuse = (ImageView) othersView
                    .findViewById(R.id.schedule_isuse);
            otherIsuse.setVisibility(View.GONE);
        }
        // Walks forward from the tapped slot, and each of the next parseIntTime slots must have
        // isUsable equal to 0. Example: a cost of 3 tapped at position 5 checks 5, 6 and 7. With
        // only 7 rows the walk reaches index 7 and shows the duration toast. If slot 6 is nonzero
        // it returns with nothing marked.
        int pk = position;
        for (int i = 0; i < parseIntTime; i++) {
            if (pk >= list.size()) {
                Toast.makeText(mContext, "本次服务时间需要" + parseIntTime + "小时",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                int isUsable = list.get(pk).isUsable;
                if (isUsable != 0) {
                    isUseable = false;
                    return;
                } else {
                    isUseable = true;
                    pk++;
                }
            }
        }
        if (isUseable == true) {
            for (int i = 0; i < parseIntTime; i++) {
                // The ListView only holds views for visible rows, so a row is found relative to
                // the first visible position. An off-screen row gets a fresh view from the adapter
                // so its time text can still be read, though a mark set on that detached view is
                // not seen on screen.
                View rowView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                if (rowView == null) {
                    rowView = mListView.getAdapter().getView(position, null, mListView);
                }
                ImageView iv = (ImageView) rowView.findViewById(R.id.schedule_isuse);
                TextView timeTv = (TextView) rowView.findViewById(R.id.schedule_text);
                timeList.add(timeTv.getText().toString().trim());
                iv.setVisibility(View.VISIBLE);
                position++;
            }
        }
    }
}
