/*
 * Task that fetches a SubjectPriceBean for the given URL and reports it through the result
 * listener held by the base task.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.SubjectPriceBean;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetBusCostTask extends BaseAsyncTask<SubjectPriceBean> {

    public GetBusCostTask(OnPostResultListener<SubjectPriceBean> resultListener){
        super(resultListener);
    }

    @Override
    protected SubjectPriceBean doInBackground(String... url) {
        // Uses the inherited params field rather than BaseParams, so the caller must fill it
        // before executing.
        return mDataUtil.getJsonResult(url[0], params, SubjectPriceBean.class);
    }
}
