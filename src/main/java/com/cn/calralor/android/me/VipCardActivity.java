/*
 * Hosts the membership card screen and picks one of two fragments from the server's record of the
 * user's application. A FragmentTabHost with a hidden tab bar holds NotApplyVipFragment and
 * ApplicationVipFragment. GetVipApplyTask fetches the record for the current user; on a successful
 * reply, no record selects the apply form and an existing record selects the application view.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.VipModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetVipApplyTask;
import com.cn.calralor.utils.UriUtil;

/**
 * Description:申请VIP卡页面和会员卡主页的提交页面
 */
public class VipCardActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    /**
     * Tab tags, matched by index with the fragment classes in cls.
     */
    String[] tabs = {"Tab1", "Tab2"};
    Class[] cls = {NotApplyVipFragment.class, ApplicationVipFragment.class};

    private GetVipApplyTask getVipApplyTask;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_layout);
        initView();
        initData();
    }

    private void initView() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The tab bar is hidden, so only the apply-record reply switches tabs.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            mTabHost.addTab(mTabHost.newTabSpec(tabs[i]).setIndicator(tabs[i]), cls[i], null);
        }
    }

    private void initData() {
        getVipApplyTask = new GetVipApplyTask(new OnPostResultListener<VipModel>() {
            @Override
            public void onPostResult(VipModel result) {
                // A null or failed reply leaves the tab host on its current tab.
                if (result != null && "1".equals(result.result)) {
                    if (result.vipApply == null) {
                        mTabHost.setCurrentTabByTag(tabs[0]);
                    } else {
                        mTabHost.setCurrentTabByTag(tabs[1]);
                    }
                }
            }
        });
        getVipApplyTask.execute(UriUtil.getVipApply(MyApplication.getInstance().sharedPreferencesFactory.getUser().id));
    }

    @Override
    protected void onDestroy() {
        // Cancels the lookup before the activity is torn down.
        if (getVipApplyTask != null) {
            getVipApplyTask.cancel(true);
        }
        super.onDestroy();
    }
}
