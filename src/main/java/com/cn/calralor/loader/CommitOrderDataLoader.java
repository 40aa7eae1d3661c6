/*
 * Loads a CartOrderDataRes on a background thread from the URL given at construction.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.CartOrderDataRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class CommitOrderDataLoader extends BaseAsyncTaskLoader<CartOrderDataRes> {
    public CommitOrderDataLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public CartOrderDataRes loadInBackground() {
        // Sends the params set up by the base class, since this constructor supplies only null.
        return mDataUtil.getJsonResult(url, params, CartOrderDataRes.class);
    }
}
