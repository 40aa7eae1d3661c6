/*
 * Hosts two list pages, travel parties and SptsPartyListFragment, in a MyViewPager whose pages are
 * switched by header clicks, and onPageSelected restyles the two tab headers through
 * changeViewStatus. The optional "tabFlag" extra picks the starting page. The add icon toggles a
 * tag-picking popup for logged-in users and sends other users to LoginRegisterActivity. While the
 * popup is open the icon stays rotated 45 degrees, and choosing a tag opens InitiatePartyActivity;
 * the search icon opens TravelPartySearchActivity.
 */
package com.cn.calralor.android.homepage.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.commonlib.base.BaseNewLoadActivity;
import com.cn.calralor.dialog.SelTravelPartyTagPop;
import com.cn.calralor.entity.TravelPartyListTabRes;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.MyViewPager;

/**
 * 活动/参团列表界面
 */
public class TravelPartyListActivity extends BaseNewLoadActivity<TravelPartyListTabRes> {

    @BindView(R.id.tv_travel_party)
    TextView tvTravelParty;
    @BindView(R.id.view_travel_party)
    View viewTravelParty;
    @BindView(R.id.tv_spts_party)
    TextView tvSptsParty;
    @BindView(R.id.view_spts_party)
    View viewSptsParty;
    @BindView(R.id.viewpager)
    MyViewPager viewPager;
    @BindView(R.id.iv_add_spts_party)
    View viewAddAct;
    @BindView(R.id.iv_search_travel_party)
    View viewSearchAct;
    /**
     * Created on the first show and reused afterwards, so its item and dismiss listeners are
     * attached only once.
     */
    private SelTravelPartyTagPop selTravelPartyTagPop;
    /**
     * Page to open at start, matching the adapter's pages 0 and 1; read from the "tabFlag" extra,
     * where getInt yields 0 when the key is absent.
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
        // Header styling follows every page change from here, whether it comes from a header click
        // or from the initial tabFlag.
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
                // Fixed at two pages; 0 and 1 are the only positions that changeViewStatus and the
                // header clicks use.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Page 0 gets an empty search key, so its list is requested without a keyword
                // filter.
                return position == 0 ? TravelPartyListFragment.newInstance("") : new SptsPartyListFragment();
            }
        });
        // Page 0 is already current after setAdapter, so only a positive flag needs a move. That
        // move fires onPageSelected and restyles the headers, while for 0 the headers keep their
        // layout styling.
        if (tabFlag > 0) {
            viewPager.setCurrentItem(tabFlag);
        }
    }

    /**
     * Highlights the header of the given page and hides the other underline. For position 1 the
     * second text turns pink2 with its indicator visible, and the first text goes to integral_tv
     * with its indicator INVISIBLE, which keeps its space in the layout.
     */
    private void changeViewStatus(int position) {
        tvTravelParty.setTextColor(UIUtils.getColor(this, position == 0 ? R.color.pink : R.color.integral_tv));
        viewTravelParty.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        tvSptsParty.setTextColor(UIUtils.getColor(this, position == 1 ? R.color.pink2 : R.color.integral_tv));
        viewSptsParty.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.iv_add_spts_party, R.id.iv_search_travel_party, R.id.rl_travel_party, R.id.rl_spts_party})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_search_travel_party:
                goToOthers(TravelPartySearchActivity.class);
                break;
            case R.id.iv_add_spts_party:
                // A second tap on the add icon while the popup is open only closes it, and the
                // dismiss listener then rotates the icon back.
                if (selTravelPartyTagPop != null && selTravelPartyTagPop.isShowing()) {
                    selTravelPartyTagPop.dismiss();
                    return;
                }
                // Starting a party needs a logged-in user; otherwise the login screen opens
                // instead of the popup.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    showSelTagPop();
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.rl_travel_party:
                // Passing false switches pages without the smooth scroll, and onPageSelected still
                // runs and updates the headers.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_spts_party:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }

    private void showSelTagPop() {
        // Rotates the add icon from 0 to 45 degrees about its own centre over 280 ms, and
        // setFillAfter holds it at 45 until the dismiss listener plays the reverse rotation.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(280);
        rotateAnimation.setFillAfter(true);
        viewAddAct.startAnimation(rotateAnimation);
        if (selTravelPartyTagPop == null) {
            // The popup is anchored to the title divider view.
            selTravelPartyTagPop = new SelTravelPartyTagPop(this, findViewById(R.id.view_divider_title));
            selTravelPartyTagPop.getGridLayout().setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Dismissing first also fires the dismiss listener, so the icon rotates back
                    // as the new screen opens.
                    selTravelPartyTagPop.dismiss();
                    Bundle bundle = new Bundle();
                    // The grid position is sent as "id", together with the tag text at that
                    // position as "info".
                    bundle.putInt("id", position);
                    bundle.putString("info", selTravelPartyTagPop.getTravelPartyTag(position));
                    goToOthers(InitiatePartyActivity.class, bundle);
                }
            });
            selTravelPartyTagPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    RotateAnimation rotateAnimation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(280);
                    rotateAnimation.setFillAfter(true);
                    viewAddAct.startAnimation(rotateAnimation);
                }
            });

        }
        selTravelPartyTagPop.show();
    }
}
