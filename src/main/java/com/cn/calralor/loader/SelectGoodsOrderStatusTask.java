/*
 * Queries a goods order's status as SelectGoodsOrderRes from the URL given as the first run-time
 * argument.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.SelectGoodsOrderRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 查询商品的订单状态加载器
 */
public class SelectGoodsOrderStatusTask extends BaseAsyncTask<SelectGoodsOrderRes> {

    public SelectGoodsOrderStatusTask(OnPostResultListener<SelectGoodsOrderRes> l) {
        super(l);
    }

    @Override
    protected SelectGoodsOrderRes doInBackground(String... params) {
        // Base parameters are fetched from the BaseParams singleton at run time; any arguments
        // after params[0] are ignored.
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), SelectGoodsOrderRes.class);
    }
}
