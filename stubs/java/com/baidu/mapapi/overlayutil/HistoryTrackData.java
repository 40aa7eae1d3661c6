/*
 * Stand-in for the Baidu trace demo's HistoryTrackData (overlayutil): the fastjson target of a
 * processed-history-track answer of the trace service, e.g.
 * {"status":0,"size":2,"total":2,"entity_name":"12","distance":153.2,
 *  "points":[{"location":[116.40,39.91],"loc_time":1500000000}, ...]}
 * where each location is [longitude, latitude].
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackData {
    public int status;
    public String message;
    public int size;
    public int total;
    public String entity_name;
    /** Length of the track in metres. */
    public double distance;
    public List<Point> points;

    public static class Point {
        public double[] location;
        public long loc_time;
        public String create_time;
    }

    public int getStatus() {
        return status;
    }

    /** The track as LatLng, in the order of the answer; null when the answer had no points. */
    public List<LatLng> getListPoints() {
        if (points == null) {
            return null;
        }
        List<LatLng> list = new ArrayList<>();
        for (Point point : points) {
            if (point != null && point.location != null && point.location.length >= 2) {
                list.add(new LatLng(point.location[1], point.location[0]));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "HistoryTrackData{status=" + status + ", message=" + message + ", size=" + size
                + ", total=" + total + ", entity_name=" + entity_name + ", distance=" + distance + "}";
    }
}
