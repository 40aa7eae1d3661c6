/*
 * Pages through the signed-in user's points history using the paging that BaseListActivity
 * provides. getDatas requests the current page index, and each reply sets the total page count and
 * passes its rows to setDatas, where IntegralDetailListAdapter draws them. The user id is captured
 * once in onCreate and reused for every page request. Requests go through HttpManager, with the
 * progress bar shown before each request and dismissed in onFinish.
 */
package com.cn.calralor.android.wallet;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.adapter.IntegralDetailListAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.IntegralDetailListRes;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细列表
 */
public class IntegralDetailListActivity extends BaseListActivity<IntegralDetailListRes.IntegralDetail,
        IntegralDetailListRes> {

    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText("积分明细");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        userId = spManager.getUser().id;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The divider is styled in onPostCreate, after onCreate has finished. Its 0.4dp height is
        // converted to pixels, so it scales with screen density.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.divider_color)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 0.4f));
    }

    @Override
    protected BaseListAdapter<IntegralDetailListRes.IntegralDetail> getAdapter() {
        return new IntegralDetailListAdapter(this);
    }

    @Override
    protected void loadFinished(int action, IntegralDetailListRes result) {

    }

    @Override
    public Loader<IntegralDetailListRes> onCreateLoader(int id, Bundle bundle) {
        return null;
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        HttpManager.request(UriUtil.integralDetailList(userId, getPageIndex()), new HttpResponseListener<IntegralDetailListRes>() {
            @Override
            public void onSucceed(IntegralDetailListRes result) {
                // Resetting the total to 0 first means a null or failed reply reports zero total
                // pages instead of keeping an earlier count.
                setTotalPages(0);
                List<IntegralDetailListRes.IntegralDetail> datas = new ArrayList<>();
                if (result != null && result.isSuccess()) {
                    setTotalPages(result.pageTotal);
                    // A successful reply with a null list still counts as success and yields an
                    // empty page.
                    if (result.walletIntegralDetailsList != null) {
                        datas.addAll(result.walletIntegralDetailsList);
                    }
                } else {
                    ToastUtil.toast(result);
                }
                // setDatas is called on failure too, with an empty list, so the list always gets a
                // result for the page it asked for.
                setDatas(datas);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {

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
