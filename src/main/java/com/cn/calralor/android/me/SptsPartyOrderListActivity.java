/*
 * Shows the user's activity orders in two tabs, joined and published, in a pager that
 * MyTabPageIndicator is bound to. initIntentData stores the "info" extra in flag, and fillData
 * opens the published tab when flag equals INITIATE.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.view.MyTabPageIndicator;
import com.cn.calralor.android.me.fragment.MyInitiateSptsPartyOrderListFragment;
import com.cn.calralor.android.me.fragment.MyJoinSptsPartyOrderListFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.MyViewPager;

/**
 * 活动订单列表
 */
public class SptsPartyOrderListActivity extends BaseActivity {
    private MyTabPageIndicator tabPageIndicator;
    private MyViewPager viewPager;

    /**
     * A caller passes this value as "info" to open the second (published) tab.
     */
    public static final int INITIATE = 1;
    /**
     * Default 0 leaves the pager on its first tab.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        fillData();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // A missing "info" key gives 0.
        flag = bundle.getInt("info",0);
    }

    private void initView() {
        setContentView(R.layout.activity_spts_party_order_list);
        ((TextView)findViewById(R.id.title_center_text)).setText("我的活动");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tabPageIndicator = (MyTabPageIndicator)findViewById(R.id.tabs_discount_order);
        viewPager = (MyViewPager)findViewById(R.id.viewpager_discount_order);
        viewPager.setLocked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    private void fillData() {
        // The adapter must be set before the indicator is bound and before setCurrentItem is
        // called.
        viewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager()));
        tabPageIndicator.setViewPager(viewPager);
        if(flag == INITIATE) {
            viewPager.setCurrentItem(1);
        }
    }

    class MyTabAdapter extends FragmentPagerAdapter {
        /**
         * getCount comes from these titles, and their order must match the fragments that getItem
         * returns.
         */
        private String[] tabTitles = new String[]{"我参与的", "我发布的"};

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Index 0 gives the joined list; any other index gives the published list.
            return arg0 == 0 ? new MyJoinSptsPartyOrderListFragment() : new MyInitiateSptsPartyOrderListFragment();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
