/*
 * Loads the list of pet guide types as PetBaoDianTypeRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.PetBaoDianTypeRes;

/**
 * 获取宠物宝典的类型列表加载器
 */
public class PetBaoDianTypeLoader extends BaseAsyncTaskLoader<PetBaoDianTypeRes> {

    public PetBaoDianTypeLoader(Context context, String url) {
        // Base parameters are read from the BaseParams singleton at construction time, not at load
        // time.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public PetBaoDianTypeRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, PetBaoDianTypeRes.class);
    }

}
