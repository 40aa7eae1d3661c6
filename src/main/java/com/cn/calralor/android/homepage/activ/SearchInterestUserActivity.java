/*
 * A user-search screen that pages results through a loader, keyed by the text in a search field.
 * Pressing the keyboard's search action calls onRefresh. getDatas packs the current page into a
 * bundle and restarts loader 0. onCreateLoader turns that page, the trimmed keyword and the
 * signed-in user's id into a SearchInterestUserLoader request. loadFinished passes the users and
 * page count back to the base list, and tapping a row opens UserDynamicActivity for that user.
 */
package com.cn.calralor.android.homepage.activ;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.InterestUserAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.SearchInterestUserResult;
import com.cn.calralor.loader.SearchInterestUserLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 用户搜索
 */
public class SearchInterestUserActivity extends BaseListActivity<SearchInterestUserResult.InterestUser, SearchInterestUserResult> implements TextView.OnEditorActionListener {
    /**
     * Holds the keyword; it is read each time a loader is created, not when the search key is
     * pressed.
     */
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_interest_user);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected BaseListAdapter<SearchInterestUserResult.InterestUser> getAdapter() {
        return new InterestUserAdapter(this);
    }

    /**
     * Puts the page from getPageIndex into the bundle under "pageIndex", which onCreateLoader
     * reads back.
     */
    @Override
    protected void getDatas() {
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        // restartLoader rather than initLoader, so a fresh loader with the current keyword and
        // page replaces any earlier loader with id 0.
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

    /**
     * Only the IME search action refreshes. Returning false lets the keyboard carry on with its
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onRefresh();
        }
        return false;
    }


    /**
     * setDatas always gets a new list. It is empty when the result is null or failed, so a failed
     * page adds no stale rows.
     */
    @Override
    protected void loadFinished(int action, SearchInterestUserResult result) {
        ArrayList<SearchInterestUserResult.InterestUser> data = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            data.addAll(result.userList);
        } else if (result != null) {
            // A null result shows no toast and still falls through to an empty setDatas.
            ToastUtil.toast(result.message);
        }
        setDatas(data);
    }

    /**
     * With no bundle the request starts at page 1; otherwise it uses the page getDatas stored.
     */
    @Override
    public Loader<SearchInterestUserResult> onCreateLoader(int arg0, Bundle bundle) {
        int curPage;
        if (bundle == null) {
            curPage = 1;
        } else {
            curPage = bundle.getInt("pageIndex");
        }
        String key = et_search.getText().toString().trim();
        // A user id of 0 is sent when nobody is logged in.
        int userId = 0;
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        }
        return new SearchInterestUserLoader(SearchInterestUserActivity.this, UriUtil.getSearchInterestUser(key, curPage, userId), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The position indexes getItems(), and only the user's id is passed on, under the "data"
        // key.
        SearchInterestUserResult.InterestUser user = getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("data", user.id);
        goToOthers(UserDynamicActivity.class, bundle);
    }
}
