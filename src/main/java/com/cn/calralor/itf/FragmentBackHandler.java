package com.cn.calralor.itf;

/**
 * fragment回退接口
 */
public interface FragmentBackHandler {

    /**
     * 点击返回键是否消费
     * @return 是否消费
     */
    boolean onBackPressed();

}
