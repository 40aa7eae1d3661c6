/*
 * Loader that fetches url with the caller's params map, both kept by BaseAsyncTaskLoader's
 * constructor, and decodes the reply into GMerchantModel inside loadInBackground.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.GMerchantModel;

import java.util.Map;

public class GMerchantListLoader extends BaseAsyncTaskLoader<GMerchantModel> {
    public GMerchantListLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public GMerchantModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, GMerchantModel.class);
    }
}
