/*
 * Callback that receives any number of strings as a varargs array, which may be empty.
 */
package com.cn.calralor.itf.call;

public interface OnCallString {
    public void onReceiverString(String... values);
}
