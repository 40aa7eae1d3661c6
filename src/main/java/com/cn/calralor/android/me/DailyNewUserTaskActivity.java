/*
 * Shows one task's details (image, name, points reward, title and remark) from a DailyTask passed
 * as a Serializable under the key "data". The screen slides up from the bottom when opened through
 * start and slides back down whenever it finishes. onCreate relies on dailyTask having been set
 * through initIntentData by the time super.onCreate returns.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.me.entity.DailyTask;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.ToastUtil;

public class DailyNewUserTaskActivity extends BaseActivity {

    private DailyTask dailyTask;

    /**
     * Opens this screen from any BaseActivity and starts the slide-up animation paired with the
     * one in finish.
     */
    public static void start(BaseActivity activity, DailyTask dailyTask) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dailyTask);
        activity.goToOthers(DailyNewUserTaskActivity.class, bundle);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        dailyTask = (DailyTask) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no task data only a toast is shown; no layout is set and no click listeners are
        // attached.
        if (dailyTask == null) {
            ToastUtil.toast("数据为null");
        } else {
            setContentView(R.layout.activity_daily_newuser_task);
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            TextView tvIntegral = (TextView) findViewById(R.id.tv_integral);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
            ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);

            ImageLoader.displayImage(getThisActivity(), dailyTask.photoSrc, ivBg);
            tvName.setText(dailyTask.name);
            // The reward line is built from the task's integral value, for example 20 gives "+20"
            // followed by the points label.
            tvIntegral.setText("奖励：+" + dailyTask.integral+"积分");
            tvTitle.setText(dailyTask.title);
            tvRemark.setText(dailyTask.remark);

            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.tv_next).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.tv_next) {
            // Hands the task's jump type and content to PageJumpHelp; this screen is not finished
            // here.
            PageJumpHelp.directJump(this, dailyTask.jumpType, dailyTask.jumpContent,false);
        }
    }

    @Override
    public void finish() {
        // Every close path, including the close icon and back, goes through here, so the
        // slide-down exit always plays.
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
