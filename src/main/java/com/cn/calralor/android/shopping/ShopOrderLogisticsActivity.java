/*
 * Shows shipping details for one or more packages, one ShopOrderLogisticsDetailFragment per id, in
 * a pager with a tab indicator. Callers use start to put the id array into the bundle under
 * "data". initIntentData reads it back into itemIds. onCreate needs itemIds set, because it builds
 * one fragment and one tab title per id before wiring the pager and indicator.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.fragment.ShopOrderLogisticsDetailFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseTabAdapter;
import com.cn.calralor.view.MyTabPageIndicator;
import com.cn.calralor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderLogisticsActivity extends BaseActivity {
    private String[] itemIds;
    //标签
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Kept index-aligned with tabTitles; both are handed to BaseTabAdapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public static void start(BaseActivity baseActivity, String[] ids) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("data", ids);
        baseActivity.goToOthers(ShopOrderLogisticsActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle data) {
        this.itemIds = data.getStringArray("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab_indicator);
        for (int i = 0; i < itemIds.length; i++) {
            ShopOrderLogisticsDetailFragment fragment = new ShopOrderLogisticsDetailFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets exactly one id from the array, under the key "id".
            bundle.putString("id", itemIds[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            // Titles are a fixed prefix plus the 1-based index, so the third id gets the number 3.
            tabTitles.add("包裹" + (i + 1));
        }
        ((TextView) findViewById(R.id.title_center_text)).setText("物流详情");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        MyTabPageIndicator tabPageIndicator = (MyTabPageIndicator) findViewById(R.id.tabs_indicator);
        MyViewPager viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setLocked(true);
        BaseTabAdapter tabAdapter = new BaseTabAdapter(tabTitles, fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabPageIndicator.setViewPager(viewPager);
        // Zero or one package needs no tab switching, so the indicator is removed from layout
        // entirely.
        if (itemIds == null || itemIds.length <= 1) {
            tabPageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


}
