/*
 * Shows the user's logistics messages as a paged list and opens the related order when one is
 * tapped. getDatas restarts loader 0 with the current page, and onCreateLoader builds the request
 * from the user id and that page. loadFinished passes the rows on and picks the success or failure
 * view.
 */
package com.cn.calralor.android.message;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.message.adapter.LogisticsMsgAdapter;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.LogisticsMsg;
import com.cn.calralor.entity.LogisticsMsgListRes;
import com.cn.calralor.loader.LogisticsMsgListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class LogisticsMsgListActivity extends BaseListActivity<LogisticsMsg, LogisticsMsgListRes> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_center_text)).setText("物流消息");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setNoDataText("还没有收到物流消息哦~");
        // The first load starts here, after the base class has run its own onCreate and
        // onPostCreate.
        loadData();
    }

    @Override
    protected BaseListAdapter<LogisticsMsg> getAdapter() {
        return new LogisticsMsgAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, LogisticsMsgListRes result) {
        ArrayList<LogisticsMsg> datas = new ArrayList<>();
        // This is set before the result check, so a failed load leaves the total at the current
        // page.
        setTotalPages(getPageIndex());
        if (result != null && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(result.pageTotal);
            if (result.messageList != null) {
                datas.addAll(result.messageList);
            }
        } else {
            // On failure, the success view stays when rows are already shown, for example when a
            // later page fails. The failure view appears only when the list is empty.
            if (getItems().size() > 0)
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            else
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        setDatas(datas);
    }

    @Override
    public Loader<LogisticsMsgListRes> onCreateLoader(int id, Bundle bundle) {
        // 01 is the int 1, so without a bundle page 1 is requested.
        int pageIndex = bundle == null ? 01 : bundle.getInt("pageIndex");
        return new LogisticsMsgListLoader(this, UriUtil.logisticsMsg(spManager.getUser().id, pageIndex));
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int realPosition, long l) {
        LogisticsMsg itemMsg = getItems().get(realPosition);
        Bundle bundle = new Bundle();
        // The order id is passed as a string under "id".
        bundle.putString("id", itemMsg.orderId);
        goToOthers(ShopOrderDetailActivity.class, bundle);
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }
}
