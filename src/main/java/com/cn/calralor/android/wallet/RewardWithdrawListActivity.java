/*
 * Shows the logged-in user's withdrawal records page by page, rendering rows with
 * RewardWithdrawListAdapter. getDatas requests the page at getPageIndex(). Its response hands the
 * page total and the items back to BaseListActivity through setTotalPages and setDatas.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.adapter.RewardWithdrawListAdapter;
import com.cn.calralor.android.wallet.entity.RewardWithdrawListRes;
import com.cn.calralor.android.wallet.entity.WithDrawItem;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.UriUtil;

public class RewardWithdrawListActivity extends BaseListActivity<WithDrawItem, RewardWithdrawListRes> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is looked up only after super.onCreate has run, so it can exist in the
        // view hierarchy by then.
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("提现记录");
    }

    @Override
    protected BaseListAdapter<WithDrawItem> getAdapter() {
        return new RewardWithdrawListAdapter(this);
    }

    @Override
    public Loader<RewardWithdrawListRes> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    protected void loadFinished(int i, RewardWithdrawListRes res) {

    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        HttpManager.request(UriUtil.rewardWithdrawList(spManager.getUser().id, getPageIndex()), new HttpResponseListener<RewardWithdrawListRes>() {
            @Override
            public void onSucceed(RewardWithdrawListRes model) {
                // Stores the page total first, then passes that page's items to the base list.
                setTotalPages(model.pageTotal);
                setDatas(model.list);
            }
            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }
}
