/*
 * Empty payload: the event's type alone carries the update notice.
 */
package com.cn.calralor.event;

/**
 * 商家筛选获取成功  更新
 *
 */
public class UpdateMerchantFilterSuccess {

    public UpdateMerchantFilterSuccess() {
    }
}
