/*
 * Loads a pet guide list as PetBaodianListRes by sending the URL and the BaseParams base
 * parameters to mDataUtil.getJsonResult; the parameters are read once, when the loader is
 * constructed.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.PetBaodianListRes;

/**
 * 获取宠物宝典的列表
 */
public class PetBaodianListLoader extends BaseAsyncTaskLoader<PetBaodianListRes> {

    public PetBaodianListLoader(Context context, String url) {
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public PetBaodianListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, PetBaodianListRes.class);
    }

}
