/*
 * Shared screen for one kind of message list, chosen by getMessageType, which subclasses return
 * and which is passed to the adapter, the list URL and the clear-all URL. A logged-in user gets
 * the layout and title bar. Loading starts in onPostCreate, and each page goes through getDatas,
 * onCreateLoader and loadFinished; loadFinished also shows the clear button only while the list
 * has rows. The clear button asks for confirmation, then deleteAll runs ClearAllMsgTask and
 * refreshes on success, and onDestroy cancels that task. A row tap opens the related dynamic,
 * while the adapter's item callback opens the sender's dynamics page.
 */
package com.cn.calralor.android.homepage.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ZanCommentListAdapter;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.MessageListResult;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ClearAllMsgTask;
import com.cn.calralor.loader.GetZanCommentMessageLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public abstract class BaseZanCommentListActivity extends BaseListActivity<MessageListResult.Message, MessageListResult> implements OnItemClickListener<MessageListResult.Message> {
    /**
     * Held so onDestroy can cancel a clear request that is still running; each call to deleteAll
     * replaces it.
     */
    private ClearAllMsgTask clearAllMsgTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, the layout and title bar are not set up and the login screen is opened
        // instead.
        if(!MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
            goToOthersF(LoginRegisterActivity.class);
        }else{
            setContentView(R.layout.activity_zan_comment_list);
            initView();
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first page is requested here, after onCreate has had its chance to set the layout.
        loadData();
    }

    @Override
    protected void getDatas() {
       int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override protected BaseListAdapter<MessageListResult.Message> getAdapter() {
        return new ZanCommentListAdapter(this,getMessageType(),this);
    }

    @Override public Loader<MessageListResult> onCreateLoader(int id,
            Bundle bundle) {
        // Without a bundle the page is 0, unlike the market screens' default of 1; getDatas always
        // provides pageIndex.
        int curPage = (bundle == null ? 0
                : bundle.getInt("pageIndex"));
        // The user id, the page and the message type all go into the URL; no request body is sent.
        return new GetZanCommentMessageLoader(this, UriUtil.getZanCommentMessageList(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,curPage,getMessageType()),
                BaseParams.getInstance().getBaseParams());
    }

    @Override protected void loadFinished(int action, MessageListResult result) {
        ArrayList<MessageListResult.Message> dataList = new ArrayList<MessageListResult.Message>();
        // The current page stands as the total until a successful result sets pageTotal.
        setTotalPages(getPageIndex());
        if (null != result && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(result.pageTotal);
            dataList.addAll(result.messageList);
        }else {
            if(getItems().size()>0){
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            }else{
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }
        setDatas(dataList);

        // Checked after setDatas, so the clear button matches the list as it now stands and is
        // hidden when nothing is left to clear.
        if(getItems().size()==0){
            findViewById(R.id.title_right_tv).setVisibility(View.GONE);
        }else{
            findViewById(R.id.title_right_tv).setVisibility(View.VISIBLE);
        }
    }

    @Override public boolean isChangeViewStatus() {
        return true;
    }

    private void initView(){
        TextView tv_right = ((TextView)findViewById(R.id.title_right_tv));
        tv_right.setTextSize(16);
        tv_right.setTextColor(0xFFF86F6F);
        tv_right.setText("清空");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Clearing runs only from the positive button; the negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(BaseZanCommentListActivity.this).setTitle("删除提醒")
                .setMessage("您确定清空列表吗?").setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        deleteAll();
                    }
                }).show();
            }
        });

        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

    }

    private void deleteAll(){
        // The progress bar stays up until the task's callback dismisses it, whether or not the
        // request succeeded.
        mProgressBar.show();
        clearAllMsgTask = new ClearAllMsgTask(new OnPostResultListener<BaseEntity>(){

            @Override public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("删除成功");
                    // The list is refreshed only after the server confirms the clear.
                    onRefresh();
                }else{
                    ToastUtil.toast(result==null?"删除失败":result.message);
                }
            }
        });
        // The message type passed here is the same one used in the list URL.
        clearAllMsgTask.execute(UriUtil
                .getClearMsg(MyApplication.getInstance().sharedPreferencesFactory
                        .getUser().id, 0, getMessageType()));

    }

    @Override protected void onDestroy() {
        if(clearAllMsgTask != null){
            // cancel(true) is called before super.onDestroy, so an unfinished clear request is
            // stopped along with the screen.
            clearAllMsgTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Subclasses return the message kind: MessageCommentListActivity gives 1 and
     * MessageZanListActivity gives 2.
     */
    protected abstract int getMessageType();

    @Override public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Bundle bundle = new Bundle();
        // The row opens the dynamic the message belongs to, passing its parentId under the key
        // "data".
        bundle.putInt("data", getItems().get(realPosition).parentId);
        goToOthers(DynamicDetailActivity.class, bundle);
    }

    /**
     * Reached through the listener handed to ZanCommentListAdapter in getAdapter; it opens the
     * sender's dynamics page with fromUserId under "data".
     */
    @Override public void onItemClick(int position, MessageListResult.Message item, View v) {

        Bundle bundle = new Bundle();
        bundle.putInt("data", item.fromUserId);
        goToOthers(UserDynamicActivity.class, bundle);
    }
}
