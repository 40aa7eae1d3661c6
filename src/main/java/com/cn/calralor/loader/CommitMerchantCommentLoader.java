/*
 * Posts a merchant comment from a background loader and parses the reply as a BaseEntity; the
 * caller supplies the URL, the parameter map and the object.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BaseEntity;

import java.util.Map;

public class CommitMerchantCommentLoader extends BaseAsyncTaskLoader<BaseEntity> {

    public CommitMerchantCommentLoader(Context context, String url, Map<String, String> params, Object obj) {
        super(context, url, params, obj);
    }

    @Override
    public BaseEntity loadInBackground() {
        // All three request inputs come straight from the constructor arguments through the
        // base-class fields.
        return mDataUtil.postJsonResult(url, params, obj, BaseEntity.class);
    }
}
