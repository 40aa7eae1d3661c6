/*
 * Add-friends screen that lists users with pull-to-refresh turned off. From each row the user can
 * follow, or unfollow after a confirmation, and tapping the photo opens that user's dynamics page.
 * getDatas restarts loader 0, and onCreateLoader builds the request URL from the logged-in user's
 * id alone. loadFinished adds the search and invite header when the response succeeds and fills
 * the list. followUser and cancleFollowUser each run a task whose callback changes the tapped
 * button's look and the item's follow flag in place, without reloading the list.
 */
package com.cn.calralor.android.me;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.AddFriendsAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.AddFriendsRes;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.FriendsItem;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddFriendsLoader;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：添加好友页
 */
public class AddFriendsActivity extends BaseListActivity<FriendsItem, AddFriendsRes> implements
        OnItemClickListener<FriendsItem> {
    /**
     * Held in fields so onDestroy can cancel whichever request is still running.
     */
    private FollowTask followTask;
    private CancelFollowTask cancelFollowTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("添加好友");
    }

    private void initHeaderView() {
        View headerLayout = View.inflate(this, R.layout.head_add_friends, null);
        headerLayout.findViewById(R.id.iv_search).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_invite).setOnClickListener(this);
        mAdapterView.addHeaderView(headerLayout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate, after the base class has set up the list views: 1px dividers, none
        // under the header, and pull-to-refresh disabled.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.divider_color)));
        mAdapterView.setDividerHeight(1);
        mAdapterView.setHeaderDividersEnabled(false);
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected BaseListAdapter<FriendsItem> getAdapter() {
        return new AddFriendsAdapter(this, this);
    }

    @Override
    protected View initNoDataView() {
        // An empty plain View is the no-data view, so an empty result shows nothing extra.
        return new View(this);
    }

    @Override
    public Loader<AddFriendsRes> onCreateLoader(int arg0, Bundle bundle) {
        // The progress bar shown when the loader is created is dismissed at the top of
        // loadFinished.
        mProgressBar.show();
        return new AddFriendsLoader(this, UriUtil.getFriendsList(spManager.getUser().id));
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, AddFriendsRes result) {
        mProgressBar.dismiss();
        List<FriendsItem> datas = new ArrayList<FriendsItem>();
        // Starts at 0 pages, and only a successful response replaces that with pageTotal.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            // The search and invite header is added only after a successful response.
            initHeaderView();
            setTotalPages(result.pageTotal);
            if (result.userList != null) {
                datas.addAll(result.userList);
            }
        }
        // Called even when the list is empty, so the base list always gets this load's result.
        setDatas(datas);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_icon: //返回
                finish();
                break;
            case R.id.iv_search: //搜索
                goToOthers(SearchInterestUserActivity.class);
                break;
            case R.id.ll_invite: //邀请好友
                goToOthers(InviteActivity.class);
                break;
        }
    }

    @Override
    public void onItemChildClick(final int position,final FriendsItem item, final View v) {
        if(v.getId()==R.id.tv_follow){
            // A follow value of 0 means not followed yet, so follow runs straight away; any other
            // value asks for confirmation before unfollowing.
            if(item.follow==0){
               followUser(position,(TextView)v,item.id);
            }else {
                // The negative button has no listener, so cancelling just closes the dialog and
                // changes nothing.
                new AlertDialog.Builder(this).setMessage("确定取消关注吗?").setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancleFollowUser(position,(TextView)v,item.id);
                    }
                }).setNegativeButton("取消",null).show();
            }
        }else if(v.getId()==R.id.iv_user_photo){
            Bundle bundle = new Bundle();
            // UserDynamicActivity receives the user id under the key "data".
            bundle.putInt("data",item.id);
            goToOthers(UserDynamicActivity.class,bundle);
        }
    }
    // 添加关注
    void followUser(final int position, final TextView tvFollow,int follorUserId){
        mProgressBar.show();
        followTask=new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                // A null result only closes the progress bar and shows no message.
                if(result!=null){
                    mProgressBar.dismiss();
                    if(result.isSuccess()){
                        ToastUtil.toast("添加关注成功");
                        // The button passed in from the row is restyled directly, so the row
                        // changes without the adapter redrawing.
                        tvFollow.setBackgroundResource(R.drawable.bg_hollow_d9_round2);
                        tvFollow.setTextColor(UIUtils.getColor(R.color.gray_d9));
                        tvFollow.setText("已关注");
                        // Updating the cached item makes the next tap on this row go down the
                        // unfollow path.
                        getItems().get(position).follow=1;
                    }else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id,follorUserId));
    }
    // 取消关注的数据请求
    void cancleFollowUser(final int position, final TextView tvFollow,int follorUserId){
        mProgressBar.show();
        cancelFollowTask=new CancelFollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if(result!=null){
                    if(result.isSuccess()){
                        ToastUtil.toast("取消关注成功");
                        tvFollow.setBackgroundResource(R.drawable.red_circle_hollow_4);
                        // An opaque ARGB colour literal restores the button's unfollowed text
                        // colour.
                        tvFollow.setTextColor(0xffffa498);
                        tvFollow.setText("关注");
                        // Reset to 0 so the next tap on this row follows directly with no dialog.
                        getItems().get(position).follow=0;
                    }else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        cancelFollowTask.execute(UriUtil.cancelFollow(spManager.getUser().id,follorUserId));
    }

    @Override
    protected void onDestroy() {
        // Cancels both follow requests if they exist before the activity is torn down.
        if(cancelFollowTask!=null){
            cancelFollowTask.cancel(true);
        }
        if(followTask!=null){
            followTask.cancel(true);
        }
        super.onDestroy();
    }
}
