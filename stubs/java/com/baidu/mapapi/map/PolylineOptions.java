/*
 * Stand-in for the Baidu Map SDK's PolylineOptions: width, colour and points of a line to add.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Width and colour never reach the built Polyline, unlike the SDK, whose Polyline reports both.
 */
public final class PolylineOptions extends OverlayOptions {
    private int width = 5;
    private int color = 0xFF000000;
    private List<LatLng> points;

    public PolylineOptions width(int width) {
        if (width > 0) {
            this.width = width;
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        if (points.contains(null)) {
            throw new IllegalArgumentException("points list can not contains null");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (points == null) {
            throw new IllegalStateException("when you add polyline, you must set the points");
        }
        return new Polyline(map, points);
    }
}
