/*
 * Stand-in for the Baidu trace SDK's OnTrackListener: answers to track requests. Callbacks come on
 * a worker thread of the trace client, not on the main thread.
 */
package com.baidu.trace;

import java.util.HashMap;
import java.util.Map;

public abstract class OnTrackListener {
    public abstract void onRequestFailedCallback(String message);

    /** Answer (JSON text) to a history track query; by default ignored. */
    public void onQueryHistoryTrackCallback(String message) {
        // default: nothing to do
    }

    /** Custom attributes sent with each gathered point; none by default. */
    public Map<String, String> onTrackAttrCallback() {
        return new HashMap<>();
    }
}
