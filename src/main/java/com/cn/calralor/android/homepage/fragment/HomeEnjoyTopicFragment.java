/*
 * Shows a hot-topic strip and a timed-sale card with a live countdown. Views are looked up once,
 * when the root is first inflated. After that, onViewCreated (with data from the parent) and
 * refresh (with data pushed in) both store the enjoy and topic and call setData, which shows or
 * hides each section and starts the ticker. The handler ticks on message 1 once a second. Each
 * tick advances the sale's own clock and redraws the time until start or until end. onDestroy
 * drops any pending tick. Both sections need a network connection before they navigate.
 */
package com.cn.calralor.android.homepage.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyDetailActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;

public class HomeEnjoyTopicFragment extends BaseFragment {

    private View rootView;
    private View llTopicLayout;
    private View llEnjoyLayout;
    private ImageView iv_enjoy_head;
    private TextView tv_topic_name;
    private View llTimeLayout;
    private TextView tvLeftTimeStatus;
    private TextView tvHTime;
    private TextView tvMTime;
    private TextView tvSTime;

    private TextView tvLeftCount;
    private TextView tvEnjoyName, tvEnjoyPrice, tvRebate, tvEnjoyOriPrice;

    private HomePageBean_NEW2.Enjoy enjoy;
    private HomePageBean_NEW2.Topic topic;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on first inflation, so the view fields stay bound to the one retained
        // layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_time_limit_enjoy, container, false);
            initView();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Failures from the parent cast or from setData are only printed, and the layout stays as
        // inflated.
        try {
            enjoy = ((HomePageFragment_New) getParentFragment()).getEnjoyData();
            topic = ((HomePageFragment_New) getParentFragment()).getTopicData();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        llTopicLayout = rootView.findViewById(R.id.ll_hot_topic);
        tv_topic_name = (TextView) rootView.findViewById(R.id.tv_topic_name);
        llEnjoyLayout = rootView.findViewById(R.id.ll_enjoy);
        iv_enjoy_head = (ImageView) rootView.findViewById(R.id.iv_enjoy_head);
        llTimeLayout = rootView.findViewById(R.id.ll_time_layout);
        tvLeftTimeStatus = (TextView) rootView.findViewById(R.id.tv_left_time_status);
        tvHTime = (TextView) rootView.findViewById(R.id.tv_h_time);
        tvMTime = (TextView) rootView.findViewById(R.id.tv_m_time);
        tvSTime = (TextView) rootView.findViewById(R.id.tv_s_time);
        tvLeftCount = (TextView) rootView.findViewById(R.id.tv_left_count);
        tvEnjoyName = (TextView) rootView.findViewById(R.id.tv_enjoy_name);
        tvEnjoyPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvRebate = (TextView) rootView.findViewById(R.id.tv_rebate);
        tvEnjoyOriPrice = (TextView) rootView.findViewById(R.id.tv_ori_price);

        llTopicLayout.setOnClickListener(this);
        llEnjoyLayout.setOnClickListener(this);

    }

    /**
     * This needs initView to have run already, because setData writes straight into the bound
     * views.
     */
    public void refresh(HomePageBean_NEW2.Enjoy enjoy, HomePageBean_NEW2.Topic topic) {
        this.enjoy = enjoy;
        this.topic = topic;
        setData();
    }

    private void setData() {
        if (topic != null) {
            llTopicLayout.setVisibility(View.VISIBLE);
            tv_topic_name.setText(topic.topicTitle);
        } else {
            llTopicLayout.setVisibility(View.GONE);
        }
        // The card shows only when both times are positive and start is strictly before end. For
        // example, begin 5000 and end 5000 hides it. The ticker is stopped so an earlier sale
        // stops updating.
        if (enjoy == null || enjoy.buyBeginTime <= 0 || enjoy.buyEndTime <= 0 || enjoy.buyBeginTime >= enjoy.buyEndTime) {
            handler.removeMessages(1);
            llEnjoyLayout.setVisibility(View.GONE);
            return;
        }
        try {
            llEnjoyLayout.setVisibility(View.VISIBLE);
            // Removing before sending keeps one tick chain alive. Otherwise repeated setData calls
            // would stack chains, and the clock would advance several seconds per real second.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            imageLoader.displayImage(enjoy.headPic, iv_enjoy_head, BitmapHelp.getDefaultOptions());
            tvEnjoyName.setText(enjoy.name);
            // The remaining count is shown as enjoy.leftCount wrapped in fixed text.
            tvLeftCount.setText("剩余" + enjoy.leftCount + "件");
            tvEnjoyPrice.setText(String.valueOf(enjoy.price));
            // Strike-through is added to the paint's existing flags.
            tvEnjoyOriPrice.getPaint().setFlags(tvEnjoyOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvEnjoyOriPrice
                    .setText(String.valueOf("￥" + enjoy.originalPrice));
        } catch (Exception e) {
            // If any field binding fails, the card is hidden and the countdown is stopped, so the
            // ticker never runs against a half-filled card.
            llEnjoyLayout.setVisibility(View.GONE);
            handler.removeMessages(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hot_topic: {
                // Without a connection, only a toast is shown and no page opens.
                if (Tools.isConnectNet(baseActivity)) {
                    if (topic != null) {
                        // The topic id is passed as a string to PageJumpHelp.jump along with the
                        // fixed code 17.
                        Intent intent = PageJumpHelp.jump(baseActivity, 17, topic.topicId + "", false);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.toast("请检查网络连接");
                }
            }
            break;
            case R.id.ll_enjoy: {
                if (Tools.isConnectNet(baseActivity)) {
                    if (enjoy != null) {
                        Bundle bundle = new Bundle();
                        // The detail activity receives the sale id under the key "id".
                        bundle.putInt("id", enjoy.id);
                        goToOthers(LimitEnjoyDetailActivity.class, bundle);
                    }
                } else {
                    ToastUtil.toast("请检查网络连接");
                }
            }
            break;
        }
    }

    // Advances the sale countdown by one second per tick
    private Handler handler = new Handler() {
        // The clock is enjoy.currentTimeMillis as supplied with the data, advanced by 1000 on each
        // tick rather than read from the device. The next tick is queued before any check, so
        // ticking continues until the messages are removed.
        @Override
        public void handleMessage(Message msg) {
            enjoy.currentTimeMillis += 1000;
            sendEmptyMessageDelayed(1, 1000);
            // Once the clock passes the end time, only the time row is hidden. The rest of the
            // card stays visible.
            if (enjoy.currentTimeMillis - enjoy.buyEndTime > 0) {
                llTimeLayout.setVisibility(View.GONE);
                return;
            } else {
                llTimeLayout.setVisibility(View.VISIBLE);
            }

            // Before the start, the countdown targets the begin time. For example, clock 1000 and
            // begin 3661000 pass 3660000 ms to each of the hour, minute and second formatters.
            if (enjoy.currentTimeMillis - enjoy.buyBeginTime < 0) {
                tvLeftTimeStatus.setText("距抢购开始");
                tvHTime.setText(TimeUtil.getHourTime(enjoy.buyBeginTime - enjoy.currentTimeMillis));
                tvMTime.setText(TimeUtil.getMinuteTime(enjoy.buyBeginTime - enjoy.currentTimeMillis));
                tvSTime.setText(TimeUtil.getSecondTime(enjoy.buyBeginTime - enjoy.currentTimeMillis));
            } else if (enjoy.currentTimeMillis - enjoy.buyEndTime < 0) {
                tvLeftTimeStatus.setText("距结束仅剩");
                tvHTime.setText(TimeUtil.getHourTime(enjoy.buyEndTime - enjoy.currentTimeMillis));
                tvMTime.setText(TimeUtil.getMinuteTime(enjoy.buyEndTime - enjoy.currentTimeMillis));
                tvSTime.setText(TimeUtil.getSecondTime(enjoy.buyEndTime - enjoy.currentTimeMillis));
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so the handler no longer updates this fragment's views or
        // advances the sale clock after destruction.
        handler.removeMessages(1);
    }
}
