/*
 * Stand-in for the Baidu Map SDK's RouteLine: one route found by a route search, given as the
 * points it passes, from start to end.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RouteLine {
    private final List<LatLng> wayPoints;

    RouteLine(List<LatLng> wayPoints) {
        this.wayPoints = Collections.unmodifiableList(new ArrayList<>(wayPoints));
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
