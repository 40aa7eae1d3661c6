/*
 * Requests the URL in the first execute argument without the shared base parameters, and returns
 * the result typed as PetDetailResult to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.pet.entity.PetDetailResult;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class EditPetInfoTask extends BaseAsyncTask<PetDetailResult> {

    public EditPetInfoTask(OnPostResultListener<PetDetailResult> resultListener) {
        super(resultListener);
    }

    @Override
    protected PetDetailResult doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], PetDetailResult.class);
    }
}
