/*
 * Fetches two city lists one after the other and ignores the execute arguments. Each list is saved
 * through spManager when it arrives with result "1", and only the second is returned.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.CityListMode;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 获取列表
 */
public class GetCityListTask extends BaseAsyncTask<CityListMode> {
    public GetCityListTask(OnPostResultListener<CityListMode> resultListener) {
        super(resultListener);
    }

    @Override
    protected CityListMode doInBackground(String... params) {
        CityListMode result = mDataUtil.getJsonResult(UriUtil.getCityList(0),
                BaseParams.getInstance().getBaseParams(), CityListMode.class);
        // If the first reply is null or carries any value other than "1", nothing is saved for it,
        // and the task still goes on to the second request.
        if (result != null && "1".equals(result.result)) {
            spManager.saveCityList(result);
        }
        CityListMode allResult = mDataUtil.getJsonResult(UriUtil.getCityList(1),
                BaseParams.getInstance().getBaseParams(), CityListMode.class);
        if (allResult != null && "1".equals(allResult.result)) {
            spManager.saveAllCityList(allResult);
        }
        // The first list is only stored, never returned. A null here means the second
        // getJsonResult call gave nothing.
        return allResult;
    }
}
