/*
 * Stand-in for the Baidu trace SDK's OnStartTraceListener.
 */
package com.baidu.trace;

public interface OnStartTraceListener {
    /** Code 0 (or 10006 already started, 10008 cache started) means the trace runs. */
    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
