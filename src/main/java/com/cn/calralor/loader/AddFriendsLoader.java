/*
 * Loader that requests the URL given at construction with the base parameters and parses the JSON
 * reply into AddFriendsRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.AddFriendsRes;

/**
 * 搜索好友加载
 */
public class AddFriendsLoader extends BaseAsyncTaskLoader<AddFriendsRes> {

    public AddFriendsLoader(Context context, String url) {
        // The base parameters are fetched at construction and handed to the superclass;
        // loadInBackground sends them as the inherited params.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public AddFriendsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, AddFriendsRes.class);
    }
}
