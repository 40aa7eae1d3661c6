/*
 * Shows limited-time sale items and, unless the adapter's type is 1, runs a one-second countdown
 * on them. getView binds a row and records its time-related views in SparseArrays keyed by list
 * position. A Handler message repeats every 1000 ms, and each tick calls setTimeContent, which
 * rewrites those views and subtracts 1000 ms from the items' toBeginTime and toEndTime. setDatas
 * must run before any getView, because it creates the arrays and starts the tick. clearMsg must be
 * called to stop the tick, because the handler re-posts itself.
 */
package com.cn.calralor.android.limit_enjoy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.LimitEnjoyDetail;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

public class LimitEnjoyAdapter extends BaseListAdapter<LimitEnjoyDetail> {

    /**
     * Read on each tick only for its first and last visible positions.
     */
    private ListView mAdapterView;
    /**
     * With type 1, setDatas starts no tick, getView recycles rows and no countdown is ever shown.
     */
    private int type;


    /**
     * These arrays hold views by list position; getView fills them and setTimeContent reads them.
     * setDatas creates them once, they are kept across later data sets, and entries are replaced
     * as positions are bound again.
     */
    private SparseArray<View> timeLayouts;
    private SparseArray<TextView> tvStatusArr;
    private SparseArray<TextView> tvLeftTimeArr;
    private SparseArray<TextView> tvHTimes;
    private SparseArray<TextView> tvMTimes;
    private SparseArray<TextView> tvSTimes;
    private SparseArray<TextView> tvSellNoArr;


    public LimitEnjoyAdapter(Context context, ListView mAdapterView, int type) {
        super(context);
        this.mAdapterView = mAdapterView;
        this.type = type;
    }

    /**
     * The handler is tied to the looper of the thread that builds the adapter. Each message
     * redraws the countdowns and queues the next message one second later, so the chain keeps
     * running until clearMsg removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setTimeContent();
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * Removing the pending message of what 1 is the only way the self-repeating tick stops.
     */
    public void clearMsg() {
        handler.removeMessages(1);
    }

    @Override
    public void setDatas(List<LimitEnjoyDetail> infos) {
        super.setDatas(infos);
        if (timeLayouts == null) timeLayouts = new SparseArray<>();
        if (tvStatusArr == null) tvStatusArr = new SparseArray<>();
        if (tvLeftTimeArr == null) tvLeftTimeArr = new SparseArray<>();
        if (tvHTimes == null) tvHTimes = new SparseArray<>();
        if (tvMTimes == null) tvMTimes = new SparseArray<>();
        if (tvSTimes == null) tvSTimes = new SparseArray<>();
        if (tvSellNoArr == null) tvSellNoArr = new SparseArray<>();
        // Removing the pending message first keeps a single tick chain; without it each setDatas
        // call would add another chain and speed the countdown up.
        if (type != 1) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }

    }

    private void setTimeContent() {
        // Nothing is done until setDatas has created the arrays; timeLayouts and tvSellNoArr are
        // created in the same call.
        if (tvStatusArr == null || tvLeftTimeArr == null || tvHTimes == null || tvMTimes == null || tvSTimes == null)
            return;
        int first = mAdapterView.getFirstVisiblePosition();
        int last = mAdapterView.getLastVisiblePosition();
        // Index i is used as the list position. Positions not yet bound have no views and
        // only have their times counted down.
        for (int i = 0; i < getCount(); i++) {
            LimitEnjoyDetail item = getItem(i);
            if (item == null) continue;
            if (tvHTimes.get(i) == null) {
                // An unbound item loses 1000 ms per tick only while more than 1000 ms remain to
                // its end; for example, 1500 becomes 500 and then stays there until the row is
                // bound.
                if (item.type != 1 && type != 1 && item.toEndTime > 1000) {
                    item.toBeginTime -= 1000;
                    item.toEndTime -= 1000;
                }
                continue;
            }
            // A sold-out item shows 已抢光 first; the branches below may hide or overwrite it.
            if (item.soldCount == item.allCount) {
                tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                tvSellNoArr.get(i).setText("已抢光");
            }

            if (item.type == 1) {
                timeLayouts.get(i).setVisibility(View.GONE);
                continue;
            }
            if (type != 1) {
                if (i < first && i > last) {
                    continue;
                }
                // At 1000 ms or less the countdown is hidden and its last second passes, so the
                // item shows as ended.
                if (item.toEndTime <= 1000) {
                    timeLayouts.get(i).setVisibility(View.GONE);
                    item.toEndTime -= 1000;
                    if (item.toEndTime <= 0) {
                        tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                        tvSellNoArr.get(i).setText("已结束");

                    } else if (item.soldCount == item.allCount) {
                        tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                        tvSellNoArr.get(i).setText("已抢光");
                    }
                } else {
                    timeLayouts.get(i).setVisibility(View.VISIBLE);
                    tvSellNoArr.get(i).setVisibility(View.GONE);
                    // The start countdown is shown while toBeginTime is positive, and both fields
                    // drop each tick. With begin 2000 and end 5000 the row shows 2 s then 1 s to
                    // start, then 3 s then 2 s to end, and at 1000 the branch above ends it.
                    if (item.toBeginTime > 0) {

                        tvStatusArr.get(i).setText("即将开始");
                        tvLeftTimeArr.get(i).setText("距抢购开始");
                        tvHTimes.get(i).setText(TimeUtil.getHourTime(item.toBeginTime));
                        tvMTimes.get(i).setText(TimeUtil.getMinuteTime(item.toBeginTime));
                        tvSTimes.get(i).setText(TimeUtil.getSecondTime(item.toBeginTime));
                    } else if (item.toEndTime > 0) {
                        tvStatusArr.get(i).setText("抢购中");
                        tvLeftTimeArr.get(i).setText("距结束仅剩");

                        tvHTimes.get(i).setText(TimeUtil.getHourTime(item.toEndTime));
                        tvMTimes.get(i).setText(TimeUtil.getMinuteTime(item.toEndTime));
                        tvSTimes.get(i).setText(TimeUtil.getSecondTime(item.toEndTime));
                    }
                    item.toBeginTime -= 1000;
                    item.toEndTime -= 1000;
                }
            } else {
                // With adapter type 1, every bound item that is not of item type 1 is shown as
                // ended, whatever its remaining time.
                timeLayouts.get(i).setVisibility(View.GONE);
                tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                tvSellNoArr.get(i).setText("已结束");
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LimitEnjoyDetail item = getItem(position);
        // Outside type 1 every row gets a fresh view. A recycled view would stay registered under
        // its old position too, and the tick would write that item's time into it.
        if (type == 1) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_limit_enjoy_list, null);
            }
        } else {
            convertView = View.inflate(context, R.layout.item_limit_enjoy_list, null);
        }
        ImageView ivBg = (ImageView) ViewHolder.get(convertView, R.id.iv_bg);
        TextView tvCount = (TextView) ViewHolder.get(convertView, R.id.tv_count);

        LinearLayout llTimeLayout = (LinearLayout) ViewHolder.get(convertView, R.id.ll_time_layout);
        // The countdown is hidden by default and shown below only when a timer applies.
        llTimeLayout.setVisibility(View.GONE);

        TextView tvStatus = (TextView) ViewHolder.get(convertView, R.id.tv_status);// 抢购中
        TextView tvLeftTimeStatus = (TextView) ViewHolder.get(convertView, R.id.tv_left_time_status);//距结束仅剩
        TextView tvHTime = (TextView) ViewHolder.get(convertView, R.id.tv_h_time);
        TextView tvMTime = (TextView) ViewHolder.get(convertView, R.id.tv_m_time);
        TextView tvSTime = (TextView) ViewHolder.get(convertView, R.id.tv_s_time);
        TextView tvSellNo = ViewHolder.get(convertView, R.id.tv_sell_no);

        // These puts need the arrays that setDatas creates; each tick then finds this row's views
        // under its position.
        timeLayouts.put(position, llTimeLayout);
        tvStatusArr.put(position, tvStatus);
        tvLeftTimeArr.put(position, tvLeftTimeStatus);
        tvHTimes.put(position, tvHTime);
        tvMTimes.put(position, tvMTime);
        tvSTimes.put(position, tvSTime);
        tvSellNoArr.put(position, tvSellNo);

        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        TextView tvRebate = ViewHolder.get(convertView, R.id.tv_rebate);
        TextView tvOriPrice = ViewHolder.get(convertView, R.id.tv_ori_price);
        tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
        TextView tvIntro = (TextView) ViewHolder.get(convertView, R.id.tv_intro);
        ImageLoader.displayImageRound(context, item.thumbnail, ivBg, 16);

        // For example, 3 sold of 10 reads 已抢3/10件, while none sold reads 仅10件.
        if (item.soldCount > 0) {
            tvCount.setText("已抢" + item.soldCount + "/" + item.allCount + "件");
        } else {
            tvCount.setText("仅" + item.allCount + "件");
        }

        if (item.type == 1) {
            llTimeLayout.setVisibility(View.GONE);
        } else {
            // A countdown appears only outside type 1 and while end time remains. Otherwise the
            // row shows ended when toEndTime is 0 or less, sold out when every unit is sold, or
            // neither.
            if (type != 1 && item.toEndTime > 0) {

                llTimeLayout.setVisibility(View.VISIBLE);
                tvSellNo.setVisibility(View.GONE);
                if (item.toBeginTime > 0) {
                    tvStatus.setText("即将开始");
                    tvLeftTimeStatus.setText("距抢购开始");
                    tvHTime.setText(TimeUtil.getHourTime(item.toBeginTime));
                    tvMTime.setText(TimeUtil.getMinuteTime(item.toBeginTime));
                    tvSTime.setText(TimeUtil.getSecondTime(item.toBeginTime));
                } else if (item.toEndTime > 0) {
                    tvStatus.setText("抢购中");
                    tvLeftTimeStatus.setText("距结束仅剩");

                    tvHTime.setText(TimeUtil.getHourTime(item.toEndTime));
                    tvMTime.setText(TimeUtil.getMinuteTime(item.toEndTime));
                    tvSTime.setText(TimeUtil.getSecondTime(item.toEndTime));
                }
            } else {
                llTimeLayout.setVisibility(View.GONE);
                tvSellNo.setVisibility(View.GONE);
                if (item.toEndTime <= 0) {
                    tvSellNo.setVisibility(View.VISIBLE);
                    tvSellNo.setText("已结束");

                } else if (item.soldCount == item.allCount) {
                    tvSellNo.setVisibility(View.VISIBLE);
                    tvSellNo.setText("已抢光");
                }
            }
        }
        tvName.setText(item.name);
        tvPrice.setText("萌萌价: ￥" + item.price);
        tvOriPrice.setText("市场价: ￥" + item.originalPrice);
        tvIntro.setText(item.intro);
        return convertView;
    }


}
