/*
 * Callback that receives any number of ints as a varargs array, which may be empty.
 */
package com.cn.calralor.itf.call;

public interface OnCallInt {
    public void onCallBack(int... value);
}
