/*
 * Loads a pet's commonly used brands as PetLoveUseBrandsRes from the constructor's URL alone; no
 * request parameters are passed to getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.pet.entity.PetLoveUseBrandsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 宠物常用品牌的异步加载器
 */
public class PetCommonUseBrandsLoader extends BaseAsyncTaskLoader<PetLoveUseBrandsRes> {

    public PetCommonUseBrandsLoader(Context context, String url) {
        super(context, url,null);
    }

    @Override
    public PetLoveUseBrandsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, PetLoveUseBrandsRes.class);
    }
}
