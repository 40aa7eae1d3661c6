/*
 * Callback typed by T for a request result; each task in the loader package takes one in its
 * constructor.
 */
package com.cn.calralor.itf.base;

/**
 * post请求完成的回调接口
 */
public interface OnPostResultListener<T> {
    void onPostResult(T result);
}
