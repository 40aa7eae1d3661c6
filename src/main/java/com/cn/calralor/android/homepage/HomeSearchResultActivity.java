/*
 * Shows search results for one keyword across five tabs: merchant, goods, travel, user and
 * content, each a fragment in a locked pager. The starting tab index and keyword are read from the
 * launch bundle. A radio-button check goes to setCheck, which stores the button id. changeLine
 * then turns that id into a pager index and underline. refresh logs an analytics event and posts a
 * sticky HomeSearchRefreshEvent with that tab's refresh name and the keyword. Tapping the search
 * field or cancel closes the screen.
 */
package com.cn.calralor.android.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.fragment.HomeSearchContentResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchGoodsResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchMerchantResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchTravelResFragment;
import com.cn.calralor.android.homepage.fragment.HomeSearchUserResFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.event.HomeSearchRefreshEvent;
import com.cn.calralor.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeSearchResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.et_search)
    public TextView editText;
    @BindView(R.id.rg_search_type)
    public RadioGroup radioGroup;
    @BindView(R.id.iv_line_1)
    public View iv_line_1;
    @BindView(R.id.iv_line_2)
    public View iv_line_2;
    @BindView(R.id.iv_line_3)
    public View iv_line_3;
    @BindView(R.id.iv_line_4)
    public View iv_line_4;
    @BindView(R.id.iv_line_5)
    public View iv_line_5;

    @BindView(R.id.viewpager)
    public MyViewPager viewPager;

    private String searchKey;
    /**
     * Pager position from 0 to 4. It starts as the bundle's value, and changeLine rewrites it from
     * currentTabId on every tab change, so the two stay paired.
     */
    private int currentTabIndex = 0;
    /**
     * Holds a radio button id, not an index. setCheck compares new checks against it to skip
     * repeats.
     */
    private int currentTabId = R.id.rb_merchant;
    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is missing, so a launch without "id" opens the
        // merchant tab.
        currentTabIndex = bundle.getInt("id");
        searchKey = bundle.getString("data");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_result);
        ButterKnife.bind(this);
        editText.setText(searchKey);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setLocked(true);
        // A limit of 5 covers the four other pages beside any current one, so all five fragments
        // are kept instead of being destroyed when out of view.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Fragment getItem(int i) {
                // Position 0 is merchant, 1 goods, 2 travel and 3 user; anything else is content.
                // This order must match the indices used in onCreate and changeLine.
                return i == 0 ? new HomeSearchMerchantResFragment() : i == 1 ? new HomeSearchGoodsResFragment() : i == 2 ? new HomeSearchTravelResFragment()
                : i == 3 ? new HomeSearchUserResFragment() : new HomeSearchContentResFragment();
            }
        });
        // For indices 1-4, radioGroup.check fires onCheckedChanged, and setCheck then moves the
        // underline, the pager and the refresh. Index 0 fires nothing, because merchant is already
        // currentTabId, so refresh is called directly. Other values check no button and never
        // refresh.
        if (currentTabIndex != 0) {
            viewPager.setCurrentItem(currentTabIndex);
            if (currentTabIndex == 1){
                radioGroup.check(R.id.rb_goods);
            }else if (currentTabIndex == 2){
                radioGroup.check(R.id.rb_travel);
            }else if (currentTabIndex == 3){
                radioGroup.check(R.id.rb_user);
            }else if (currentTabIndex == 4){
                radioGroup.check(R.id.rb_content);
            }
        } else {
            refresh();
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        // RadioGroup calls this for each change of the checked button, including the
        // radioGroup.check calls in onCreate.
        setCheck(id);
    }
    void setCheck(@IdRes int id) {
        // A check of the button already stored is ignored, so re-selecting the current tab neither
        // moves the pager nor logs or posts anything.
        if (currentTabId != id) {
            currentTabId = id;
            changeLine();
            refresh();
        }
    }
    private void changeLine() {
        // All five underlines are hidden first so only the chosen one shows. An id matching no
        // case leaves every line hidden and currentTabIndex unchanged.
        iv_line_1.setVisibility(View.INVISIBLE);
        iv_line_2.setVisibility(View.INVISIBLE);
        iv_line_3.setVisibility(View.INVISIBLE);
        iv_line_4.setVisibility(View.INVISIBLE);
        iv_line_5.setVisibility(View.INVISIBLE);
        switch (currentTabId) {
            case R.id.rb_merchant: {
                currentTabIndex = 0;
                iv_line_1.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_goods: {
                currentTabIndex =1;
                iv_line_2.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_travel: {
                currentTabIndex =2;
                iv_line_3.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_user: {
                currentTabIndex =3;
                iv_line_4.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_content: {
                currentTabIndex =4;
                iv_line_5.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Switches page without animation. For example, checking rb_travel sets index 2, shows
        // iv_line_3 and jumps straight to page 2.
        viewPager.setCurrentItem(currentTabIndex,false);
    }

    private void refresh() {
        // Every refresh first logs one analytics event with a fixed source pair and the current
        // keyword under its own key, then posts.
        Map<String, String> map = new HashMap<>();
        map.put("搜索", "首页");
        map.put("关键词", searchKey);
        MobclickAgent.onEvent(this, "seach", map);
        // postSticky keeps the latest event of this type in EventBus, so a subscriber that
        // registers later still receives it. Each case names the fragment through that class's
        // getRefreshName.
        switch (currentTabId) {
            case R.id.rb_merchant: {
                EventBus.getDefault().postSticky(new HomeSearchRefreshEvent(HomeSearchMerchantResFragment.getRefreshName(), searchKey));
                break;
            }
            case R.id.rb_goods: {
                EventBus.getDefault().postSticky(new HomeSearchRefreshEvent(HomeSearchGoodsResFragment.getRefreshName(), searchKey));
                break;
            }
            case R.id.rb_travel: {
                EventBus.getDefault().postSticky(new HomeSearchRefreshEvent(HomeSearchTravelResFragment.getRefreshName(), searchKey));
                break;
            }
            case R.id.rb_user: {
                EventBus.getDefault().postSticky(new HomeSearchRefreshEvent(HomeSearchUserResFragment.getRefreshName(), searchKey));
                break;
            }
            case R.id.rb_content: {
                EventBus.getDefault().postSticky(new HomeSearchRefreshEvent(HomeSearchContentResFragment.getRefreshName(), searchKey));
                break;
            }
        }
    }
    @Override
    @OnClick({R.id.tv_cancel,R.id.et_search})
    public void onClick(View view) {
        // Cancel returns RESULT_OK to the caller. Tapping the search field finishes without
        // setting a result, so the caller gets RESULT_CANCELED by default.
        switch (view.getId()) {
            case R.id.tv_cancel: {
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
            case R.id.et_search:{
                finish();
                break;
            }
        }
    }
}
