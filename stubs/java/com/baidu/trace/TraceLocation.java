/*
 * Stand-in for the Baidu trace SDK's TraceLocation: the latest position of an entity.
 */
package com.baidu.trace;

public class TraceLocation {
    private final double latitude;
    private final double longitude;

    TraceLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
