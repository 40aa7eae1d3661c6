/*
 * Shows the user's system notices as a paged list. Tapping a notice reports the click, then jumps
 * to the target given by its type, name and content. Loading follows the same path as the
 * logistics list: getDatas restarts loader 0 with the page, onCreateLoader builds the request, and
 * loadFinished picks the view state and passes the rows on. When the screen is started from a push
 * with isPush set to 1, both the title back icon and the back key call exitPushActivity before
 * leaving.
 */
package com.cn.calralor.android.message;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.message.adapter.SystemMsgAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.SystemMsg;
import com.cn.calralor.entity.SystemMsgListRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.SystemMsgListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class SystemMsgListActivity extends BaseListActivity<SystemMsg, SystemMsgListRes> {
    /**
     * Holds only the most recent click report, since each tap replaces it.
     */
    private ClickServiceTask clickServiceTask;
    /**
     * 1 means the screen was opened from a push. Any other value, including the default 0, leaves
     * the back path plain.
     */
    private Integer isPush=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("isPush")){
            // The extra must be stored as an Integer for this cast.
            isPush= (Integer) bundle.get("isPush");
        }
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPush==1){
                    exitPushActivity();
                }
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_center_text)).setText("系统消息");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setNoDataText("还没有收到系统消息哦~");
        loadData();
    }

    @Override
    protected BaseListAdapter<SystemMsg> getAdapter() {
        return new SystemMsgAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, SystemMsgListRes result) {
        ArrayList<SystemMsg> datas = new ArrayList<>();
        // This is set before the result check, so a failed load leaves the total at the current
        // page.
        setTotalPages(getPageIndex());
        if (result != null && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(result.pageTotal);
            if (result.systemNoticeList != null) {
                datas.addAll(result.systemNoticeList);
            }
        } else {
            // Keeps the success view when rows are already shown, and shows the failure view only
            // for an empty list.
            if (getItems().size() > 0)
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            else
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        setDatas(datas);
    }

    @Override
    public Loader<SystemMsgListRes> onCreateLoader(int id, Bundle bundle) {
        // Without a bundle the literal 01, the int 1, requests page 1.
        int pageIndex = bundle == null ? 01 : bundle.getInt("pageIndex");
        return new SystemMsgListLoader(this, UriUtil.getNoticeList(spManager.getUser().id, pageIndex));
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int realPosition, long l) {
        SystemMsg systemMsg = getItems().get(realPosition);
        // Reports the click with type 5 and the notice id. The jump that follows does not wait for
        // the report's result.
        sensus(5,systemMsg.id);
        PageJumpHelp.directJump(this, systemMsg.type, systemMsg.name, systemMsg.hidContent, false);
    }

    public void sensus(int type,String id)
    {
        clickServiceTask=new ClickServiceTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
            }
        });
        // The result listener does nothing, so the server's reply is ignored.
        clickServiceTask.execute(new String[]{UriUtil.clickService(type,id)});
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last task started is cancelled; earlier reports from this screen are left to
        // run.
        if(clickServiceTask!=null)
            clickServiceTask.cancel(true);
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if(isPush==1){
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
