/*
 * Hosts three LimitEnjoyFragment pages in a pager, switched through three tab headers, and opens
 * on the middle one. Each fragment gets an "id" argument of its position plus one. Tab clicks set
 * the pager's page, and the page-change listener highlights the matching tab through
 * changeViewStatus.
 */
package com.cn.calralor.android.limit_enjoy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.limit_enjoy.fragment.LimitEnjoyFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.MyViewPager;

public class LimitEnjoyHomeActivity extends BaseActivity {

    private TextView tvStarted, tvStarting, tvNoStart;
    private View viewStarted, viewStarting, viewNoStart;
    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_enjoy_home);
        ((TextView) findViewById(R.id.title_center_text)).setText("值得买");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvStarted = (TextView) findViewById(R.id.tv_started);
        tvStarting = (TextView) findViewById(R.id.tv_starting);
        tvNoStart = (TextView) findViewById(R.id.tv_no_start);
        viewStarted = findViewById(R.id.view_started);
        viewStarting = findViewById(R.id.view_starting);
        viewNoStart = findViewById(R.id.view_no_start);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        // The pager is set as locked, so the tab clicks in onClick are the way pages are changed
        // here.
        viewPager.setLocked(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.rl_started).setOnClickListener(this);
        findViewById(R.id.rl_starting).setOnClickListener(this);
        findViewById(R.id.rl_no_start).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeViewStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                LimitEnjoyFragment fragment = new LimitEnjoyFragment();
                Bundle b = new Bundle();
                // Positions 0, 1 and 2 become fragment ids 1, 2 and 3.
                b.putInt("id", position + 1);
                fragment.setArguments(b);
                return fragment;
            }
        });
        // Set after the adapter and listener are in place, so moving from page 0 to the middle
        // page goes through onPageSelected and highlights the middle tab.
        viewPager.setCurrentItem(1);
    }

    /**
     * The selected tab turns pink and shows its indicator; the other two turn gray and hide theirs
     * with INVISIBLE, so the header keeps its layout.
     */
    private void changeViewStatus(int position) {
        tvStarted.setTextColor(UIUtils.getColor(this,
                position == 0 ? R.color.pink2 : R.color.integral_tv));
        viewStarted.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        tvStarting.setTextColor(UIUtils.getColor(this,
                position == 1 ? R.color.pink2 : R.color.integral_tv));
        viewStarting.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        tvNoStart.setTextColor(UIUtils.getColor(this,
                position == 2 ? R.color.pink2 : R.color.integral_tv));
        viewNoStart.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_started:
                // Passing false switches pages without the smooth-scroll animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_starting:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_no_start:
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }
}
