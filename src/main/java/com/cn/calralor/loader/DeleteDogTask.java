/*
 * Deletes a pet on a background thread, then, on success, stores the returned pet list through
 * spManager so that the local copy matches the server.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.pet.entity.PetDetailResult;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *  删除宠物
 *
 */
public class DeleteDogTask extends BaseAsyncTask<PetDetailResult> {
    public DeleteDogTask(OnPostResultListener<PetDetailResult> resultListener) {
        super(resultListener);
    }

    @Override
    protected PetDetailResult doInBackground(String... url) {
        // Base parameters are sent to url[0], so execute needs at least one URL.
        PetDetailResult detailResult = mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), PetDetailResult.class);
        // The null check comes first, and "1".equals also copes with a null result field; for
        // example, a result of "0" leaves the stored pets untouched but is still returned.
        if (null != detailResult && "1".equals(detailResult.result)) {
            // 更新个人爱宠数据
            spManager.savePet(detailResult.petList);
        }
        return detailResult;
    }
}
