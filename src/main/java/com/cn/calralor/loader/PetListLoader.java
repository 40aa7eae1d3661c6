/*
 * Loads the pet list as PetListsRes by handing the constructor's URL and the result class to
 * mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.pet.entity.PetListsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 加载宠物列表
 */
public class PetListLoader extends BaseAsyncTaskLoader<PetListsRes> {

    public PetListLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public PetListsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, PetListsRes.class);
    }

}
