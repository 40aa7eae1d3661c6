/*
 * Fetches payment information for a shop order as PayShopOrderInfoRes from the URL given as the
 * first run-time argument, with no extra parameters.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.PayShopOrderInfoRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 商城订单支付信息加载器
 */
public class PayShopOrderInfoTask extends BaseAsyncTask<PayShopOrderInfoRes> {

    public PayShopOrderInfoTask(OnPostResultListener<PayShopOrderInfoRes> l) {
        super(l);
    }

    @Override
    protected PayShopOrderInfoRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], PayShopOrderInfoRes.class);
    }

}
