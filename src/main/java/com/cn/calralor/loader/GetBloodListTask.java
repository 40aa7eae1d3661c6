/*
 * Fetches the blood list from the fixed getBloodList address with base params; any strings passed
 * to execute are ignored, and the reply is returned either way.
 */
package com.cn.calralor.loader;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BloodListModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

public class GetBloodListTask extends BaseAsyncTask<BloodListModel> {

    public GetBloodListTask(OnPostResultListener<BloodListModel> resultListener) {
        super(resultListener);
    }

    @Override
    protected BloodListModel doInBackground(String... args) {
        BloodListModel bloodListModel =  mDataUtil.getJsonResult(UriUtil.getBloodList(), BaseParams.getInstance().getBaseParams(),
                BloodListModel.class);
        // Only a reply whose result is "1" is cached in shared preferences; null or other results
        // skip the cache.
        if (bloodListModel!=null&&"1".equals(bloodListModel.result)) {
            MyApplication.getInstance().sharedPreferencesFactory.saveBloodListModel(bloodListModel);
        }
        return bloodListModel;
    }
}
