/*
 * Stand-in for the Baidu Map SDK's WalkingRouteLine: a walking route as its way points.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(List<LatLng> wayPoints) {
        super(wayPoints);
    }
}
