/*
 * Generic callback that receives the data object of a clicked child item.
 */
package com.cn.calralor.itf.base;

public interface OnClickChildItemListener<D> {
    void onClickChildItemListener(D data);
}
