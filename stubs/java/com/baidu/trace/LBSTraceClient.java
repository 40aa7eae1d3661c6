/*
 * Stand-in for the Baidu trace SDK (v2) LBSTraceClient ("鹰眼"). There is no trace service and no
 * network: the stand-in keeps the service's records itself, per service id and entity name, for
 * the whole process (as the service keeps them across clients), and gathers the device's position
 * from the location setting that the location stand-in reads (system properties baidu.location.lat
 * and baidu.location.lng, see com.baidu.location.LocationClient):
 *  - startTrace answers onTraceCallback(0) on the main Looper (10006 when that entity's trace runs
 *    already) and from then on records the position the setting gives, at once and every gather
 *    interval, until stopTrace; no point is recorded while the setting gives no position;
 *  - stopTrace ends the gathering and answers onStopTraceSuccess on the main Looper, or
 *    onStopTraceFailed(11002, "服务未开启") when no trace of that entity runs;
 *  - queryProcessedHistoryTrack answers onQueryHistoryTrackCallback with the points recorded for the
 *    service and entity whose time lies between startTime and endTime (seconds, both included), as
 *    the service's JSON (see com.baidu.mapapi.overlayutil.HistoryTrackData), with the track's
 *    length in metres;
 *  - queryRealtimeLoc answers onReceiveLocation with the last point recorded for the entity added
 *    with addEntity, or else the position the setting gives now, or onRequestFailedCallback when
 *    there is neither; addEntity answers onAddEntityCallback.
 * The history answer comes on the main Looper (the app draws the track and shows its progress
 * dialog from it); the answers to entity requests and realtime queries and every failure come on a
 * new worker thread each (daemon), as the real client gives them from its own threads (the app's
 * listeners call Looper.prepare()/Looper.loop() there, which would fail on the main thread and
 * keeps that worker thread parked afterwards).
 * After onDestroy() this client delivers nothing more and gathers no more points.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LBSTraceClient {
    static final int CODE_START_OK = 0;
    static final int CODE_START_ALREADY = 10006;
    static final int CODE_STOP_NOT_STARTED = 11002;
    private static final double EARTH_RADIUS_M = 6378137.0;

    /** The service's records: "serviceId/entityName" -> points in the order gathered. */
    private static final Map<String, List<double[]>> RECORDS = new HashMap<>();
    /** The traces that gather now, as "serviceId/entityName". */
    private static final Set<String> RUNNING = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private int packInterval = 30;
    private LocationMode locationMode = LocationMode.High_Accuracy;
    private int protocolType;
    private OnTrackListener trackListener;
    private String entityName;
    private long entityServiceId;
    private volatile boolean destroyed;
    /** The traces this client gathers for, and their gathering task. */
    private final Map<String, Runnable> gathering = new HashMap<>();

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
        this.entityServiceId = serviceId;
        this.entityName = entityName;
        if (listener == null || destroyed) {
            return;
        }
        final String message = "{\"status\":0,\"message\":\"成功\",\"entity_name\":\"" + entityName + "\"}";
        startWorker(new Runnable() {
            @Override
            public void run() {
                listener.onAddEntityCallback(message);
            }
        });
    }

    public void queryRealtimeLoc(long serviceId, final OnEntityListener listener) {
        if (listener == null || destroyed) {
            return;
        }
        double[] last = null;
        if (entityName != null) {
            synchronized (RECORDS) {
                List<double[]> points = RECORDS.get(key(serviceId, entityName));
                if (points != null && !points.isEmpty()) {
                    last = points.get(points.size() - 1);
                }
            }
        }
        final double[] point = last != null ? last : currentPosition();
        startWorker(new Runnable() {
            @Override
            public void run() {
                if (point == null) {
                    listener.onRequestFailedCallback("当前查询无轨迹点");
                } else {
                    listener.onReceiveLocation(new TraceLocation(point[0], point[1]));
                }
            }
        });
    }

    public void queryProcessedHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                           int startTime, int endTime, int pageSize, int pageIndex,
                                           final OnTrackListener listener) {
        final OnTrackListener target = listener != null ? listener : trackListener;
        if (target == null || destroyed) {
            return;
        }
        final String answer = historyTrack(serviceId, entityName, startTime, endTime, pageSize, pageIndex);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    target.onQueryHistoryTrackCallback(answer);
                }
            }
        });
    }

    public void startTrace(final Trace trace, final OnStartTraceListener listener) {
        if (trace == null || destroyed) {
            return;
        }
        final String key = key(trace.serviceId, trace.entityName);
        final int code;
        synchronized (RECORDS) {
            code = RUNNING.add(key) ? CODE_START_OK : CODE_START_ALREADY;
        }
        if (code == CODE_START_OK) {
            Runnable gather = new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    record(key, currentPosition());
                    mainHandler.postDelayed(this, gatherInterval * 1000L);
                }
            };
            gathering.put(key, gather);
            mainHandler.post(gather);
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        listener.onTraceCallback(code, code == CODE_START_OK ? "服务开启成功" : "服务已开启");
                    }
                }
            });
        }
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        if (trace == null || destroyed) {
            return;
        }
        String key = key(trace.serviceId, trace.entityName);
        final boolean stopped;
        synchronized (RECORDS) {
            stopped = RUNNING.remove(key);
        }
        Runnable gather = gathering.remove(key);
        if (gather != null) {
            mainHandler.removeCallbacks(gather);
        }
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (stopped) {
                    listener.onStopTraceSuccess();
                } else {
                    listener.onStopTraceFailed(CODE_STOP_NOT_STARTED, "服务未开启");
                }
            }
        });
    }

    /** Ends this client: the traces it gathers for stop, and it delivers nothing more. */
    public void onDestroy() {
        destroyed = true;
        trackListener = null;
        synchronized (RECORDS) {
            RUNNING.removeAll(gathering.keySet());
        }
        gathering.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    private static void record(String key, double[] position) {
        if (position == null) {
            return;
        }
        synchronized (RECORDS) {
            List<double[]> points = RECORDS.get(key);
            if (points == null) {
                points = new ArrayList<>();
                RECORDS.put(key, points);
            }
            points.add(new double[]{position[0], position[1], System.currentTimeMillis() / 1000});
        }
    }

    /** The service's answer: the recorded points of [startTime, endTime] and the track's length. */
    private static String historyTrack(long serviceId, String entityName, int startTime, int endTime,
                                       int pageSize, int pageIndex) {
        List<double[]> found = new ArrayList<>();
        synchronized (RECORDS) {
            List<double[]> points = RECORDS.get(key(serviceId, entityName));
            if (points != null) {
                for (double[] point : points) {
                    if (point[2] >= startTime && point[2] <= endTime) {
                        found.add(point);
                    }
                }
            }
        }
        double distance = 0;
        for (int i = 1; i < found.size(); i++) {
            distance += metres(found.get(i - 1), found.get(i));
        }
        int size = pageSize > 0 ? pageSize : found.size();
        int from = Math.min(found.size(), Math.max(0, (Math.max(pageIndex, 1) - 1) * size));
        int to = Math.min(found.size(), from + size);
        try {
            JSONArray list = new JSONArray();
            for (double[] point : found.subList(from, to)) {
                list.put(new JSONObject()
                        .put("location", new JSONArray().put(point[1]).put(point[0]))
                        .put("loc_time", (long) point[2]));
            }
            return new JSONObject()
                    .put("status", 0)
                    .put("message", "成功")
                    .put("size", to - from)
                    .put("total", found.size())
                    .put("entity_name", entityName)
                    .put("distance", distance)
                    .put("points", list)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance of two [latitude, longitude] points in metres. */
    private static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** [latitude, longitude] from the location setting, or null when it gives none. */
    private static double[] currentPosition() {
        Double latitude = number(System.getProperty(LocationClient.PROP_LATITUDE));
        Double longitude = number(System.getProperty(LocationClient.PROP_LONGITUDE));
        if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return null;
        }
        return new double[]{latitude, longitude};
    }

    private static Double number(String value) {
        if (value == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(value.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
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
