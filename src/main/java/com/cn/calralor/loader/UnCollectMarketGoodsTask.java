/*
 * Plain AsyncTask that posts the first CollectMarketGoodsReq with the shared BaseParams to
 * UriUtil.unCollectMarketGoodsComment() and returns the BaseEntity reply.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CollectMarketGoodsReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

/**
 * Market 取消赞
 */
public class UnCollectMarketGoodsTask extends AsyncTask<CollectMarketGoodsReq, Void, BaseEntity> {

    @Override
    protected BaseEntity doInBackground(CollectMarketGoodsReq... params) {
        // A new DataUtil is made per run because this class does not extend the base task that
        // supplies mDataUtil.
        DataUtil dataUtil = new DataUtil();
        return dataUtil.postJsonResult(UriUtil.unCollectMarketGoodsComment(), BaseParams.getInstance().getBaseParams(), params[0], BaseEntity.class);
    }


}
