/*
 * Shows the user's saved items in four tabs: merchants, goods, stores and news. Each tab has a
 * fragment in a pager. initData builds the fragments in a fixed order, so list index i is the page
 * for tab i+1. Tapping a tab jumps the pager to that page. The page-change listener then marks
 * that tab selected and shows only its divider. onCreate must call initData before setting the
 * adapter and initView before setListener.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.fragment.CollectGoodsFragment;
import com.cn.calralor.android.me.fragment.CollectMerchantFragment;
import com.cn.calralor.android.me.fragment.CollectNewsFragment;
import com.cn.calralor.android.me.fragment.CollectStoreFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的收藏  activity
 */
public class CollectActivity extends BaseActivity {

    private View rlTab1;    //商家收藏
    private View rlTab2;    //商品收藏
    private View rlTab3;    //收藏的店铺
    private View rlTab4;    //收藏的资讯

    private View divider1;  //tab1底下的横线
    private View divider2;
    private View divider3;
    private View divider4;

    private MyViewPager viewPager;
    /**
     * Order matters: position 0 is the merchant fragment, 1 goods, 2 stores, 3 news, matching tabs
     * 1 to 4.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the adapter is set, because getCount reads this list's size.
        initData();

        initView();

        // Needs the views found in initView; calling it earlier would dereference null tab fields.
        setListener();

        // The adapter is attached last, once both the fragment list and the listeners exist.
        viewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager()));

    }

    void initData() {
        // Exactly four fragments are made, one per tab; the final else covers i == 3.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = null;
            if (i == 0) {   //商家
                fragment = new CollectMerchantFragment();
            } else if (i == 1) {    //商品
                fragment = new CollectGoodsFragment();
            } else if (i == 2) {
                fragment = new CollectStoreFragment();  //收藏的店铺
            } else {    //资讯
                fragment = new CollectNewsFragment();
            }
            fragmentList.add(fragment);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_my_collect);
        ((TextView) findViewById(R.id.title_center_text)).setText("我的收藏");
        rlTab1 = findViewById(R.id.rl_tab1);
        // Only tab 1 is marked selected by hand here, matching the pager's first page.
        rlTab1.setSelected(true);   //默认第0item
        rlTab2 = findViewById(R.id.rl_tab2);
        rlTab3 = findViewById(R.id.rl_tab3);
        rlTab4 = findViewById(R.id.rl_tab4);

        divider1 = findViewById(R.id.view_divider_1);
        divider2 = findViewById(R.id.view_divider_2);
        divider3 = findViewById(R.id.view_divider_3);
        divider4 = findViewById(R.id.view_divider_4);

        viewPager = (MyViewPager) findViewById(R.id.viewpager_discount_order);
        // MyViewPager is set to its locked state; pages are switched through the tab clicks
        // handled in onClick.
        viewPager.setLocked(true);
    }

    private void setListener() {
        // All four tabs share the activity's onClick, which maps each tab id to a page index.
        rlTab1.setOnClickListener(this);
        rlTab2.setOnClickListener(this);
        rlTab3.setOnClickListener(this);
        rlTab4.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one tab ends up selected; for example, position 2 selects tab 3, shows
                // divider 3 and hides the other three dividers.
                rlTab1.setSelected(position == 0 ? true : false);
                rlTab2.setSelected(position == 1 ? true : false);
                rlTab3.setSelected(position == 2 ? true : false);
                rlTab4.setSelected(position == 3 ? true : false);

                // INVISIBLE, not GONE, keeps each hidden divider's space so the tab row does not
                // shift.
                divider1.setVisibility(position == 0?View.VISIBLE:View.INVISIBLE);
                divider2.setVisibility(position == 1?View.VISIBLE:View.INVISIBLE);
                divider3.setVisibility(position == 2?View.VISIBLE:View.INVISIBLE);
                divider4.setVisibility(position == 3?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab1:
                // false switches pages without a scroll animation; the page-change listener still
                // updates the tabs.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_tab2:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_tab3:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.rl_tab4:
                viewPager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the prebuilt fragments from fragmentList instead of creating new ones, so each page
     * index always maps to the same fragment instance.
     */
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
            return fragmentList.size();
        }
    }

}
