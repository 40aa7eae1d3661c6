/*
 * Loader form of the store list request; it returns a StoreListModel built from the caller's URL
 * and parameter map instead of BaseParams.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.StoreListModel;

import java.util.Map;

public class StoreDiaplayLoader extends BaseAsyncTaskLoader<StoreListModel> {

    public StoreDiaplayLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public StoreListModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params,StoreListModel.class);
    }

}
