/*
 * Builds a shopping-order screen with a horizontal tab strip above a pager that holds one
 * ShopOrderListFragment per tab. onCreate first fills tabItems and fragmentList in step, so index
 * i in both lists refers to the same tab and each fragment gets argument "type" equal to i.
 * initView must run before fillData, because fillData uses the RecyclerView and pager that
 * initView looks up. Tapping a tab updates the selection flags, scrolls the strip and switches the
 * page. The page listener then calls refreshData on that page's fragment.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.adapter.OrderListTabRecyclerAdapter;
import com.cn.calralor.android.shopping.entity.ShopListOrderTabItem;
import com.cn.calralor.android.shopping.fragment.ShopOrderListFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.MyViewPager;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderListActivity extends BaseActivity implements BaseViewHolder.OnItemViewClickListener<ShopListOrderTabItem> {
    private RecyclerView tabRecyclerView;
    private OrderListTabRecyclerAdapter tabRecyclerAdapter;
    /**
     * Tab models in display order; the adapter shows this list and getCount returns its size.
     */
    private List<ShopListOrderTabItem> tabItems = new ArrayList<>();
    /**
     * Kept index-aligned with tabItems. instantiateItem overwrites entries so that each holds the
     * fragment actually attached to the pager.
     */
    private List<ShopOrderListFragment> fragmentList = new ArrayList<>();
    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] tabTitles = new String[]{"全部", "待使用", "待发货", "待收货", "待反馈", "退款"};
        for (int i = 0; i < tabTitles.length; i++) {
            ShopListOrderTabItem shopListOrderTabItem = new ShopListOrderTabItem();
            shopListOrderTabItem.name = tabTitles[i];
            // Only the first tab starts selected, matching the pager's initial page 0.
            if (i == 0) {
                shopListOrderTabItem.isSelected = true;
            } else
                shopListOrderTabItem.isSelected = false;
            tabItems.add(shopListOrderTabItem);
            Bundle bundle = new Bundle();
            // The loop index becomes the fragment's "type" argument, so the type values run from 0
            // to 5 in tab order.
            bundle.putInt("type", i);
            ShopOrderListFragment shopOrderListFragment = new ShopOrderListFragment();
            shopOrderListFragment.setArguments(bundle);
            fragmentList.add(shopOrderListFragment);
        }
        initView();
        fillData();
    }

    private void initView() {
        setContentView(R.layout.activity_shop_order_list);
        ((TextView) findViewById(R.id.title_center_text)).setText("我的购物订单");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tabRecyclerView = (RecyclerView) findViewById(R.id.tab_recyclerView);
        viewPager = (MyViewPager) findViewById(R.id.viewpager_discount_order);
        viewPager.setLocked(true);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void fillData() {
        // The activity is passed twice, probably once as a Context and once as the item-click
        // listener that receives onClickItemView.
        tabRecyclerAdapter = new OrderListTabRecyclerAdapter(this, this);
        tabRecyclerView.setAdapter(tabRecyclerAdapter);
        tabRecyclerAdapter.setDatas(tabItems);

        viewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change fires this, including setCurrentItem from a tab tap. The
                // fragment is looked up by position in fragmentList.
                ShopOrderListFragment shopOrderListFragment = fragmentList.get(position);
                shopOrderListFragment.refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClickItemView(int position, ShopListOrderTabItem data, View views, boolean isItemView) {
        // Clears every flag first so that exactly one tab is marked selected after the tap.
        for (ShopListOrderTabItem shopListOrderTabItem : tabItems) {
            shopListOrderTabItem.isSelected = false;
        }
        data.isSelected = true;
        // Scrolls one tab past the tapped one, toward the end it is nearer, so the neighbour stays
        // visible. With 6 tabs the size/2 threshold is 3. Tapping 4 scrolls to 5, tapping 5 stays
        // at 5, tapping 3 scrolls to 2, and tapping 0 stays at 0.
        if (position > tabItems.size() / 2) {
            tabRecyclerView.scrollToPosition(position + 1 < tabItems.size() ? (position + 1) : position);
        } else {
            tabRecyclerView.scrollToPosition(position - 1 >= 0 ? (position - 1) : position);
        }
        // Redraws the whole strip because both the old and new selected items changed.
        tabRecyclerAdapter.notifyDataSetChanged();
        // Switches pages without animation. If the position differs from the current page,
        // onPageSelected fires and refreshes that fragment.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    class MyTabAdapter extends FragmentPagerAdapter {
        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter may return a fragment the FragmentManager already holds, for
            // example after the activity is recreated. Storing it keeps onPageSelected calling
            // refreshData on the attached instance instead of an unattached one.
            ShopOrderListFragment fragment = (ShopOrderListFragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

    }
}
