/*
 * Lists wallet account records one page at a time, on top of a generic list activity. getDatas
 * restarts loader 0 with the current page index, and onCreateLoader turns that index into a list
 * URL. loadFinished then hands the parsed records and the page count back to the base class.
 * Beyond that, the activity only sets the title, the back button and a thin divider.
 */
package com.cn.calralor.android.wallet;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.WalletDetailListAdapter;
import com.cn.calralor.android.wallet.entity.WalletDetail;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.WalletDetailListRes;
import com.cn.calralor.loader.WalletDetailListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 零钱-账户明细
 */
public class WalletDetailListActivity extends BaseListActivity<WalletDetail, WalletDetailListRes> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //title
        TextView mTitleText = (TextView) findViewById(R.id.title_center_text);
        mTitleText.setText("零钱明细");

        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after onCreate has finished, so the divider is set only after the base
        // class's setup has run. The height is 0.4 dp converted to pixels.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.divider_color)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 0.4f));
    }

    @Override
    protected BaseListAdapter<WalletDetail> getAdapter() {
        return new WalletDetailListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader with the same id 0 replaces any existing loader, so only the most recent
        // page request delivers its result.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
    }

    @Override
    protected void loadFinished(int action, WalletDetailListRes result) {
        mProgressBar.dismiss();
        // The page count is cleared first so that a failed or null response leaves zero pages.
        // Success overwrites it with the server's pageTotal.
        setTotalPages(0);

        List<WalletDetail> datas = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.walletDetailsList != null) {
                datas.addAll(result.walletDetailsList);
            }
        } else {
            ToastUtil.toast(result);
        }
        // setDatas is always called. On failure or a null list it receives an empty list, so the
        // base class still gets a result for the request.
        setDatas(datas);
    }

    @Override
    public Loader<WalletDetailListRes> onCreateLoader(int id, Bundle bundle) {
        int userId = spManager.getUser().id;
        // With no bundle the first page, 1, is requested. Otherwise the page index stored by
        // getDatas is used.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        // The progress bar shown when a loader is created is dismissed at the top of loadFinished.
        mProgressBar.show();
        return new WalletDetailListLoader(this, UriUtil.walletDetailList(userId, pageIndex));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon://返回
                finish();
                break;
        }
    }
}
