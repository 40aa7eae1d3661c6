/*
 * Shows a two-tab shopping screen: a radio group picks between a brand list and a designer list in
 * a locked view pager, and an underline view marks the chosen tab. The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy. In between, each RefreshCartCount
 * event is delivered on the main thread and updates the cart badge through setCartNum. Tapping the
 * cart area opens the login screen or the cart list depending on login state, and the search icon
 * opens goods search.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.android.shopping.fragment.BrandFragment;
import com.cn.calralor.android.shopping.fragment.ShoppingDesignerFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopBrandListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private View iv_line_1, iv_line_2;

    /**
     * Starts as the first tab, so a check event for rb_tab_1 is ignored; only a real change logs
     * the analytics event and switches the page.
     */
    private int currentTabId = R.id.rb_tab_1;

    private TextView tvMsg;
    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the activity from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.fragment_shop_brand);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.rl_shop_card).setOnClickListener(this);
        tvMsg = (TextView) findViewById(R.id.tv_msg_num);

        iv_line_1 = findViewById(R.id.iv_line_1);
        iv_line_2 = findViewById(R.id.iv_line_2);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_recommend);
        radioGroup.setOnCheckedChangeListener(this);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        //禁用viewpager的滑动
        viewPager.setLocked(true);
        // With two pages and a limit of 2, both fragments stay alive once built, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the brand list and any other position is the designer list;
                // getCount limits positions to 0 and 1.
                return position == 0 ? new BrandFragment() : new ShoppingDesignerFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

        });
    }

    private void chanViewPager(int checkedId) {
        // Both underlines are hidden first so that only the chosen tab's line shows; an unknown id
        // leaves both hidden and the page unchanged.
        iv_line_1.setVisibility(View.INVISIBLE);
        iv_line_2.setVisibility(View.INVISIBLE);
        switch (checkedId) {
            case R.id.rb_tab_1:
                iv_line_1.setVisibility(View.VISIBLE);
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_tab_2:
                iv_line_2.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (currentTabId != checkedId) {
            MobclickAgent.onEvent(this, "shop_brand_list");
            currentTabId = checkedId;
            chanViewPager(checkedId);
        }
    }

    /**
     * 设置购物车数量
     *
     * @param count 购物车数量
     */
    public void setCartNum(int count) {
        if (count > 0) {
            tvMsg.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the badge, so a count of 150 shows "99".
            if (count <= 99) {
                tvMsg.setText(String.valueOf(count));
            } else {
                tvMsg.setText("99");
            }
        } else {
            // A zero or negative count clears the text and removes the badge from the layout.
            tvMsg.setText(null);
            tvMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shop_card:
                // Without a login, the cart button leads to the login and register screen instead
                // of the cart.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else {
                    goToOthers(CartListActivity.class);
                }
                break;

            case R.id.iv_search:
                goToOthers(GoodsSearchActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新购物车数量
     *
     * @param event 购物车数量刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCartCount event) {
        // A null event is ignored, leaving the badge as it was.
        if (event != null) {
            setCartNum(event.count);
        }
    }
}
