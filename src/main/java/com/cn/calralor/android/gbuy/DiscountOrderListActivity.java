/*
 * Shows the user's discount-deal orders as six swipeable tabs, each holding a
 * DiscountOrderFragment filtered by an order status code. onCreate binds the views, then fillData
 * attaches the pager adapter and links the tab indicator to the pager. The adapter's title array
 * sets the number of pages and their labels.
 */
package com.cn.calralor.android.gbuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.fragment.DiscountOrderFragment;
import com.cn.calralor.android.gbuy.view.MyTabPageIndicator;
import com.cn.calralor.base.BaseActivity;

/**
 * 订单列表
 */
public class DiscountOrderListActivity extends BaseActivity {

    private MyTabPageIndicator tabPageIndicator;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        fillData();
    }

    private void initView(){
        setContentView(R.layout.activity_discount_order_list);
        ((TextView)findViewById(R.id.title_center_text)).setText("我的超值特惠");
        // The back icon is the only view routed to onClick, which just closes the activity.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tabPageIndicator = (MyTabPageIndicator)findViewById(R.id.tabs_discount_order);
        viewPager = (ViewPager)findViewById(R.id.viewpager_discount_order);
    }

    private void initListener(){
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_left_icon){
            finish();
        }
    }


    /**
     * 填充数据
     */
    private void fillData(){
        // The adapter is attached before the indicator is linked, so the pager already has its
        // pages when setViewPager runs.
        viewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager()));
        tabPageIndicator.setViewPager(viewPager);
    }

    class MyTabAdapter extends FragmentPagerAdapter{
        /**
         * The order of these titles must match the position-to-status mapping in getItem.
         */
        private String[] tabTitles = { "未付款","已付款",  "待评价","已评价", "待收货", "退款"};
        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Mapping: position 0→7, 1→2, 2→3, 3→4, 4→9, 5→5; a position outside 0–5 would keep
            // status 0.
            int status = 0;
            if(position==0){
                status = 7;
            } else if(position==1){
                status = 2;
            } else if(position==2){
                status = 3;
            } else if(position==3){
                status =4;
            } else if(position==4){
                status = 9;
            } else if(position==5){
                status = 5;
            }
            // FragmentPagerAdapter calls getItem only when the fragment for a position is not
            // already held by the FragmentManager, so each tab is built once while it stays
            // attached.
            return new DiscountOrderFragment(status);
        }

        @Override
        public int getCount() {
            // Six titles give six pages.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
