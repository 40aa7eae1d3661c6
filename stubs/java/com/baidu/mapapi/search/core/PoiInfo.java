/*
 * Stand-in for the Baidu Map SDK's PoiInfo: one place found by a POI search.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String city;
    public String address;
    public LatLng location;
}
