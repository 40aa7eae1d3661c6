/*
 * Hosts three message pages (comments, likes and notices) in a three-page pager driven by three
 * tab buttons. A tab click goes through onClick to chanViewPager, which moves the pager, shows
 * that tab's underline and sends an analytics event. The resulting onPageSelected call then marks
 * the tab text selected, and for the likes and notices pages it posts an OnResumeEvent naming that
 * fragment class. The child list fragments call setUnReadMsgCount after each load to refresh the
 * three unread badges.
 */
package com.cn.calralor.android.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.event.OnResumeEvent;
import com.cn.calralor.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommunityMsgListActivity extends BaseActivity {

    private TextView tvTabComment, tvTabAgree, tvTabNotice;
    private TextView tvUnReadComment, tvUnReadAgree, tvUnReadNotice;
    private View iv_line_1, iv_line_2,iv_line_3;

    private MyViewPager viewPager;
    /**
     * Index of the page shown, 0 to 2. onPageSelected compares against it to skip repeat
     * selections.
     */
    private int curPageIndex;
    /**
     * The tab of the page shown; tapping it again is ignored.
     */
    int currentTabId = R.id.rb_tab_1;

    @Override
    protected void initIntentData(Bundle extras) {
        // A missing "pageIndex" extra yields 0, the comments page.
        curPageIndex = extras.getInt("pageIndex");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_conmunity);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTabComment = (TextView) findViewById(R.id.tv_tab_1);
        tvTabAgree = (TextView) findViewById(R.id.tv_tab_2);
        tvTabNotice = (TextView) findViewById(R.id.tv_tab_3);

        tvUnReadComment = (TextView) findViewById(R.id.tv_un_read_comment);
        tvUnReadAgree = (TextView) findViewById(R.id.tv_un_read_agree);
        tvUnReadNotice = (TextView) findViewById(R.id.tv_un_read_notice);

        iv_line_1 = findViewById(R.id.iv_line_1);
        iv_line_2 = findViewById(R.id.iv_line_2);
        iv_line_3 = findViewById(R.id.iv_line_3);

        findViewById(R.id.rb_tab_1).setOnClickListener(this);
        findViewById(R.id.rb_tab_2).setOnClickListener(this);
        findViewById(R.id.rb_tab_3).setOnClickListener(this);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setLocked(true);
        // With a limit of 3 and only three pages, every page fragment stays alive once created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is comments, 1 is likes and 2 is notices; the tab ids, underline
                // views and analytics branches follow the same order.
                return position == 0 ? new MsgCommentListFragment() :
                        (position == 1 ? new MsgZanListFragment() : new MsgNoticeListFragment());
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Nothing happens when the position equals curPageIndex. For that reason the
                // startup code below sets the tab selection itself.
                if (position != curPageIndex) {
                    curPageIndex = position;
                    tvTabComment.setSelected(curPageIndex == 0);
                    tvTabAgree.setSelected(curPageIndex == 1);
                    tvTabNotice.setSelected(curPageIndex == 2);
                    // The comments page gets no event.
                    switch (curPageIndex){
                        case 1:
                            EventBus.getDefault().post(new OnResumeEvent(MsgZanListFragment.class.getName()));
                            break;
                        case 2:
                            EventBus.getDefault().post(new OnResumeEvent(MsgNoticeListFragment.class.getName()));
                            break;
                        default:
                            break;
                    }


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvTabComment.setSelected(curPageIndex == 0);
        // The listener is already attached, but curPageIndex already holds this position, so
        // onPageSelected changes nothing here.
        viewPager.setCurrentItem(curPageIndex);
        // When starting on page 0, chanViewPager is not called and currentTabId keeps its default
        // rb_tab_1.
        if (curPageIndex > 0) {
            // Opened on another page: its tab is the current one, selected and underlined.
            currentTabId = curPageIndex == 1 ? R.id.rb_tab_2 : R.id.rb_tab_3;
            tvTabAgree.setSelected(curPageIndex == 1);
            tvTabNotice.setSelected(curPageIndex == 2);
            chanViewPager(currentTabId);
        }
    }

    /**
     * Hides all three underlines, then shows the one for the given tab and jumps to its page
     * without animation. An id outside the three tabs leaves every underline hidden and still
     * sends the event, with an empty map.
     */
    private void chanViewPager(int currentTabId) {
        iv_line_1.setVisibility(View.INVISIBLE);
        iv_line_2.setVisibility(View.INVISIBLE);
        iv_line_3.setVisibility(View.INVISIBLE);
        Map<String, String> map = new HashMap<String, String>();
            switch (currentTabId) {
                case R.id.rb_tab_1:
                    map.put("系统消息", "社区");
                    iv_line_1.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.rb_tab_2:
                    map.put("系统消息", "物流消息");
                    iv_line_2.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1, false);
                    break;
                case R.id.rb_tab_3:
                    map.put("系统消息", "系统消息");
                    iv_line_3.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(2, false);
                    break;
            }
        MobclickAgent.onEvent(getThisActivity(), "system_mes", map);
    }

    public void setUnReadMsgCount(int unReadComment, int unReadAgree, int unReadNotice) {
        // Only positive counts are shown: 3 shows "3", while 0 or a negative count clears the
        // badge.
        tvUnReadComment.setText(unReadComment > 0 ? String.valueOf(unReadComment) : "");
        tvUnReadAgree.setText(unReadAgree > 0 ? String.valueOf(unReadAgree) : "");
        tvUnReadNotice.setText(unReadNotice > 0 ? String.valueOf(unReadNotice) : "");
    }

    @Override
    public void onClick(View view) {
        // A repeated tap on the current tab is ignored. Otherwise currentTabId is stored before
        // chanViewPager moves the pager.
        if (currentTabId != view.getId()) {
            currentTabId = view.getId();
            chanViewPager(view.getId());
        }
    }
}
