/*
 * Stand-in for the Baidu trace SDK's Trace: which service, entity and trace type a recording is
 * for.
 */
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final long serviceId;
    final String entityName;
    final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        if (context == null || entityName == null) {
            throw new IllegalArgumentException("context and entityName can not be null");
        }
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
