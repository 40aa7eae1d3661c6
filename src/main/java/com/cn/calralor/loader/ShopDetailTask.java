/*
 * Plain AsyncTask with no listener: it posts the first ShopDetailRequest with the shared base
 * parameters to the shop-detail URL from UriUtil and returns a ShopDetailModel. Callers read the
 * result by overriding onPostExecute or by calling get(); execute must get at least one request.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ShopDetailModel;
import com.cn.calralor.entity.ShopDetailRequest;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

/**
 * 商户详情Task
 */
public class ShopDetailTask extends AsyncTask<ShopDetailRequest, Void, ShopDetailModel> {

    /**
     * 子类必须实现的方法，即耗时操作
     *
     * @param params
     */
    @Override
    protected ShopDetailModel doInBackground(ShopDetailRequest... params) {
        return new DataUtil().postJsonResult(
                UriUtil.eMerchantShopDetail(),
                BaseParams.getInstance().getBaseParams(),
                params[0], ShopDetailModel.class);
    }
}
