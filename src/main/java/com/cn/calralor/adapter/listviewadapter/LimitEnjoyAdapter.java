/*
 * Shows timed-sale rows and, when type is not 1, refreshes their countdowns once a second from a
 * Handler that reposts itself. getView inflates a row, renders the item's current state and stores
 * the row's status, timer and label views in SparseArrays keyed by adapter position. On each tick,
 * setTimeContent walks those keys, rewrites the same views and subtracts 1000 ms from the items'
 * own counters, so a later getView starts from the elapsed values. setDatas must run before
 * getView, because it creates the arrays getView writes into, and it is also what starts the tick
 * loop. The loop keeps running until clearMsg removes the pending message.
 */
package com.cn.calralor.adapter.listviewadapter;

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
import com.cn.calralor.entity.LimitEnjoyDetail;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 限时享用列表的适配器
 */
public class LimitEnjoyAdapter extends BaseListAdapter<LimitEnjoyDetail> {

    /**
     * Rounded-image options, built on the first getView and reused for every row after that.
     */
    private DisplayImageOptions roundOptions;
    /**
     * Mode flag fixed at construction. When it is 1, setDatas starts no tick loop, getView reuses
     * recycled rows, and timed items never show a countdown, only the ended or sold-out label.
     */
    private int type;
    /**
     * The list this adapter feeds; each tick reads its first and last visible positions from it.
     */
    private ListView mAdapterView;
    /**
     * Row views keyed by adapter position, written by getView and read by setTimeContent. An entry
     * is replaced when its position is bound again but is never removed, so keys can outlive the
     * data set they came from.
     */
    private SparseArray<TextView> tvStatusArr, tvLeftTimeArr, tvHTimes, tvMTimes, tvSTimes, tvSellNoArr;
    private SparseArray<View> timeLayouts;
    /**
     * Each message with what 1 redraws the timers and posts the next one 1000 ms later, so a
     * single message keeps a one-second loop going on the looper of the thread that built the
     * adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setTimeContent();
            sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * adapterView must be the list showing this adapter, because its visible range is queried on
     * every tick; type selects the mode described on the field.
     */
    public LimitEnjoyAdapter(Context context, ListView adapterView, int type) {
        super(context);
        mAdapterView = adapterView;
        this.type = type;
    }

    /** 清除消息*/
    public void clearMsg(){
        // Removing the pending message is what ends the loop, since each handled message otherwise
        // posts the next one.
        handler.removeMessages(1);
    }

    @Override
    public void setDatas(List<LimitEnjoyDetail> infos) {
        // The arrays are created only on the first call and kept afterwards, so rows registered
        // for an earlier data set stay in them; setTimeContent copes by skipping keys at or beyond
        // getCount.
        super.setDatas(infos);
        if(timeLayouts == null){
            timeLayouts = new SparseArray<>();
        }
        if(tvStatusArr == null){
            tvStatusArr = new SparseArray<>();
        }
        if(tvLeftTimeArr == null){
            tvLeftTimeArr = new SparseArray<>();
        }
        if(tvHTimes == null){
            tvHTimes = new SparseArray<>();
        }
        if(tvMTimes == null){
            tvMTimes = new SparseArray<>();
        }
        if(tvSTimes == null){
            tvSTimes = new SparseArray<>();
        }
        if(tvSellNoArr == null){
            tvSellNoArr = new SparseArray<>();
        }
        // Removing any queued tick before sending a new one keeps a single chain alive; without it
        // each setDatas call would add another chain and every counter would drop by more than
        // 1000 ms per second.
        if(type != 1){
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    private void setTimeContent() {

        // Before setDatas has created the arrays there is nothing to update, so an early tick
        // returns here while the Handler still posts the next one.
        if(tvStatusArr == null || tvLeftTimeArr == null || tvHTimes == null || tvMTimes == null || tvSTimes == null){
            return;
        }
        int firstVisiablePosition = mAdapterView.getFirstVisiblePosition();
        int lastVisiablePosition = mAdapterView.getLastVisiblePosition();

        // Each stored key is a bound position; keys past the current data are skipped.
        for(int k = 0; k <tvHTimes.size(); k ++){
            int i = tvHTimes.keyAt(k);
            if(i >= getCount()){
                continue;
            }
            // The item is read from the adapter data itself, so the decrements below change the
            // same objects getView later renders.
            LimitEnjoyDetail item = getItem(i);
            if(item != null){
                //判断是否抢光
                if(item.soldCount == item.allCount){
                    tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                    tvSellNoArr.get(i).setText("已抢光");
                }

                // Items of type 1 carry no countdown, so their timer stays hidden and their
                // counters are left untouched.
                if(item.type == 1){
                    timeLayouts.get(i).setVisibility(View.GONE);
                }else{

                    // In mode 1 every timed row is forced to the ended label and skips the
                    // decrement.
                    if(type == 1){
                        timeLayouts.get(i).setVisibility(View.GONE);
                        tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                        tvSellNoArr.get(i).setText("已结束");
                        continue;
                    }

                    //限时享用中判断该项是否在显示层
                    if(i < firstVisiablePosition && i > lastVisiablePosition){
                        continue;
                    }

                    // The last second counts as finished: the timer is hidden and the last second
                    // is counted down, so the text reads "已结束".
                    if(item.toEndTime <= 1000){
                        timeLayouts.get(i).setVisibility(View.GONE);
                        // Example: 500 becomes -500 and 1000 becomes 0, and both take the ended
                        // branch; later ticks keep subtracting, so the value stays at or below 0.
                        item.toEndTime = item.toEndTime - 1000;
                        if(item.toEndTime <= 0){
                            tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                            tvSellNoArr.get(i).setText("已结束");
                        }else{
                            if(item.soldCount == item.allCount){
                                tvSellNoArr.get(i).setVisibility(View.VISIBLE);
                                tvSellNoArr.get(i).setText("已抢光");
                            }

                        }
                    }else{
                        timeLayouts.get(i).setVisibility(View.VISIBLE);
                        tvSellNoArr.get(i).setVisibility(View.GONE);
                        // A positive toBeginTime means the sale has not started, so the timer
                        // counts down to the start; the end countdown shows only once toBeginTime
                        // is 0 or less.
                        if(item.toBeginTime > 0){
                            tvStatusArr.get(i).setText("即将开始");
                            tvLeftTimeArr.get(i).setText("距抢购开始");
                            tvHTimes.get(i).setText(TimeUtil.getHourTime(item.toBeginTime));
                            tvMTimes.get(i).setText(TimeUtil.getMinuteTime(item.toBeginTime));
                            tvSTimes.get(i).setText(TimeUtil.getSecondTime(item.toBeginTime));
                        }else{
                            if(item.toEndTime > 0){
                                tvStatusArr.get(i).setText("抢购中");
                                tvLeftTimeArr.get(i).setText("距结束仅剩");
                                tvHTimes.get(i).setText(TimeUtil.getHourTime(item.toEndTime));
                                tvMTimes.get(i).setText(TimeUtil.getMinuteTime(item.toEndTime));
                                tvSTimes.get(i).setText(TimeUtil.getSecondTime(item.toEndTime));
                            }
                        }
                        // Times are milliseconds, decremented in place on the item, so getView
                        // sees the same values. Once toEndTime is 1000 or less, the branch above
                        // ends the countdown. Example: 3500 shows 3500, 2500 and 1500, then 500
                        // hides the timer and shows the ended label.
                        item.toBeginTime = item.toBeginTime - 1000;
                        // Both counters drop on every tick, so toEndTime is counted from now
                        // rather than from the start. Example: toBeginTime 2000 and toEndTime 5000
                        // show 2000 to start, then 1000 to start, and on the third tick
                        // toBeginTime is 0 and the end timer shows 3000.
                        item.toEndTime = item.toEndTime - 1000;
                    }
                }
            }
        }
    }

    /**
     * Renders a row from the item's current counters and stores its timer views under this
     * position, so later ticks keep updating them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LimitEnjoyDetail item = getItem(position);
        // Mode 1 rows have no ticking views, so a recycled row can be reused as it is.
        if(type == 1){
            if(convertView == null){
                convertView = View.inflate(context, R.layout.item_limit_enjoy_list, null);
            }

        }else{
            // Counting mode ignores convertView and inflates a fresh row on every call, so a view
            // stored in the arrays for one position is never rebound to show a different position.
            convertView = View.inflate(context, R.layout.item_limit_enjoy_list, null);
        }

        ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
        TextView tvCount = ViewHolder.get(convertView, R.id.tv_count);
        LinearLayout llTimeLayout = ViewHolder.get(convertView, R.id.ll_time_layout);
        // The timer starts hidden, and the branches below show it only for a live countdown, so a
        // recycled row cannot keep the previous item's timer.
        llTimeLayout.setVisibility(View.GONE);

        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
        TextView tvLeftTimeStatus = ViewHolder.get(convertView, R.id.tv_left_time_status);
        TextView tvHTime = ViewHolder.get(convertView, R.id.tv_h_time);
        TextView tvMTime = ViewHolder.get(convertView, R.id.tv_m_time);
        TextView tvSTime = ViewHolder.get(convertView, R.id.tv_s_time);
        TextView tvSellNo = ViewHolder.get(convertView, R.id.tv_sell_no);
        // Overwrites whatever view this position held before, so each position maps to the row it
        // was last bound to.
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
        // Adds the strike-through flag while keeping the paint's other flags.
        tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);

        if(roundOptions == null){
            roundOptions = BitmapHelp.getRoundOptions(16);
        }
        imageLoader.displayImage(item.thumbnail, ivBg, roundOptions);
        // Example: 3 sold of 10 reads 已抢3/10件, while 0 sold of 10 reads 仅10件.
        if(item.soldCount > 0){
            tvCount.setText("已抢" + item.soldCount + "/" + item.allCount + "件");
        }else{
            tvCount.setText("仅" + item.allCount + "件");
        }


        if(item.type == 1){
            llTimeLayout.setVisibility(View.GONE);

        }else{
            //判断时间
            if(type == 1){
                //已结束
                llTimeLayout.setVisibility(View.GONE);
                // The label is reset first, so a recycled row shows nothing unless the item has
                // ended or is sold out with time still left.
                tvSellNo.setVisibility(View.GONE);
                if(item.toEndTime <= 0){
                    tvSellNo.setVisibility(View.VISIBLE);
                    tvSellNo.setText("已结束");
                }else{
                    if(item.soldCount == item.allCount){
                        tvSellNo.setVisibility(View.VISIBLE);
                        tvSellNo.setText("已抢光");
                    }

                }
            }else{
                // A live countdown needs toEndTime above 0; otherwise the row shows the ended or
                // sold-out label instead.
                if(item.toEndTime > 0){
                    llTimeLayout.setVisibility(View.VISIBLE);
                    tvSellNo.setVisibility(View.GONE);
                    if(item.toBeginTime > 0){
                        tvStatus.setText("即将开始");
                        tvLeftTimeStatus.setText("距抢购开始");
                        tvHTime.setText(TimeUtil.getHourTime(item.toBeginTime));
                        tvMTime.setText(TimeUtil.getMinuteTime(item.toBeginTime));
                        tvSTime.setText(TimeUtil.getSecondTime(item.toBeginTime));
                    }else{
                        if(item.toEndTime > 0){
                            tvStatus.setText("抢购中");
                            tvLeftTimeStatus.setText("距结束仅剩");
                            tvHTime.setText(TimeUtil.getHourTime(item.toEndTime));
                            tvMTime.setText(TimeUtil.getMinuteTime(item.toEndTime));
                            tvSTime.setText(TimeUtil.getSecondTime(item.toEndTime));
                        }
                    }

                }else{
                    //已结束
                    llTimeLayout.setVisibility(View.GONE);
                    if(item.toEndTime <= 0){
                        tvSellNo.setVisibility(View.VISIBLE);
                        tvSellNo.setText("已结束");
                    }else{
                        if(item.soldCount == item.allCount){
                            tvSellNo.setVisibility(View.VISIBLE);
                            tvSellNo.setText("已抢光");
                        }

                    }
                }
            }
        }
        tvName.setText(item.name);
        tvPrice.setText("大罗价: ￥" + item.price);
        tvOriPrice.setText("市场价: ￥" + item.originalPrice);
        tvIntro.setText(item.intro);
        return convertView;
    }
}
