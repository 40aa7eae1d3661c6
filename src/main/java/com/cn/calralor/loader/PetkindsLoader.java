/*
 * Loads pet categories as PetKindRes from the constructor's URL, with no request parameters sent
 * to getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.pet.entity.PetKindRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 加载宠物分类
 */
public class PetkindsLoader extends BaseAsyncTaskLoader<PetKindRes> {

    public PetkindsLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public PetKindRes loadInBackground() {
        return mDataUtil.getJsonResult(url, PetKindRes.class);
    }

}
