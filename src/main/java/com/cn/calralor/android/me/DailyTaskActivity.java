/*
 * Shows the user's sign-in progress and task lists. After the activity is created, loadData
 * fetches a DailyTaskRes for the current user, and fillData rebuilds three areas from it. Sign-in
 * days become a zigzag strip of inflated views inside a horizontal scroll view. New-user tasks go
 * to a three-column grid through an adapter that is created once and then reused. Daily tasks
 * become rows whose text colour shows whether each one is finished. The pending request is kept in
 * a field so onDestroy can cancel it.
 */
package com.cn.calralor.android.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.adapter.NewUserTasksAdapter;
import com.cn.calralor.android.me.entity.DailyTask;
import com.cn.calralor.android.me.entity.DailyTaskRes;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetDailyTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class DailyTaskActivity extends BaseActivity {
    /**
     * Created on the first fill that has a non-empty new-user list, then reused, so later fills
     * only swap its data.
     */
    private NewUserTasksAdapter mNewUserTasksAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds the sign-in strip; fillData scrolls it so the current day is near the left edge.
     */
    private HorizontalScrollView horizontalScrollView;
    /**
     * Latest request, kept so onDestroy can cancel it.
     */
    private GetDailyTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_daily_task);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.rl_see_vip_privilege).setOnClickListener(this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns for new-user tasks. Nested scrolling is off so the grid doesn't scroll on
        // its own inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        SpannableString spanSt = new SpannableString("另外, 除了以上日常积分奖励。 \n萌萌还会根据你购物订单的实际支付额，\n给予相应的积分奖励和会员点数奖励哦！");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f86f6f"));
        // The span starts at offset 24 and stops before offset 28, so it colours the four
        // characters about shopping orders. Offsets count every character, including the spaces
        // and the newline, so any edit to the text means recounting them.
        spanSt.setSpan(foregroundColorSpan, 24, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.tv_tips2)).setText(spanSt);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after onCreate has set the content view, so the findViewById calls
        // in fillData find their views.
        loadData();
    }

    @Override
    public void loadData() {
        task = new GetDailyTask(new OnPostResultListener<DailyTaskRes>() {
            @Override
            public void onPostResult(DailyTaskRes result) {
                // The progress bar is dismissed for both outcomes. A null or unsuccessful result
                // goes to the toast instead of fillData.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    fillData(result);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        // The progress bar is shown before the request starts. The URL is built from the logged-in
        // user's id.
        task.execute(new String[]{UriUtil.getDailyTask(spManager.getUser().id)});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_right_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", "http://www.petapp.example/deal/jfdeal.html");
            goToOthers(WebUrlActivity.class, bundle);
        } else if (v.getId() == R.id.rl_see_vip_privilege) {
            goToOthers(MyPrivilegeActivity.class);
        }
    }

    /**
     * Each call overwrites the text views and clears the sign-in container before refilling it, so
     * a reload replaces views instead of adding to them. Days are split into a tens view and a
     * units view: 7 shows "0" and "7", and 23 shows "2" and "3".
     */
    private void fillData(final DailyTaskRes result) {
        ((TextView) findViewById(R.id.tv_integral)).setText(String.valueOf(result.integral));
        ((TextView) findViewById(R.id.tv_tips)).setText(String.valueOf(result.tips));
        ((TextView) findViewById(R.id.tv_days_1)).setText(String.valueOf(result.days / 10));
        ((TextView) findViewById(R.id.tv_days_2)).setText(String.valueOf(result.days % 10));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        linearLayout.removeAllViews();
        View view = null;
        if (result.dayList != null && result.dayList.size() > 0) {
            // Days are laid out in groups of four, and the fourth day of each group (index 3, 7,
            // 11...) gets a two-slot connector that also shows the next day. Indices 4, 8, 12...
            // are therefore skipped by the condition below. With 10 days: 0, 1 and 2 are
            // horizontal, 3 is a connector showing 3 and 4, 5 and 6 are horizontal, 7 is a
            // connector showing 7 and 8, and 9 is horizontal.
            for (int i = 0; i < result.dayList.size(); i++) {
                //每行显示4个
                if (i == 0 || i % 4 != 0) {
                    // Index 3, 7, 11...: the connector view that carries day i and day i+1.
                    if ((i + 1) % 4 == 0) {
                        view = View.inflate(this, R.layout.item_daily_tasksign_v, null);
                        final ImageView ivIcon1 = (ImageView) view.findViewById(R.id.iv_icon_1);
                        final ImageView ivIcon2 = (ImageView) view.findViewById(R.id.iv_icon_2);
                        TextView tvName1 = (TextView) view.findViewById(R.id.tv_name_1);
                        TextView tvName2 = (TextView) view.findViewById(R.id.tv_name_2);
                        //图标在左边
                        if ((i / 4) % 2 == 1) {
                            view.findViewById(R.id.iv_line_2).setVisibility(View.INVISIBLE);
                            view.findViewById(R.id.iv_line_3).setVisibility(View.INVISIBLE);
                            tvName2.setText(result.dayList.get(i).name);
                            ImageLoader.displayImage(getThisActivity(), result.dayList.get(i).icon, ivIcon2);
                            // The connector at the end of the list may have no second day. Its
                            // second slot is then hidden, as on the right-side branch.
                            if (i + 1 < result.dayList.size()) {
                                tvName1.setText(result.dayList.get(i + 1).name);
                                ImageLoader.displayImage(getThisActivity(), result.dayList.get(i + 1).icon, ivIcon1);
                            } else {
                                ivIcon1.setVisibility(View.INVISIBLE);
                                tvName1.setVisibility(View.INVISIBLE);
                                view.findViewById(R.id.iv_line_4).setVisibility(View.INVISIBLE);
                                view.findViewById(R.id.iv_line_v).setVisibility(View.INVISIBLE);
                            }
                        } else {//右边
                            view.findViewById(R.id.iv_line_1).setVisibility(View.INVISIBLE);
                            view.findViewById(R.id.iv_line_4).setVisibility(View.INVISIBLE);
                            tvName1.setText(result.dayList.get(i).name);
                            ImageLoader.displayImage(getThisActivity(), result.dayList.get(i).icon, ivIcon1);
                            if (i + 1 < result.dayList.size()) {
                                tvName2.setText(result.dayList.get(i + 1).name);
                                ImageLoader.displayImage(getThisActivity(), result.dayList.get(i + 1).icon, ivIcon2);
                            } else {
                                ivIcon2.setVisibility(View.INVISIBLE);
                                tvName2.setVisibility(View.INVISIBLE);
                                view.findViewById(R.id.iv_line_2).setVisibility(View.INVISIBLE);
                                view.findViewById(R.id.iv_line_v).setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // Ordinary single-day item.
                        view = View.inflate(this, R.layout.item_daily_tasksign_h, null);
                        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                        tvName.setText(result.dayList.get(i).name);
                        // The very first day has no incoming line.
                        if (i == 0) {
                            view.findViewById(R.id.iv_line_1).setVisibility(View.INVISIBLE);
                        }

                        // The very last day has no outgoing line.
                        if (i == result.dayList.size() - 1) {
                            view.findViewById(R.id.iv_line_2).setVisibility(View.INVISIBLE);
                        }
                        // Even groups align their items to the parent bottom, while odd groups
                        // keep the default top position. Rows therefore alternate height between
                        // connectors.
                        if ((i / 4) % 2 == 0) {
                            View llItem = view.findViewById(R.id.ll_item);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llItem.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            llItem.setLayoutParams(layoutParams);
                        }
                        ImageLoader.displayImage(getThisActivity(), result.dayList.get(i).icon, ivIcon);
                    }
                    linearLayout.addView(view);

                }
                // Only a day past the first four is scrolled to, and only when its index plus one
                // equals result.days. For a skipped index such as 8, view still holds the
                // connector inflated at 7, which shows day 8, so the scroll targets that
                // connector.
                if (i > 3 && i + 1 == result.days) {
                    final View curItemView = view;
                    // Posted because the view has no window position until it has been laid out.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            curItemView.getLocationInWindow(location);
                            // Scrolls so the target item sits about 100dp from the left edge.
                            horizontalScrollView.scrollTo(location[0] - DensityUtil.dip2px(100), 0);
                        }
                    });
                }
            }
        }

        if (result.freshTaskList != null && result.freshTaskList.size() > 0) {
            // The click listener is attached only when the adapter is created. It reads
            // freshTaskList from the result that was in scope at that time.
            if (mNewUserTasksAdapter == null) {
                mNewUserTasksAdapter = new NewUserTasksAdapter(this);
                mNewUserTasksAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<DailyTask>() {
                    public void onClickItemView(int index, DailyTask item, View view, boolean isItemView) {
                        DailyNewUserTaskActivity.start(getThisActivity(), result.freshTaskList.get(index));
                    }
                });
                recyclerView.setAdapter(mNewUserTasksAdapter);

            }
            // Replaces the adapter's data on every fill that has new-user tasks.
            mNewUserTasksAdapter.setDatas(result.freshTaskList);
        }

        // Daily-task rows are cleared and rebuilt only when the new list is non-empty.
        if (result.dailyTaskList != null && result.dailyTaskList.size() > 0) {
            LinearLayout llLayout = (LinearLayout) findViewById(R.id.ll_layout);
            llLayout.removeAllViews();
            for (DailyTask dailyTask : result.dailyTaskList) {
                view = View.inflate(this, R.layout.item_daily_task, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
                TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
                // finished == 1 colours all three texts pink. Any other value uses the normal
                // integral colour.
                if (dailyTask.finished == 1) {
                    tvName.setTextColor(UIUtils.getColor(R.color.pink));
                    tvScore.setTextColor(UIUtils.getColor(R.color.pink));
                    tvNum.setTextColor(UIUtils.getColor(R.color.pink));
                } else {
                    tvName.setTextColor(UIUtils.getColor(R.color.integral_tv));
                    tvScore.setTextColor(UIUtils.getColor(R.color.integral_tv));
                    tvNum.setTextColor(UIUtils.getColor(R.color.integral_tv));
                }
                tvName.setText(dailyTask.name);
                tvScore.setText("+" + dailyTask.integral);
                // Progress shown as finished count over total, for example "1/3".
                tvNum.setText(dailyTask.finishedCount + "/" + dailyTask.allCount);
                llLayout.addView(view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // Cancels the outstanding request before the activity is torn down.
            task.cancel(true);
        }
        super.onDestroy();

    }
}
