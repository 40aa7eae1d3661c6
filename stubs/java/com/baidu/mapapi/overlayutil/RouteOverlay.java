/*
 * Stand-in for the route overlay helpers of the Baidu Map SDK demo (overlayutil): draws one route
 * line on a BaiduMap as a polyline through its way points with a marker at each end, and centres
 * the map on it. Subclasses choose the line colour.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Overlay> added = new ArrayList<>();
    private RouteLine routeLine;

    RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    abstract int lineColor();

    void setRouteLine(RouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** Replaces what this overlay drew before with the current route line. */
    public final void addToMap() {
        removeFromMap();
        if (baiduMap == null || routeLine == null) {
            return;
        }
        List<LatLng> points = routeLine.getWayPoints();
        if (points.isEmpty()) {
            return;
        }
        if (points.size() > 1) {
            added.add(baiduMap.addOverlay(new PolylineOptions().width(10).color(lineColor()).points(points)));
        }
        // Resource id 0: the map's own default marker image, as the demo's start/end icons are not
        // part of the app.
        added.add(baiduMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(0))
                .position(points.get(0))));
        added.add(baiduMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(0))
                .position(points.get(points.size() - 1))));
    }

    public final void removeFromMap() {
        for (Overlay overlay : added) {
            overlay.remove();
        }
        added.clear();
    }

    /** Centres the map on the middle of the route's bounding box. */
    public void zoomToSpan() {
        if (baiduMap == null || routeLine == null || routeLine.getWayPoints().isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : routeLine.getWayPoints()) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
    }

    /** A tap on one of this overlay's end markers is consumed; other markers are left alone. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return added.contains(marker);
    }
}
