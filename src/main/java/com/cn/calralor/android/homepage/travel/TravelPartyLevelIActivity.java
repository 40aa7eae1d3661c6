/*
 * Hosts a ViewPager of party lists in one of two modes, chosen by the "type" extra. With type
 * equal to DOG_BUS_LIST it shows a single TravelPartyListFragment, hides the tabs and makes no
 * request. Any other value starts a tab-list loader in onPostCreate; on success it builds one page
 * per tab, selects the page given by "tabFlag" and schedules a one-time guide popup. The title
 * joins a mode label with cityName. In the list mode a plus icon opens a tag popup for signed-in
 * users or the login screen otherwise, and picking a tag opens InitiatePartyActivity.
 */
package com.cn.calralor.android.homepage.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.gbuy.view.MyTabPageIndicator;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.SelTravelPartyTagPop;
import com.cn.calralor.entity.TravelPartyListTabRes;
import com.cn.calralor.loader.TravelPartyListTabLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.GuideView;
import com.cn.calralor.view.MyGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 携宠旅行/同城活动界面
 */
public class TravelPartyLevelIActivity extends BaseLoadActivity<TravelPartyListTabRes> {

    /**
     * Compared with partyFlag to pick the mode, and also passed to the single fragment as its list
     * type.
     */
    public static final int DOG_BUS_LIST = 1;
    private int currentItem;
    private ViewPager viewPager;
    private MyTabPageIndicator tabPageIndicator;

    /**
     * The adapter indexes this list by page position in the list mode, so it must be assigned
     * before that adapter is set; until then it is empty.
     */
    private List<TravelPartyListTabRes.TravelPartyListTab> tabTitles = new ArrayList<>();
    /**
     * Bundle.getInt gives 0 for a missing key, so a missing "type" picks the list mode and a
     * missing "tabFlag" selects the first page.
     */
    private int partyFlag;
    private int tabFlag;
    /**
     * Set to 全国 in initView; it is used in the title and handed to every fragment the adapter
     * creates.
     */
    private String cityName;
    private TextView centerText;
    private SelTravelPartyTagPop selTravelPartyTagPop;
    /**
     * Only assigned in the list mode; the guide popup and the tag popup both use it and are
     * reached only from that mode.
     */
    private ImageView ivRight;
    private int isPush = 0;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity. Any message shows the guide only while the "add_chongyou_juhui"
     * guide flag is unset, then sets the flag, so later loads skip it.
     */
    private Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!MyApplication.getInstance().sharedPreferencesFactory.isGuide("add_chongyou_juhui")) {
                showGuidePop();
                MyApplication.getInstance().sharedPreferencesFactory.setGuide("add_chongyou_juhui", true);
            }
        }
    };

    private void showGuidePop(){

        GuideView view = new GuideView(TravelPartyLevelIActivity.this, "快快点击这里,发起您的专属活\n动吧!", GuideView.GUIDE_STYLE_UP_1);
        // Passing true makes the popup focusable; together with the outside-touchable flag and the
        // background drawable set next, a tap outside can dismiss it.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        view.measure(0, 0);
        // Pins the guide to the top-right of ivRight's window, 72 dp down.
        window.showAtLocation(ivRight, Gravity.RIGHT | Gravity.TOP, 0, DensityUtil.dip2px(TravelPartyLevelIActivity.this, 72));
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        partyFlag = bundle.getInt("type");
        tabFlag = bundle.getInt("tabFlag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_list_activity_layout);
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("isPush"))
            isPush = (Integer) b.get("isPush");
        initView();
    }

    private void initView() {
        cityName = "全国";
        centerText = (TextView) findViewById(R.id.title_center_text);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        // In the travel mode no right icon is set up and ivRight stays null.
        if (partyFlag != DOG_BUS_LIST) {
            ivRight = (ImageView) findViewById(R.id.title_right_iv);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.icon_add_red_cross);
            ivRight.setOnClickListener(this);
        }
        tabPageIndicator = (MyTabPageIndicator) findViewById(R.id.tabs_travel_list);
        viewPager = (ViewPager) findViewById(R.id.viewpager_travel_list);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title text depends only on partyFlag and cityName, so refreshing it here
                // does not change its wording.
                currentItem = position;
                setCenText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so the views found in initView exist by now.
        if (partyFlag == DOG_BUS_LIST) { // 携宠旅游
            setCenText();
            tabPageIndicator.setVisibility(View.GONE);
            // In this mode getCount returns 1 and the indicator is never bound to the pager.
            viewPager.setAdapter(new MyTravelTabAdapter(getSupportFragmentManager()));
        } else { // 同城活动
            loadData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // restartLoader with id 0 drops any earlier loader under that id, so each call sends a
        // fresh tab request; onCreateLoader ignores the id and the bundle.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<TravelPartyListTabRes> onCreateLoader(int action, Bundle bundle) {
        return new TravelPartyListTabLoader(this, UriUtil.getTravelPartyListTab());
    }

    @Override
    protected void loadFinished(int action, TravelPartyListTabRes result) {
        if (result != null){
            if (result.isSuccess()) {
                if(partyFlag != DOG_BUS_LIST)
                    handle.sendEmptyMessageDelayed(0, 700);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                // The order matters: the tabs are stored before the adapter is built, the adapter
                // is set before the indicator binds to the pager, and the page is selected last.
                // ViewPager clamps tabFlag into the range 0 to count-1.
                tabTitles = result.tabList;
                viewPager.setAdapter(new MyTravelTabAdapter(getSupportFragmentManager()));
                tabPageIndicator.setViewPager(viewPager);
                viewPager.setCurrentItem(tabFlag);
                setCenText();
            } else {
                ToastUtil.toast(result.message);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                if(isPush == 1)
                    exitPushActivity();
                finish();
                break;
            case R.id.title_right_iv:
                // A second tap on the plus icon closes the open popup instead of opening another
                // one.
                if (selTravelPartyTagPop != null && selTravelPartyTagPop.isShowing()) {
                    selTravelPartyTagPop.dismiss();
                } else {
                    if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                        showSelTagPop();
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }
                break;
        }
    }

    private void showSelTagPop() {
        // Rotates the icon from 0 to 45 degrees about its centre over 280 ms, and fillAfter holds
        // it at 45 degrees while the popup is open; the dismiss listener rotates it back.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(280);
        rotateAnimation.setFillAfter(true);
        ivRight.startAnimation(rotateAnimation);
        // The popup and its two listeners are created once and reused on later taps.
        if (selTravelPartyTagPop == null) {
            selTravelPartyTagPop = new SelTravelPartyTagPop(this, findViewById(R.id.title_travel_list));
            selTravelPartyTagPop.getGridLayout().setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    selTravelPartyTagPop.dismiss();
                    Bundle bundle = new Bundle();
                    // Passes the grid position as "id" and the popup's tag text for that position
                    // as "info".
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
                    ivRight.startAnimation(rotateAnimation);
                }
            });
        }
        selTravelPartyTagPop.show();
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    /**
     * 设置标题文字
     */
    private void setCenText() {
        // For example, type 1 gives 携宠旅行-全国 and any other type gives 同城活动-全国.
        if (partyFlag != DOG_BUS_LIST) {
            centerText.setText("同城活动-" + cityName);
        } else {
            centerText.setText("携宠旅行-" + cityName);
        }
    }

    /**
     * A non-static inner class, so it reads partyFlag, tabTitles and cityName from the activity
     * each time it is called.
     */
    class MyTravelTabAdapter extends FragmentPagerAdapter {

        public MyTravelTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The travel mode always returns one TravelPartyListFragment with DOG_BUS_LIST and
            // true. Otherwise a tab whose id is 3 gets an SptsPartyListFragment, and every other
            // tab gets a TravelPartyListFragment with its id and false.
            return partyFlag == DOG_BUS_LIST ?
                    TravelPartyListFragment.newInstance(cityName, DOG_BUS_LIST, true) :
                    tabTitles.get(position).id == 3 ? new SptsPartyListFragment(cityName) : TravelPartyListFragment.newInstance(cityName, tabTitles.get(position).id, false);
        }

        @Override
        public int getCount() {
            return partyFlag != DOG_BUS_LIST ? tabTitles.size() : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return partyFlag != DOG_BUS_LIST ? tabTitles.get(position).name : "";
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the delayed guide message so no popup is attempted after the screen is gone.
        handle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(isPush == 1)
            exitPushActivity();
        super.onBackPressed();
    }
}
