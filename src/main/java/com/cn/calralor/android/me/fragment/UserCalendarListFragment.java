/*
 * Shows one user's calendars grouped by year-month, for the user id passed in the fragment
 * arguments under "id". The list loader returns the month titles, and each title becomes a group
 * item with no children yet. When the adapter asks for a group's children through OnGetChildItems,
 * a separate HTTP request fetches that month's calendars and fills the group's child adapter.
 * Tapping a child opens its detail screen for a result. The clicked position and group are kept so
 * that an OK result can remove that child and tell the host activity a calendar was deleted.
 */
package com.cn.calralor.android.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.View;

import com.cn.calralor.android.homepage.CalendarDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.me.adapter.UserCalendarsAdapter;
import com.cn.calralor.android.me.adapter.UserCalendarsChildAdapter;
import com.cn.calralor.android.shopping.entity.UserCalendarListRes;
import com.cn.calralor.android.shopping.entity.UserCalendarMonthDataRes;
import com.cn.calralor.android.shopping.entity.UserCalendarsGroupItem;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.loader.UserCalendarListLoader;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/** 用户日历列表
 */

public class UserCalendarListFragment extends BaseRecyclerViewFragment<UserCalendarsGroupItem,UserCalendarListRes>
        implements UserCalendarsAdapter.OnGetChildItemsListener{

    /**
     * Kept after getAdapter creates it so onActivityResult can redraw the groups after a child is
     * removed.
     */
    private UserCalendarsAdapter userCalendarsAdapter;

    /**
     * Index of the last clicked child within curGroupItem's children; -1 means no child has been
     * clicked, and onActivityResult then does nothing.
     */
    private int curChildPosition=-1;
    private UserCalendarsGroupItem curGroupItem;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected BaseListAdapter<UserCalendarsGroupItem> getAdapter() {
        // The fragment is passed in both listener positions, so the adapter can reach both its
        // click callbacks and OnGetChildItems.
        this.userCalendarsAdapter = new UserCalendarsAdapter(baseActivity,this,this);
        return userCalendarsAdapter;
    }

    @Override
    public Loader<UserCalendarListRes> onCreateLoader(int id, Bundle args) {
        // The URL depends only on the argument "id"; the pageIndex in args is not read, so each
        // load fetches the whole month list.
        return new UserCalendarListLoader(baseActivity, UriUtil.userCalendarList(getArguments().getString("id")));
    }

    @Override
    protected void getDatas() {
        // restartLoader drops any earlier loader 0, so each call triggers a fresh load.
        Bundle bundle=new Bundle();
        bundle.putInt("pageIndex",curPage);
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, UserCalendarListRes result) {
        if (result!=null && result.isSuccess()){
            // Reports a single page, matching a loader that ignores the page index.
            setTotalPages(1);
            // When ymList is null, setDatas is not called and the current groups stay as they are.
            if (result.ymList!=null){
                List<UserCalendarsGroupItem> groupItems=new ArrayList<>();
                for (String ymTitle:result.ymList){
                    // Each group starts with only its title; its children arrive later through
                    // getCalendarMonthData.
                    UserCalendarsGroupItem groupItem = new UserCalendarsGroupItem(ymTitle);
                    groupItems.add(groupItem);
                }
                setDatas(groupItems);
            }
        }else {
            ToastUtil.toast(result);
        }
    }

    private void getCalendarMonthData(final UserCalendarsGroupItem groupItem, final UserCalendarsChildAdapter childAdapter) {
        // The month request combines the profile user id with the group's title, so the title must
        // be the year-month string the server returned.
        HttpManager.request(UriUtil.userCalendarMonthData(getArguments().getString("id"),groupItem.groupTitle), new HttpResponseListener<UserCalendarMonthDataRes>() {
            @Override
            public void onSucceed(UserCalendarMonthDataRes response) {
                // The list is stored on the group as well as given to the adapter, because click
                // handling and deletion later index into groupItem.childItems.
                groupItem.childItems = response.calendarList;
                childAdapter.setDatas(groupItem.childItems);
            }

            @Override
            public void onFinish() {
                // onFinish is where the progress bar is dismissed, so it is closed on the failure
                // path too.
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    public void OnGetChildItems(UserCalendarsGroupItem groupItem, UserCalendarsChildAdapter childAdapter) {
        getCalendarMonthData(groupItem,childAdapter);
    }

    @Override
    public void onClickItemView(int position, UserCalendarsGroupItem item, View view, boolean isItemView) {
        // Only clicks that are not the group's own item view open a detail, and position is then
        // the child's index inside item.childItems.
        if (!isItemView) {
            curChildPosition = position;
            curGroupItem=item;
            LogUtils.e("curChildPosition: " + curChildPosition);
            Bundle bundle=new Bundle();
            bundle.putString("id",item.childItems.get(position).id);
            // "info" carries the profile user id alongside the calendar id.
            bundle.putString("info",getArguments().getString("id"));
            // Request code 1001 is the one onActivityResult matches.
            goToOthersForResult(CalendarDetailActivity.class,bundle,1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the remembered group and a non-negative child index are required, so a result that
        // arrives before any child click is ignored.
        if(resultCode==Activity.RESULT_OK&&requestCode==1001 && curGroupItem!=null && curChildPosition>=0){
            // Removes by index from the same list the child adapter was given. The cast on the
            // next line requires the host to be a UserDynamicActivity.
            curGroupItem.childItems.remove(curChildPosition);
            ((UserDynamicActivity)baseActivity).onDeleteCalendar();
            userCalendarsAdapter.notifyDataSetChanged();
        }
    }
}
