/*
 * Hosts four subscription list fragments (Released, Drafts, Bought and Collect) in a MyViewPager
 * that cannot be swiped, with a matching row of tab views. Tab clicks move the pager, and the
 * pager's page-change listener highlights the tab and calls manualRefreshDatas on that page's
 * fragment, so each page change reloads the list. The "pageIndex" extra selects the starting page
 * once the pager has been posted to. The title-bar button opens AddNewSubscribeActivity with
 * request code 1101, and a RESULT_OK return refreshes page 1 if it is showing.
 */
package com.cn.calralor.android.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.me.fragment.BoughtSubscribeListFragment;
import com.cn.calralor.android.me.fragment.CollectSubscribeListFragment;
import com.cn.calralor.android.me.fragment.DraftsSubscribeListFragment;
import com.cn.calralor.android.me.fragment.ReleasedSubscribeListFragment;
import com.cn.calralor.android.videocourse.AddNewSubscribeActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCoursesActivity extends BaseActivity {

    /**
     * From the "pageIndex" extra, default 0; a non-zero value is applied in the Runnable posted in
     * setPager.
     */
    private int curPage;// viewpager默认展示tab

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.rl_tab1)
    View rlTab1;
    @BindView(R.id.rl_tab2)
    View rlTab2;
    @BindView(R.id.rl_tab3)
    View rlTab3;
    @BindView(R.id.rl_tab4)
    View rlTab4;
    @BindView(R.id.line_tab1)
    View lineTab1;
    @BindView(R.id.line_tab2)
    View lineTab2;
    @BindView(R.id.line_tab3)
    View lineTab3;
    @BindView(R.id.line_tab4)
    View lineTab4;
    @BindView(R.id.view_pager)
    MyViewPager viewPager;


    /**
     * The tab and underline currently highlighted, so setCurrentTab can clear them before marking
     * the new ones.
     */
    private View curRlTab, curLineTab;
    /**
     * The index in this list is the pager position 0..3, and the same order as the tab views.
     */
    private List<BaseListFragment> fragmentList = new ArrayList<>();

    @Override
    protected void initIntentData(Bundle bundle) {
        curPage = bundle.getInt("pageIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        titleCenterText.setText("我的订阅");
        titleRightTv.setText("创建订阅");
        titleRightTv.setVisibility(View.VISIBLE);
        fragmentList.add(new ReleasedSubscribeListFragment());
        fragmentList.add(new DraftsSubscribeListFragment());
        fragmentList.add(new BoughtSubscribeListFragment());
        fragmentList.add(new CollectSubscribeListFragment());
        // Highlights tab 0 before the pager exists; a non-zero starting page moves the highlight
        // later.
        setCurrentTab(0);//初始化第一个tab背景色
        setPager();
    }

    /**
     * 设置viewpager
     */
    private void setPager() {
        viewPager.setLocked(true);// 不能滑动
        // With only four pages, a limit of 4 keeps every page's fragment alive once created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The manager calls this only when it holds no fragment for the position, so after
                // recreation the new instances here are not shown.
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the manager returns the restored fragment, so keep that one in the list.
                BaseListFragment fragment = (BaseListFragment) super.instantiateItem(container, position);
                // Without this, onPageSelected and onActivityResult would refresh fragment
                // instances that are not on screen.
                fragmentList.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the four fragments added in onCreate and the four tabs handled by
                // setCurrentTab.
                return 4;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
                // Each switch of page reloads that fragment's data.
                fragmentList.get(position).manualRefreshDatas();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Deferred with post so the jump to the starting page happens after the pager and its
        // adapter are in place.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (curPage != 0) {
                    setCurrentTab(curPage);
                    viewPager.setCurrentItem(curPage, false);
                }
            }
        });
    }


    /**
     * Any position other than 0, 1 or 2 selects the fourth tab, for example position 3 gives
     * rlTab4 and lineTab4.
     */
    private void setCurrentTab(int position) {
        if (curRlTab != null) {
            curRlTab.setSelected(false);
        }
        if (curLineTab != null) {
            curLineTab.setVisibility(View.INVISIBLE);
        }
        if (position == 0) {
            curRlTab = rlTab1;
            curLineTab = lineTab1;
        } else if (position == 1) {
            curRlTab = rlTab2;
            curLineTab = lineTab2;
        } else if (position == 2) {
            curRlTab = rlTab3;
            curLineTab = lineTab3;
        } else {
            curRlTab = rlTab4;
            curLineTab = lineTab4;
        }
        curRlTab.setSelected(true);
        curLineTab.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the request code used when the title-bar button opens AddNewSubscribeActivity.
        if (resultCode == RESULT_OK && requestCode == 1101) {
            try {
                // Only page 1 is refreshed here, and only if it is showing; otherwise it reloads
                // anyway through onPageSelected when it is next selected.
                if (viewPager.getCurrentItem() == 1) {
                    fragmentList.get(1).manualRefreshDatas();
                }
            } catch (Exception e) {
                LogUtils.e("Exception: " + e.getMessage());
            }
        }
    }

    @OnClick({R.id.title_left_icon, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_tab1:
                // Setting the page that is already current does not fire onPageSelected, so
                // tapping the current tab does not reload it.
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
            case R.id.title_right_tv:
                Bundle bundle = new Bundle();
                // The boolean "type" extra is passed as true to AddNewSubscribeActivity.
                bundle.putBoolean("type", true);
                goToOthersForResult(AddNewSubscribeActivity.class, bundle, 1101);
                break;
        }
    }
}
