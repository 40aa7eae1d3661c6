/*
 * Stand-in for the Baidu Map SDK demo's DrivingRouteOverlay (overlayutil): draws a driving route line
 * on a BaiduMap.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    int lineColor() {
        return 0xFFE5614B;
    }
}
