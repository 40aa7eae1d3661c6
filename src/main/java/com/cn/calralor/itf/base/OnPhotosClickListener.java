/*
 * Photo click callback that also passes a position alongside the id, data and view.
 */
package com.cn.calralor.itf.base;

import android.view.View;

/**
 * 图片点击接口
 */
public interface OnPhotosClickListener<T> {
    void onItemClick(int Id, T data, View view, int position);
}
