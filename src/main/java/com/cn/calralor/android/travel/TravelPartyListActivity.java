/*
 * Hosts the outing list screen: a pager with tab headers, where tapping a header switches the page
 * directly and every page change recolours the headers. The adapter reports a single page, which
 * holds a TravelPartyListFragment built with an empty argument. The "tabFlag" extra picks the
 * starting page, and the search icon opens the search screen.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.MyViewPager;

/**
 *  出游聚会列表页面
 */


public class TravelPartyListActivity extends BaseActivity {

    @BindView(R.id.tv_travel_party)
    TextView tvTravelParty;
    @BindView(R.id.view_travel_party)
    View viewTravelParty;
    @BindView(R.id.tv_spts_party)
    TextView tvSptsParty;
    @BindView(R.id.view_spts_party)
    View viewSptsParty;
    @BindView(R.id.iv_search_travel_party)
    View viewSearchAct;

    @BindView(R.id.viewpager)
    MyViewPager viewPager;

    /**
     * Starting page index read from the extras; a value of 0 keeps the first page.
     */
    private int tabFlag;

    @Override
    protected void initIntentData(Bundle bundle) {
        tabFlag = bundle.getInt("tabFlag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_list);
        ButterKnife.bind(this);

        viewPager.setLocked(true);

        // Added before the setCurrentItem call below, so a start page chosen by tabFlag also
        // reaches changeViewStatus.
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
                // Reports one page. Each time the pager asks for a page, a new fragment is built
                // with an empty argument.
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                return TravelPartyListFragment.newInstance("");
            }

        });


        if (tabFlag > 0) {
            viewPager.setCurrentItem(tabFlag);
        }

    }

    /**
     * For position 0, the first header turns pink and shows its underline. For position 1, the
     * second header turns pink2. The other header takes the integral_tv colour, and its underline
     * is INVISIBLE, so it keeps its space.
     */
    private void changeViewStatus(int position) {
        tvTravelParty.setTextColor(UIUtils.getColor(this, position == 0 ? R.color.pink : R.color.integral_tv));
        viewTravelParty.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        tvSptsParty.setTextColor(UIUtils.getColor(this, position == 1 ? R.color.pink2 : R.color.integral_tv));
        viewSptsParty.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.iv_search_travel_party, R.id.rl_travel_party, R.id.rl_spts_party})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_search_travel_party:
                goToOthers(TravelPartySearchActivity.class);
                break;

            case R.id.rl_travel_party:
                // Passing false switches the page at once, without the smooth-scroll animation.
                viewPager.setCurrentItem(0,false);
                break;

            case R.id.rl_spts_party:
                viewPager.setCurrentItem(1,false);
                break;
        }

    }
}
