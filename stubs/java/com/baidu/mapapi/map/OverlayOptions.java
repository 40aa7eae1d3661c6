/*
 * Stand-in for the Baidu Map SDK's OverlayOptions: the description of an overlay that
 * BaiduMap.addOverlay turns into an Overlay handle.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
