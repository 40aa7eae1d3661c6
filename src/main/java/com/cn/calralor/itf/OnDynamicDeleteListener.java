/*
 * Callback with a single no-argument method, called on deletion.
 */
package com.cn.calralor.itf;

public interface OnDynamicDeleteListener {
    void onDynamicDelete();
}
