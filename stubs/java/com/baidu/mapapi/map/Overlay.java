/*
 * Stand-in for the Baidu Map SDK's Overlay: the handle of something added to a BaiduMap;
 * remove() takes it off that map.
 */
package com.baidu.mapapi.map;

public class Overlay {
    private BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        BaiduMap owner = map;
        if (owner != null) {
            owner.remove(this);
            map = null;
        }
    }

    void detach() {
        map = null;
    }
}
