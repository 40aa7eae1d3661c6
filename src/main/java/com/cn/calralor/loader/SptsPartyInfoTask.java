/*
 * Task that requests the first given URL through mDataUtil.getJsonResult with the shared
 * BaseParams map and returns the result as SptsPartyInfoRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.SptsPartyInfoRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class SptsPartyInfoTask extends BaseAsyncTask<SptsPartyInfoRes> {

    public SptsPartyInfoTask(OnPostResultListener<SptsPartyInfoRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected SptsPartyInfoRes doInBackground(String... url) {
        // Only url[0] is read, so execute must be given at least one URL.
        return mDataUtil.getJsonResult(url[0],BaseParams.getInstance().getBaseParams(),SptsPartyInfoRes.class);
    }
}
