/*
 * Loads the designer story list on a background thread and parses the reply from the constructor's
 * URL into a DesignerStoryRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.DesignerStoryRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 设计师故事列表
 */
public class DesignerStoryLoader extends BaseAsyncTaskLoader<DesignerStoryRes> {
    public DesignerStoryLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public DesignerStoryRes loadInBackground() {
        // Sends the params set up by the base class, since this constructor supplies only null.
        return mDataUtil.getJsonResult(url, params, DesignerStoryRes.class);
    }
}
