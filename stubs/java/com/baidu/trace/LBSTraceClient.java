/*
 * Stand-in for the Baidu trace SDK (v2) LBSTraceClient. There is no trace service and no network,
 * so every request fails as a network failure:
 *  - startTrace answers onTraceCallback(10003, "网络连接失败") and stopTrace answers
 *    onStopTraceFailed(11002, "服务未开启"), both on the main Looper;
 *  - addEntity, queryRealtimeLoc and queryProcessedHistoryTrack answer onRequestFailedCallback on
 *    a new worker thread each (daemon), as the real client does from its own threads: the app's
 *    listeners call Looper.prepare()/Looper.loop() there, which would fail on the main thread and
 *    keeps that worker thread parked afterwards.
 * After onDestroy() nothing more is delivered.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LBSTraceClient {
    static final int CODE_START_NETWORK_FAILED = 10003;
    static final int CODE_STOP_NOT_STARTED = 11002;
    private static final String NETWORK_FAILED = "网络连接失败";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private int packInterval = 30;
    private LocationMode locationMode = LocationMode.High_Accuracy;
    private int protocolType;
    private OnTrackListener trackListener;
    private volatile boolean destroyed;

    public LBSTraceClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
    }

    /** Gather interval 2..300 s; the pack interval is a multiple of it. Other values are ignored. */
    public void setInterval(int gatherInterval, int packInterval) {
        if (gatherInterval >= 2 && gatherInterval <= 300 && packInterval >= gatherInterval
                && packInterval % gatherInterval == 0) {
            this.gatherInterval = gatherInterval;
            this.packInterval = packInterval;
        }
    }

    /** A null mode keeps the current one. */
    public void setLocationMode(LocationMode mode) {
        if (mode != null) {
            locationMode = mode;
        }
    }

    /** 0 http, 1 https. */
    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setOnTrackListener(OnTrackListener listener) {
        trackListener = listener;
    }

    public void addEntity(long serviceId, String entityName, String columnKey, final OnEntityListener listener) {
        failOnWorker(listener);
    }

    public void queryRealtimeLoc(long serviceId, final OnEntityListener listener) {
        failOnWorker(listener);
    }

    public void queryProcessedHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                           int startTime, int endTime, int pageSize, int pageIndex,
                                           final OnTrackListener listener) {
        final OnTrackListener target = listener != null ? listener : trackListener;
        if (target == null || destroyed) {
            return;
        }
        startWorker(new Runnable() {
            @Override
            public void run() {
                target.onRequestFailedCallback(NETWORK_FAILED);
            }
        });
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onTraceCallback(CODE_START_NETWORK_FAILED, NETWORK_FAILED);
                }
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onStopTraceFailed(CODE_STOP_NOT_STARTED, "服务未开启");
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        trackListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void failOnWorker(final OnEntityListener listener) {
        if (listener == null || destroyed) {
            return;
        }
        startWorker(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailedCallback(NETWORK_FAILED);
            }
        });
    }

    private void startWorker(final Runnable callback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.run();
                }
            }
        }, "LBSTraceClient-callback");
        worker.setDaemon(true);
        worker.start();
    }
}
