/*
 * Loads one pet's details as PetDetailResult from the URL given at construction, using the base
 * loader's two-argument constructor and no request parameters.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.pet.entity.PetDetailResult;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 加载宠物明细
 */
public class PetDetailLoader extends BaseAsyncTaskLoader<PetDetailResult> {

    public PetDetailLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public PetDetailResult loadInBackground() {
        return mDataUtil.getJsonResult(url, PetDetailResult.class);
    }
}
