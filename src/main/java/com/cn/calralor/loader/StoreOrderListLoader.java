/*
 * Loader that fetches a StoreOrderListModel; the constructor stores the URL and parameter map, and
 * loadInBackground sends them in one request.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.StoreOrderListModel;

import java.util.Map;

public class StoreOrderListLoader extends BaseAsyncTaskLoader<StoreOrderListModel> {

    public StoreOrderListLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public StoreOrderListModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params,StoreOrderListModel.class);
    }

}
