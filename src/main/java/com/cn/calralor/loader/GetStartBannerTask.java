/*
 * Requests the URL given as the first execute argument together with the shared base parameters
 * from BaseParams, and returns the result typed as GetStartBannerResult; the listener goes to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.GetStartBannerResult;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetStartBannerTask extends BaseAsyncTask<GetStartBannerResult> {

    public GetStartBannerTask(OnPostResultListener<GetStartBannerResult> resultListener) {
        super(resultListener);
    }

    @Override
    protected GetStartBannerResult doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), GetStartBannerResult.class);
    }
}
