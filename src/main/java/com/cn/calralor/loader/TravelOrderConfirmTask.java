/*
 * Plain AsyncTask that posts the TravelOrderConfirmInfo passed to execute to the confirm-order
 * address from UriUtil and returns the parsed TravelOrderResult.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.TravelOrderConfirmInfo;
import com.cn.calralor.entity.TravelOrderResult;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

/**
 *
 * 功能：Gougo基地订单确认
 */
public class TravelOrderConfirmTask extends AsyncTask<TravelOrderConfirmInfo, Void, TravelOrderResult> {

    @Override
    protected TravelOrderResult doInBackground(TravelOrderConfirmInfo... paramses) {
        DataUtil dataUtil = new DataUtil();
        // Each run creates its own DataUtil; only paramses[0] is sent, and since no onPostExecute
        // is defined here, the result must be read by a subclass or get().
        return dataUtil.postJsonResult(UriUtil.getTravelConfirmOrder(), BaseParams.getInstance().getBaseParams(),paramses[0], TravelOrderResult.class);
    }
}
