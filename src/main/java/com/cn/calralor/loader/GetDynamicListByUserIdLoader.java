/*
 * Loader that requests its constructor URL with the params field and returns UserDynamicModel. Its
 * constructor passes null as the third argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.UserDynamicModel;

public class GetDynamicListByUserIdLoader extends BaseAsyncTaskLoader<UserDynamicModel> {
    public GetDynamicListByUserIdLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public UserDynamicModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, UserDynamicModel.class);
    }
}
