/*
 * Callback that receives a single string as a result.
 */
package com.cn.calralor.commonlib.callback;

public interface IResultStringListener {

    void onResultString(String result);
}
