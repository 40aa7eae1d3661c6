/*
 * Loads the user's visitor records. It uses the two-argument base constructor, and
 * loadInBackground requests only the url, without params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.UserCalendarListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 用户访客记录
 */
public class UserCalendarListLoader extends BaseAsyncTaskLoader<UserCalendarListRes> {

    public UserCalendarListLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public UserCalendarListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, UserCalendarListRes.class);
    }

}
