/*
 * Hosts three sale-list tabs in a pager. Each page is a LimitEnjoyFragment given id position + 1.
 * Clicks on the three header rows jump to pages 0, 1 and 2 without animation, and every page
 * selection recolors the header through changeViewStatus. The pager opens on the middle page.
 */
package com.cn.calralor.android.homepage.limit_enjoy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.limit_enjoy.fragment.LimitEnjoyFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.MyViewPager;

public class LimitEnjoyHomeActivity extends BaseActivity {

    private TextView tvStarted;//已开始
    private TextView tvStarting;//进行中
    private TextView tvNoStart;//未开始
    private View viewStarted;
    private View viewStarting;
    private View viewNoStart;
    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_enjoy_home);
        TextView titleTv = (TextView) findViewById(R.id.title_center_text);
        titleTv.setText("值得买");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvStarted = (TextView) findViewById(R.id.tv_started);
        tvStarting = (TextView) findViewById(R.id.tv_starting);
        tvNoStart = (TextView) findViewById(R.id.tv_no_start);
        viewStarted = findViewById(R.id.view_started);
        viewStarting = findViewById(R.id.view_starting);
        viewNoStart = findViewById(R.id.view_no_start);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setLocked(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.rl_started).setOnClickListener(this);
        findViewById(R.id.rl_starting).setOnClickListener(this);
        findViewById(R.id.rl_no_start).setOnClickListener(this);
        // Registered before the adapter and setCurrentItem(1), so the initial move to page 1 also
        // passes through onPageSelected and highlights the middle tab.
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
                // Fixed at three pages, matching the three header rows and the positions 0 to 2
                // that changeViewStatus handles.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position; positions 0, 1 and 2 receive ids 1, 2 and 3.
                LimitEnjoyFragment fragment = new LimitEnjoyFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", position + 1);
                fragment.setArguments(bundle);
                return fragment;
            }

        });
        viewPager.setCurrentItem(1);
    }

    private void changeViewStatus(int position) {
        // A tab turns pink2 and shows its underline only when its position is selected; for
        // example, position 2 highlights only the not-started tab. INVISIBLE keeps the other
        // underlines' layout space.
        tvStarted.setTextColor(UIUtils.getColor(this, position == 0 ? R.color.pink2 : R.color.integral_tv));
        viewStarted.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        tvStarting.setTextColor(UIUtils.getColor(this, position == 1 ? R.color.pink2 : R.color.integral_tv));
        viewStarting.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        tvNoStart.setTextColor(UIUtils.getColor(this, position == 2 ? R.color.pink2 : R.color.integral_tv));
        viewNoStart.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_started:
                // Passing false skips the scroll animation; onPageSelected still updates the
                // header when the page changes.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_starting:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_no_start:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }
}
