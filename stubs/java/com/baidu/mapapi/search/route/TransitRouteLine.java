/*
 * Stand-in for the Baidu Map SDK's TransitRouteLine: a transit route as its way points.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class TransitRouteLine extends RouteLine {
    TransitRouteLine(List<LatLng> wayPoints) {
        super(wayPoints);
    }
}
