/*
 * Task that fetches the Setting object from the URL given to execute and delivers it to the
 * listener passed at construction.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Setting;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetSettingTask extends BaseAsyncTask<Setting> {

    public GetSettingTask(OnPostResultListener<Setting> resultListener) {
        super(resultListener);
    }

    @Override
    protected Setting doInBackground(String... url) {
        // Sends the shared BaseParams parameters, not the inherited params field.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),Setting.class);
    }

}
