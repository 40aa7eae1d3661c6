/*
 * Stand-in for the Baidu trace SDK's OnEntityListener: answers to entity requests. Callbacks come
 * on a worker thread of the trace client, not on the main thread.
 */
package com.baidu.trace;

public abstract class OnEntityListener {
    public abstract void onRequestFailedCallback(String message);

    /** Answer to addEntity; by default ignored. */
    public void onAddEntityCallback(String message) {
        // default: nothing to do
    }

    /** Answer to queryRealtimeLoc; by default ignored. */
    public void onReceiveLocation(TraceLocation location) {
        // default: nothing to do
    }
}
