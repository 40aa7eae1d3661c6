/*
 * Searches users by keyword and lets the viewer follow or unfollow each result in place. A search
 * action in the text field calls onRefresh, which leads to getDatas restarting loader 0 with the
 * page index. onCreateLoader reads the keyword from the field at that moment, builds the request
 * with the stored user id, and loadFinished hands the users to setDatas. Row buttons reach
 * onItemChildClick: an unfollowed user is followed at once, while a followed one is unfollowed
 * only after a confirmation dialog. Either task, on success, flips the follow flag on the matching
 * items and redraws the list without reloading it.
 */
package com.cn.calralor.android.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.InterestUserAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.SearchInterestUserResult;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.loader.SearchInterestUserLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class SearchInterestUserActivity extends BaseListActivity<SearchInterestUserResult.InterestUser, SearchInterestUserResult>
        implements TextView.OnEditorActionListener,OnItemClickListener<SearchInterestUserResult.InterestUser> {

    private EditText et_search;
    /**
     * Each follow call replaces this reference, so onDestroy can cancel only the most recent
     * follow task; cancelFollowTask works the same way.
     */
    private FollowTask followTask;
    private CancelFollowTask cancelFollowTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_interest_user);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        // The keyboard's search action on this field is the trigger that starts a search.
        et_search.setOnEditorActionListener(this);
    }

    /**
     * Only super is called here, so nothing is loaded when the activity opens.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected BaseListAdapter<SearchInterestUserResult.InterestUser> getAdapter() {
        // The activity passes itself as the adapter's item listener, so row button clicks arrive
        // at onItemChildClick.
        return new InterestUserAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        // restartLoader with the same id 0 drops any previous loader and calls onCreateLoader
        // again, so each page or new keyword becomes a fresh request.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // onRefresh is called on every search action, so submitting again re-runs the search
            // with the field's current text.
            onRefresh();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after the search starts.
        return false;
    }

    @Override
    protected void loadFinished(int action, SearchInterestUserResult result) {
        // The list starts empty, so a failure or a null userList still reaches setDatas, just with
        // no rows. A null result shows no toast at all.
        ArrayList<SearchInterestUserResult.InterestUser> data = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.userList != null) {
                data.addAll(result.userList);
            }
        } else if (result != null) {
            ToastUtil.toast(result.message);
        }
        setDatas(data);
    }

    @Override
    public Loader<SearchInterestUserResult> onCreateLoader(int id, Bundle bundle) {
        // Without a bundle the search starts at page 1. The keyword is read and trimmed here, at
        // load time, so paging always uses the field's current text.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        String key = et_search.getText().toString().trim();
        int userId = spManager.getUser().id;
        return new SearchInterestUserLoader(this, UriUtil.getSearchInterestUser(key, pageIndex, userId));
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // realPosition indexes getItems directly, and the chosen user's id travels to
        // UserDynamicActivity under the key "data".
        SearchInterestUserResult.InterestUser item = getItems().get(realPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("data", item.id);
        goToOthers(UserDynamicActivity.class, bundle);
    }

    void followUser(final int followUserId) {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    mProgressBar.dismiss();
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        // Every list entry with this id is updated, not just the first. The list
                        // is changed in place and notifyDataSetChanged redraws it without a new
                        // request.
                        for (SearchInterestUserResult.InterestUser item : getItems()) {
                            if (item.id == followUserId) {
                                item.follow = 1;
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, followUserId));
    }

    void cancelFollowUser(int position, final int follorUserId) {
        mProgressBar.show();
        cancelFollowTask = new CancelFollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtil.toast("取消关注成功");
                        // The same in-place update as in followUser, but it sets follow back to 0
                        // for every entry with this id.
                        for (SearchInterestUserResult.InterestUser item : getItems()) {
                            if (item.id == follorUserId) {
                                item.follow = 0;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        cancelFollowTask.execute(UriUtil.cancelFollow(spManager.getUser().id, follorUserId));
    }

    @Override
    public void onItemChildClick(final int position, final SearchInterestUserResult.InterestUser item, View v) {

        // A follow value of 0 means not followed, so the follow request is sent at once. Any other
        // value asks for confirmation first, and only the positive button calls cancelFollowUser.
        if (item.follow == 0) {
            followUser(item.id);
        } else {
            new AlertDialog.Builder(this).setMessage("确定取消关注吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelFollowUser(position, item.id);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Each task is cancelled only if it was ever started, since both fields stay null until
        // the first follow or unfollow.
        if (followTask != null) {
            followTask.cancel(true);
        }
        if (cancelFollowTask != null) {
            cancelFollowTask.cancel(true);
        }
        super.onDestroy();
    }
}
