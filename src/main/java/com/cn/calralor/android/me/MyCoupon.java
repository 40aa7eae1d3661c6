/*
 * Paged coupon list for the logged-in user, built on BaseListActivity. getDatas restarts loader 0
 * with the current page, onCreateLoader builds the CouponListLoader request from the user id and
 * the filter fields, and loadFinished hands the coupons and page total back to the base class.
 * Filters come from initIntentData. When isAll is false, a tapped coupon's code and cut price are
 * returned to BespeakActivity. Screens opened with isPush 1 call exitPushActivity before closing.
 */
package com.cn.calralor.android.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MyCouponAdapter;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.android.homepage.doortodoor.BespeakActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Coupon;
import com.cn.calralor.entity.CouponModel;
import com.cn.calralor.loader.CouponListLoader;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCoupon extends BaseListActivity<Coupon, CouponModel> {
    private Context mContext;
    /**
     * Set from the "isPush" extra; the value 1 makes both back paths call exitPushActivity.
     */
    private Integer isPush = 0;
    private int status = -1;
    private int dogType = 0;
    private int serviceType = 0;
    private boolean isAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Logged-out users are redirected to login, and the title bar is not set up.
        if (!MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            goToOthersF(LoginRegisterActivity.class);
        } else {
            Bundle ext = getIntent().getExtras();
            if (ext != null && ext.containsKey("isPush")) {
                isPush = (Integer) ext.get("isPush");
            }
            initTitle();
        }
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Absent keys read as 0 or false, which replaces the field defaults of -1 and true.
        status = bundle.getInt("status");
        dogType = bundle.getInt("dogType");
        serviceType = bundle.getInt("serviceType");
        isAll = bundle.getBoolean("isAll");
    }

    @Override
    protected BaseListAdapter<Coupon> getAdapter() {
        return new MyCouponAdapter(mContext);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader drops any earlier load for id 0, so each page request starts fresh.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_coupon_layout);
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
        centerText.setText("代金券");
        TextView title_right_tv = (TextView) titleLayout.findViewById(R.id.title_right_tv);
        title_right_tv.setOnClickListener(this);
        title_right_tv.setText("说明");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_left_icon:
            if (isPush == 1) {
                exitPushActivity();
            }
            finish();
            break;
        case R.id.title_right_tv:
            Intent mIntent = new Intent();
            mIntent.setClass(this, WebUrlActivity.class);
            mIntent.putExtra("isUrl", UIUtils.getString(R.string.coupon_deal));
            mIntent.putExtra("isTitle", UIUtils.getString(R.string.coupon_deal_txt));
            startActivity(mIntent);
            break;
        }
    }

    @Override
    protected void loadFinished(int action, CouponModel result) {
        List<Coupon> data = new ArrayList<Coupon>();
        // The total defaults to the current page, so a failed, empty or zero-total response
        // reports no page beyond this one. For example, page 2 with pageTotal 5 gives 5 plus the
        // items, while result "0" gives 2 and an empty list.
        setTotalPages(getPageIndex());
        if (result != null && "1".equals(result.result) && result.pageTotal != 0) {
            if (result.consumeList != null) {
                setTotalPages(result.pageTotal);
                if (result.consumeList != null)
                    data.addAll(result.consumeList);
            }
        }
        setDatas(data);
    }

    @Override
    public Loader<CouponModel> onCreateLoader(int arg0, Bundle bundle) {

        // A null bundle falls back to page 1.
        int i = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new CouponListLoader(mContext, UriUtil.getConsumeService(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,
                status, dogType, serviceType, i), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!isAll) {
            // Positions are shifted down by one, so position 1 maps to the first loaded coupon.
            Coupon coupon = getItems().get(arg2 - 1);
            Bundle bundle = new Bundle();
            bundle.putString("saleCode", coupon.code);
            bundle.putInt("cutPrice", coupon.cutPrice);
            backForResult(BespeakActivity.class, bundle, RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button, so both exits behave the same for push launches.
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
