/*
 * Stand-in for the Baidu Map SDK's DrivingRouteLine: a driving route as its way points.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(List<LatLng> wayPoints) {
        super(wayPoints);
    }
}
