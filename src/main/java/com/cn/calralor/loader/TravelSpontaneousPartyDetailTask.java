/*
 * Task that requests the first given URL through mDataUtil.getJsonResult with the shared
 * BaseParams map and returns the result as SptsPartyDetailRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.SptsPartyDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class TravelSpontaneousPartyDetailTask extends BaseAsyncTask<SptsPartyDetailRes> {

    public TravelSpontaneousPartyDetailTask(OnPostResultListener<SptsPartyDetailRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected SptsPartyDetailRes doInBackground(String... url) {
        // Only url[0] is read, so execute must be given at least one URL.
        return mDataUtil.getJsonResult(url[0],BaseParams.getInstance().getBaseParams(),SptsPartyDetailRes.class);
    }
}
