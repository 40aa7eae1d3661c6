/*
 * Stand-in for the Baidu Location SDK's BDLocation: one location result. getLocType() tells how it
 * was obtained: 61 GPS, 161 network, 65 cache, 66 offline, 62 no positioning basis (failure; latitude and longitude are
 * then Double.MIN_VALUE, as the real SDK gives them).
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final float speed;
    private final float direction;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr, float speed, float direction) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.speed = speed;
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** Speed in km/h (GPS fixes only). */
    public float getSpeed() {
        return speed;
    }

    /** Heading in degrees (GPS fixes only). */
    public float getDirection() {
        return direction;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", city=" + city + ", addrStr=" + addrStr + "}";
    }
}
