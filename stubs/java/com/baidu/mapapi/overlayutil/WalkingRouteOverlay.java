/*
 * Stand-in for the Baidu Map SDK demo's WalkingRouteOverlay (overlayutil): draws a walking route line
 * on a BaiduMap.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    int lineColor() {
        return 0xFF6DB74D;
    }
}
