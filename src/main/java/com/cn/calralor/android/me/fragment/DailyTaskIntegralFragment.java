/*
 * Shows the user's current level, read from the int "data" argument, and marks the reward tiers
 * for levels 10 through 50 as claimed. Each tier has its own strict greater-than check against the
 * previous tier's boundary. The checks are independent, so every tier below the level lights up
 * together. The inflated view is cached and returned as is on later onCreateView calls.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.utils.UIUtils;

/**
 * <p/>
 * 我的等级
 */
public class DailyTaskIntegralFragment extends BaseFragment {

    private int level;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view skips re-reading the arguments, so the level shown is the one
        // from the first inflation.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_daily_task_integral, null);
        // Arguments must be set before this runs. A missing "data" key reads as 0, which marks no
        // tier.
        level = getArguments().getInt("data");
        TextView currLevel = (TextView) rootView.findViewById(R.id.tv_curr_level);
        currLevel.setText("当前等级: " + level + "级");
        TextView level10 = (TextView) rootView.findViewById(R.id.tv_level_10_done);
        TextView level20 = (TextView) rootView.findViewById(R.id.tv_level_20_done);
        TextView level30 = (TextView) rootView.findViewById(R.id.tv_level_30_done);
        TextView level40 = (TextView) rootView.findViewById(R.id.tv_level_40_done);
        TextView level50 = (TextView) rootView.findViewById(R.id.tv_level_50_done);

        ImageView iv10 = (ImageView) rootView.findViewById(R.id.iv_level_10);
        ImageView iv20 = (ImageView) rootView.findViewById(R.id.iv_level_20);
        ImageView iv30 = (ImageView) rootView.findViewById(R.id.iv_level_30);
        ImageView iv40 = (ImageView) rootView.findViewById(R.id.iv_level_40);
        ImageView iv50 = (ImageView) rootView.findViewById(R.id.iv_level_50);
        // Tier N counts as reached once the level passes N minus 10. Level 1 marks the 10 tier,
        // level 10 marks only the 10 tier, level 15 marks the 10 and 20 tiers, and level 41 or
        // higher marks all five.
        if (level > 0) {
            iv10.setImageResource(R.drawable.lv10_126);
            level10.setTextColor(UIUtils.getColor(R.color.pink));
            // A reached tier swaps to its colored badge image and shows the claimed label in pink.
            level10.setText("已领取");
        }
        if (level > 10) {
            iv20.setImageResource(R.drawable.lv20_126);
            level20.setTextColor(UIUtils.getColor(R.color.pink));
            level20.setText("已领取");
        }
        if (level > 20) {
            iv30.setImageResource(R.drawable.lv30_126);
            level30.setTextColor(UIUtils.getColor(R.color.pink));
            level30.setText("已领取");
        }
        if (level > 30) {
            iv40.setImageResource(R.drawable.lv40_126);
            level40.setTextColor(UIUtils.getColor(R.color.pink));
            level40.setText("已领取");
        }
        if (level > 40) {
            iv50.setImageResource(R.drawable.lv50_126);
            level50.setTextColor(UIUtils.getColor(R.color.pink));
            level50.setText("已领取");
        }
        return rootView;
    }

}
