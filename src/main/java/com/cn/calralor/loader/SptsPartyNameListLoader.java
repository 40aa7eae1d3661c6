/*
 * Loader that fetches the given URL with no parameter map, since null is passed to
 * BaseAsyncTaskLoader, and decodes the reply into SptsPartyNameListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.SptsPartyNameListRes;

/**
 * 周末游线路名称列表加载器
 */
public class SptsPartyNameListLoader  extends BaseAsyncTaskLoader<SptsPartyNameListRes> {
    public SptsPartyNameListLoader(Context context, String url) {
        super(context, url, null, null);
    }

    @Override
    public SptsPartyNameListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, SptsPartyNameListRes.class);
    }
}
