/*
 * Builds a scrollable list of daily tasks from a JSON array passed in the fragment arguments,
 * inflating one row per task into the layout's inner container. The root view is cached, so the
 * first onCreateView call does the parsing and later calls return the same view. The "type"
 * argument chooses which score is shown on every row. A row whose done count equals its max is
 * drawn gray and marked with the done icon.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.DailyTask;
import com.cn.calralor.utils.UIUtils;

import java.util.List;

/**
 * <p>
 * <p/>
 * 日常任务
 */
public class DailyTaskFragment extends BaseFragment {
    /**
     * Cached root view. Once it is set, onCreateView returns it unchanged, so arguments that
     * arrive after the first inflation never rebuild the rows.
     */
    private ScrollView rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_daily_task, null);
        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_layout);
        // Clears any children defined in the layout so that only the task rows added below appear.
        linearLayout.removeAllViews();

        String data = null;
        boolean isVip = false;
        if (getArguments() != null) {
            data = getArguments().getString("data");
            String type = getArguments().getString("type");
            // For example, a type of "1" or "2" makes isVip true, while a missing, empty or "0"
            // type leaves it false and the plain score is shown.
            if (!TextUtils.isEmpty(type) && !type.equals("0")) isVip = true;
        }
        // With no "data" argument or an empty string, nothing is parsed and the container stays
        // empty.
        if (!TextUtils.isEmpty(data)) {
            List<DailyTask> datas = JSON.parseArray(data, DailyTask.class);
            if (datas != null && datas.size() > 0) {
                for (DailyTask data1 : datas) {
                    View view = View.inflate(baseActivity, R.layout.item_daily_task, null);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
                    TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
                    View ivDone = view.findViewById(R.id.iv_done);
                    View ivNew = view.findViewById(R.id.iv_new);
                    // done and max are compared with equals, not ==, so equal values match even as
                    // separate objects. For example, 3 of 3 takes the gray completed style, while
                    // 2 of 3 keeps the normal color.
                    if (data1.done.equals(data1.max)) {
                        tvName.setTextColor(UIUtils.getColor(R.color.gray_light));
                        tvScore.setTextColor(UIUtils.getColor(R.color.gray_light));
                        tvNum.setTextColor(UIUtils.getColor(R.color.gray_light));
                        ivDone.setVisibility(View.VISIBLE);
                    } else {
                        tvName.setTextColor(UIUtils.getColor(R.color.integral_tv));
                        tvScore.setTextColor(UIUtils.getColor(R.color.integral_tv));
                        tvNum.setTextColor(UIUtils.getColor(R.color.integral_tv));
                        // INVISIBLE rather than GONE keeps the icon's space, so completed and open
                        // rows keep the same width.
                        ivDone.setVisibility(View.INVISIBLE);
                    }
                    if (data1.isNew == 1) {
                        ivNew.setVisibility(View.VISIBLE);
                    } else {
                        ivNew.setVisibility(View.INVISIBLE);
                    }
                    tvName.setText(data1.name);
                    // The "+" prefix is joined to vscore for VIP users and to score otherwise.
                    tvScore.setText("+" + (isVip ? data1.vscore : data1.score));
                    // For example, done 2 and max 5 shows "(2/5)".
                    tvNum.setText("(" + data1.done + "/" + data1.max + ")");
                    linearLayout.addView(view);
                }
            }
        }
        return rootView;
    }
}
