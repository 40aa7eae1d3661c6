/*
 * Supplies the four pages of a user's profile tabs (activity, calendars, travels and
 * subscriptions), each built new with the user id in its arguments under the key "id".
 */
package com.cn.calralor.android.me.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cn.calralor.android.me.fragment.UserCalendarListFragment;
import com.cn.calralor.android.me.fragment.UserDynamicFragment;
import com.cn.calralor.android.me.fragment.UserSubscribeFragment;
import com.cn.calralor.android.travelnotes.fragment.UserDynamicTravelsFragment;
import com.cn.calralor.base.BaseFragment;

public class UserDynamicTabAdapter extends FragmentPagerAdapter {
    private String userId;

    public UserDynamicTabAdapter(String userId, FragmentManager fm) {
        super(fm);
        this.userId=userId;
    }

    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for the position
     * yet; position 3, and any larger value, yields UserSubscribeFragment.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        BaseFragment fragment;
        bundle.putString("id", userId);
        if (position==0){
            fragment = new UserDynamicFragment();
        } else if (position==1) {
            fragment = new UserCalendarListFragment();
        } else if (position==2) {
            fragment = new UserDynamicTravelsFragment();
        } else {
            fragment = new UserSubscribeFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the branches in getItem; with a count of 4, positions 0 to 3 are the only
        // ones requested.
        return 4;
    }
}
