package com.cn.calralor.android.gbuy;

import com.cn.calralor.base.BaseActivity;

/**
 *超值特惠 =>   订单详情
 */
public class DiscountOrderDetailActivity extends BaseActivity{
}
